/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**企业版---添加商家成功*/
public class AddShopSucEvent {

    public AddShopSucEvent() {

    }
}
