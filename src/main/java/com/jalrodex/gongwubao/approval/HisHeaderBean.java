/*
 * Holds a single header title string as a public field.
 */
package com.jalrodex.gongwubao.approval;

public class HisHeaderBean {
    public String headerTitle;
}
