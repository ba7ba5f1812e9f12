package com.jalrodex.gongwubao.util.event;

/**
 * ===========================================================================
 * <p>
 * desc:生成收款单
 * <p>
 * ===========================================================================
 **/
public class PublicReceiptCreateEvent {
}
