/*
 * Wraps one PublicRepayBillListBean in a public field. The constructor stores the reference
 * itself, so anyone reading the field sees the caller's object, not a copy.
 */
package com.jalrodex.gongwubao.util.event;

import com.jalrodex.gongwubao.partpublic.repay.PublicRepayBillListBean;

/**
 * ===========================================================================
 * <p>
 * desc:选中还款账单
 * <p>
 * ===========================================================================
 **/
public class PublicRepayBillSelectedEvent {
    public PublicRepayBillListBean billListBean;
    public PublicRepayBillSelectedEvent(PublicRepayBillListBean billListBean){
this.billListBean=billListBean;
    }
}
