package com.jalrodex.common.network;

/**
 * Names of the addresses an application hands over in BaseApplication.getUrls().
 */
public enum UrlName {
    CITY_LIST,
    UPLOAD_IMAGE,
    LOGIN,
    SMS_GET_CODE,
    SMS_CHECK,
    FORGET_PASSWORD,
    REGISTER,
    CHECK_UPDATE_APP,
    ME,
    ME_CHANGE_AVATAR,
    ME_CHANGE_NAME
}
