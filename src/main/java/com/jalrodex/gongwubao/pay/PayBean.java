/*
 * Result of a payment request, carrying only the identifier of the created payment.
 */
package com.jalrodex.gongwubao.pay;

public class PayBean {
    private String payId;

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getPayId() {
        return payId;
    }
}
