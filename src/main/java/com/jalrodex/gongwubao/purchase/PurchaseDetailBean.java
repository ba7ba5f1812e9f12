/*
 * Read-only view of one purchase request: name, money figures, description, flow name, creation
 * time, status code with its text, cancel reason, images, a set of action flags and a list of
 * payments. Every value is only returned by a getter; none of this class's code writes them. The
 * nested Show_button_namesBean holds the flags, and PaysBean holds one payment row.
 */
package com.jalrodex.gongwubao.purchase;

import java.util.List;

/**
 * A purchase request: status "1" approving, "2" approved, "3" refused, "4" cancelled, "5" closed.
 */
public class PurchaseDetailBean {
    private String purchaseId;
    private String purchaseName;
    /**
     * The money values are Strings and are returned as stored, with no parsing or formatting here.
     */
    private String amount;
    private String balance;
    private String desc;
    private String flowName;
    private String createTime;
    /**
     * Held as a String, so a caller compares it as text against the codes the class comment lists,
     * not as a number.
     */
    private String status;
    private String statusDesc;
    private String cancelReason;
    /**
     * Left null if never assigned, as pays is. The getters hand out the stored lists themselves,
     * so changing a returned list changes this bean.
     */
    private List<String> images;
    private Show_button_namesBean show_button_names;
    private List<PaysBean> pays;

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getPurchaseName() {
        return purchaseName;
    }

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    public String getDesc() {
        return desc;
    }

    public String getFlowName() {
        return flowName;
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

    public Show_button_namesBean getShow_button_names() {
        return show_button_names;
    }

    public List<PaysBean> getPays() {
        return pays;
    }

    /**
     * Each flag is false when never assigned, as boolean fields default to false.
     */
    public static class Show_button_namesBean {
        private boolean canClose;
        private boolean canCancel;
        private boolean canDelete;
        private boolean canPay;
        private boolean canReapply;

        public boolean isCanClose() {
            return canClose;
        }

        public boolean isCanCancel() {
            return canCancel;
        }

        public boolean isCanDelete() {
            return canDelete;
        }

        public boolean isCanPay() {
            return canPay;
        }

        public boolean isCanReapply() {
            return canReapply;
        }
    }

    /**
     * One payment entry; its amount is a String like the parent's, and all four values are
     * returned as stored.
     */
    public static class PaysBean {
        private String payId;
        private String amount;
        private String desc;
        private String detailButtonName;

        public String getPayId() {
            return payId;
        }

        public String getAmount() {
            return amount;
        }

        public String getDesc() {
            return desc;
        }

        public String getDetailButtonName() {
            return detailButtonName;
        }
    }
}
