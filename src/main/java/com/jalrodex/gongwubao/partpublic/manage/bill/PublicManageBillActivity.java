/*
 * Lets the user pick a date range of one book's bills, shows how many bills fall in it, and
 * submits a copy of them under a new name and note. onCreate reads bookId, initView fills both
 * dates, and then loadBill runs. Every later date pick calls loadBill again, so the shown count
 * follows the range. Dates are kept as strings in TIME_FORMAT and turned into epoch seconds only
 * when a request is built. PublicManageBillPresenter sends the requests and answers through
 * onLoadBillSuc, onCopyBillSuc or onError.
 */
package com.jalrodex.gongwubao.partpublic.manage.bill;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.picker.DatePickerUtil;
import com.jalrodex.picker.wheelpicker.picker.DatePicker;

/**
 * 选择账单
 */
public class PublicManageBillActivity extends BaseMvpActivity<IPublicManageBillView, PublicManageBillPresenter> implements IPublicManageBillView, View.OnClickListener{

    private EditText etName;
    private LinearLayout llDateStart;
    private TextView tvDateStart;
    private LinearLayout llDateEnd;
    private TextView tvDateEnd;
    private EditText etNote;
    private TextView tvSubmit;
    /**
     * Picked start date as text in TIME_FORMAT. The picker callback builds this text itself, so it
     * must stay parseable under TIME_FORMAT when loadBill and submit convert it.
     */
    private String fromDateString;
    private String toDateString;
    /**
     * One pattern is shared by the initial formatting, the picker's seed value and the parse back
     * into a Calendar. The strings built in dateStart and dateEnd use the same 年/月/日 layout.
     */
    private final String TIME_FORMAT = "yyyy年MM月dd日";
    /**
     * Characters whose positions get the red span in onLoadBillSuc.
     */
    private final String numbers = "0123456789";
    private TextView tvCount;
    /**
     * Book id from the bookId query parameter, sent with both the count request and the copy
     * request.
     */
    private String bookId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_manage_bill;
    }

    @NonNull
    @Override
    public PublicManageBillPresenter createPresenter() {
        return new PublicManageBillPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookId = getQueryParameter("bookId");
        initView();
        // Must run after initView, which fills both date strings. Before that they are null, and
        // loadBill would only show the start-date toast.
        loadBill();
    }

    private void initView() {
        setTitle("选择账单");

        etName = (EditText) findViewById(R.id.et_name);
        llDateStart = (LinearLayout) findViewById(R.id.ll_date_start);
        llDateStart.setOnClickListener(this);
        tvDateStart = (TextView) findViewById(R.id.tv_date_start);
        llDateEnd = (LinearLayout) findViewById(R.id.ll_date_end);
        llDateEnd.setOnClickListener(this);
        tvDateEnd = (TextView) findViewById(R.id.tv_date_end);
        etNote = (EditText) findViewById(R.id.et_note);
        tvSubmit = (TextView) findViewById(R.id.tv_bottom_submit);
        tvSubmit.setOnClickListener(this);

        tvCount = (TextView) findViewById(R.id.tv_count);
        // Stays hidden until the first count arrives in onLoadBillSuc.
        tvCount.setVisibility(View.GONE);

        // Both bounds start from the same DatePickerUtil value, so the first query covers a range
        // whose start and end are equal.
        fromDateString = DatePickerUtil.getInstance().getDateString(0, TIME_FORMAT);
        toDateString = DatePickerUtil.getInstance().getDateString(0, TIME_FORMAT);
        tvDateStart.setText(fromDateString);
        tvDateEnd.setText(toDateString);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(Object o, boolean hasContent) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onLoadBillSuc(BillCountResult billCountResult) {
        String s = "已筛选出" + billCountResult.getQuantity() + "条账单";
        tvCount.setVisibility(View.VISIBLE);
        // highlight the digits of the count
        SpannableStringBuilder style=new SpannableStringBuilder(s);
        // Each character is tested on its own, so every digit gets its own span. For a quantity of
        // 12, the two digit characters are colored and the surrounding text keeps its default
        // color.
        for (int i = 0; i < s.length(); i++) {
            if (numbers.contains(s.substring(i, i + 1))) {
                ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_theme_red));
                style.setSpan(redSpan,i,i+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tvCount.setText(style);
    }

    @Override
    public void onCopyBillSuc() {
        XMToast.makeText("已拷贝", Toast.LENGTH_SHORT).show();
        // Closes the screen once the copy succeeds, right after the toast is shown.
        finish();
    }

    @Override
    public void onError(int errorType, String message) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_date_start:
                dateStart();
                break;
            case R.id.ll_date_end:
                dateEnd();
                break;
            case R.id.tv_bottom_submit:
                submit();
                break;
            default:
                break;

        }
    }

    private void dateStart() {
        // The current start string seeds the picker, and the pick callback reloads the count for
        // the new range.
        DatePickerUtil.getInstance().onDatePicker(fromDateString, TIME_FORMAT, this,
                new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // Rebuilt in the 年/月/日 layout so that getCalendar can parse it back with
                        // TIME_FORMAT.
                        PublicManageBillActivity.this.fromDateString = year + "年" + month + "月" + day + "日";
                        tvDateStart.setText(fromDateString);
                        loadBill();
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Restores the row's white background whenever the dialog closes, whether
                        // a date was picked or not.
                        llDateStart.setBackgroundColor(0xffffffff);
                    }
                });
        // Tints the row while the dialog is open; the dismiss listener undoes this.
        llDateStart.setBackgroundColor(getResources().getColor(R.color.color_theme_alpha));
    }

    /**
     * Mirrors dateStart for the end bound, using toDateString and the end row.
     */
    private void dateEnd() {
        DatePickerUtil.getInstance().onDatePicker(toDateString, TIME_FORMAT, this,
                new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        PublicManageBillActivity.this.toDateString = year + "年" + month + "月" + day + "日";
                        tvDateEnd.setText(toDateString);
                        loadBill();
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        llDateEnd.setBackgroundColor(0xffffffff);
                    }
                });
        llDateEnd.setBackgroundColor(getResources().getColor(R.color.color_theme_alpha));
    }

    /**
     * Checks the start date first, then the end date. It shows a toast for the first missing one
     * and sends no request.
     */
    private void loadBill() {
        if (TextUtils.isEmpty(fromDateString)) {
            XMToast.makeText("请选择开始日期", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(toDateString)) {
            XMToast.makeText("请选择结束日期", Toast.LENGTH_SHORT).show();
        } else {
            // getTimeInMillis() is divided by 1000 to give whole epoch seconds as a decimal
            // string; for example, 1700000000123 ms becomes "1700000000".
            String fromDate = String.valueOf(DatePickerUtil.getInstance().getCalendar(fromDateString, TIME_FORMAT).getTimeInMillis() / 1000);
            String toDate = String.valueOf(DatePickerUtil.getInstance().getCalendar(toDateString, TIME_FORMAT).getTimeInMillis() / 1000);
            presenter.loadBill(bookId, fromDate, toDate);
        }
    }

    /**
     * Checks run in the order name, start date, end date, note. Only the first failing check shows
     * its toast, and nothing is sent.
     */
    private void submit() {
        // The trimmed check also rejects a name made only of spaces.
        if (TextUtils.isEmpty(etName.getText().toString()) || TextUtils.isEmpty(etName.getText().toString().trim())) {
            XMToast.makeText("请输入账本名称", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(fromDateString)) {
            XMToast.makeText("请选择开始日期", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(toDateString)) {
            XMToast.makeText("请选择结束日期", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etNote.getText().toString()) || TextUtils.isEmpty(etNote.getText().toString().trim())) {
            XMToast.makeText("请输入备注", Toast.LENGTH_SHORT).show();
        } else {
            // Name and note are sent trimmed, and the dates are converted the same way as in
            // loadBill.
            String name = etName.getText().toString().trim();
            String note = etNote.getText().toString().trim();
            String fromDate = String.valueOf(DatePickerUtil.getInstance().getCalendar(fromDateString, TIME_FORMAT).getTimeInMillis() / 1000);
            String toDate = String.valueOf(DatePickerUtil.getInstance().getCalendar(toDateString, TIME_FORMAT).getTimeInMillis() / 1000);
            presenter.copy(bookId, fromDate, toDate, name, note);
        }
    }
}
