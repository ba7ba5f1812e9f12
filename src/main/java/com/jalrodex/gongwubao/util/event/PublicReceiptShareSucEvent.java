package com.jalrodex.gongwubao.util.event;

/**
 * ===========================================================================
 * <p>
 * desc:分享成功
 * <p>
 * ===========================================================================
 **/
public class PublicReceiptShareSucEvent {
}
