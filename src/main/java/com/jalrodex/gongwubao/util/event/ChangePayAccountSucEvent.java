/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**个人版---修改支付账户成功*/
public class ChangePayAccountSucEvent {

    public ChangePayAccountSucEvent() {
    }
}
