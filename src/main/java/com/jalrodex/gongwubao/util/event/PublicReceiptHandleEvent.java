package com.jalrodex.gongwubao.util.event;

/**
 * ===========================================================================
 * <p>
 * desc:处理收款单
 * <p>
 * ===========================================================================
 **/
public class PublicReceiptHandleEvent {

}
