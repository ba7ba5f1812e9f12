/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**个人版---切换到公司版*/
public class CompanyChangeEvent {

    public CompanyChangeEvent() {
    }
}
