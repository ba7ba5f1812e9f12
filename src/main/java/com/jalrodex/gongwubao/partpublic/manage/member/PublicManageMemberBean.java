/*
 * Carries one member's detail: avatar, name and role, whether kick-out is offered, the int power,
 * and authorities, each with an id, a name and a checked flag.
 */
package com.jalrodex.gongwubao.partpublic.manage.member;

import java.util.List;

/**
 * One member of the book (/book_member/detail); power 0 means the viewer may not change it.
 */
public class PublicManageMemberBean {
    private String avatar;
    private String name;
    private String roleName;
    private boolean showKickOut;
    /**
     * An int, so a missing key leaves 0, the value the class marks as not changeable by the
     * viewer.
     */
    private int power;
    private List<AuthoritiesBean> authorities;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getRoleName() {
        return roleName;
    }

    public boolean isShowKickOut() {
        return showKickOut;
    }

    public int getPower() {
        return power;
    }

    public List<AuthoritiesBean> getAuthorities() {
        return authorities;
    }

    public static class AuthoritiesBean {
        private String authorityId;
        private String name;
        private boolean checked;

        public String getAuthorityId() {
            return authorityId;
        }

        public String getName() {
            return name;
        }

        public boolean isChecked() {
            return checked;
        }
    }
}
