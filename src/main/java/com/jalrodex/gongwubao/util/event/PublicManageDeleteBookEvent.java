/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**公司版---账簿管理删除账簿成功*/
public class PublicManageDeleteBookEvent {

    public PublicManageDeleteBookEvent() {

    }
}
