/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**发票---购买方更改，刷新列表*/
public class InvoiceBuyerListChangeEvent {

    public InvoiceBuyerListChangeEvent() {
    }
}
