/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**账单内容更改成功*/
public class BillChangeSucEvent {

    public BillChangeSucEvent() {
    }
}
