package com.jalrodex.gongwubao.partpublic.pay;

/**
 * Answer of /pay_order/pay: the link the app opens next.
 */
public class PublicPayResultBean {
    private String link;

    public String getLink() {
        return link;
    }
}
