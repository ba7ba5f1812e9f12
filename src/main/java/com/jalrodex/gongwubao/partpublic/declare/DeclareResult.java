package com.jalrodex.gongwubao.partpublic.declare;

/**
 * Answer of /income/apply: the link the app opens next.
 */
public class DeclareResult {
    private String link;

    public String getLink() {
        return link;
    }
}
