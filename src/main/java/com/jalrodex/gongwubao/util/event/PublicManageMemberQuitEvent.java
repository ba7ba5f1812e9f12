/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**企业版---成员退出账簿*/
public class PublicManageMemberQuitEvent {

    public PublicManageMemberQuitEvent() {
    }
}
