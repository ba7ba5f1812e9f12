/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**帐单---预算关闭*/
public class PublicBudgetCloseEvent {

    public PublicBudgetCloseEvent() {

    }
}
