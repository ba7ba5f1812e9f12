/*
 * Holds a boolean flag and a title string as public fields.
 */
package com.jalrodex.gongwubao.approval;

public class HeaderGradeBean {

    public boolean isCur;
    public String GradTitle;


}
