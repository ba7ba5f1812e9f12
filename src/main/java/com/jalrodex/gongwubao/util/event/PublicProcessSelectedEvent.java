/*
 * Holds a flow id and a flow name in two public string fields, which the constructor stores
 * exactly as passed, including null.
 */
package com.jalrodex.gongwubao.util.event;

/**
 * ===========================================================================
 * <p>
 * desc:选中流程
 * <p>
 * ===========================================================================
 **/
public class PublicProcessSelectedEvent {
    public String flowId;
    public String flowName;
    public PublicProcessSelectedEvent(String flowId,String flowName){
        this.flowId=flowId;
        this.flowName=flowName;

    }
}
