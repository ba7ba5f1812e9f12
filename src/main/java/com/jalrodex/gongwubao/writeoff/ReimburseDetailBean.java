/*
 * Read-only holder for the detail of one write-off: the purchase and payment it belongs to, its
 * amount, description, creation time, status code with its display text, a cancel reason and
 * images. The status is a string code, so it must be compared with equals against the string
 * values in the class comment, not parsed as a number.
 */
package com.jalrodex.gongwubao.writeoff;

import java.util.List;

/**
 * A write-off: status "20" approving, "21" approved, "22" refused, "23" cancelled, "24"/"25" goods not confirmed/confirmed.
 */
public class ReimburseDetailBean {
    private String writeoffId;
    private String purchaseId;
    private String purchaseName;
    private String payId;
    private String amount;
    private String desc;
    private String createTime;
    /**
     * A code as a string; "20" and the int 20 are not equal.
     */
    private String status;
    private String statusDesc;
    private String cancelReason;
    /**
     * May be null when nothing set it, so check before looping.
     */
    private List<String> images;

    public String getWriteoffId() {
        return writeoffId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getPurchaseName() {
        return purchaseName;
    }

    public String getPayId() {
        return payId;
    }

    public String getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public List<String> getImages() {
        return images;
    }
}
