/*
 * Carries the roles to choose from: one ListBean per role with its id, name and a checked flag.
 */
package com.jalrodex.gongwubao.partpublic.manage.member;

import java.util.List;

/**
 * The roles a member can have, the member's own checked (/book_member/roles).
 */
public class PublicManageRoleBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String roleId;
        private String name;
        /**
         * False when unset, so a role without the key counts as unchecked.
         */
        private boolean checked;

        public String getRoleId() {
            return roleId;
        }

        public String getName() {
            return name;
        }

        public boolean isChecked() {
            return checked;
        }
    }
}
