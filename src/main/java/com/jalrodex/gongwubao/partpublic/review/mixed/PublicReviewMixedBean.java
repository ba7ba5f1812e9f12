/*
 * Holds the reviewer's summary for one book: name, avatar, role and book name, a pending count
 * with its link, and three sections for budget, income and write-off. Each section has a link and
 * a list of recent items. Budget items add used and unused texts. Income and write-off share one
 * item type, because WriteoffBean inherits IncomeBean unchanged.
 */
package com.jalrodex.gongwubao.partpublic.review.mixed;

import java.util.List;

/**
 * Answer of /audit/supervise_list: who I am in the book, my pending count and what I reviewed last.
 */
public class PublicReviewMixedBean {
    private String userName;
    private String avatar;
    private String roleName;
    private String bookName;
    /**
     * A String, not a number; parse it before any numeric test, for example "3" to 3.
     */
    private String pending;
    private String pendingLink;
    /**
     * Any of the three sections is null when the answer omits it, so a caller checks the section
     * before reading its list.
     */
    private BudgetBean budget;
    private IncomeBean income;
    private WriteoffBean writeoff;

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getBookName() {
        return bookName;
    }

    public String getPending() {
        return pending;
    }

    public String getPendingLink() {
        return pendingLink;
    }

    public BudgetBean getBudget() {
        return budget;
    }

    public IncomeBean getIncome() {
        return income;
    }

    public WriteoffBean getWriteoff() {
        return writeoff;
    }

    public static class BudgetBean {
        private String link;
        private List<ListBean> list;

        public String getLink() {
            return link;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Same fields as PublicReviewListBean.ListBean but a distinct class, so its values cannot
         * be passed where that type is expected without copying.
         */
        public static class ListBean {
            private String avatar;
            private String userName;
            private String desc;
            private String date;
            private String amount;
            private String statusDesc;
            private String link;
            private String used;
            private String unused;

            public String getAvatar() {
                return avatar;
            }

            public String getUserName() {
                return userName;
            }

            public String getDesc() {
                return desc;
            }

            public String getDate() {
                return date;
            }

            public String getAmount() {
                return amount;
            }

            public String getStatusDesc() {
                return statusDesc;
            }

            public String getLink() {
                return link;
            }

            public String getUsed() {
                return used;
            }

            public String getUnused() {
                return unused;
            }
        }
    }

    /**
     * Serves both the income and the write-off sections, so a field added here appears in both.
     */
    public static class IncomeBean {
        private String link;
        private List<ListBean> list;

        public String getLink() {
            return link;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Lacks used and unused, unlike the budget items. The write-off section returns this same
         * type through the inherited getList.
         */
        public static class ListBean {
            private String avatar;
            private String userName;
            private String desc;
            private String date;
            private String amount;
            private String statusDesc;
            private String link;

            public String getAvatar() {
                return avatar;
            }

            public String getUserName() {
                return userName;
            }

            public String getDesc() {
                return desc;
            }

            public String getDate() {
                return date;
            }

            public String getAmount() {
                return amount;
            }

            public String getStatusDesc() {
                return statusDesc;
            }

            public String getLink() {
                return link;
            }
        }
    }

    /** The write-off section has the income section's shape. */
    public static class WriteoffBean extends IncomeBean {
    }
}
