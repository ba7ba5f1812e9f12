/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**企业版---删除账簿成员*/
public class PublicManageMemberDeleteEvent {

    public PublicManageMemberDeleteEvent() {
    }
}
