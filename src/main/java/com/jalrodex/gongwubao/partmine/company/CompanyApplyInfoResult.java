package com.jalrodex.gongwubao.partmine.company;

/**
 * Answer of a company application (/company/apply): the link of the screen to open next.
 */
public class CompanyApplyInfoResult {

    private String link;

    public String getLink() {
        return link;
    }
}
