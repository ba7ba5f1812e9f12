/*
 * Shows today's bill list. Refresh and paging go to the presenter's today-feed calls, the title is
 * fixed, and the top-right action opens a route through UriDispatcher.
 */
package com.jalrodex.gongwubao.partpublic.record.list;

import com.jalrodex.common.route.UriDispatcher;

public class PublicBillDayActivity extends PublicAccountBillActivity {

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void refreshData() {
        presenter.loadBillDay();
    }

    @Override
    protected void setCurrentTitle() {
        setTitle("今日账单");
    }

    @Override
    protected void onClickTopRight() {
        UriDispatcher.getInstance().dispatch(this, "jalrodex://publicRecord");
    }

    @Override
    protected void loadDataMore() {
        presenter.loadBillDayMore();
    }
}
