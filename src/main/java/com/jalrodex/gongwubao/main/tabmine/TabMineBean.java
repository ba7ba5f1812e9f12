/*
 * Read-only holder for the mine tab's profile. Unlike MineBean, it has name, email and a company
 * link in place of nickName and companyName.
 */
package com.jalrodex.gongwubao.main.tabmine;

/**
 * /user_me 的返回。
 */
public class TabMineBean {
    private String avatar;
    private String name;
    private String companyLink;
    private String aboutLink;
    private String email;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getCompanyLink() {
        return companyLink;
    }

    public String getAboutLink() {
        return aboutLink;
    }

    public String getEmail() {
        return email;
    }
}
