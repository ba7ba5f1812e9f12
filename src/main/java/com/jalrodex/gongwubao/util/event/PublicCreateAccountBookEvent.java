/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**公司版---创建账簿成功*/
public class PublicCreateAccountBookEvent {

    public PublicCreateAccountBookEvent() {

    }
}
