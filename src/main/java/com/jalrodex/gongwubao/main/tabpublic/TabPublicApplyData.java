/*
 * Builds a fixed, three-entry list of application categories. Each entry pairs a display title and
 * a flag for whether an apply entry is offered with one route for starting an application and four
 * routes for listing its records by status. The constructor fills the list once, and getList
 * returns that same list. Changes a caller makes to the list or to its beans are therefore seen by
 * every later getList call on the instance.
 */
package com.jalrodex.gongwubao.main.tabpublic;

import java.util.ArrayList;
import java.util.List;

public class TabPublicApplyData {

    /**
     * Created fresh by each constructor call and never null after construction.
     */
    private List<TabPublicApplyBean> list;

    public TabPublicApplyData() {
        setApplyList();
    }

    public List<TabPublicApplyBean> getList() {
        return list;
    }

    /**
     * Entries are appended in a fixed order: budget, then reimbursement, then income declaration,
     * so list index 0 is the budget entry. Only the budget entry has isShowApply set to true.
     */
    private void setApplyList() {
        list = new ArrayList<>();

        // The four status routes map by argument position: the status=1 route becomes
        // linkReviewing, 2 becomes linkReviewed, 3 becomes linkRefused and 4 becomes
        // linkRetracted.
        TabPublicApplyBean budget = new TabPublicApplyBean("预算", true, "jalrodex://publicApplyBudget",
                "jalrodex://budgets?status=1", "jalrodex://budgets?status=2",
                "jalrodex://budgets?status=3", "jalrodex://budgets?status=4");
        TabPublicApplyBean repay = new TabPublicApplyBean("报销", false, "jalrodex://publicAccountBillList",
                "jalrodex://writeoffs?status=1", "jalrodex://writeoffs?status=2", "jalrodex://writeoffs?status=3", "jalrodex://writeoffs?status=4");
        TabPublicApplyBean declareIncome = new TabPublicApplyBean("收入申报", false, "jalrodex://declareIncome",
                "jalrodex://incomes?status=1", "jalrodex://incomes?status=2", "jalrodex://incomes?status=3", "jalrodex://incomes?status=4");

        list.add(budget);
        list.add(repay);
        list.add(declareIncome);
    }

    /**
     * Plain holder for one category's title, apply flag and five routes; the constructor sets
     * every field, and each can be replaced through its setter.
     */
    public static class TabPublicApplyBean {
        private String title;
        private boolean isShowApply;
        private String linkApply;
        private String linkReviewing;
        private String linkReviewed;
        private String linkRefused;
        private String linkRetracted;

        public TabPublicApplyBean(String title, boolean isShowApply, String linkApply, String linkReviewing, String linkReviewed, String linkRefused, String linkRetracted) {
            this.title = title;
            this.isShowApply = isShowApply;
            this.linkApply = linkApply;
            this.linkReviewing = linkReviewing;
            this.linkReviewed = linkReviewed;
            this.linkRefused = linkRefused;
            this.linkRetracted = linkRetracted;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isShowApply() {
            return isShowApply;
        }

        public void setShowApply(boolean showApply) {
            isShowApply = showApply;
        }

        public String getLinkApply() {
            return linkApply;
        }

        public void setLinkApply(String linkApply) {
            this.linkApply = linkApply;
        }

        public String getLinkReviewing() {
            return linkReviewing;
        }

        public void setLinkReviewing(String linkReviewing) {
            this.linkReviewing = linkReviewing;
        }

        public String getLinkReviewed() {
            return linkReviewed;
        }

        public void setLinkReviewed(String linkReviewed) {
            this.linkReviewed = linkReviewed;
        }

        public String getLinkRefused() {
            return linkRefused;
        }

        public void setLinkRefused(String linkRefused) {
            this.linkRefused = linkRefused;
        }

        public String getLinkRetracted() {
            return linkRetracted;
        }

        public void setLinkRetracted(String linkRetracted) {
            this.linkRetracted = linkRetracted;
        }

        public static class ButtonBean {
            private String name;
            private int iconRes;
            private String link;
        }
    }
}
