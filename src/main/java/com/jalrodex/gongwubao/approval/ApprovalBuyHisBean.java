/*
 * Nests approval data three levels deep: flows, then each flow's steps in flowInfo, then each
 * step's staffs. The class only stores fields and assigns none of them, so unset lists are null.
 */
package com.jalrodex.gongwubao.approval;

import java.util.List;

/**
 * Approval flows of a purchase or write-off: the current one and the earlier ones.
 */
public class ApprovalBuyHisBean {
    private List<FlowsBean> flows;

    public List<FlowsBean> getFlows() {
        return flows;
    }

    public static class FlowsBean {
        private String flowName;
        private String status;
        private String creator;
        private String createTime;
        private String cancelReason;
        /**
         * Defaults to false when unset.
         */
        private boolean showUrge;
        /**
         * An int that defaults to 0. Nothing in the class ties it to the size of flowInfo.
         */
        private int finishedSteps;
        private List<FlowInfoBean> flowInfo;

        public String getFlowName() {
            return flowName;
        }

        public String getStatus() {
            return status;
        }

        public String getCreator() {
            return creator;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCancelReason() {
            return cancelReason;
        }

        public boolean isShowUrge() {
            return showUrge;
        }

        public int getFinishedSteps() {
            return finishedSteps;
        }

        public List<FlowInfoBean> getFlowInfo() {
            return flowInfo;
        }

        public static class FlowInfoBean {
            /**
             * A step number stored as given; the class doesn't check order or uniqueness against
             * the list position.
             */
            private int step;
            private List<StaffsBean> staffs;

            public int getStep() {
                return step;
            }

            public List<StaffsBean> getStaffs() {
                return staffs;
            }

            /**
             * One person in a step, with their own status, time and reason strings next to the
             * flow's status.
             */
            public static class StaffsBean {
                private String userId;
                private String userName;
                private String status;
                private String time;
                private String reason;

                public String getUserId() {
                    return userId;
                }

                public String getUserName() {
                    return userName;
                }

                public String getStatus() {
                    return status;
                }

                public String getTime() {
                    return time;
                }

                public String getReason() {
                    return reason;
                }
            }
        }
    }
}
