/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**草稿账单更改*/
public class DraftBillChangeEvent {

    public DraftBillChangeEvent() {
    }
}
