package com.jalrodex.gongwubao.partpublic.invoice.home;

/**
 * /invoice_invoice/invoice_entrance: the number of pending requests and the scan link.
 */
public class HomeBean {
    private String count;
    private String link;

    public String getCount() {
        return count;
    }

    public String getLink() {
        return link;
    }
}
