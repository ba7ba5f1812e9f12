/*
 * Sets up app-wide services when the process starts: an image loader with a bounded memory cache,
 * the toast helper, user configuration, and push messaging. UserConfig is initialised before the
 * push handlers are registered, so a tapped notification can read the sign from it. Each incoming
 * push becomes an expandable notification and a PushEvent on the default EventBus. Tapping a
 * notification either sends the user to login or dispatches the link from the message's custom
 * JSON, with the home route rewritten by the stored role.
 */
package com.jalrodex.gongwubao;

import android.app.Notification;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.jalrodex.common.application.BaseApplication;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ToolUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.others.MsgCustomBean;
import com.jalrodex.gongwubao.others.PushEvent;
import com.jalrodex.gongwubao.others.UserConfig;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 公务保application
 */
public class GongWuBaoApplication extends BaseApplication {


	/**
	 * Memory cache size in bytes: 20 × 1024 × 1024 = 20,971,520, applied only when initPicasso
	 * finds enough free memory.
	 */
	public static final int PICASSO_MAX_MEMROY_CACHE_SIZE = 20*1024*1024;// 20M

	/**
	 * Role codes compared with the stored roleType preference when a tapped push targets the home
	 * route.
	 */
	public final static int IDENTIFY_BUYER = 4;
	public final static int IDENTIFY_ENTERPRISEEMPLOYEE = 2;

	public void onCreate() {
		super.onCreate();
		initPicasso();
		initXMToast();
		UserConfig.init();
		initUMengNotification();
	}

	private void initUMengNotification() {
		final PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		mPushAgent.onAppStart();

		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			@Override
			public Notification getNotification(Context context, UMessage uMessage) {
				Log.i("GongwubaoApplication","message = " + uMessage.custom);
				Gson gson = new Gson();
				MsgCustomBean msgCustomBean = gson.fromJson(uMessage.custom, MsgCustomBean.class);
				// A PushEvent is posted for every message handled here, before the notification is
				// built.
				EventBus.getDefault().post(new PushEvent());
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(GongWuBaoApplication.this);

				mBuilder.setSmallIcon(R.drawable.ic_trans_gongwubao);
				mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_gongwubao_noti));

				mBuilder.setContentTitle(uMessage.title);
				mBuilder.setContentText(uMessage.text);

				mBuilder.setAutoCancel(true);


				NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
				bigStyle.bigText(uMessage.text);
				bigStyle.setBigContentTitle(uMessage.title);

				mBuilder.setStyle(bigStyle);
				return mBuilder.build();
			}
		};

		mPushAgent.setMessageHandler(messageHandler);

		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				Log.i("GongwubaoApplication","UMessage=" + msg.title + "," + msg.text + "," + msg.custom + "," + msg.ticker);
				// Messages with no custom payload do nothing on tap. Without a stored sign the
				// user is treated as logged out, so a toast and the login route replace the
				// message's link.
				if(!TextUtils.isEmpty(msg.custom)){
					if(TextUtils.isEmpty(UserConfig.getSign())){
						XMToast.makeText("请登录后查看",Toast.LENGTH_SHORT).show();
						UriDispatcher.getInstance().dispatch(GongWuBaoApplication.this,"jalrodex://login");
					}else {
						Gson gson = new Gson();
						MsgCustomBean bean = gson.fromJson(msg.custom, MsgCustomBean.class);
						String link = bean.getLink();
						if (!TextUtils.isEmpty(link)) {
							// Only the home route is rewritten: roleType 4 gives the buyer
							// entrance, 2 gives the staff entrance, and any other value or link
							// passes through unchanged.
							int roleType = Preferences.getInt("roleType");
							if (link.equals("jalrodex://index")) {
								if (roleType == IDENTIFY_BUYER) {
									link = "jalrodex://buyerEntrance";
								} else if (roleType == IDENTIFY_ENTERPRISEEMPLOYEE) {
									link = "jalrodex://staffEntrance";
								}
							}
						}
						if (link != null) {
							UriDispatcher.getInstance().dispatch(GongWuBaoApplication.this, link);
						}
					}
				}
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);

	}

	@Override
	protected HashMap<UrlName, String> getUrls() {
		return null;
	}

	private void initPicasso() {
		//Android图片缓存工具Picasso
		Picasso.Builder builder = new Picasso.Builder(this);
		// The 20 MB cache and singleton are installed only above 100 MB (104,857,600 bytes) of
		// available memory; otherwise nothing is configured here.
		if (ToolUtils.getAvailMemory(this) > 100 * 1024 * 1024) { // 100MB
			builder.memoryCache(new LruCache(PICASSO_MAX_MEMROY_CACHE_SIZE));
			Picasso.setSingletonInstance(builder.build());
		}
	}


	private void initXMToast() {
		XMToast.init(this);
	}
}
