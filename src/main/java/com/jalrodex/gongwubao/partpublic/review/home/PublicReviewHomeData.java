/*
 * Builds a fixed, local home bean with three review entries, each pairing a drawable, a title and
 * an in-app link; nothing is fetched.
 */
package com.jalrodex.gongwubao.partpublic.review.home;

import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class PublicReviewHomeData {
    public PublicReviewHomeBean getReviewHomeBean() {
        PublicReviewHomeBean homeBean = new PublicReviewHomeBean();
        List<PublicReviewHomeBean.ListBean> list = new ArrayList<>();
        // Entries are added in the order they reach the view through the presenter's loadData, and
        // each is a new ListBean.
        PublicReviewHomeBean.ListBean bean1 = new PublicReviewHomeBean.ListBean();
        bean1.setIconRes(R.drawable.ic_review_budget);
        bean1.setTitle("预算");
        bean1.setLink("jalrodex://auditBudgets");
        list.add(bean1);
        PublicReviewHomeBean.ListBean bean2 = new PublicReviewHomeBean.ListBean();
        bean2.setIconRes(R.drawable.ic_review_repay);
        bean2.setTitle("报销");
        bean2.setLink("jalrodex://auditWriteoffs");
        list.add(bean2);
        PublicReviewHomeBean.ListBean bean3 = new PublicReviewHomeBean.ListBean();
        bean3.setIconRes(R.drawable.ic_review_declare);
        bean3.setTitle("收入申报");
        bean3.setLink("jalrodex://auditIncomes");
        list.add(bean3);
        // The list is set only after all three entries are added, and a fresh bean is built on
        // every call.
        homeBean.setList(list);
        return homeBean;
    }
}
