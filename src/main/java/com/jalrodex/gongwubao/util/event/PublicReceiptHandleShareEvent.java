/*
 * Wraps one public string, listSelected, which the constructor stores as passed without parsing or
 * checking its contents.
 */
package com.jalrodex.gongwubao.util.event;

/**
 * ===========================================================================
 * <p>
 * desc:处理收款单分享发送
 * <p>
 * ===========================================================================
 **/
public class PublicReceiptHandleShareEvent {
    public String listSelected;
    public PublicReceiptHandleShareEvent(String listSelected){
       this.listSelected=listSelected;

    }

}
