/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**企业版---授权成功*/
public class PublicManageRoleEvent {

    public PublicManageRoleEvent() {

    }
}
