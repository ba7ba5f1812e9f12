/*
 * A form for opening a shop account, with shop name, contact user name, description and an
 * agreement toggle. When the screen is launched with a roleUserId, it asks the presenter for the
 * earlier application and fills the fields in requestInfoSuc. Submit checks the fields locally
 * before the presenter sends the form. applySuccess then takes the returned roleUserId, opens the
 * application status page for role type 3, sets RESULT_OK and closes.
 */
package com.jalrodex.gongwubao.purchase;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;

/**
 * 商家开户申请页
 */
public class BusinessApplyActivity extends BaseMvpActivity<IBusinessApplyView, BusinessApplyPresenter> implements IBusinessApplyView, View.OnClickListener {


    /**
     * Role type passed to the status page; it has the same value as
     * ApplyResultActivity.ROLE_TYPE_BUSINESS.
     */
    public static final int IDENTIFY_BUSINESS = 3;
    /**
     * Agreement state, changed only by protocolCheck; it starts false, so submission is blocked
     * until the user ticks it.
     */
    private boolean isAgree;
    private EditText etBusinessName;
    private EditText etUserName;
    private EditText etDesc;
    private TextView tvSubmit;
    private TextView tvCheck;
    private ImageView ivCheck;
    private String businessName;
    private String desc;
    private String userName;
    /**
     * Empty for a new application and set when reapplying; the id from the submit response then
     * replaces it.
     */
    private String roleUserId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_businessapply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roleUserId = getQueryParameter("roleUserId");
        initView();
    }

    private void initView() {
        tvSubmit = (TextView) findViewById(R.id.tv_businessapplysubmit);
        tvSubmit.setOnClickListener(this);
        tvCheck = (TextView) findViewById(R.id.tv_protocol);
        tvCheck.setOnClickListener(this);
        ivCheck = (ImageView) findViewById(R.id.iv_check);
        ivCheck.setOnClickListener(this);
        etBusinessName = (EditText) findViewById(R.id.et_businessname);
        etUserName = (EditText) findViewById(R.id.et_businessapplyusername);
        etDesc = (EditText) findViewById(R.id.et_businessdesc);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        // Prefills the form only on a reapply, because a first application has no roleUserId.
        if (!TextUtils.isEmpty(roleUserId)) {
            presenter.requestInfo(roleUserId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            case R.id.tv_businessapplysubmit:
                allSubmit();
                break;
            case R.id.iv_check:
                protocolCheck();
                break;
            case R.id.tv_protocol:
                checkProtocol();
                break;
            default:
                break;

        }
    }

    public void goBack() {
        finish();
    }

    @Override
    public void requestInfoSuc(ShopReApplyInfo bean) {
        // A null response leaves the fields as they are.
        if (bean != null) {
            etBusinessName.setText(bean.getShopName());
            etUserName.setText(bean.getUserName());
            etDesc.setText(bean.getDesc());
        }
    }

    //查看协议
    private void checkProtocol() {
        // The roleType=3 in the query matches IDENTIFY_BUSINESS.
        String link = "http://app.example/webpage/protocol?roleType=3";
        UriDispatcher.getInstance().dispatch(this, link);

    }

    private void protocolCheck() {
        // Each tap flips the flag and swaps the icon, so the image keeps in step with isAgree.
        isAgree = !isAgree;
        ivCheck.setImageResource(isAgree ? R.drawable.ic_protocol_checked : R.drawable.ic_protocol_uncheck);
    }

    private void allSubmit() {
        businessName = etBusinessName.getText().toString().trim();
        desc = etDesc.getText().toString().trim();
        userName = etUserName.getText().toString().trim();
        // The fields are trimmed, so input that is only whitespace counts as empty. Any empty
        // field or an unticked agreement shows a single generic toast that doesn't say which item
        // is missing.
        if (TextUtils.isEmpty(businessName) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(userName) || !isAgree) {
            XMToast.makeText("请将信息填写完整", Toast.LENGTH_SHORT).show();
        } else {
            presenter.requestApply(businessName, desc, userName, roleUserId);
        }
    }

    @Override
    public void applySuccess(ApplyBean bean) {
        roleUserId = bean.getRoleUserId();
        // Uses the id from the response, so the status page refers to the application just
        // created; for example, id 42 gives the query roleUserId=42&roleType=3.
        Intent intent = UriDispatcher.getInstance().getUriIntent(this, Uri.parse("jalrodex://applyStatus?roleUserId=" + roleUserId + "&roleType=" + IDENTIFY_BUSINESS));
        startActivity(intent);
        // RESULT_OK tells a caller that started this form for a result that the application was
        // submitted.
        setResult(RESULT_OK, null);
        finish();
    }

    @Override
    public void onLoadSuccess(Object data, boolean isFirstLoad) {

    }

    @Override
    public void onError(int code, String message) {

    }

    @NonNull
    @Override
    public BusinessApplyPresenter createPresenter() {
        return new BusinessApplyPresenter();
    }
}
