/*
 * Holds no fields of its own, only the nested FlowInfoBean: a mutable step with its step value,
 * its name, the ids of its users, and their names in one string.
 */
package com.jalrodex.gongwubao.partpublic.process;

import java.util.List;

/**
 * The steps of a flow being built; FlowInfoBean lists go to /flow/create as JSON.
 */
public class PublicProcessNewBean {

    public static class FlowInfoBean {
        private String step;
        /**
         * userIds is a list while userNames is one string, so whoever sets them must keep the two
         * in step.
         */
        private List<String> userIds;
        private String stepName;
        private String userNames;

        public String getStep() {
            return step;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public List<String> getUserIds() {
            return userIds;
        }

        public void setUserIds(List<String> userIds) {
            this.userIds = userIds;
        }

        public String getStepName() {
            return stepName;
        }

        public void setStepName(String stepName) {
            this.stepName = stepName;
        }

        public String getUserNames() {
            return userNames;
        }

        public void setUserNames(String userNames) {
            this.userNames = userNames;
        }
    }
}
