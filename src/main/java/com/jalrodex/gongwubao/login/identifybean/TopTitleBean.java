/*
 * Data holder carrying a single public identify title string.
 */
package com.jalrodex.gongwubao.login.identifybean;

public class TopTitleBean {
    public String identifyTitle;
}
