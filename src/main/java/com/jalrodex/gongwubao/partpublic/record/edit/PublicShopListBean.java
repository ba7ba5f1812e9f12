/*
 * Wraps the shop list as id and name pairs; getList returns the stored list, which is null when
 * the key is absent.
 */
package com.jalrodex.gongwubao.partpublic.record.edit;

import java.util.List;

/**
 * Answer of /shop/list: the shops a bill can name.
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
