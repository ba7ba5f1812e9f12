/*
 * Public-field holder for a process header: creator, creation time, reason, state and title.
 */
package com.jalrodex.gongwubao.approval;

public class HeaderTitleProcesBean {

    public String creator;
    public String creattime;
    public String reason;
    public String state;
    public String title;
}
