/*
 * Lets the user choose between platform payment and personal advance for one purchase. The
 * purchase id, name and balance from the launching Intent are forwarded unchanged to whichever
 * form is opened. Both forms are started for a result with request code 3. When the opened form
 * returns RESULT_OK, this chooser finishes as well, so going back after a payment does not land on
 * it.
 */
package com.jalrodex.gongwubao.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.gongwubao.R;

public class PayPlatformActivity extends BaseMvpActivity<IPayPlatformView, PayPlatformPersenter> implements IPayPlatformView, View.OnClickListener {

    private ImageView ivBack;
    private LinearLayout llPlayformPay;
    private LinearLayout llPersonPay;
    /**
     * Purchase id, name and balance are only read from the launching Intent and forwarded; each is
     * null if the launcher left that extra out.
     */
    private String purchaseId;
    private String purchaseName;
    private String balance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payplatform;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        purchaseId = intent.getStringExtra("purchaseId");
        purchaseName = intent.getStringExtra("purchaseName");
        balance = intent.getStringExtra("balance");
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_payplatformback);
        ivBack.setOnClickListener(this);
        llPlayformPay = (LinearLayout) findViewById(R.id.ll_platformpay);
        llPlayformPay.setOnClickListener(this);
        llPersonPay = (LinearLayout) findViewById(R.id.ll_personalpay);
        llPersonPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_payplatformback:
                platformBack();
                break;
            case R.id.ll_platformpay:
                PlatformPay();
                break;
            case R.id.ll_personalpay:
                PersonPay();
                break;
        }
    }

    private void platformBack() {
        finish();
    }

    private void PlatformPay() {
        Intent intent = new Intent(this, PlatPayStyleActivity.class);
        intent.putExtra("purchaseId", purchaseId);
        intent.putExtra("purchaseName", purchaseName);
        intent.putExtra("balance", balance);
        // Both forms share request code 3, and onActivityResult checks only the result code, so
        // either form returning RESULT_OK closes this screen.
        startActivityForResult(intent, 3);
    }

    private void PersonPay() {
        Intent intent = new Intent(this, PersonalAdvanceActivity.class);
        intent.putExtra("purchaseId", purchaseId);
        intent.putExtra("purchaseName", purchaseName);
        intent.putExtra("balance", balance);
        // Opens the personal advance form, which reports RESULT_OK once its payment has been
        // created.
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a finished payment closes this chooser as well
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onLoadSuccess(Object result, boolean isHistory) {

    }

    @Override
    public void onError(int code, String message) {

    }

    @NonNull
    @Override
    public PayPlatformPersenter createPresenter() {
        return new PayPlatformPersenter();
    }
}
