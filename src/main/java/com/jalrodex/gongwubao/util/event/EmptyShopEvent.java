/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**个人版---商家为空*/
public class EmptyShopEvent {

    public EmptyShopEvent() {
    }
}
