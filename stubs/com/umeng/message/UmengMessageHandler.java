/*
 * Stand-in for the Umeng push SDK (com.umeng.message), written from the app's calls.
 * UmengMessageHandler: builds the system notification for an arriving message. The app
 * overrides getNotification; PushAgent.deliver posts whatever it returns.
 */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /**
     * Returns the notification to show for the message, or null to show none. The base class
     * shows none.
     */
    public Notification getNotification(Context context, UMessage uMessage) {
        return null;
    }
}
