/*
 * Carries one string, list, set by the constructor and stored without parsing.
 */
package com.jalrodex.gongwubao.util.event;

/**企业版---添加账单，选择了审批人*/
public class PublicApproverSelectedEvent {

    public PublicApproverSelectedEvent(String list){
        this.list = list ;
    }

    public String list ;

}
