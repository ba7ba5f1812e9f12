/*
 * Getter-only view of one private bill for editing. It holds the amount, description and dates as
 * text, and the category, account and shop as name-plus-id pairs. It also carries lists of button
 * names and images, and a publicLink kept apart from the bill's other fields.
 */
package com.jalrodex.gongwubao.main.tabprivate.todaymonthacctount.editoutlay;

import java.util.List;

/**
 * Answer of /private_bill/detail: one private bill to edit.
 */
public class EditOutLayBean {
    private String title;
    private String publicLink;
    private String amount;
    /**
     * Category, account and shop are each their own small class with a display name and an id. Any
     * of them is null when absent.
     */
    private CategoryBean category;
    private AccountBean account;
    private ShopBean shop;
    private String desc;
    /**
     * Both a timestamp and a date are kept as Strings; nothing here converts one into the other.
     */
    private String timestamp;
    private String date;
    /**
     * Action names as plain Strings; null when the data has none.
     */
    private List<String> buttons;
    /**
     * Image references as Strings; null if never filled.
     */
    private List<String> images;

    public String getTitle() {
        return title;
    }

    public String getPublicLink() {
        return publicLink;
    }

    public String getAmount() {
        return amount;
    }

    public CategoryBean getCategory() {
        return category;
    }

    public AccountBean getAccount() {
        return account;
    }

    public ShopBean getShop() {
        return shop;
    }

    public String getDesc() {
        return desc;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getDate() {
        return date;
    }

    public List<String> getButtons() {
        return buttons;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Name plus accountId; the id identifies the account, while the name is text.
     */
    public static class AccountBean {
        private String name;
        private String accountId;

        public String getName() {
            return name;
        }

        public String getAccountId() {
            return accountId;
        }
    }

    public static class CategoryBean {
        private String name;
        private String categoryId;

        public String getName() {
            return name;
        }

        public String getCategoryId() {
            return categoryId;
        }
    }

    public static class ShopBean {
        private String name;
        private String shopId;

        public String getName() {
            return name;
        }

        public String getShopId() {
            return shopId;
        }
    }
}
