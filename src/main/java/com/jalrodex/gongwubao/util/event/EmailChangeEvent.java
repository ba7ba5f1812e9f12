/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**个人版---邮箱账户更改*/
public class EmailChangeEvent {

    public EmailChangeEvent() {
    }
}
