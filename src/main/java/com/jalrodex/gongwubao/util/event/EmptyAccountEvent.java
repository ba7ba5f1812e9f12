/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**公司版---账簿为空*/
public class EmptyAccountEvent {

    public EmptyAccountEvent() {
    }
}
