/*
 * Carries the workmates to choose from, one ListBean each with a user id, user name and avatar.
 */
package com.jalrodex.gongwubao.partpublic.receipt.share;

import java.util.List;

/**
 * Workmates a receipt can be shared with (/book_member/conductors).
 */
public class PublicWorkmatesBean {
    /**
     * There are no paging fields, so the whole set comes in one response.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String userId;
        private String userName;
        private String avatar;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
