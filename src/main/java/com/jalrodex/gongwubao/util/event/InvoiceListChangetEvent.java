/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**发票---pdf解析列表变化*/
public class InvoiceListChangetEvent {

    public InvoiceListChangetEvent() {
    }
}
