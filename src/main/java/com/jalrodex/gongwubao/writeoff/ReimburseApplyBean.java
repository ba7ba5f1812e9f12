/*
 * Response of the apply and reapply requests, carrying the writeoff's integer id used to build the
 * detail link.
 */
package com.jalrodex.gongwubao.writeoff;

public class ReimburseApplyBean {

    private int writeoffId;

    public int getWriteoffId() {
        return writeoffId;
    }

    public void setWriteoffId(int writeoffId) {
        this.writeoffId = writeoffId;
    }
}
