package com.jalrodex.gongwubao.partpublic.repay;

/**
 * Answer of /writeoff/apply: the link the app opens next.
 */
public class PublicRepayResult {
    private String link;

    public String getLink() {
        return link;
    }
}
