/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**创建预算、绑定预算成功*/
public class PublicBudgetSucEvent {

    public PublicBudgetSucEvent() {

    }
}
