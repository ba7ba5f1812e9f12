/*
 * Stand-in for the Umeng push SDK (com.umeng.message), written from the app's calls.
 * UmengRegistrar: the old SDK's way to read the device token.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    /**
     * The device token of this install, or "" while PushAgent has not registered yet (the
     * callers then call PushAgent.enable(callback) to get one).
     */
    public static String getRegistrationId(Context context) {
        return PushAgent.readToken(context);
    }
}
