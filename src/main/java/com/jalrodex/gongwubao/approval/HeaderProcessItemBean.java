/*
 * Public-field holder for one process step: user, state, time and reason.
 */
package com.jalrodex.gongwubao.approval;

public class HeaderProcessItemBean {

    public String userId;
    public String userName;
    public String stateDesc;
    public String time;
    public String reason;
}
