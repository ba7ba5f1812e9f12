/*
 * Carries one page of candidates to invite: each ListBean gives a user's id, name, avatar and
 * status string, and isEnd and wp go with the page.
 */
package com.jalrodex.gongwubao.partpublic.manage.member;

import java.util.List;

/**
 * One page of the users that can be invited (/book_invitation/candidates); status "0" can be invited.
 */
public class PublicManageInvitationBean {
    private boolean isEnd;
    private String wp;
    private List<ListBean> list;

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String userId;
        private String name;
        private String avatar;
        private String status;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * status is text, so compare it with "0".equals(status); the number 0 would not match.
         */
        public String getStatus() {
            return status;
        }
    }
}
