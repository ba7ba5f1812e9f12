/*
 * Holds one bill as the detail screen shows it: texts for amount, status and date, image strings,
 * a link to the private side, a nested budget block and the action buttons. Each getter returns
 * its field as stored, with no parsing or defaults, so absent keys come back null.
 */
package com.jalrodex.gongwubao.partpublic.record.detail;

import java.util.List;

/**
 * Answer of /bill/detail as the detail screen reads it; buttons holds "budget", "writeoff" or "income".
 */
public class PublicAccountBillDetailBean {
    private String amountDesc;
    private String amount;
    private String statusTitle;
    private String statusLogo;
    private String statusDesc;
    private String statusLink;
    private String date;
    private String desc;
    private List<String> images;
    private String privateLink;
    /**
     * Null when the answer has no budget block, so a caller checks it before reading its fields.
     */
    private BudgetBean budget;
    /**
     * Values are plain strings, so matching them must be exact and case-sensitive.
     */
    private List<String> buttons;

    public String getAmountDesc() {
        return amountDesc;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public String getStatusLogo() {
        return statusLogo;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getStatusLink() {
        return statusLink;
    }

    public String getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getImages() {
        return images;
    }

    public String getPrivateLink() {
        return privateLink;
    }

    public BudgetBean getBudget() {
        return budget;
    }

    public List<String> getButtons() {
        return buttons;
    }

    /**
     * Budget block nested in the detail: id, amount text, description and link. It is a separate
     * type from the edit screen's BudgetBean, which has more fields.
     */
    public static class BudgetBean {
        private String budgetId;
        private String amount;
        private String desc;
        private String link;

        public String getBudgetId() {
            return budgetId;
        }

        public String getAmount() {
            return amount;
        }

        public String getDesc() {
            return desc;
        }

        public String getLink() {
            return link;
        }
    }
}
