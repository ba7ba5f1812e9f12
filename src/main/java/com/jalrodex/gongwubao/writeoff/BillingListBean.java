/*
 * Holds one page of goods checks wrapped in a checks object: the summary rows, the isEnd flag and
 * wp. Each getter hands back the stored reference, so an absent list comes back as null rather
 * than empty.
 */
package com.jalrodex.gongwubao.writeoff;

import java.util.List;

/**
 * One page of goods checks.
 */
public class BillingListBean {
    private ChecksBean checks;

    public ChecksBean getChecks() {
        return checks;
    }

    public static class ChecksBean {
        /**
         * A primitive boolean, so it reads false when it was never set.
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
            private String checkId;
            /**
             * Kept as a string, so it must be parsed before any arithmetic.
             */
            private String amount;
            private String time;

            public String getCheckId() {
                return checkId;
            }

            public String getAmount() {
                return amount;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
