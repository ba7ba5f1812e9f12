/*
 * Holds the details of one payment as read-only values: the amount, time and status text, the
 * shop, the payment method, an account with its name and bank, a description and a reason,
 * attached images with a caption, and a link with its label.
 */
package com.jalrodex.gongwubao.pay;

import java.util.List;

/**
 * A payment of a purchase; link/linkName is the next action (e.g. reimbursement).
 */
public class PayDetailBean {
    private String payId;
    /**
     * The amount is a string, not a number, so it is shown as given and must be parsed before any
     * arithmetic.
     */
    private String amount;
    private String createTime;
    private String statusDesc;
    private String shopName;
    private String payMethod;
    private String accountId;
    private String accountName;
    private String bankName;
    private String desc;
    private String reason;
    /**
     * The getter returns this same list, not a copy, so changes made through it alter the bean.
     */
    private List<String> images;
    private String imageDesc;
    /**
     * link and linkName go together: the first is the target and the second is the text that names
     * it.
     */
    private String link;
    private String linkName;

    public String getPayId() {
        return payId;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getShopName() {
        return shopName;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getDesc() {
        return desc;
    }

    public String getReason() {
        return reason;
    }

    public List<String> getImages() {
        return images;
    }

    public String getImageDesc() {
        return imageDesc;
    }

    public String getLink() {
        return link;
    }

    public String getLinkName() {
        return linkName;
    }
}
