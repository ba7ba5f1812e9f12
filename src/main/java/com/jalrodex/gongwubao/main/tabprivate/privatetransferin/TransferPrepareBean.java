/*
 * Getter-only holder of the bill to move in. Every value, including amount, tax rate and tax
 * amount, is a String, so nothing here computes the tax from the rate. Fields the data leaves out
 * stay null.
 */
package com.jalrodex.gongwubao.main.tabprivate.privatetransferin;

import java.util.List;

/**
 * Answer of /bill_transin/prepare: the private bill to move into a public book.
 */
public class TransferPrepareBean {
    private String category;
    private String amount;
    private String desc;
    private String receiptType;
    private String taxRate;
    private String taxAmount;
    /**
     * Image references as Strings; null if never filled.
     */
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

    public String getReceiptType() {
        return receiptType;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public List<String> getImages() {
        return images;
    }
}
