/*
 * Carries one receipt's detail: its amounts, tax, type, shop, bill date, text fields and images.
 * Alongside these it holds canEdit, shareAuthority, tips, reason and the buttons list, which
 * describe what may be done with the receipt. buttons is a list of action names, so an action is
 * present only when its exact name appears in it.
 */
package com.jalrodex.gongwubao.partpublic.receipt.handle;

import java.util.List;

/**
 * One receipt as its owner or the workmate it is shared with sees it, with the buttons its state
 * allows ("accept", "refuse", "cancel", "share", "submit").
 */
public class PublicReceiptHandleBean {
    private String shareAuthority;
    private String receiptId;
    private String tips;
    /**
     * False unless set, so a response without the key reads as not editable.
     */
    private boolean canEdit;
    //账单类型 "1" 收入 "2" 支出
    private String type;
    private String amount;
    private String receiptType;
    /**
     * The tax amount and rate are text, kept as the response gave them; parse them before
     * computing.
     */
    private String taxAmount;
    private String taxRate;
    private ShopBean shop;
    private BillDateBean billDate;
    /**
     * date and dateTitle are plain strings beside billDate, which holds the time as a number.
     */
    private String date;
    private String dateTitle;
    private String desc;
    private List<String> buttons;
    private List<String> images;
    private String reason;

    public String getShareAuthority() {
        return shareAuthority;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getTips() {
        return tips;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getReceiptType() {
        return receiptType;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public ShopBean getShop() {
        return shop;
    }

    public BillDateBean getBillDate() {
        return billDate;
    }

    public String getDate() {
        return date;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getButtons() {
        return buttons;
    }

    public List<String> getImages() {
        return images;
    }

    public String getReason() {
        return reason;
    }

    public static class ShopBean {
        private String shopId;
        private String name;

        public String getShopId() {
            return shopId;
        }

        public String getName() {
            return name;
        }
    }

    public static class BillDateBean {
        //秒
        private long timestamp;

        public long getTimestamp() {
            return timestamp;
        }
    }
}
