/*
 * Holds the role-user id that the shop application request returns, which BusinessApplyActivity
 * reads after a successful submission.
 */
package com.jalrodex.gongwubao.purchase;

public class ApplyBean {
    private String roleUserId;

    public void setRoleUserId(String roleUserId) {
        this.roleUserId = roleUserId;
    }

    public String getRoleUserId() {
        return roleUserId;
    }
}
