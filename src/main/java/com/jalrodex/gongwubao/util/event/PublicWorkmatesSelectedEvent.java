/*
 * Wraps one public string, workmate, which the constructor stores as passed without parsing or
 * validation.
 */
package com.jalrodex.gongwubao.util.event;

/**
 * ===========================================================================
 * <p>
 * desc: 选中同事或部门
 * <p>
 * ===========================================================================
 **/
public class PublicWorkmatesSelectedEvent {
    public String workmate;
    public PublicWorkmatesSelectedEvent(String workmate){
        this.workmate=workmate;
    }

}
