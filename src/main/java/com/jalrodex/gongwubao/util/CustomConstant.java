/*
 * Holds shared constants: SharedPreferences key strings, a request code, and configuration values
 * for the WeChat, Sina Weibo and QQ integrations, including the Weibo and QQ API endpoints.
 */
package com.jalrodex.gongwubao.util;

public class CustomConstant {

    /* SharedPreferences key */
    public static final String WX_LOGIN_TOKEN_BEAN = "official_account_we_chat_login_token_bean";
    public static final String WX_LOGIN_USER_BEAN = "official_account_we_chat_login_user_bean";
    public static final String QQ_LOGIN_USER_INFO = "official_account_qq_login_result_info";
    public static final String QQ_LOGIN_RESULT_INFO = "official_account_qq_login_result_info";

    /* RequestCode */
    public static final int QQ_LOGIN_REQUEST_CODE = 11101;

    /* Third-Party App Config */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    public static final String SINA_SCOPE = "";
    public static final String SINA_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final int SINA_FRIENDS_PER_REQUEST = 100;
    public static final int SINA_FRIENDS_INFO_STATUS = 1;
    public static final String SINA_MY_FOCUS_FRIENDS = "https://api.weibo.com/2/friendships/friends.json";
    /**
     * Not final, so any code can change this cursor at run time and every reader sees the shared
     * value; it starts at 0.
     */
    public static int SINA_FRIENDS_CURSOR = 0;

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_SCOPE = "all";
    public static final String QQ_APP_USER_INFO_URL = "https://graph.qq.com/user/get_simple_userinfo";

    /**
     * Also not final; it starts as "-1" and is shared application-wide, so a write anywhere
     * changes it for all readers.
     */
    public static String DEFAULT_CURRENT_ADCODE = "-1";

}
