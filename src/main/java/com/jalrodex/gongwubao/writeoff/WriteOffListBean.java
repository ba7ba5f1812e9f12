/*
 * Holds one page of the buyer's write-offs inside a writeoffs object, with the same isEnd and wp
 * pair as BillingListBean and a list of summary rows. The getters hand back the stored references,
 * so a missing list comes back as null.
 */
package com.jalrodex.gongwubao.writeoff;

import java.util.List;

/**
 * One page of the buyer's write-offs.
 */
public class WriteOffListBean {
    private WriteoffsBean writeoffs;

    public WriteoffsBean getWriteoffs() {
        return writeoffs;
    }

    public static class WriteoffsBean {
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

        /**
         * A summary row with separate write-off and purchase descriptions, all kept as strings.
         */
        public static class ListBean {
            private String writeoffId;
            private String writeoffDesc;
            private String purchaseDesc;
            private String time;

            public String getWriteoffId() {
                return writeoffId;
            }

            public String getWriteoffDesc() {
                return writeoffDesc;
            }

            public String getPurchaseDesc() {
                return purchaseDesc;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
