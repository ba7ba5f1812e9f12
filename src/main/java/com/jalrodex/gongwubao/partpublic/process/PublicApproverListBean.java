package com.jalrodex.gongwubao.partpublic.process;

import android.text.TextUtils;

import com.jalrodex.common.util.ChnToSpell;

import java.util.List;

/**
 * Answer of /flow/auditors: the book's members that can approve. header is the letter the A-Z bar
 * groups a name under; userIds is read when a flow step is handed to the picker as JSON.
 */
public class PublicApproverListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String userId;
        private String name;
        private String header;
        private boolean checked;
        private boolean showHeader;
        private List<String> userIds;

        /**
         * Sets header to the upper-case pinyin initial of the name's first character; "#" when it
         * is not a letter.
         */
        public void processHeader() {
            String letter = TextUtils.isEmpty(name) ? "#" : ChnToSpell.getFirstLetter(name.substring(0, 1));
            header = letter.matches("[A-Z]") ? letter : "#";
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getHeader() {
            return header;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isShowHeader() {
            return showHeader;
        }

        public void setShowHeader(boolean showHeader) {
            this.showHeader = showHeader;
        }

        public List<String> getUserIds() {
            return userIds;
        }
    }
}
