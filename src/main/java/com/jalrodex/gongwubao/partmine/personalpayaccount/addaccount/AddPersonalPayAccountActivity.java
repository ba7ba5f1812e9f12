/*
 * Lets the user add a personal pay account or edit an existing one. The launch route supplies
 * accountType, and when editing it also supplies the current values. Type 0 means add mode with
 * nothing selected, while 1, 2 or 3 selects that type and prefills its fields. Tapping a type row
 * makes that type's panel the only visible one and stores it in payStyle, which decides which
 * fields the confirm button reads and checks. Once every field of the chosen type is non-empty,
 * the presenter submits them. On success the screen posts a ChangePayAccountSucEvent so the
 * account screen reloads, then shows a toast and closes.
 */
package com.jalrodex.gongwubao.partmine.personalpayaccount.addaccount;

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
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.ChangePayAccountSucEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加个人收款账户
 */
public class AddPersonalPayAccountActivity extends BaseMvpActivity<IAddPersonalPayAccountView, AddPersonalPayAccountPresenter>
        implements IAddPersonalPayAccountView,View.OnClickListener{
    /**
     * These fields hold the route's values on entry, and goSure overwrites them with the typed
     * input before submitting.
     */
    private String accountType;
    private String accountId;
    private String accountName;
    private String bankName;

    //支付宝
    private RelativeLayout rlAlipay;
    private ImageView ivAlipayCheck;
    private LinearLayout llAliAccount;
    private EditText etAliAccount;
    private EditText etAliAccountName;
    //微信
    private RelativeLayout rlWechat;
    private ImageView ivWechatCheck;
    private LinearLayout llWechat;
    private EditText etWechatAccount;
    private EditText etWechatAccountName;
    //银行卡
    private RelativeLayout rlBank;
    private ImageView ivBankCheck;
    private LinearLayout llBank;
    private EditText etBankHolderName;
    private EditText etBankId;
    private EditText etBankName;
    //确定按钮
    private TextView tvSure;

    /**
     * The selected type, from 0 to 3: onCreate seeds it from accountType, and setViewVisiable
     * overwrites it on every row tap.
     */
    private int payStyle;
    private final int PAY_STYLE_NONE = 0;
    private final int PAY_STYLE_ALIPAY = 1;
    private final int PAY_STYLE_WECHAT = 2;
    private final int PAY_STYLE_BANK = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_personalpay_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountType = getQueryParameter("accountType");
        accountId = getQueryParameter("accountId");
        accountName = getQueryParameter("accountName");
        bankName = getQueryParameter("bankName");
        // accountType must be present and numeric, or parseInt throws; both launch routes in
        // PersonalPayAccountActivity always include it.
        payStyle = Integer.parseInt(accountType);
        initView();
    }

    private void initView() {
        // Type 0 means the screen was opened from the add button; any other type came from the
        // edit link.
        if (payStyle==PAY_STYLE_NONE){
            setTitle("添加个人收款账户");
        }else{
            setTitle("修改个人收款账户");
        }
        //支付宝
        rlAlipay = (RelativeLayout) findViewById(R.id.rl_alipay);
        rlAlipay.setOnClickListener(this);
        ivAlipayCheck = (ImageView) findViewById(R.id.iv_alipay_check);
        llAliAccount = (LinearLayout) findViewById(R.id.ll_aliaccount);
        etAliAccount = (EditText) findViewById(R.id.et_aliaccount);
        etAliAccountName = (EditText) findViewById(R.id.et_aliaccount_name);

        //微信
        rlWechat = (RelativeLayout) findViewById(R.id.rl_wechat);
        rlWechat.setOnClickListener(this);
        ivWechatCheck = (ImageView) findViewById(R.id.iv_wechat_check);
        llWechat = (LinearLayout) findViewById(R.id.ll_wechat);
        etWechatAccount = (EditText) findViewById(R.id.et_wechat_account);
        etWechatAccountName = (EditText) findViewById(R.id.et_wechat_account_name);
        //银行卡
        rlBank = (RelativeLayout) findViewById(R.id.rl_bank);
        rlBank.setOnClickListener(this);
        ivBankCheck = (ImageView) findViewById(R.id.iv_bank_check);
        llBank = (LinearLayout) findViewById(R.id.ll_bank);
        etBankHolderName = (EditText) findViewById(R.id.et_bank_card_name);
        etBankId = (EditText) findViewById(R.id.et_bank_num);
        etBankName = (EditText) findViewById(R.id.et_bank_name);
        //确定按钮
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);
        //按传入的账户类型显示对应控件
        setViewVisiable(payStyle);
        initData();
    }

    /**
     * Prefills only the panel of the incoming type and leaves all fields blank for type 0. For a
     * bank account, accountId goes into the card-number field and accountName into the holder
     * field, matching the values the edit link sends.
     */
    private void initData() {
        if (payStyle==PAY_STYLE_ALIPAY){
            etAliAccount.setText(accountId);
            etAliAccountName.setText(accountName);
        }else if (payStyle==PAY_STYLE_WECHAT){
            etWechatAccount.setText(accountId);
            etWechatAccountName.setText(accountName);
        }else if (payStyle==PAY_STYLE_BANK){
            etBankId.setText(accountId);
            etBankHolderName.setText(accountName);
            etBankName.setText(bankName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_alipay:
                // Switching type does not clear the other panels, so text typed earlier reappears
                // when the user switches back.
                setViewVisiable(PAY_STYLE_ALIPAY);
                break;
            case R.id.rl_wechat:
                setViewVisiable(PAY_STYLE_WECHAT);
                break;
            case R.id.rl_bank:
                setViewVisiable(PAY_STYLE_BANK);
                break;
            case R.id.tv_sure:
                goSure();
                break;
        }
    }

    private void goSure() {
        if (payStyle==PAY_STYLE_NONE){
            showToast("请选择账户类型");
        }else{
            // The type is rebuilt from the current selection, so a change made by tapping another
            // row is submitted; for example, choosing bank gives "3". For the two non-bank types
            // bankName is left untouched, so when editing it keeps the route's value.
            accountType = ""+payStyle;
            if (payStyle==PAY_STYLE_ALIPAY){
                // Each check stops at the first empty field and shows that field's toast;
                // TextUtils.isEmpty passes any non-empty text, including whitespace only.
                accountId = etAliAccount.getText().toString();
                if (TextUtils.isEmpty(accountId)){
                    showToast("请填写支付宝账号");
                    return;
                }
                accountName = etAliAccountName.getText().toString();
                if (TextUtils.isEmpty(accountName)){
                    showToast("请填写支付宝账户名");
                    return;
                }
            }else if (payStyle==PAY_STYLE_WECHAT){
                accountId = etWechatAccount.getText().toString();
                if (TextUtils.isEmpty(accountId)){
                    showToast("请填写微信账号");
                    return;
                }
                accountName = etWechatAccountName.getText().toString();
                if (TextUtils.isEmpty(accountName)){
                    showToast("请填写微信账户名");
                    return;
                }
            }else if (payStyle==PAY_STYLE_BANK){
                // Bank fields are checked in the order holder name, card number, then bank name.
                accountName = etBankHolderName.getText().toString();
                if (TextUtils.isEmpty(accountName)){
                    showToast("请填写持卡人姓名");
                    return;
                }
                accountId = etBankId.getText().toString();
                if (TextUtils.isEmpty(accountId)){
                    showToast("请填写银行卡号");
                    return;
                }
                bankName = etBankName.getText().toString();
                if (TextUtils.isEmpty(bankName)){
                    showToast("请填写开户行名称");
                    return;
                }
            }
            //数据不为空，提交
            presenter.requestAddPayAccount(accountType,accountId,accountName,bankName);
        }

    }

    /**
     * 设置控件是否显示
     * @param payStyle
     */
    private void setViewVisiable(int payStyle) {
        // Exactly one panel is visible and checked for types 1 to 3, and none for 0. For example,
        // 2 shows the WeChat panel with its check icon set, while the other two panels are hidden
        // and unchecked.
        this.payStyle = payStyle;
        //支付宝
        llAliAccount.setVisibility(payStyle==PAY_STYLE_ALIPAY?View.VISIBLE:View.GONE);
        ivAlipayCheck.setImageResource(payStyle==PAY_STYLE_ALIPAY?R.drawable.ic_checked_true:R.drawable.ic_checked_false);
        //微信
        llWechat.setVisibility(payStyle==PAY_STYLE_WECHAT?View.VISIBLE:View.GONE);
        ivWechatCheck.setImageResource(payStyle==PAY_STYLE_WECHAT?R.drawable.ic_checked_true:R.drawable.ic_checked_false);
        //银行卡
        llBank.setVisibility(payStyle==PAY_STYLE_BANK?View.VISIBLE:View.GONE);
        ivBankCheck.setImageResource(payStyle==PAY_STYLE_BANK?R.drawable.ic_checked_true:R.drawable.ic_checked_false);
    }

    @NonNull
    @Override
    public AddPersonalPayAccountPresenter createPresenter() {
        return new AddPersonalPayAccountPresenter();
    }

    @Override
    public void onLoadSuccess(Object data, boolean hasNext) {
        // The event is posted before finish so the account screen, still registered behind this
        // one, reloads with the new values.
        EventBus.getDefault().post(new ChangePayAccountSucEvent());
        showToast("已更新收款账户");
        finish();
    }

    /**
     * A failed submit shows nothing here; the presenter has already hidden the progress indicator,
     * and the form stays open with its input intact.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {

    }
    private void showToast(String msg) {
        XMToast.makeText(msg, Toast.LENGTH_SHORT).show();
    }
}
