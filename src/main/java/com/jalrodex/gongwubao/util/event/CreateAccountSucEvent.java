/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**个人版---创建个人账户成功*/
public class CreateAccountSucEvent {

    public CreateAccountSucEvent() {
    }
}
