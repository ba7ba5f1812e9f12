/*
 * Holds the server's to-do counts per category plus the invoice-history link. The adapter turns
 * each field into a row, and the fragment uses getSum to toggle the tab dot.
 */
package com.jalrodex.gongwubao.main.tabwait;

public class TabWaitBean {
    private int sum;
    private int inviteFromMe;
    private int inviteToMe;
    private int receiptFromMe;
    private int receiptToMe;
    private int system;
    private String invoiceApplyHistory;

    /**
     * Computed from the five counters on each call; for example, 2 invites from me plus 1 system
     * message gives 3. The invoice link is not counted.
     */
    public int getSum() {
        return inviteFromMe+inviteToMe+receiptFromMe+receiptToMe+system;
    }

    public int getInviteFromMe() {
        return inviteFromMe;
    }

    public void setInviteFromMe(int inviteFromMe) {
        this.inviteFromMe = inviteFromMe;
    }

    public int getInviteToMe() {
        return inviteToMe;
    }

    public void setInviteToMe(int inviteToMe) {
        this.inviteToMe = inviteToMe;
    }

    public int getReceiptFromMe() {
        return receiptFromMe;
    }

    public void setReceiptFromMe(int receiptFromMe) {
        this.receiptFromMe = receiptFromMe;
    }

    public int getReceiptToMe() {
        return receiptToMe;
    }

    public void setReceiptToMe(int receiptToMe) {
        this.receiptToMe = receiptToMe;
    }

    public int getSystem() {
        return system;
    }

    public void setSystem(int system) {
        this.system = system;
    }

    public String getInvoiceApplyHistory() {
        return invoiceApplyHistory;
    }

    public void setInvoiceApplyHistory(String invoiceApplyHistory) {
        this.invoiceApplyHistory = invoiceApplyHistory;
    }
}
