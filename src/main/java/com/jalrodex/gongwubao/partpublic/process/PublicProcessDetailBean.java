/*
 * Carries a flow's detail: flowName and flowInfo, whose FlowInfoBean entries each list the users
 * of one step as pairs of id and name.
 */
package com.jalrodex.gongwubao.partpublic.process;

import java.util.List;

/**
 * Answer of /flow/detail: the flow's name and its steps in order.
 */
public class PublicProcessDetailBean {
    private String flowName;
    private List<FlowInfoBean> flowInfo;

    public String getFlowName() {
        return flowName;
    }

    public List<FlowInfoBean> getFlowInfo() {
        return flowInfo;
    }

    public static class FlowInfoBean {
        /**
         * users is a list, so a single step can name several users.
         */
        private List<UsersBean> users;

        public List<UsersBean> getUsers() {
            return users;
        }

        public static class UsersBean {
            private String userId;
            private String userName;

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }
        }
    }
}
