package com.jalrodex.common.util;

/**
 * App ids of outside services, set by the application at start.
 */
public class AppIdConstant {

    public static String WX_APP_ID;
}
