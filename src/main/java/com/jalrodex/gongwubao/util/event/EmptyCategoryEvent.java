/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**个人版---类别空*/
public class EmptyCategoryEvent {

    public EmptyCategoryEvent() {
    }
}
