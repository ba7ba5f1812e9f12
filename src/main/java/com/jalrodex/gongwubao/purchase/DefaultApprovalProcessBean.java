/*
 * Read-only pair of a flow id and flow name; only getters are declared, so this class never
 * assigns them.
 */
package com.jalrodex.gongwubao.purchase;

/**
 * The company's default approval flow.
 */
public class DefaultApprovalProcessBean {
    private String flowId;
    private String flowName;

    public String getFlowId() {
        return flowId;
    }

    public String getFlowName() {
        return flowName;
    }
}
