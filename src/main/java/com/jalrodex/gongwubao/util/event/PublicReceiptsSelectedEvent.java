/*
 * Wraps one public string, receiptsSelected, which the constructor stores exactly as passed, with
 * no parsing or validation of its contents.
 */
package com.jalrodex.gongwubao.util.event;

/**
 * ===========================================================================
 * <p>
 * desc: 选中收款条目
 * <p>
 * ===========================================================================
 **/
public class PublicReceiptsSelectedEvent {
    public String receiptsSelected;
    public PublicReceiptsSelectedEvent(String receiptsSelected){
        this.receiptsSelected=receiptsSelected;
    }

}
