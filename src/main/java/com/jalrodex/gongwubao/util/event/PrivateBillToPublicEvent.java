/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**个人版---账单转成公司版*/
public class PrivateBillToPublicEvent {

    public PrivateBillToPublicEvent() {

    }
}
