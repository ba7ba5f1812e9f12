/*
 * Models one flow as a list of steps, each naming its step and the staff assigned to it. Every
 * field but flowId has a setter, so code can rename the flow and rebuild its steps and approvers
 * while the id stays as it was read.
 */
package com.jalrodex.gongwubao.flow;

import java.util.List;

/**
 * An approval flow with its steps and each step's approvers; sent back as JSON to save it.
 */
public class ProcessDetailBean {
    /**
     * Only a getter exists, so nothing in this class changes the id between reading it and sending
     * it back.
     */
    private String flowId;
    private String flowName;
    private List<FlowInfoBean> flowInfo;

    public String getFlowId() {
        return flowId;
    }

    public String getFlowName() {
        return flowName;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public List<FlowInfoBean> getFlowInfo() {
        return flowInfo;
    }

    public void setFlowInfo(List<FlowInfoBean> flowInfo) {
        this.flowInfo = flowInfo;
    }

    public static class FlowInfoBean {
        private String step;
        private List<StaffsBean> staffs;

        public String getStep() {
            return step;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public List<StaffsBean> getStaffs() {
            return staffs;
        }

        public void setStaffs(List<StaffsBean> staffs) {
            this.staffs = staffs;
        }

        /**
         * Has the same two fields as CompanyEmployeeBean's list entries but is a separate type, so
         * a picked employee has to be copied field by field into one of these.
         */
        public static class StaffsBean {
            private String userId;
            private String userName;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }
    }
}
