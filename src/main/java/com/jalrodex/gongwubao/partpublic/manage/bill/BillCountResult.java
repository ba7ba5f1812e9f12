package com.jalrodex.gongwubao.partpublic.manage.bill;

/**
 * How many bills of a book fall in the chosen dates (/book_copy/quantity).
 */
public class BillCountResult {
    private String quantity;

    public String getQuantity() {
        return quantity;
    }
}
