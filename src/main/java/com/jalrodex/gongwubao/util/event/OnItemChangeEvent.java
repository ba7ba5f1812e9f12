/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**项目变化*/
public class OnItemChangeEvent {

    public OnItemChangeEvent() {

    }
}
