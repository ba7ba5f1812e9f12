/*
 * Carries one page of flows: each ListBean has a flow id, a name and isDefault, and wp and isEnd
 * go with the page.
 */
package com.jalrodex.gongwubao.partpublic.process;

import java.util.List;

/**
 * Answer of /flow/list: my approval flows of the book.
 */
public class PublicProcessListBean {
    private String wp;
    private boolean isEnd;
    private List<ListBean> list;

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String flowId;
        private String flowName;
        /**
         * The field and its getter share the name isDefault; unset, it is false.
         */
        private boolean isDefault;

        public String getFlowId() {
            return flowId;
        }

        public String getFlowName() {
            return flowName;
        }

        public boolean isDefault() {
            return isDefault;
        }
    }
}
