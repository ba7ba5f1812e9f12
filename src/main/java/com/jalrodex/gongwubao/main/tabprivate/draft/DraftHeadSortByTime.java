/*
 * Comparator the adapter applies to the day groups by their head's start time; each group must
 * have a head, since both sides call getHead().
 */
package com.jalrodex.gongwubao.main.tabprivate.draft;

import java.util.Comparator;

public class DraftHeadSortByTime  implements Comparator<DraftBean.ListBean> {
    @Override
    public int compare(DraftBean.ListBean s1, DraftBean.ListBean s2) {
        //按照时间进行降序排列
        return Long.compare(s2.getHead().getTempTimeStart(), s1.getHead().getTempTimeStart());
    }
}
