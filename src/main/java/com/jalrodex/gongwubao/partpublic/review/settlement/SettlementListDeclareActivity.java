/*
 * Sets up the shared settlement list screen for the income-declaration endpoint. It fixes the
 * request URL, reads the isConfirmed query value and titles the screen from it, then passes both
 * values to the presenter for the first page and for later pages.
 */
package com.jalrodex.gongwubao.partpublic.review.settlement;

import android.text.TextUtils;

/*
*    1、	收入申报结算列表
*         1)	接口地址：/check_income/list
*/

public class SettlementListDeclareActivity extends SettlementListActivity {

    @Override
    protected void initParameter() {
        url = "https://service.example/check_income/list";
        isConfirmed = getQueryParameter("isConfirmed");
    }

    @Override
    protected void setCurrentTitle() {
        // Only "0" and "1" pick a title. Any other value, or a missing parameter, makes no
        // setTitle call here.
        if (TextUtils.equals(isConfirmed, "0")) { // 未确认
            setTitle("结算列表");
        } else if (TextUtils.equals(isConfirmed, "1")) { // 已确认
            setTitle("历史");
        }
    }

    @Override
    protected void refreshData() {
        presenter.loadData(url, isConfirmed);
    }

    @Override
    protected void loadDataMore() {
        presenter.loadDataMore(url, isConfirmed);
    }

}
