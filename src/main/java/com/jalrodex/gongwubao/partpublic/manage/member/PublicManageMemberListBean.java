/*
 * Carries a book's member list: quantity as text, the int canInvite, showQuit, and one ListBean
 * per member with avatar, name, role name and link.
 */
package com.jalrodex.gongwubao.partpublic.manage.member;

import java.util.List;

/**
 * The members of the book (/book_member/list); canInvite 1 shows the invite button.
 */
public class PublicManageMemberListBean {
    /**
     * quantity is a string, so it must be parsed before any counting.
     */
    private String quantity;
    /**
     * Left unset, it is 0, which does not equal 1, so no invite button is shown.
     */
    private int canInvite;
    private boolean showQuit;
    private List<ListBean> list;

    public String getQuantity() {
        return quantity;
    }

    public int getCanInvite() {
        return canInvite;
    }

    public boolean isShowQuit() {
        return showQuit;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String avatar;
        private String name;
        private String roleName;
        private String link;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getLink() {
            return link;
        }
    }
}
