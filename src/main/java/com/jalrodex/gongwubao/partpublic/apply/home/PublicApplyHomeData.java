/*
 * Builds the menu for the apply home screen in memory, without any network call. Each entry
 * carries an icon resource, a title and a route link in the app's own scheme. Only entries passed
 * to list.add reach the result, so the returned bean holds two entries, in the order they are
 * added.
 */
package com.jalrodex.gongwubao.partpublic.apply.home;

import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class PublicApplyHomeData {

    /**
     * 精简版，只有link
     */
    public PublicApplyHomeBean getReviewHomeBean() {
        // A fresh bean and list are built on every call, so each caller gets its own menu.
        PublicApplyHomeBean homeBean = new PublicApplyHomeBean();
        List<PublicApplyHomeBean.ListBean> list = new ArrayList<>();

        //预算：未加入列表
        PublicApplyHomeBean.ListBean bean1 = new PublicApplyHomeBean.ListBean();
        bean1.setIconRes(R.drawable.ic_review_budget);
        bean1.setTitle("预算");
        bean1.setLink("");
        //报销：只有link
        PublicApplyHomeBean.ListBean bean2 = new PublicApplyHomeBean.ListBean();
        bean2.setIconRes(R.drawable.ic_review_repay);
        bean2.setTitle("报销");
        bean2.setLink("jalrodex://publicAccountBillList");
        list.add(bean2);
        //申报：只有link
        PublicApplyHomeBean.ListBean bean3 = new PublicApplyHomeBean.ListBean();
        bean3.setIconRes(R.drawable.ic_review_declare);
        bean3.setTitle("收入申报");
        bean3.setLink("jalrodex://publicDeclareBillList");
        list.add(bean3);

        // The list is set only after both entries are added, so the bean never goes out half
        // filled.
        homeBean.setList(list);
        return homeBean;
    }
}
