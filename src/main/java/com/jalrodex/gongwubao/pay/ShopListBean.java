/*
 * Wraps one list of shop entries, each pairing a shopId with a display name, with getters only.
 */
package com.jalrodex.gongwubao.pay;

import java.util.List;

/**
 * The shops paid through one payee account.
 */
public class ShopListBean {
    private List<ShopsBean> shops;

    public List<ShopsBean> getShops() {
        return shops;
    }

    public static class ShopsBean {
        private String shopId;
        private String shopName;

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }
    }
}
