/*
 * Carries receipts as a mutable list of ListBean, each with receiptId, image, date and link. Every
 * field is settable, so the list can be built by hand before it is turned into JSON.
 */
package com.jalrodex.gongwubao.partpublic.receipt.share;

import java.util.List;

/**
 * Receipts handed between screens as JSON (same keys as the receipt list rows).
 */
public class ReceiptListData {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Unlike the receipt list rows, it has no checked flag; only these four keys are carried.
     */
    public static class ListBean {
        private String receiptId;
        private String image;
        private String date;
        private String link;

        public String getReceiptId() {
            return receiptId;
        }

        public void setReceiptId(String receiptId) {
            this.receiptId = receiptId;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
