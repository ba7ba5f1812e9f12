/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**个人版---删除成功*/
public class DelFilterAccountSucEvent {

    public DelFilterAccountSucEvent() {
    }
}
