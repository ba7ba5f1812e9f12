/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**企业版---添加账单，申请已经提交*/
public class PublicDeclareSucEvent {

    public PublicDeclareSucEvent() {

    }
}
