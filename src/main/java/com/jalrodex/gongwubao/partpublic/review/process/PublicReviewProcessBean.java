/*
 * Describes the review history of one application as rows. Each row has a type and up to four
 * parts: a round head, the creator's action, a step marker and an auditor's verdict. Parts absent
 * from a row stay null. The page-level fields give the book id and the buttons offered. Four
 * flags, newHead, hideTitle, showLine and showLineMargin, have setters so display code can set
 * them on rows after parsing; all other values are read-only.
 */
package com.jalrodex.gongwubao.partpublic.review.process;

import java.util.List;

/**
 * Answer of /audit_budget|income|writeoff/progress: the rounds of one application, newest first; type picks the row.
 */
public class PublicReviewProcessBean {
    private String bookId;
    private List<String> buttons;
    private List<ListBean> list;

    public String getBookId() {
        return bookId;
    }

    public List<String> getButtons() {
        return buttons;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One row of the history. Which nested part is read depends on type, and the getters return
     * null for parts the answer did not send.
     */
    public static class ListBean {
        private String type;
        private HeadBean head;
        private CreatorBean creator;
        private StepBean step;
        private AuditorBean auditor;

        public String getType() {
            return type;
        }

        public HeadBean getHead() {
            return head;
        }

        public CreatorBean getCreator() {
            return creator;
        }

        public StepBean getStep() {
            return step;
        }

        public AuditorBean getAuditor() {
            return auditor;
        }

        public static class HeadBean {
            private String name;
            private String statusDesc;
            /**
             * Both flags are primitive booleans, so they read false until set.
             */
            private boolean newHead;
            private boolean hideTitle;

            public String getName() {
                return name;
            }

            public String getStatusDesc() {
                return statusDesc;
            }

            public boolean isNewHead() {
                return newHead;
            }

            public void setNewHead(boolean newHead) {
                this.newHead = newHead;
            }

            public boolean isHideTitle() {
                return hideTitle;
            }

            public void setHideTitle(boolean hideTitle) {
                this.hideTitle = hideTitle;
            }
        }

        public static class CreatorBean {
            private String userName;
            private String createDate;
            private String statusDesc;
            /**
             * Cancel reason and date are separate from the creation fields and stay null when the
             * answer lacks them.
             */
            private String cancelReason;
            private String cancelDate;

            public String getUserName() {
                return userName;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getStatusDesc() {
                return statusDesc;
            }

            public String getCancelReason() {
                return cancelReason;
            }

            public String getCancelDate() {
                return cancelDate;
            }
        }

        public static class StepBean {
            private String name;
            private String statusLogo;
            /**
             * Both line flags start false. Only code that calls the setters turns them on, so rows
             * that skip that step keep both false.
             */
            private boolean showLine;
            private boolean showLineMargin;

            public String getName() {
                return name;
            }

            public String getStatusLogo() {
                return statusLogo;
            }

            public boolean isShowLine() {
                return showLine;
            }

            public void setShowLine(boolean showLine) {
                this.showLine = showLine;
            }

            public boolean isShowLineMargin() {
                return showLineMargin;
            }

            public void setShowLineMargin(boolean showLineMargin) {
                this.showLineMargin = showLineMargin;
            }
        }

        public static class AuditorBean {
            private String userName;
            private String date;
            private String statusDesc;
            /**
             * Null unless the answer sends a reason; any display of it must handle the absent
             * case.
             */
            private String refuseReason;

            public String getUserName() {
                return userName;
            }

            public String getDate() {
                return date;
            }

            public String getStatusDesc() {
                return statusDesc;
            }

            public String getRefuseReason() {
                return refuseReason;
            }
        }
    }
}
