/*
 * Holds a paged list of purchase approvals. No setter or constructor assigns the fields, so each
 * getter returns null or false unless something outside the class fills the field.
 */
package com.jalrodex.gongwubao.approval;

import java.util.List;

/**
 * One page of the purchase requests a staff member approves (pending or done).
 */
public class ApprovalBuyBean {
    /**
     * Null when nothing has filled it, so getApprovals().getList() needs a null check.
     */
    private ApprovalsBean approvals;

    public ApprovalsBean getApprovals() {
        return approvals;
    }

    public static class ApprovalsBean {
        private boolean isEnd;
        private String wp;
        private List<ListBean> list;

        /**
         * Defaults to false when unset.
         */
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
         * One row: its id, a user name, a time and a description, all kept as strings.
         */
        public static class ListBean {
            private String approvalId;
            private String uname;
            private String time;
            private String desc;

            public String getApprovalId() {
                return approvalId;
            }

            public String getUname() {
                return uname;
            }

            public String getTime() {
                return time;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
