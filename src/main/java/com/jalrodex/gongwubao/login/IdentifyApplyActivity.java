/*
 * Lets the user choose which identity to apply for: shop, company or buyer. Each row's click goes
 * through onClick, which maps the row id to a deep link. That link is resolved to an Intent with
 * UriDispatcher.getUriIntent and started for a result. When an application screen returns
 * RESULT_OK, this chooser closes as well. The view callbacks are left empty.
 */
package com.jalrodex.gongwubao.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;

public class IdentifyApplyActivity extends BaseMvpActivity<IdentifyApplyView, IdentifyApplyPresenter> implements IChooseIdentifyView, View.OnClickListener {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_identifyapply;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("申请");
        LinearLayout llShopApply = (LinearLayout) findViewById(R.id.ll_identify_shop);
        llShopApply.setOnClickListener(this);
        LinearLayout llCompanyApply = (LinearLayout) findViewById(R.id.ll_identify_company);
        llCompanyApply.setOnClickListener(this);
        LinearLayout llBuyerApply = (LinearLayout) findViewById(R.id.ll_identify_buyer);
        llBuyerApply.setOnClickListener(this);
    }

    @Override
    public void requestRoleInfoSuc(RoleInfoBean roleInfoBean) {

    }

    @Override
    public void onLoadSuccess(ChooseIdentifyBean chooseIdentifyBean, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String msg) {

    }

    @NonNull
    @Override
    public IdentifyApplyPresenter createPresenter() {
        return new IdentifyApplyPresenter();
    }

    /**
     * A view id other than the three rows falls through the switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_identify_buyer:
                goAim("jalrodex://applyBuyer");
                break;
            case R.id.ll_identify_company:
                goAim("jalrodex://applyCompany");
                break;
            case R.id.ll_identify_shop:
                goAim("jalrodex://applyShop");
                break;
        }
    }

    private void goAim(String link) {
        Intent intent = UriDispatcher.getInstance().getUriIntent(this, Uri.parse(link));
        // onActivityResult never checks request code 2; only the result code decides what happens.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 equals Activity.RESULT_OK. A cancelled or any other result keeps this chooser open,
        // so the user can pick another identity.
        if (-1 == resultCode) {
            finish();
        }
    }
}
