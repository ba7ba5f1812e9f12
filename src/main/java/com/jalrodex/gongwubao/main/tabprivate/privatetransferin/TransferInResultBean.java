package com.jalrodex.gongwubao.main.tabprivate.privatetransferin;

/**
 * Answer of /bill_transin/submit: the link of the new public bill.
 */
public class TransferInResultBean {
    private String link;

    public String getLink() {
        return link;
    }
}
