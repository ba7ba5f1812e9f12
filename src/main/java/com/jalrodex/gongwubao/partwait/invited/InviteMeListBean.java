/*
 * Holds one page of invitations received, with isEnd, wp and items of sender name, book name,
 * avatar and status. Unlike the sent list, each item carries an invitationId that singles out one
 * invitation.
 */
package com.jalrodex.gongwubao.partwait.invited;

import java.util.List;

/**
 * One page of the invitations sent to me (/notification_invitation/to_me); status 1 pending,
 * 2 accepted, 3 refused.
 */
public class InviteMeListBean {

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
        /**
         * Null when absent, so check it before using it to name an invitation.
         */
        private String invitationId;
        private String name;
        private String bookName;
        private String avatar;
        /**
         * A String, so "2".equals(2) is false; compare it with string literals.
         */
        private String status;

        public String getInvitationId() {
            return invitationId;
        }

        public String getName() {
            return name;
        }

        public String getBookName() {
            return bookName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getStatus() {
            return status;
        }
    }
}
