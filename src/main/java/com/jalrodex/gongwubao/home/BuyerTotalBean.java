package com.jalrodex.gongwubao.home;

import java.util.List;

/**
 * Counts of the buyer's purchases (or write-offs) by status.
 */
public class BuyerTotalBean {
    private List<String> totals;

    public List<String> getTotals() {
        return totals;
    }
}
