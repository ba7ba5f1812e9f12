/*
 * Models one page of settlements: a summary text, items of id, amount, date and link, and the
 * isEnd and wp values for paging.
 */
package com.jalrodex.gongwubao.partpublic.review.settlement;

import java.util.List;

/**
 * Answer of /check_writeoff/list and /check_income/list: settlements to confirm (isConfirmed 0) or settled (1).
 */
public class SettlementListBean {
    private String summary;
    private List<ListBean> list;
    private String wp;
    /**
     * A primitive boolean read through isIsEnd. An answer without this key reads as false, which
     * means not the end.
     */
    private boolean isEnd;

    public String getSummary() {
        return summary;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public static class ListBean {
        private String checkId;
        private String amount;
        private String date;
        private String link;

        public String getCheckId() {
            return checkId;
        }

        public String getAmount() {
            return amount;
        }

        public String getDate() {
            return date;
        }

        public String getLink() {
            return link;
        }
    }
}
