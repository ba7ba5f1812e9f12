/*
 * Holds one page of bills with an isEnd flag and a wp string. Each bill has an id, a category and
 * an amount, plus a checked flag that can be changed.
 */
package com.jalrodex.gongwubao.privateaccount.presonalaccount.filteraccount;

import java.util.List;

/**
 * Answer of /private_account/bills: the bills of one account, paged.
 */
public class FilterAccountBean {
    private List<ListBean> list;
    private boolean isEnd;
    private String wp;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public static class ListBean {
        /**
         * checked is the only writable field. A selection made on a row is kept on the bean, and
         * it starts as false unless set.
         */
        private boolean checked;
        private String billId;
        private String category;
        private String amount;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getBillId() {
            return billId;
        }

        public String getCategory() {
            return category;
        }

        public String getAmount() {
            return amount;
        }
    }
}
