package com.jalrodex.gongwubao.partpublic.record.detail;

/**
 * One label/value row of the private bill detail.
 */
public class PrivateAccountBillItem {
    private String key;
    private String value;

    public PrivateAccountBillItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
