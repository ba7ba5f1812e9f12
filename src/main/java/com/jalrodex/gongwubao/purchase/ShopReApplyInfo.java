/*
 * Read-only holder of a shop name, user name and description; only getters are declared, so this
 * class never sets them.
 */
package com.jalrodex.gongwubao.purchase;

/**
 * A shop application shown again for editing.
 */
public class ShopReApplyInfo {
    private String shopName;
    private String userName;
    private String desc;

    public String getShopName() {
        return shopName;
    }

    public String getUserName() {
        return userName;
    }

    public String getDesc() {
        return desc;
    }
}
