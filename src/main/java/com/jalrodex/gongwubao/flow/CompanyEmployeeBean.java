/*
 * Holds the staff answer in a nested shape, staffs then list, where each entry carries an id and a
 * display name. Entries order themselves by the letter their toString yields, so sorting the list
 * groups staff by that letter.
 */
package com.jalrodex.gongwubao.flow;

import com.jalrodex.common.util.ChnToSpell;

import java.util.List;

/**
 * The company's staff, to pick approvers from.
 */
public class CompanyEmployeeBean {
    private StaffsBean staffs;

    public StaffsBean getStaffs() {
        return staffs;
    }

    public static class StaffsBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Comparable<ListBean> {
            private String userId;
            private String userName;

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            /** The pinyin initial of the name: the side bar's letter. */
            @Override
            public String toString() {
                // A null or empty name yields "#", so a nameless entry still gets a bar letter.
                // Only the first character is passed on, whatever its script.
                return userName == null || userName.isEmpty() ? "#" : ChnToSpell.getFirstLetter(userName.substring(0, 1));
            }

            @Override
            public int compareTo(ListBean o) {
                // Two staff with the same letter compare as equal, so their relative order after a
                // sort is left to the sort itself.
                return toString().compareTo(o.toString());
            }
        }
    }
}
