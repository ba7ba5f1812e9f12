/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**公司版---账簿管理短信配置、邮箱配置成功*/
public class PublicManageAuthorityEvent {

    public PublicManageAuthorityEvent() {
    }
}
