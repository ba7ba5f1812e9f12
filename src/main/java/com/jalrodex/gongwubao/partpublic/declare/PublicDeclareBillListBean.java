/*
 * Serves both as a page of unreported bills read from the server and as a container the app fills
 * itself: setList and the row setters let chosen bills be placed in a new bean before it is turned
 * into JSON. The page fields wp and isEnd have only getters, so a hand-built bean leaves them at
 * their defaults, null and false.
 */
package com.jalrodex.gongwubao.partpublic.declare;

import java.util.List;

/**
 * Answer of /bill/unreport; also the chosen bills handed on as JSON.
 */
public class PublicDeclareBillListBean {
    private List<ListBean> list;
    private String wp;
    private boolean isEnd;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getWp() {
        return wp;
    }

    /**
     * Returns isEnd; the getter name doubles the prefix.
     */
    public boolean isIsEnd() {
        return isEnd;
    }

    public static class ListBean {
        private String billId;
        private String amount;
        private float amountNum;
        private String desc;
        private String date;
        /**
         * Local selection flag with a setter; it is not transient, so a field-based serializer
         * writes it along with the bill's other fields.
         */
        private boolean checked;

        public String getBillId() {
            return billId;
        }

        public void setBillId(String billId) {
            this.billId = billId;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public float getAmountNum() {
            return amountNum;
        }

        public void setAmountNum(float amountNum) {
            this.amountNum = amountNum;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
