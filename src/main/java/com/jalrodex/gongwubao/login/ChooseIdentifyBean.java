/*
 * Groups the user's roles into four lists, one per kind, each with its own entry shape. The lists
 * have no initializer, so a kind missing from the answer stays null and must be checked before
 * iterating. Only buyers and staffs carry a roleUserId, and only companies, buyers and shops carry
 * a status, its text and a link.
 */
package com.jalrodex.gongwubao.login;

import java.util.List;

/**
 * The roles the user holds or applied for, by kind.
 */
public class ChooseIdentifyBean {
    private List<CompaniesBean> companies;
    private List<BuyersBean> buyers;
    private List<ShopsBean> shops;
    private List<StaffsBean> staffs;

    public List<CompaniesBean> getCompanies() {
        return companies;
    }

    public List<BuyersBean> getBuyers() {
        return buyers;
    }

    public List<ShopsBean> getShops() {
        return shops;
    }

    public List<StaffsBean> getStaffs() {
        return staffs;
    }

    /**
     * A company entry has no id and no time; it is known only by name, status, status text and
     * link.
     */
    public static class CompaniesBean {
        private String companyName;
        private String status;
        private String statusDesc;
        private String link;

        public String getCompanyName() {
            return companyName;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * The fullest entry and the only kind with both a roleUserId and a status, plus the buyer's
     * own name, company and a time.
     */
    public static class BuyersBean {
        private String roleUserId;
        private String buyerName;
        private String companyName;
        private String status;
        private String statusDesc;
        private String time;
        private String link;

        public String getRoleUserId() {
            return roleUserId;
        }

        public String getBuyerName() {
            return buyerName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public String getTime() {
            return time;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * Like a company entry with a time added, still without a roleUserId.
     */
    public static class ShopsBean {
        private String shopName;
        private String status;
        private String statusDesc;
        private String time;
        private String link;

        public String getShopName() {
            return shopName;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public String getTime() {
            return time;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * Has no status, status text or link, so staff entries offer nothing to show as a state or to
     * follow; it carries a roleUserId and a time.
     */
    public static class StaffsBean {
        private String roleUserId;
        private String staffName;
        private String companyName;
        private String time;

        public String getRoleUserId() {
            return roleUserId;
        }

        public String getStaffName() {
            return staffName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getTime() {
            return time;
        }
    }
}
