package com.jalrodex.gongwubao.partpublic.receipt.handle;

/**
 * Answer of accepting or editing a receipt: the screen to open next.
 */
public class PublicReceiptHandleResult {
    private String link;

    public String getLink() {
        return link;
    }
}
