/*
 * Stand-in for the Umeng push SDK (com.umeng.message), written from the app's calls.
 * PushAgent: there is no push server here. Registering hands out a device token made once per
 * install (a random UUID kept in SharedPreferences). A message comes in through deliver(UMessage):
 * the app's UmengMessageHandler builds the notification and it is posted; tapping it, or calling
 * click(UMessage), runs the app's UmengNotificationClickHandler.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {

    private static final String TAG = "PushAgent";
    private static final String PREFS_NAME = "umeng_push";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String CHANNEL_ID = "umeng_push";
    private static final String ACTION_CLICK_SUFFIX = ".umeng.NOTIFICATION_CLICK";

    private static PushAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debugMode;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private BroadcastReceiver clickReceiver;
    private int lastNotificationId;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** When true, the token and each delivered or tapped message are written to the log. */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** Old SDK: turns push on, which registers this install (see UmengRegistrar). */
    public void enable() {
        obtainToken();
    }

    /** Old SDK: turns push on and hands the token to callback.onRegistered on the main thread. */
    public void enable(final IUmengRegisterCallback callback) {
        final String token = obtainToken();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRegistered(token);
            }
        });
    }

    /** New SDK: registers and hands the token to callback.onSuccess on the main thread. */
    public void register(final IUmengRegisterCallback callback) {
        final String token = obtainToken();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }

    /**
     * The real service counts app starts on its server for its statistics. There is no server
     * here, so there is nothing to record.
     */
    public void onAppStart() {
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }

    /**
     * Takes in one pushed message: the message handler builds its notification, which is posted
     * with a tap action that runs the click handler. Returns the posted notification's id, or -1
     * when no notification was built.
     */
    public int deliver(UMessage message) {
        if (debugMode) {
            Log.d(TAG, "deliver: " + message.title + "," + message.text + "," + message.custom);
        }
        Notification notification = messageHandler != null ? messageHandler.getNotification(context, message) : null;
        if (notification == null) {
            return -1;
        }
        int id = ++lastNotificationId;
        if (notification.contentIntent == null) {
            notification.contentIntent = clickIntent(id, message);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notification.getChannelId() == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
            notification = Notification.Builder.recoverBuilder(context, notification).setChannelId(CHANNEL_ID).build();
        }
        manager.notify(id, notification);
        return id;
    }

    /** The user tapped the notification of this message: runs the click handler. */
    public void click(UMessage message) {
        if (debugMode) {
            Log.d(TAG, "click: " + message.custom);
        }
        if (notificationClickHandler != null) {
            notificationClickHandler.dealWithCustomAction(context, message);
        }
    }

    /** The saved token of this install, or "" before the first registration. */
    static String readToken(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_DEVICE_TOKEN, "");
    }

    private synchronized String obtainToken() {
        String token = readToken(context);
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "");
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(KEY_DEVICE_TOKEN, token).apply();
        }
        if (debugMode) {
            Log.d(TAG, "device token: " + token);
        }
        return token;
    }

    /** A broadcast back to this process that carries the message and ends in click(UMessage). */
    private PendingIntent clickIntent(int id, UMessage message) {
        String action = context.getPackageName() + ACTION_CLICK_SUFFIX;
        if (clickReceiver == null) {
            clickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    UMessage tapped = new UMessage();
                    tapped.custom = intent.getStringExtra("custom");
                    tapped.title = intent.getStringExtra("title");
                    tapped.text = intent.getStringExtra("text");
                    tapped.ticker = intent.getStringExtra("ticker");
                    click(tapped);
                }
            };
            IntentFilter filter = new IntentFilter(action);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(clickReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(clickReceiver, filter);
            }
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("custom", message.custom);
        intent.putExtra("title", message.title);
        intent.putExtra("text", message.text);
        intent.putExtra("ticker", message.ticker);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, id, intent, flags);
    }
}
