/*
 * Screen for an enterprise application. The user enters a company name, an applicant name and a
 * business description, ticks the protocol checkbox, and submits through EnterprisePresenter. When
 * opened with a roleUserId query parameter, it first asks the presenter for that application's
 * details and prefills the three fields. After a successful submit it opens the application-status
 * page for the returned roleUserId, sets RESULT_OK and closes.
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

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;

/**
 * 企业申请
 */
public class EnterpriseApplyActivity extends BaseMvpActivity<IEnterpriseApplyView, EnterprisePresenter> implements IEnterpriseApplyView, View.OnClickListener {

    /**
     * Role type sent to the protocol page. applySuccess uses the same value, written as the
     * literal 1, for roleType.
     */
    public static final int IDENTIFY_ENTERPRISE = 1;
    /**
     * Starts false, so the checkbox must be tapped once before a submit is accepted. Each tap
     * flips it and swaps the icon.
     */
    private boolean isAgree;
    private TextView tvSubmit;
    private EditText etEnterpriseName;
    private EditText etEnterpriseDesc;
    private EditText etApplyUserName;
    /**
     * Null or empty unless it was given in the query or set by applySuccess. requestApply adds it
     * to the request only when it is non-empty.
     */
    private String roleUserId;
    private String enterpriseName;
    private String userName;
    private String enterpriseDesc;
    private ImageView ivCheck;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enterpriseapply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, which needs it to decide whether to request the existing details.
        roleUserId = getQueryParameter("roleUserId");

        initView();
    }

    private void initView() {
        tvSubmit = (TextView) findViewById(R.id.tv_enterpriseapplysubmit);
        tvSubmit.setOnClickListener(this);
        TextView tvProtocol = (TextView) findViewById(R.id.tv_protocol);
        tvProtocol.setOnClickListener(this);
        ivCheck = (ImageView) findViewById(R.id.iv_check);
        ivCheck.setOnClickListener(this);
        etEnterpriseName = (EditText) findViewById(R.id.et_enpterprisename);
        etApplyUserName = (EditText) findViewById(R.id.et_enterpriseapplyusername);
        etEnterpriseDesc = (EditText) findViewById(R.id.et_enterprisebusdesc);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        // Skipped when roleUserId is null or empty, which leaves the fields blank.
        if (!TextUtils.isEmpty(roleUserId)){
            presenter.requestInfo(roleUserId);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                goBack();
                break;
            case R.id.iv_check:
                protocolCheck();
                break;
            case R.id.tv_protocol:
                checkProtocol();
                break;
            case R.id.tv_enterpriseapplysubmit:
                allSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    public void requestInfoSuc(CompanyReapplyInfo info) {
        // A null info leaves whatever the user has already typed in the fields.
        if (info != null) {
            etEnterpriseName.setText(info.getCompanyName());
            etApplyUserName.setText(info.getUserName());
            etEnterpriseDesc.setText(info.getDesc());
        }
    }

    private void goBack(){
        finish();
    }

    private void checkProtocol(){
        String link = "http://app.procurement.example/webpage/protocol?roleType=" + IDENTIFY_ENTERPRISE;
        UriDispatcher.getInstance().dispatch(this, link);
    }

    private void protocolCheck(){
        isAgree = !isAgree;
        ivCheck.setImageResource(isAgree ? R.drawable.ic_protocol_checked : R.drawable.ic_protocol_uncheck);
    }

    private void allSubmit(){
        enterpriseName = etEnterpriseName.getText().toString().trim();
        userName = etApplyUserName.getText().toString().trim();
        enterpriseDesc = etEnterpriseDesc.getText().toString().trim();
        // All three trimmed fields must be non-empty and the protocol must be accepted. Otherwise
        // a toast asks the user to complete the information and nothing is sent. For example, a
        // name made only of spaces trims to empty and blocks the submit.
        if(TextUtils.isEmpty(enterpriseName) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(enterpriseDesc) || (!isAgree)){
            XMToast.makeText("请将信息填写完整", 0).show();
            return;
        }
        presenter.requestApply(enterpriseName, userName, enterpriseDesc, roleUserId);

    }

    @Override
    public void applySuccess(ApplyBean bean) {
        // The returned roleUserId replaces the one the screen opened with. The status page is
        // opened through the app's own URI scheme before this screen finishes.
        roleUserId = bean.getRoleUserId();
        Uri uri = Uri.parse("jalrodex://applyStatus?roleUserId="+ roleUserId +"&roleType="+1);
        Intent intent = UriDispatcher.getInstance().getUriIntent(this, uri);
        startActivity(intent);
        setResult(RESULT_OK, null);
        finish();
    }

    @Override
    public void applyFail() {

    }
    @NonNull
    @Override
    public EnterprisePresenter createPresenter() {
        return new EnterprisePresenter();
    }

    @Override
    public void onLoadSuccess(Object data, boolean isSuccess) {

    }

    @Override
    public void onError(int code, String message) {

    }
}
