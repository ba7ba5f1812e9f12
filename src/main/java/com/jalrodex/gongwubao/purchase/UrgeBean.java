package com.jalrodex.gongwubao.purchase;

/**
 * The answer of an urge: the message to show.
 */
public class UrgeBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
