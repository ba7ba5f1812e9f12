/*
 * Keeps the user id and sign in static fields, persists them through Preferences, and hands the
 * sign to the shared HttpConnection. init reloads both values from preferences, while setUserInfo
 * updates memory, storage and the connection together. Until one of the two has run, both getters
 * return null.
 */
package com.jalrodex.gongwubao.others;

import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.util.Preferences;

public class UserConfig
{
    private static String userId;
    private static String sign;

    public static void init(){
        userId = Preferences.getString("key_user_id");
        sign = Preferences.getString("key_user_sign");
        HttpConnection.getInstance().setSign(sign);
    }

    /**
     * @return the userId
     */
    public static String getUserId() {
        return userId;
    }

    /**
     * @return the sign
     */
    public static String getSign() {
        return sign;
    }

    public static void setUserInfo(String userId, String sign) {
        UserConfig.userId = userId;
        UserConfig.sign = sign;

        Preferences.putString("key_user_id",userId);
        Preferences.putString("key_user_sign",sign);
        HttpConnection.getInstance().setSign(sign);
    }
}
