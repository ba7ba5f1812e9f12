/*
 * Carries one page of receipts to choose from: each ListBean has an id, image, date, link and a
 * settable checked flag, and wp and isEnd go with the page.
 */
package com.jalrodex.gongwubao.partpublic.receipt.share;

import java.util.List;

/**
 * One page of my unshared receipts to pick from (/receipt_my/list, status "1").
 */
public class PublicReceiptsBean {
    private String wp;
    private boolean isEnd;
    private List<ListBean> list;

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Replaces the list reference itself; the old list is left as it was.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * Starts false and is the only row field with a setter, so picking a row changes only this
         * flag.
         */
        private boolean checked;
        private String receiptId;
        private String image;
        private String date;
        private String link;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getReceiptId() {
            return receiptId;
        }

        public String getImage() {
            return image;
        }

        public String getDate() {
            return date;
        }

        public String getLink() {
            return link;
        }
    }
}
