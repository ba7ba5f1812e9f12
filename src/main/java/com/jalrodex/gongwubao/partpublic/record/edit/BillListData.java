package com.jalrodex.gongwubao.partpublic.record.edit;

import java.util.List;

/**
 * The bills handed to the write-off or declare screen as JSON; its keys match the items of
 * /bill/unwriteoff and /bill/unreport.
 */
public class BillListData {
    private List<ListBean> list;

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String billId;
        private String amount;
        private String date;
        private String desc;
        private float amountNum;

        public void setBillId(String billId) {
            this.billId = billId;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setAmountNum(float amountNum) {
            this.amountNum = amountNum;
        }
    }
}
