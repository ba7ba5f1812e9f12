package com.jalrodex.gongwubao.partpublic.process;

import java.util.List;

/**
 * The approvers picked, handed on as the JSON of a PublicApproverListBean.
 */
public class ApproverListData {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String userId;
        private String name;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }
    }
}
