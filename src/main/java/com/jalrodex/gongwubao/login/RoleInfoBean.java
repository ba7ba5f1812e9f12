package com.jalrodex.gongwubao.login;

/**
 * The role chosen: roleType "1" enterprise, "2" staff, "3" shop, "4" buyer, "5" small company, and its sign.
 */
public class RoleInfoBean {
    private String roleType;
    private String sign;

    public String getRoleType() {
        return roleType;
    }

    public String getSign() {
        return sign;
    }
}
