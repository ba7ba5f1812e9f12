/*
 * Builds and posts a notification with a custom layout through a fluent setter chain on one shared
 * instance. Setters only store values in fields. show() then applies the icon, visibility,
 * auto-cancel setting and a PendingIntent chosen by notificationType to the one reused
 * NotificationCompat.Builder. It fills a RemoteViews with icon, title, content and time, and posts
 * the result under notifyId. Because the instance and its builder persist, a value set for one
 * notification stays in effect for later ones until it is set again.
 */
package com.jalrodex.gongwubao.others;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.jalrodex.gongwubao.R;

public class XMNotification {

    /**
     * Created on the first getInstance call; the context given then is used for all later
     * notifications, since later calls do not replace it.
     */
    private static XMNotification Instance;
    private NotificationCompat.Builder builder;
    /**
     * Used both as the NotificationManager id and as the PendingIntent request code, so posting
     * again with the same id replaces the earlier notification.
     */
    private int notifyId = DEFAULT_NOTIFY_ID;
    private static final int DEFAULT_NOTIFY_ID = 0;

    private String title;
    private String content;
    private String when;
    private int Visibility = NotificationCompat.VISIBILITY_PRIVATE;

    private boolean isAutoCancel = true;
    /**
     * FLAG_CANCEL_CURRENT discards any existing matching PendingIntent before creating a new one,
     * so each show() attaches fresh extras.
     */
    private static final int PENDINGINTENT_FLAG = PendingIntent.FLAG_CANCEL_CURRENT;
    /** 支持的四种启动类型---activity、activities、service、broadcast**/
    public static final int NOTIFICATION_TYPE_ACTIVITY   = 0;
    public static final int NOTIFICATION_TYPE_ACTIVITIES = 1;
    public static final int NOTIFICATION_TYPE_SERVICE    = 2;
    public static final int NOTIFICATION_TYPE_BROADCAST  = 3;
    /**
     * Public and mutable; selects which of the four PendingIntent factories getPendingIntent
     * calls.
     */
    public int notificationType = NOTIFICATION_TYPE_ACTIVITY;
    private Intent intent;
    /**
     * Read only when notificationType is NOTIFICATION_TYPE_ACTIVITIES; the other types use the
     * single intent field.
     */
    private Intent[] intents;
    private RemoteViews contentView;
    private int notifyIconId;
    private int statusIconId;

    private NotificationManager notificationMgr;
    private Context context;


    private XMNotification(Context mContext){
        this.context = mContext;
        notificationMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(mContext);
    }

    public static XMNotification getInstance(Context mContext){
        if (Instance == null){
            Instance = new XMNotification(mContext);
        }
        return Instance;
    }

    public XMNotification setNotifyId(int notifyId){
        this.notifyId = notifyId;
        return this;
    }

    public XMNotification setTitle(String title){
        this.title = title;
        return this;
    }

    public XMNotification setContent(String content){
        this.content = content;
        return this;
    }

    public XMNotification setTime(String when){
        this.when = when;
        return this;
    }

    public XMNotification setVisibility(int Visibility){
        this.Visibility = Visibility;
        return this;
    }

    public XMNotification setAutoCancel(boolean isAutoCancel){
        this.isAutoCancel = isAutoCancel;
        return this;
    }

    public XMNotification setIntent(Intent intent){
        this.intent = intent;
        return this;
    }

    public XMNotification setNotifyIconId(int notifyIconId){
        this.notifyIconId = notifyIconId;
        return this;
    }

    public XMNotification setStatusIconId(int statusIconId){
        this.statusIconId = statusIconId;
        return this;
    }

    public XMNotification setNotificationType(int notificationType){
        this.notificationType = notificationType;
        return this;
    }

    public XMNotification setActivitiesIntent(Intent[] intents){
        this.intents = intents;
        return this;
    }

    public NotificationCompat.Builder getBuilder(){
        return this.builder;
    }

    private PendingIntent getPendingIntent(){

        PendingIntent pIntent = null;

        // A value outside the four constants matches no case and leaves the result null, which is
        // then passed to setContentIntent.
        switch (notificationType){
            case NOTIFICATION_TYPE_ACTIVITY:
                pIntent = PendingIntent.getActivity(
                        context,
                        notifyId,
                        intent,
                        PENDINGINTENT_FLAG);
                break;
            case NOTIFICATION_TYPE_ACTIVITIES:
                pIntent = PendingIntent.getActivities(context,
                        notifyId,
                        intents,
                        PENDINGINTENT_FLAG);
                break;
            case NOTIFICATION_TYPE_SERVICE:
                pIntent = PendingIntent.getService(
                        context,
                        notifyId,
                        intent,
                        PENDINGINTENT_FLAG);
                break;
            case NOTIFICATION_TYPE_BROADCAST:
                pIntent = PendingIntent.getBroadcast(
                        context,
                        notifyId,
                        intent,
                        PENDINGINTENT_FLAG);
                break;
        }

        return pIntent;

    }






    public void show(){
        builder.setSmallIcon(statusIconId);
        builder.setVisibility(Visibility);
        // The single intent is required for every type except ACTIVITIES, which takes the intents
        // array instead.
        if (intent == null && notificationType != NOTIFICATION_TYPE_ACTIVITIES){
            throw new NullPointerException("Intent is null,please reset it...");
        }
        builder.setContentIntent(getPendingIntent());
        builder.setAutoCancel(isAutoCancel);

        // A fresh RemoteViews is created from the notify layout on each call and filled with the
        // current field values; a null title, content or time is passed straight through.
        contentView = new RemoteViews(
                context.getPackageName(),
                R.layout.item_layout_notify);

        contentView.setImageViewResource(R.id.iv_notify,notifyIconId);
        contentView.setTextViewText(R.id.tv_notify_title,title);
        contentView.setTextViewText(R.id.tv_notify_content,content);
        contentView.setTextViewText(R.id.tv_notify_when,when);

        builder.setContent(contentView);
        notificationMgr.notify(notifyId,builder.build());
    }
}
