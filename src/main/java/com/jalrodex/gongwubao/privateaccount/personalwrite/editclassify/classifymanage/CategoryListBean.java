/*
 * Wraps a settable list of categories. Each category has a name, a categoryId, a priority and a
 * tempTime, all strings, and each can be set or read.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite.editclassify.classifymanage;

import java.util.List;

/**
 * Answer of /private_category: the categories in their order.
 */
public class CategoryListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Replaces the list reference. Later edits to the list that was passed in show through here.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String name;
        private String categoryId;
        /**
         * priority is a string. If rows are ordered by it, compare parsed numbers, because as text
         * "10" sorts before "2".
         */
        private String priority;
        private String tempTime;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getPriority() {
            return priority;
        }

        public void setPriority(String priority) {
            this.priority = priority;
        }

        public String getTempTime() {
            return tempTime;
        }

        public void setTempTime(String tempTime) {
            this.tempTime = tempTime;
        }
    }
}
