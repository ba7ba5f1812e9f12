package com.jalrodex.gongwubao.partpublic.pay;

import java.util.List;

/**
 * Answer of /pay_order/shops: the book's shops that match the payee.
 */
public class PublicShopListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String shopId;
        private String name;

        public String getShopId() {
            return shopId;
        }

        public String getName() {
            return name;
        }
    }
}
