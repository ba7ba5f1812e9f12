/*
 * Carries one bill in the form the edit screen fills its inputs from: ids of the bill and its
 * book, an edit flag, amount, pay order and invoice links, status texts, shop, description, tax
 * and receipt fields, images, a budget block and buttons. Every value except showEdit is a String
 * or a list of strings, so the caller must parse numbers and compare the type code as text.
 */
package com.jalrodex.gongwubao.partpublic.record.edit;

import java.util.List;

/**
 * Answer of /bill/detail as the edit screen reads it; type "1" income, "2" outgo; timestamp in Unix seconds.
 */
public class PublicBillEditBean {
    private String billId;
    private String bookId;
    /**
     * A primitive boolean, so an answer without this key reads as false.
     */
    private boolean showEdit;
    private String amountDesc;
    /**
     * Held as text, unlike the float amountNum of the repay beans; parse it before any arithmetic,
     * for example "12.50" gives 12.5.
     */
    private String amountNum;
    private String payOrderStatus;
    private String payOrderLink;
    private String invoiceLink;
    private String statusLogo;
    private String statusTitle;
    private String statusDesc;
    private String statusLink;
    private String type;
    /**
     * Seconds, not milliseconds: "1700000000" parsed to a long and multiplied by 1000 gives
     * 1700000000000 for millisecond-based time APIs.
     */
    private String timestamp;
    private String shopId;
    private String shopName;
    private String desc;
    private String taxRate;
    private String taxAmount;
    private String receiptType;
    private List<String> images;
    private BudgetBean budget;
    private List<String> buttons;

    public String getBillId() {
        return billId;
    }

    public String getBookId() {
        return bookId;
    }

    public boolean isShowEdit() {
        return showEdit;
    }

    public String getAmountDesc() {
        return amountDesc;
    }

    public String getAmountNum() {
        return amountNum;
    }

    public String getPayOrderStatus() {
        return payOrderStatus;
    }

    public String getPayOrderLink() {
        return payOrderLink;
    }

    public String getInvoiceLink() {
        return invoiceLink;
    }

    public String getStatusLogo() {
        return statusLogo;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getStatusLink() {
        return statusLink;
    }

    public String getType() {
        return type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getDesc() {
        return desc;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public String getReceiptType() {
        return receiptType;
    }

    public List<String> getImages() {
        return images;
    }

    public BudgetBean getBudget() {
        return budget;
    }

    public List<String> getButtons() {
        return buttons;
    }

    /**
     * Budget block of the edit answer. Beside the link and description it carries amount, used and
     * unused as separate texts, all Strings left unparsed.
     */
    public static class BudgetBean {
        private String budgetId;
        private String name;
        private String desc;
        private String link;
        private String amount;
        private String used;
        private String unused;

        public String getBudgetId() {
            return budgetId;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getLink() {
            return link;
        }

        public String getAmount() {
            return amount;
        }

        public String getUsed() {
            return used;
        }

        public String getUnused() {
            return unused;
        }
    }
}
