/*
 * Holds a write-off's details. Compared with ApprovalBuyDetailBean it has no name field and adds
 * payment images with their description. All values are strings or string lists, and nothing in
 * the class assigns them.
 */
package com.jalrodex.gongwubao.approval;

import java.util.List;

/**
 * A write-off as its approver sees it; buttons holds the actions allowed ("accept", "refuse").
 */
public class ApprovalReimBurseDetailBean {
    private String writeoffId;
    /**
     * The amount is kept as a String and has to be parsed before any arithmetic.
     */
    private String amount;
    private String desc;
    private String status;
    private String statusDesc;
    private String reason;
    private List<String> buttons;
    private List<String> images;
    /**
     * Kept separate from images; a null list means none were given.
     */
    private List<String> payImages;
    private String payImageDesc;

    public String getWriteoffId() {
        return writeoffId;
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

    public List<String> getPayImages() {
        return payImages;
    }

    public String getPayImageDesc() {
        return payImageDesc;
    }
}
