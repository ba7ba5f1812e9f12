package com.jalrodex.gongwubao.util.umeng;

/**
 * The custom payload of a push message (UMessage.custom), read with Gson. link is a
 * jalrodex:// address that a tap on the notification opens.
 */
public class UmengMsgCustomBean {

    private String link;

    public String getLink() {
        return link;
    }
}
