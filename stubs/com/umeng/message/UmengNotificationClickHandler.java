/*
 * Stand-in for the Umeng push SDK (com.umeng.message), written from the app's calls.
 * UmengNotificationClickHandler: what happens when a pushed notification is tapped. The app
 * overrides dealWithCustomAction; PushAgent.click runs it.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /** Handles the tapped message. The base class does nothing. */
    public void dealWithCustomAction(Context context, UMessage uMessage) {
    }
}
