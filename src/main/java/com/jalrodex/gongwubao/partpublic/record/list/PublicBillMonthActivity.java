/*
 * Shows one month's bills. An optional date query parameter, when present, is passed straight to
 * loadBillMonth. Without it, the time from DatePickerUtil is sent in seconds. Paging uses the
 * month "more" call. The title is fixed unless the inherited titleMonth is non-empty.
 */
package com.jalrodex.gongwubao.partpublic.record.list;

import android.text.TextUtils;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.util.picker.DatePickerUtil;

import java.util.Calendar;

public class PublicBillMonthActivity extends PublicAccountBillActivity {
    private static final String TIME_FORMAT = "yyyy-MM-dd";

    private String date;

    @Override
    protected void getIntentData() {
        // Any exception while reading the parameter is treated as if no date was given.
        try {
            date = getQueryParameter("date");
        } catch (Exception e) {
            date = null;
        }
    }

    @Override
    protected void refreshData() {
        if (!TextUtils.isEmpty(date)) {
            presenter.loadBillMonth(date);
        } else {
            // getTimeInMillis divided by 1000 gives whole seconds, truncated; for example, 90,500
            // ms becomes "90".
            Calendar instance = DatePickerUtil.getInstance().getCalendar(null, TIME_FORMAT);
            presenter.loadBillMonth(String.valueOf(instance.getTimeInMillis() / 1000));
        }
    }

    @Override
    protected void setCurrentTitle() {
        setTitle("本月账单");
        // A non-empty titleMonth replaces the fixed title that was just set.
        if (!TextUtils.isEmpty(titleMonth)) {
            setTitle(titleMonth);
        }
    }

    @Override
    protected void onClickTopRight() {
        UriDispatcher.getInstance().dispatch(this, "jalrodex://publicRecord");
    }

    @Override
    protected void loadDataMore() {
        presenter.loadBillMonthMore();
    }
}
