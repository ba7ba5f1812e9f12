package com.jalrodex.gongwubao.purchase;

/**
 * The purchase request just created.
 */
public class PurchaseBean {
    private String purchaseId;

    public String getPurchaseId() {
        return purchaseId;
    }
}
