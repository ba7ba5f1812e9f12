/*
 * Holds the private bill to pull in as a category, an amount as text, a description and images,
 * read-only through getters, with no id of its own.
 */
package com.jalrodex.gongwubao.partpublic.fromprivate;

import java.util.List;

/**
 * Answer of /bill_transin/prepare: the private bill to pull in.
 */
public class FromPrivateBean {
    private String category;
    private String amount;
    private String desc;
    private List<String> images;

    public String getCategory() {
        return category;
    }

    public String getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getImages() {
        return images;
    }
}
