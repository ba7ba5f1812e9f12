package com.jalrodex.gongwubao.partpublic.manage.company;

import java.util.List;

/**
 * A company's binding application for the book (/book_bind/detail): applyId "" when there is none;
 * buttons names the answers the state allows ("cancel", "refuse", "agree").
 */
public class PublicManageCompanyBean {
    private String applyId;
    private String companyName;
    private String statusDesc;
    private List<String> buttons;

    public String getApplyId() {
        return applyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public List<String> getButtons() {
        return buttons;
    }
}
