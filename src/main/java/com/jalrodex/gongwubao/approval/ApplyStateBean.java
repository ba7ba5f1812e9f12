package com.jalrodex.gongwubao.approval;

/**
 * Status of a role application: status "1" reviewing, "2" passed, "3" refused.
 */
public class ApplyStateBean {
    private String status;
    private String statusDesc;

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }
}
