package com.jalrodex.gongwubao.main.tabprivate.privatetransferin;

import java.util.List;

/**
 * Answer of /shop/list: the shops of a public book.
 */
public class PublicShopListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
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
