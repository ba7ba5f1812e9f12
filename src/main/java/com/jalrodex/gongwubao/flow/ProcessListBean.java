/*
 * Wraps the flow list in a flows object; each entry gives the id, name and default mark of one
 * flow, read only through getters.
 */
package com.jalrodex.gongwubao.flow;

import java.util.List;

/**
 * The company's approval flows.
 */
public class ProcessListBean {
    private FlowsBean flows;

    public FlowsBean getFlows() {
        return flows;
    }

    public static class FlowsBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String flowId;
            private String flowName;
            /**
             * Kept as the raw string with no conversion to a boolean here, so callers compare it
             * as text.
             */
            private String isdefault;

            public String getFlowId() {
                return flowId;
            }

            public String getFlowName() {
                return flowName;
            }

            public String getIsdefault() {
                return isdefault;
            }
        }
    }
}
