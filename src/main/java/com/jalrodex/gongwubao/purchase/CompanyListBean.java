package com.jalrodex.gongwubao.purchase;

import com.jalrodex.common.util.ChnToSpell;

import java.util.List;

/**
 * The companies a buyer can apply to.
 */
public class CompanyListBean {
    private CompaniesBean companies;

    public CompaniesBean getCompanies() {
        return companies;
    }

    public static class CompaniesBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Comparable<ListBean> {
            private String companyId;
            private String companyName;

            public String getCompanyId() {
                return companyId;
            }

            public String getCompanyName() {
                return companyName;
            }

            /** By the pinyin initials of the names, as the side bar lists them. */
            @Override
            public int compareTo(ListBean o) {
                return ChnToSpell.getFirstLetter(companyName).compareTo(ChnToSpell.getFirstLetter(o.companyName));
            }
        }
    }
}
