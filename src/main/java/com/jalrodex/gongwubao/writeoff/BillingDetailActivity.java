/*
 * Shows one settlement bill with its write-off entries and lets the user confirm it with a
 * password. The check id comes from the launching intent or, if that is empty, from the query
 * parameter of the same name; initView then builds the list backed by BillingDetailAdapter and
 * asks BillingDetailPresenter for the detail. onLoadSuccess stores the bean, hides the confirm bar
 * once isConfirmed parses to 1, and hands the bean to the adapter. Confirming opens a password
 * dialog whose submit calls requestConfirmed; confirmSuc then reloads the detail so the bar
 * reflects the new state.
 */
package com.jalrodex.gongwubao.writeoff;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;

/**
 * @desc BillingDetailActivity
 */
public class BillingDetailActivity extends BaseMvpActivity<IBillingDetailView, BillingDetailPresenter> implements IBillingDetailView, View.OnClickListener {

    private PtrRecyclerView prvBillingDetail;
    private ImageView ivBack;
    private TextView tvSure;
    private AlertDialog pwdDialog;
    private RelativeLayout rlSureGet;
    /**
     * Identifies the bill for both the detail load and the confirm request; set once in onCreate.
     */
    private String checkId;
    private BillingDetailBean bean;
    private BillingDetailAdapter adapter;
    /**
     * Last password entered in the dialog, stored when it is sent to the confirm request.
     */
    private String strPwd;
    /**
     * isConfirmed value that hides the confirm bar; any other number keeps it visible.
     */
    private static final int STATE_CONFIRMED = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_billngdetail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkId = getIntent().getStringExtra("checkId");
        // TextUtils.isEmpty covers both a missing and an empty extra, so either case falls back to
        // getQueryParameter with the same key.
        if (TextUtils.isEmpty(checkId)) {
            checkId = getQueryParameter("checkId");
        }
        // initView issues the first detail request, so checkId must be resolved before it runs.
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvSure = (TextView) findViewById(R.id.tv_sureget);
        tvSure.setOnClickListener(this);
        rlSureGet = (RelativeLayout) findViewById(R.id.rl_sureget);
        prvBillingDetail = (PtrRecyclerView) findViewById(R.id.prv_billingdetail);
        // No refresh listener is registered on this list, so reloads come only from confirmSuc.
        prvBillingDetail.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvBillingDetail.setLayoutManager(llMgr);
        adapter = new BillingDetailAdapter(this);
        prvBillingDetail.setAdapter(adapter);
        presenter.requestBillingDetail(checkId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            case R.id.tv_sureget:
                goSure();
                break;
        }
    }

    private void goSure() {
        showPasswordDialog();
    }

    @Override
    public void confirmSuc() {
        //重新拉取结算单确认之后的状态
        presenter.requestBillingDetail(checkId);
    }

    private void showPasswordDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        // A new dialog is built on each tap and kept in pwdDialog so the submit handler can
        // dismiss it.
        pwdDialog = builder.create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.item_alert_input_pwd, null);
        TextView tvHint = (TextView) dialogView.findViewById(R.id.tv_pwd_desc);
        // The description line of the password layout is hidden for this dialog.
        tvHint.setVisibility(View.GONE);

        final EditText etPwd = (EditText) dialogView.findViewById(R.id.et_pwd);

        TextView tvSure = (TextView) dialogView.findViewById(R.id.tv_sure);

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = etPwd.getText().toString().trim();
                // Input is trimmed first, so whitespace-only input counts as empty and shows a
                // toast instead of sending a request.
                if (TextUtils.isEmpty(pwd)) {
                    XMToast.makeText("密码不能为空", 0).show();
                } else {
                    if (pwdDialog != null) {
                        pwdDialog.dismiss();
                    }
                    strPwd = pwd;
                    presenter.requestConfirmed(checkId,strPwd);
                }

            }
        });
        // Zero spacing on all four sides lets the inflated layout fill the dialog without extra
        // padding.
        pwdDialog.setView(dialogView, 0, 0, 0, 0);
        pwdDialog.show();
    }

    public void goBack() {
        finish();
    }

    @Override
    public void onLoadSuccess(BillingDetailBean bean, boolean isRefresh) {
        this.bean = bean;
        // isConfirmed arrives as a string; for example "1" parses to STATE_CONFIRMED and hides the
        // bar, while "0" shows it.
        rlSureGet.setVisibility(Integer.parseInt(bean.getIsConfirmed()) == STATE_CONFIRMED ? View.GONE : View.VISIBLE);
        adapter.setData(bean);
    }

    @Override
    public void onError(int code, String message) {

    }

    @NonNull
    @Override
    public BillingDetailPresenter createPresenter() {
        return new BillingDetailPresenter();
    }
}
