/*
 * Read-only page of a purchase list. PurchasesBean wraps an end flag, a wp string and the rows;
 * each row is a ListBean with id, name, description and time strings. Values are only read through
 * getters.
 */
package com.jalrodex.gongwubao.purchase;

import java.util.List;

/**
 * One page of the buyer's purchase requests.
 */
public class PurchaseListBean {
    private PurchasesBean purchases;

    public PurchasesBean getPurchases() {
        return purchases;
    }

    public static class PurchasesBean {
        /**
         * Read through isIsEnd(); it is false when never assigned, so a missing value reads as
         * more rows to come.
         */
        private boolean isEnd;
        private String wp;
        private List<ListBean> list;

        public boolean isIsEnd() {
            return isEnd;
        }

        public String getWp() {
            return wp;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String purchaseId;
            private String purchaseName;
            private String desc;
            private String time;

            public String getPurchaseId() {
                return purchaseId;
            }

            public String getPurchaseName() {
                return purchaseName;
            }

            public String getDesc() {
                return desc;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
