/*
 * Holds one purchase request's details as plain fields with getters only. Nothing in the class
 * assigns them, so unset values read as null.
 */
package com.jalrodex.gongwubao.approval;

import java.util.List;

/**
 * A purchase request as its approver sees it; buttons holds the actions allowed ("accept", "refuse").
 */
public class ApprovalBuyDetailBean {
    private String purchaseId;
    private String name;
    /**
     * The amount is kept as a String and has to be parsed before any arithmetic.
     */
    private String amount;
    private String desc;
    private String status;
    private String statusDesc;
    private String reason;
    /**
     * Nothing here checks the entries; a null or empty list means no actions are offered.
     */
    private List<String> buttons;
    private List<String> images;

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getReason() {
        return reason;
    }

    public List<String> getButtons() {
        return buttons;
    }

    public List<String> getImages() {
        return images;
    }
}
