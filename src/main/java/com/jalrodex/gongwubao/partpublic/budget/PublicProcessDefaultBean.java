package com.jalrodex.gongwubao.partpublic.budget;

/**
 * Answer of /flow/getdefault: the default approval flow; an empty flowId means none.
 */
public class PublicProcessDefaultBean {
    private String flowId;
    private String flowName;

    public String getFlowId() {
        return flowId;
    }

    public String getFlowName() {
        return flowName;
    }
}
