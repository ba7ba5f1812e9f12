/*
 * Collects a buyer application (applicant name, description, a chosen company and one payout
 * account) and submits it through the presenter. When a roleUserId query parameter is present,
 * initView calls requestInfo, and requestInfoSuc prefills the fields and selects the saved account
 * type. payStyle is assigned only in setPayStyle, which also switches the visible account section
 * and the check icons. buyerSubmit reads only the fields of the section that payStyle selects. The
 * picked company comes back through onActivityResult with request code 0, and applySuccess opens
 * the status page and finishes with RESULT_OK.
 */
package com.jalrodex.gongwubao.purchase;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;

public class BuyerApplyActivity extends BaseMvpActivity<ICommpanyApplyView, CommpanyApplyPresenter> implements ICommpanyApplyView, View.OnClickListener {

    private EditText etApplyUserName, etCommpanyDesc;
    private LinearLayout llZhiFuBao, llWeiXin, llYinHang;
    private RelativeLayout rlChooseCommpany, rlZhiFuBao, rlWeiXin, rlYinHang;
    private ImageView ivZhiFuBao, ivWeiXin, ivYinHang, ivCheck, ivBack;
    private EditText etZhiFuBaoAccount, etWeiXinAccount, etCardHolderAccount, etCardHolderName, etBankName,etBankAddress,etZhifubaoAccountName;

    private TextView tvFinish,tvLogout,tvCheck,tvWarn;
    /**
     * -1 means no company is chosen yet, and buyerSubmit refuses to submit while it holds this
     * value. The requestInfoSuc prefill or the company picker's result replaces it.
     */
    private int companyId = -1;
    private String strcompanyId = null;

    /**
     * Captured from the form at submit time and passed to the presenter; accountName and bankName
     * are set to null for account types that don't use them.
     */
    private String userName, desc, accountId,accountName,bankName,companyName;
    private int accountType;
    /**
     * Identifies an earlier application to load for prefill; it is passed on submit and replaced
     * by the id returned in applySuccess.
     */
    private String roleUserId;
    /**
     * Selected account type, one of the PAY_STYLE_ constants; it decides which input section
     * buyerSubmit reads and is sent to the server as a string.
     */
    private int payStyle = 0;
    /**
     * isSubmit is recomputed on each submit from the selected section's fields; isAgree flips with
     * the protocol check icon and must be true to submit.
     */
    private boolean isSubmit,isAgree;
    private TextView tvCompanyName;

