/*
 * Application-wide startup. It sets the WeChat app id and, when enough memory is available,
 * installs a Picasso instance with a larger memory cache. It initialises user settings only in the
 * main process, sets up Umeng push, and registers two tab names with the URI dispatcher. It also
 * gives the base application its map of endpoint URLs. Push registration uploads the device token
 * to the server. The message handler builds each system notification and broadcasts the parsed
 * payload on EventBus, and the click handler turns a payload link into a screen, but only for a
 * signed-in user.
 */
package com.jalrodex.gongwubao;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.jalrodex.common.application.BaseApplication;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.NetworkRequest;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.AppIdConstant;
import com.jalrodex.common.util.ToolUtils;
import com.jalrodex.gongwubao.main.MainActivity;
import com.jalrodex.gongwubao.util.UserConfig;
import com.jalrodex.gongwubao.util.umeng.NotificationEvent;
import com.jalrodex.gongwubao.util.umeng.UmengMsgCustomBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends BaseApplication {
    /**
     * 20 MiB, that is 20,971,520 bytes, used as the LRU memory cache size for images.
     */
    public static final int PICASSO_MAX_MEMORY_CACHE_SIZE = 1024 * 1024 * 20;

    @Override
    public void onCreate() {
        super.onCreate();
        AppIdConstant.WX_APP_ID = "YOUR_WX_APP_ID";
        //初始化Picasso
        initPicasso();
        // Other processes of the app skip user configuration, while every other step below still
        // runs in every process.
        if (inMainProcess()) {
            //初始化用户配置
            UserConfig.init();
        }
        initUmeng();
        UriDispatcher.getInstance().registerMainActivityTab("tabPublic", 1);
        UriDispatcher.getInstance().registerMainActivityTab("tabPrivate", 0);
        BasePresenter.setCodeLink(1003, null);
    }

    private void initPicasso() {
        Picasso.Builder build = new Picasso.Builder(this);
        // Only when more than 100 MiB (104,857,600 bytes) is available does it install a custom
        // singleton with the 20 MiB cache; otherwise Picasso keeps its default.
        // setSingletonInstance must run before Picasso is first used, so this happens early in
        // onCreate.
        if (ToolUtils.getAvailMemory(this) > 1024 * 1024 * 100) {
            build.memoryCache(new LruCache(PICASSO_MAX_MEMORY_CACHE_SIZE));
            Picasso.setSingletonInstance(build.build());
        }
    }

    private final String TAG = "MyApplication";
    /**
     * Static and written by the register callback, then read by upLoadDeviceToken, which is only
     * called right after it is set.
     */
    private static String deviceToken;


    @Override
    protected HashMap<UrlName, String> getUrls() {
        HashMap<UrlName, String> urls = new HashMap<>();
        urls.put(UrlName.CITY_LIST, "https://app.service.example/region");
        urls.put(UrlName.UPLOAD_IMAGE, "https://app.service.example/upload/img");
        urls.put(UrlName.LOGIN, "https://app.service.example/user_user/login");
        urls.put(UrlName.SMS_GET_CODE, "https://app.service.example/utils_sms/getcode");
        urls.put(UrlName.SMS_CHECK, "https://app.service.example/utils_sms/check");
        urls.put(UrlName.FORGET_PASSWORD, "https://app.service.example/user_user/forgetpassword");
        urls.put(UrlName.REGISTER, "https://app.service.example/user_user/register");
        urls.put(UrlName.CHECK_UPDATE_APP, "https://app.service.example/version");
        urls.put(UrlName.ME, "https://app.service.example/user_me");
        urls.put(UrlName.ME_CHANGE_AVATAR, "https://app.service.example/user_me/changeavatar");
        urls.put(UrlName.ME_CHANGE_NAME, "https://app.service.example/user_me/changename");
        return urls;
    }


    public void initUmeng() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.setDebugMode(false);
        // On success an empty token is only logged, and a non-empty one is uploaded; a failure is
        // only logged.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "device_token1=" + s);
                deviceToken = s;
                if (TextUtils.isEmpty(deviceToken)) {
                    Log.i(TAG, "获取设备号失败");
                } else {
                    upLoadDeviceToken();
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.i(TAG, "获取设备号失败=" + s + ";" + s1);
            }
        });

        // The notification handlers are installed right after the register call, whatever its
        // outcome.
        initUmengNotification();
    }

    /**
     * Sends the token as a GET query parameter; both outcomes are ignored and no retry is
     * scheduled.
     */
    private void upLoadDeviceToken() {
        NetworkRequest networkRequest = new NetworkRequest();
        Map<String, String> params = new HashMap<>();
        params.put("deviceToken", deviceToken);
        networkRequest.get("https://app.service.example/user_user/setpushtoken", params, false, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                //token上传成功

            }

            @Override
            public void onFail(int code, String message) {
                //token上传失败,可再次请求该接口上传
            }
        });

    }

    @SuppressLint("SimpleDateFormat")
    public void initUmengNotification() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                Log.i(TAG, "UMessage=" + uMessage.title + "," + uMessage.text + "," + uMessage.custom + "," + uMessage.ticker);

                // The custom JSON payload is parsed and posted on EventBus before the notification
                // is built, so subscribers hear of every incoming message even when the user never
                // taps it.
                UmengMsgCustomBean notification = new Gson().fromJson(uMessage.custom, UmengMsgCustomBean.class);
                EventBus.getDefault().post(new NotificationEvent(notification));
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                // Lollipop and later use the dedicated small icon, while older versions use the
                // large drawable as the small icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setSmallIcon(R.drawable.ic_notification_small);
                } else {
                    builder.setSmallIcon(R.drawable.ic_notification_large);
                }
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_large);
                builder.setLargeIcon(bitmap);
                builder.setContentTitle(uMessage.title);
                builder.setContentText(uMessage.text);
                builder.setTicker(uMessage.ticker);
                // Auto-cancel removes the notification once tapped; the defaults add sound and
                // vibration.
                builder.setAutoCancel(true);
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                // BigTextStyle shows the full title and text when the notification is expanded.
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.bigText(uMessage.text);
                style.setBigContentTitle(uMessage.title);
                builder.setStyle(style);
                return builder.build();
            }
        };
        mPushAgent.setMessageHandler(messageHandler);


        /**
         * 自定义消息的点击行为
         */
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                Log.i(TAG, "UMessage=" + uMessage.custom);
                // A message without a custom payload does nothing. An empty sign is treated as
                // logged out, so the user only sees a toast.
                if (!TextUtils.isEmpty(uMessage.custom)) {
                    if (TextUtils.isEmpty(UserConfig.getSign())) {
                        Toast.makeText(MyApplication.this, "请登录后查看", Toast.LENGTH_SHORT).show();
                    } else {
                        UmengMsgCustomBean notification = new Gson().fromJson(uMessage.custom, UmengMsgCustomBean.class);
                        // Stops quietly when the payload or its link is missing, or when the link
                        // has no host to route on.
                        if (notification == null || notification.getLink() == null) {
                            return;
                        }
                        Uri uri = Uri.parse(notification.getLink());
                        if (uri.getHost() == null) {
                            return;
                        }
                        if (uri.getHost().equals("home")) {
                            // The "home" host brings MainActivity forward, clearing activities
                            // above it and reusing the top instance. NEW_TASK is needed because
                            // the start comes from the application context.
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().startActivity(intent);
                        } else {
                            //判断是哪个tab页，拼接回执类型
                            String link = null;
                            if (uri.getHost().equals("receiptProcessProcessing")) {
                                link = notification.getLink() + "&receiptType=handle";
                            } else if (uri.getHost().equals("receiptMyChecking")) {
                                link = notification.getLink() + "&receiptType=3";
                            } else if (uri.getHost().equals("receiptMyProcessing")) {
                                link = notification.getLink() + "&receiptType=2";
                            } else {
                                link = notification.getLink() + "&receiptType=1";
                            }
                            Log.i(TAG, "link==========" + link);

                            // The dispatcher turns the link into an Intent. Start failures are
                            // caught and printed, so a bad link does not crash the app from a
                            // notification tap.
                            Intent intent = UriDispatcher.getInstance().getUriIntent(getApplicationContext(), Uri.parse(link));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                getApplicationContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        };
        //使用自定义的NotificationHandler处理消息通知的点击
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

}
