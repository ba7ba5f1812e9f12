package com.jalrodex.gongwubao.others;

/**
 * The custom payload of an old push message: the link it opens.
 */
public class MsgCustomBean {
    private String link;

    public String getLink() {
        return link;
    }
}
