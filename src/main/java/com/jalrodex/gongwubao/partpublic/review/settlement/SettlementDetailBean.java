/*
 * Holds one settlement: its id, amount and return amount texts, status logo and text, checker,
 * date, description, images, buttons and the applications it covers. Items carry both a writeoffId
 * and an incomeId field so one class fits both detail answers; the id the answer lacks stays null.
 */
package com.jalrodex.gongwubao.partpublic.review.settlement;

import java.util.List;

/**
 * Answer of /check_writeoff/detail and /check_income/detail; buttons holds "confirm" while it can be settled.
 */
public class SettlementDetailBean {
    private String checkId;
    private String amount;
    /**
     * Kept apart from amount as its own text; nothing here computes a sum or difference of the
     * two.
     */
    private String returnAmount;
    private String statusLogo;
    private String statusDesc;
    private String checker;
    private String date;
    private String desc;
    private List<String> images;
    /**
     * An absent key leaves this null, so test for null before calling contains.
     */
    private List<String> buttons;
    private List<ListBean> list;

    public String getCheckId() {
        return checkId;
    }

    public String getAmount() {
        return amount;
    }

    public String getReturnAmount() {
        return returnAmount;
    }

    public String getStatusLogo() {
        return statusLogo;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getChecker() {
        return checker;
    }

    public String getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getButtons() {
        return buttons;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String writeoffId;
        private String incomeId;
        private String name;
        private String desc;
        private String date;
        private String amount;
        private String link;

        public String getWriteoffId() {
            return writeoffId;
        }

        public String getIncomeId() {
            return incomeId;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getDate() {
            return date;
        }

        public String getAmount() {
            return amount;
        }

        public String getLink() {
            return link;
        }
    }
}
