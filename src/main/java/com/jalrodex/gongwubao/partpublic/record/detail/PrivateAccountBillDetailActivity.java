/*
 * Shows one private-account bill as a list of label/value rows. onCreate reads billId, builds the
 * views and asks the presenter to load the detail. onLoadSuccess rebuilds the items list from
 * whichever fields the response carries. refreshContent then inflates one row per entry into
 * llContent, so items is the state shared between those two steps.
 */
package com.jalrodex.gongwubao.partpublic.record.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class PrivateAccountBillDetailActivity extends BaseMvpActivity<IPrivateAccountBillDetailView, PrivateAccountBillDetailPresenter> implements IPrivateAccountBillDetailView {

    private TextView tvMoney;
    private String billId;
    private LinearLayout llContent;
    private List<PrivateAccountBillItem> items;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_private_account_bill_detail;
    }

    @NonNull
    @Override
    public PrivateAccountBillDetailPresenter createPresenter() {
        return new PrivateAccountBillDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // billId must be read before refreshData, which sends it with the request.
        billId = getQueryParameter("billId");
        // items has to exist before any load result arrives, since onLoadSuccess clears and
        // appends to it.
        items = new ArrayList<>();
        initView();
        refreshData();
    }

    private void refreshData() {
        this.presenter.loadData(billId);
    }

    private void initView() {
        setTitle("查看详情");
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvMoney.setText("");
        llContent = (LinearLayout) findViewById(R.id.ll_content);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(PrivateAccountBillDetailBean response, boolean isRefresh) {
        if (response != null) {
            // Clearing first keeps a repeated load from duplicating rows.
            items.clear();
            tvMoney.setText(response.getAmount());
            // Each row is added only when its source is present, so rows keep the fixed order
            // category, account, date, shop, note with gaps closed; e.g. a bill with no shop and
            // no note shows three rows.
            if (response.getCategory() != null) {
                items.add(new PrivateAccountBillItem("分类", response.getCategory().getName()));
            }
            if (response.getAccount() != null) {
                items.add(new PrivateAccountBillItem("账户", response.getAccount().getName()));
            }

            if (!TextUtils.isEmpty(response.getDate())) {
                items.add(new PrivateAccountBillItem("时间", response.getDate()));
            }

            if (response.getShop() != null) {
                items.add(new PrivateAccountBillItem("商家", response.getShop().getName()));
            }
            if (!TextUtils.isEmpty(response.getDesc())) {
                items.add(new PrivateAccountBillItem("备注", response.getDesc()));
            }
        }
        // This also runs for a null response, which just redraws whatever items already holds.
        refreshContent();
    }

    private void refreshContent() {
        // Removing the old rows first makes the layout mirror items exactly; an empty list leaves
        // the section blank.
        llContent.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Rows are inflated without a parent, so addView gives them default layout params.
            View view = LayoutInflater.from(this).inflate(R.layout.item_private_account_bill_detail, null);
            TextView tvTip = view.findViewById(R.id.tv_tip);
            TextView tvContent = view.findViewById(R.id.tv_content);
            tvTip.setText(items.get(i).getKey());
            tvContent.setText(items.get(i).getValue());
            llContent.addView(view);
        }
    }

    @Override
    public void onError(int code, String message) {

    }

}
