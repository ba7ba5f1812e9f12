/*
 * Builds the ordered list of shortcut entries for the public ledger's top area, each with a title,
 * an icon resource and a route. Six entries are always present; the ledger-options and
 * public-payment entries are added only when their flags are true. The list is created once per
 * instance and is cleared and refilled on each setTabPublicTopData call. A reference obtained from
 * getTabPublicTopData therefore reflects later calls.
 */
package com.jalrodex.gongwubao.main.tabpublic;

import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class TabPublicTopData {

    /**
     * Stays null after the no-argument constructor until setTabPublicTopData is first called.
     */
    private List<TabPublicTopBean> list;

    public TabPublicTopData() {
    }

    public TabPublicTopData(boolean isShowPay, boolean isShowManage) {
        setTabPublicTopData(isShowPay, isShowManage);
    }

    public List<TabPublicTopBean> getTabPublicTopData() {
        return list;
    }

    public void setTabPublicTopData(boolean isShowPay, boolean isShowManage) {

        TabPublicTopBean topFromPrivate = new TabPublicTopBean("私账转入", R.drawable.ic_public_top_from_private, "jalrodex://caBillTransfer", true);
        TabPublicTopBean topReview = new TabPublicTopBean("审核", R.drawable.ic_public_top_review, "jalrodex://caAudit", true);
        TabPublicTopBean topStatistic = new TabPublicTopBean("公账统计", R.drawable.ic_public_top_statistic, "jalrodex://caMyStatistics", true);
        TabPublicTopBean topManage = new TabPublicTopBean("账本选项", R.drawable.ic_public_top_manage, "jalrodex://caManage", isShowManage);
        TabPublicTopBean topReceiptHandle = new TabPublicTopBean("票据处理", R.drawable.ic_public_top_receipt_handle, "jalrodex://caReceiptProcess", true);
        TabPublicTopBean topReceiptMine = new TabPublicTopBean("我的票据", R.drawable.ic_public_top_receipt_mine, "jalrodex://caMyReceipt", true);
        TabPublicTopBean topRepay = new TabPublicTopBean("报销/申报", R.drawable.ic_public_top_repay, "jalrodex://caWriteoffReport", true);
        TabPublicTopBean topPay = new TabPublicTopBean("公账支付", R.drawable.ic_public_top_pay, "jalrodex://caPayment", isShowPay);

        // Reuses the existing list instead of replacing it, so callers holding the old reference
        // see the new contents.
        if (list == null) {
            list = new ArrayList<>();
        }
        list.clear();
        list.add(topFromPrivate);
        list.add(topReview);
        list.add(topStatistic);
        // With isShowManage true and isShowPay false, the list has seven entries, with options
        // fourth; with both flags false it has six. The two optional beans are added only when
        // their flag is true, so every bean in the list has isShow true.
        if (isShowManage) {
            list.add(topManage);
        }
        list.add(topReceiptHandle);
        list.add(topReceiptMine);
        list.add(topRepay);
        if (isShowPay) {
            list.add(topPay);
        }
    }

    public static class TabPublicTopBean {
        private String title;
        private int iconRes;
        private String link;
        private boolean isShow;
        private String logo;

        public TabPublicTopBean(String title, int iconRes, String link, boolean isShow) {
            this.title = title;
            this.iconRes = iconRes;
            this.link = link;
            this.isShow = isShow;
        }

        /**
         * Logo-based variant: iconRes stays 0 and isShow stays false.
         */
        public TabPublicTopBean(String title, String logo, String link) {
            this.title = title;
            this.link = link;
            this.logo = logo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
