/*
 * Holds the pending purchase and write-off counts from the approval count request; both default to
 * 0 when unset, which the view treats as nothing pending.
 */
package com.jalrodex.gongwubao.home;

public class UnApprovalCountBean {
    private int purchaseCount;
    private int writeoffCount;

    public int getPurchaseCount() {
        return purchaseCount;
    }

    public void setPurchaseCount(int purchaseCount) {
        this.purchaseCount = purchaseCount;
    }

    public int getWriteoffCount() {
        return writeoffCount;
    }

    public void setWriteoffCount(int writeoffCount) {
        this.writeoffCount = writeoffCount;
    }
}