    /**
     * Account type codes. The same numbers go to the server as payStyle and come back as the
     * prefill bean's account type, so setPayStyle receives server values directly.
     */
    public static final int PAY_STYLE_NO = 0;
    public static final int PAY_STYLE_ZHIFUBAO = 2;
    public static final int PAY_STYLE_WEIXIN = 3;
    public static final int PAY_STYLE_YINHANG = 4;
    /**
     * Role type put into the status page link after a successful apply.
     */
    public static final int IDENTIFY_BUYER = 4;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commpanyapply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, which uses it to decide whether to load an earlier application.
        roleUserId = getQueryParameter("roleUserId");
        initView();
    }

    private void initView() {
        tvFinish = (TextView) findViewById(R.id.tv_commpanyapplysubmit);
        tvFinish.setOnClickListener(this);
        rlChooseCommpany = (RelativeLayout) findViewById(R.id.rl_choosecommpany);
        rlChooseCommpany.setOnClickListener(this);
        etApplyUserName = (EditText) findViewById(R.id.et_commpanyname);
        etCommpanyDesc = (EditText) findViewById(R.id.et_commpanydesc);

        rlZhiFuBao = (RelativeLayout) findViewById(R.id.rl_zhifubao);
        rlZhiFuBao.setOnClickListener(this);
        etZhifubaoAccountName = (EditText) findViewById(R.id.et_zhifubaoaccountName);
        ivZhiFuBao = (ImageView) findViewById(R.id.iv_zhifubao_check);
        rlWeiXin = (RelativeLayout) findViewById(R.id.rl_weixinfu);
        rlWeiXin.setOnClickListener(this);
        ivWeiXin = (ImageView) findViewById(R.id.iv_weixinfu_check);
        rlYinHang = (RelativeLayout) findViewById(R.id.rl_yinhangfu);
        rlYinHang.setOnClickListener(this);
        ivYinHang = (ImageView) findViewById(R.id.iv_yinhangfu_check);

        llZhiFuBao = (LinearLayout) findViewById(R.id.ll_zhifubao);
        etZhiFuBaoAccount = (EditText) findViewById(R.id.et_zhifubaoaccount);
        llWeiXin = (LinearLayout) findViewById(R.id.ll_weixinfu);
        etWeiXinAccount = (EditText) findViewById(R.id.et_weixinaccount);
        llYinHang = (LinearLayout) findViewById(R.id.ll_yinhangfu);
        etCardHolderName = (EditText) findViewById(R.id.et_cardholderName);
        etCardHolderAccount = (EditText) findViewById(R.id.et_cardholderAccount);
        etBankName = (EditText) findViewById(R.id.et_bankName);

        tvCompanyName = (TextView) findViewById(R.id.tv_companyName);

        ivCheck = (ImageView) findViewById(R.id.iv_check);
        ivCheck.setOnClickListener(this);
        tvCheck = (TextView) findViewById(R.id.tv_protocol);
        tvCheck.setOnClickListener(this);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvWarn = (TextView) findViewById(R.id.tv_warn);
        // Starts with no account type: all three sections and the warning are hidden until the
        // user picks a type or the prefill sets one.
        setPayStyle(PAY_STYLE_NO);
        // Prefill runs only when a roleUserId was given; the presenter reports back through
        // requestInfoSuc.
        if (!TextUtils.isEmpty(roleUserId)) {
            presenter.requestInfo(roleUserId);
        }
    }


    @Override
    public void onLoadSuccess(Object bean, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onClick(View v) {
        // Routes each view that initView registered; the three account rows only change the
        // selected type and never submit.
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            case R.id.iv_check:
                protocolCheck();
                break;
            case R.id.tv_protocol:
                checkProtocol();
                break;
            case R.id.tv_commpanyapplysubmit:
                buyerSubmit();
                break;
            case R.id.rl_choosecommpany:
                chooseCompany();
                break;
            case R.id.rl_zhifubao:
                setPayStyle(PAY_STYLE_ZHIFUBAO);
                break;
            case R.id.rl_weixinfu:
                setPayStyle(PAY_STYLE_WEIXIN);
                break;
            case R.id.rl_yinhangfu:
                setPayStyle(PAY_STYLE_YINHANG);
                break;
        }
    }

    private void goBack() {
        finish();
    }

    /**
     * Prefills from an earlier application. The account type string is parsed straight into a
     * PAY_STYLE_ value, so "3" selects the WeiXin section, and only that section's fields are
     * filled. Setting companyId here lets buyerSubmit pass its company check without reopening the
     * picker.
     */
    @Override
    public void requestInfoSuc(BuyerReapplyBean bean) {
        if (bean != null) {
            accountType = Integer.parseInt(bean.getAccountType());
            setPayStyle(accountType);
            companyId = Integer.parseInt(bean.getCompanyId());
            tvCompanyName.setText(bean.getCompanyName());
            etApplyUserName.setText(bean.getUserName());
            etCommpanyDesc.setText(bean.getDesc());
            if (accountType == PAY_STYLE_WEIXIN) {
                etWeiXinAccount.setText(bean.getAccountId());
            } else if (accountType == PAY_STYLE_ZHIFUBAO) {
                etZhiFuBaoAccount.setText(bean.getAccountId());
                etZhifubaoAccountName.setText(bean.getAccountName());
            } else if (accountType == PAY_STYLE_YINHANG) {
                etCardHolderAccount.setText(bean.getAccountId());
                etCardHolderName.setText(bean.getAccountName());
                etBankName.setText(bean.getBankName());
            }
        }
    }

    private void checkProtocol() {
        // Opens the protocol page through the shared dispatcher; viewing it does not tick the
        // agreement box.
        String link = "http://app.shop.example/webpage/protocol?roleType=4";
        UriDispatcher.getInstance().dispatch(this, link);
    }

    /**
     * Each tap flips the flag and swaps the icon to match, so two taps return to not agreed.
     */
    private void protocolCheck() {
        isAgree = !isAgree;
        ivCheck.setImageResource(isAgree ? R.drawable.ic_protocol_checked : R.drawable.ic_protocol_uncheck);
    }

    /**
     * Validates in two stages, each showing its own short toast on failure: first the name, the
     * description and companyId, then the fields of the selected account section. Example: with
     * payStyle 3, a non-empty WeiXin account and isAgree true, the request is sent with
     * accountName and bankName null.
     */
    private void buyerSubmit() {
        // Reset so that an earlier passing check cannot carry over. With PAY_STYLE_NO none of the
        // branches below set it, so the submit is refused.
        isSubmit = false;
        userName = etApplyUserName.getText().toString().trim();
        desc = etCommpanyDesc.getText().toString().trim();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(desc) || companyId == -1) {
            XMToast.makeText("\u8bf7\u5c06\u4fe1\u606f\u586b\u5199\u5b8c\u6574", Toast.LENGTH_SHORT).show();
        } else {
            if (payStyle == PAY_STYLE_ZHIFUBAO) {
                accountId = etZhiFuBaoAccount.getText().toString().trim();
                accountName = etZhifubaoAccountName.getText().toString().trim();
                bankName = null;
                if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(accountName)) {
                    isSubmit = true;
                } else {
                    isSubmit = false;
                }
            } else if (payStyle == PAY_STYLE_WEIXIN) {
                accountId = etWeiXinAccount.getText().toString().trim();
                accountName = null;
                bankName = null;
                if (TextUtils.isEmpty(accountId)) {
                    isSubmit = false;
                } else {
                    isSubmit = true;
                }
            } else if (payStyle == PAY_STYLE_YINHANG) {
                accountId = etCardHolderAccount.getText().toString().trim();
                accountName = etCardHolderName.getText().toString().trim();
                bankName = etBankName.getText().toString().trim();
                if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(accountName) &&
                        !TextUtils.isEmpty(bankName)) {
                    isSubmit = true;
                } else {
                    isSubmit = false;
                }
            }
            // Needs both complete account fields and agreement; a missing agreement gives the same
            // toast as missing account data.
            if (isSubmit && isAgree) {
                // companyId and payStyle are turned into strings by concatenation, for example 12
                // becomes "12".
                presenter.requestBuyerApply(userName, "" + companyId,
                        desc, payStyle + "", accountId, accountName,bankName, roleUserId);
            } else {
                XMToast.makeText("\u8bf7\u5b8c\u5584\u8d26\u6237\u4fe1\u606f", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stores the type, shows the warning for any value other than PAY_STYLE_NO, and shows only the
     * matching section and checked icon. A value outside the constants, such as 1, hides all three
     * sections but still shows the warning, and buyerSubmit then cannot pass.
     */
    public void setPayStyle(int StyleId) {
        payStyle = StyleId;
        if (StyleId == PAY_STYLE_NO) {
            tvWarn.setVisibility(View.GONE);
        } else {
            tvWarn.setVisibility(View.VISIBLE);
        }
        ivZhiFuBao.setImageResource(StyleId == PAY_STYLE_ZHIFUBAO ? R.drawable.ic_checked : R.drawable.ic_unchecked);
        ivWeiXin.setImageResource(StyleId == PAY_STYLE_WEIXIN ? R.drawable.ic_checked : R.drawable.ic_unchecked);
        ivYinHang.setImageResource(StyleId == PAY_STYLE_YINHANG ? R.drawable.ic_checked : R.drawable.ic_unchecked);
        llZhiFuBao.setVisibility(StyleId == PAY_STYLE_ZHIFUBAO ? View.VISIBLE : View.GONE);
        llWeiXin.setVisibility(StyleId == PAY_STYLE_WEIXIN ? View.VISIBLE : View.GONE);
        llYinHang.setVisibility(StyleId == PAY_STYLE_YINHANG ? View.VISIBLE : View.GONE);
    }


    /**
     * Request code 0 is what onActivityResult matches to read the picked company.
     */
    private void chooseCompany() {
        Intent intent = new Intent(this, ChooseCompanyActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous company unchanged; the id arrives as a string extra
        // and is parsed to int.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 0) {
                companyId = Integer.parseInt(data.getStringExtra("companyId"));
                companyName = data.getStringExtra("companyName");
                tvCompanyName.setText(companyName);
            }
        }
    }

    /**
     * Opens the status page for the returned roleUserId with IDENTIFY_BUYER as role type, reports
     * RESULT_OK to the caller and closes this form.
     */
    @Override
    public void applySuccess(ApplyBean bean) {
        roleUserId = bean.getRoleUserId();
        Intent intent = UriDispatcher.getInstance().getUriIntent(this, Uri.parse("jalrodex://applyStatus?roleUserId=" + roleUserId + "&roleType=" + IDENTIFY_BUYER));
        startActivity(intent);
        setResult(Activity.RESULT_OK,null);
        finish();
    }

    @NonNull
    @Override
    public CommpanyApplyPresenter createPresenter() {
        return new CommpanyApplyPresenter();
    }

}
