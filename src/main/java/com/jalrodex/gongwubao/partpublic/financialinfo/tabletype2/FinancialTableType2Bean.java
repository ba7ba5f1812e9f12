/*
 * Models the balance table as rows of one subject each: a name, a beginning figure, current and
 * accumulated amounts each split into debit and credit, and an ending figure, all as text.
 */
package com.jalrodex.gongwubao.partpublic.financialinfo.tabletype2;

import java.util.List;

/**
 * /accounting_statement/balance: the balance table, one row per subject.
 */
public class FinancialTableType2Bean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String beginning;
        private AmountsBean current;
        private AmountsBean accumulated;
        private String ending;

        public String getName() {
            return name;
        }

        public String getBeginning() {
            return beginning;
        }

        public AmountsBean getCurrent() {
            return current;
        }

        public AmountsBean getAccumulated() {
            return accumulated;
        }

        public String getEnding() {
            return ending;
        }

        /**
         * Shared by current and accumulated, so a change to this type changes the shape of both
         * columns at once.
         */
        public static class AmountsBean {
            private String debitAmount;
            private String creditAmount;

            public String getDebitAmount() {
                return debitAmount;
            }

            public String getCreditAmount() {
                return creditAmount;
            }
        }
    }
}
