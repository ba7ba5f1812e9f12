/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**公司版---账簿管理切换到个人账簿*/
public class PublicManageCompanyChangeEvent {

    public PublicManageCompanyChangeEvent() {
    }
}
