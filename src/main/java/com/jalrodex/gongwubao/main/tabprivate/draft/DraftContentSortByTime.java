/*
 * Comparator the adapter applies to each head's content list; Long.compare with swapped arguments
 * avoids the overflow a subtraction could hit.
 */
package com.jalrodex.gongwubao.main.tabprivate.draft;

import java.util.Comparator;

public class DraftContentSortByTime implements Comparator<DraftBean.ListBean.ContentBean> {

    @Override
    public int compare(DraftBean.ListBean.ContentBean s1, DraftBean.ListBean.ContentBean s2) {
        //按照时间进行降序排列
        return Long.compare(s2.getTempTime(), s1.getTempTime());
    }
}
