/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**公司版---账簿管理修改账簿名称*/
public class PublicManageBookNameEvent {

    public PublicManageBookNameEvent() {
    }
}
