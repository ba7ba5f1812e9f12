package com.jalrodex.gongwubao.login;

/**
 * The profile shown on the old mine tabs and settings.
 */
public class MineBean {
    private String nickName;
    private String avatar;
    private String companyName;
    private String aboutLink;

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAboutLink() {
        return aboutLink;
    }
}
