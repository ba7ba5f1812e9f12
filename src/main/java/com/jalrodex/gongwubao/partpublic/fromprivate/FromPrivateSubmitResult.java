package com.jalrodex.gongwubao.partpublic.fromprivate;

/**
 * Answer of /bill_transin/submit: the screen to open next.
 */
public class FromPrivateSubmitResult {
    private String link;

    public String getLink() {
        return link;
    }
}
