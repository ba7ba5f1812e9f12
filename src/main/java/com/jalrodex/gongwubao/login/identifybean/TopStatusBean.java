/*
 * Data holder carrying a single public top title string.
 */
package com.jalrodex.gongwubao.login.identifybean;

public class TopStatusBean {
    public String topTitle;
}
