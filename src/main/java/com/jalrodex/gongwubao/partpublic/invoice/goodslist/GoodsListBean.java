/*
 * Holds the commodities a list response returns: list has one ListBean per commodity, each with a
 * code, commodityName, taxItem and taxRate, plus name, spec, unit and price, all kept as strings.
 */
package com.jalrodex.gongwubao.partpublic.invoice.goodslist;

import java.util.List;

/**
 * /invoice_commodity/recents and /commodities: commodities with their tax codes.
 */
public class GoodsListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String code;
        private String commodityName;
        private String taxItem;
        /**
         * The rate is text, so any arithmetic must parse it first and must handle a null or
         * malformed value.
         */
        private String taxRate;
        private String name;
        private String spec;
        private String unit;
        private String price;

        public String getCode() {
            return code;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public String getTaxItem() {
            return taxItem;
        }

        public String getTaxRate() {
            return taxRate;
        }

        public String getName() {
            return name;
        }

        public String getSpec() {
            return spec;
        }

        public String getUnit() {
            return unit;
        }

        public String getPrice() {
            return price;
        }
    }
}
