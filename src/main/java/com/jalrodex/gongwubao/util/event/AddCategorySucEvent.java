/*
 * Has no fields; receivers react to the event's type alone.
 */
package com.jalrodex.gongwubao.util.event;

/**企业版---增加类别成功*/
public class AddCategorySucEvent {

    public AddCategorySucEvent() {

    }
}
