/*
 * Runs the first registration step, where the user enters a phone number, requests an SMS code and
 * types it in. Two text watchers keep the register button enabled only while both fields hold
 * non-blank text. They also show the clear icon while the phone field is non-empty. Tapping the
 * code button starts a countdown that locks the button and asks RegisterPresenter to send a code;
 * if sending fails, the countdown is cancelled and the button is re-enabled. Tapping register asks
 * the presenter to verify the code, and on success the phone and code go on to
 * RegisterInfoActivity.
 */
package com.jalrodex.gongwubao.login.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.eventBus.LoginEvent;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.MyApplication;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.UserConfig;
import com.jalrodex.gongwubao.util.draft.DraftUtil;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("SetTextI18n")
public class RegisterActivity extends BaseMvpActivity<IRegisterView, RegisterPresenter> implements IRegisterView, View.OnClickListener {

    /**
     * The countdown runs 32 s and ticks every second. onTick shows millisUntilFinished / TIME_COUNT_PER - 1,
     * so the first tick at about 32000 ms shows "31 s" and 1999 ms shows "0 s".
     */
    private static final int TIME_COUNT_MAX = 32 * 1000;
    private static final int TIME_COUNT_PER = 1000;

    private EditText etPhone;
    private EditText etCode;
    private TextView tvRegister;
    private TextView tvConfirmPhone;
    private ImageView ivClear;
    /**
     * One instance is shared by the code button, the send-failure callback and onDestroy, so each
     * start() restarts the same 32 s run.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public @NonNull
    RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Created after initView because both callbacks write to tvConfirmPhone, which is null
        // until initView binds it.
        countDownTimer = new CountDownTimer(TIME_COUNT_MAX, TIME_COUNT_PER) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabling here blocks further taps, so no second code request can be sent until
                // onFinish or a send failure restores the button.
                tvConfirmPhone.setEnabled(false);
                tvConfirmPhone.setTextColor(getResources().getColor(R.color.color_common_desc_light));
                tvConfirmPhone.setBackgroundResource(R.drawable.bg_btn_gray_border);
                tvConfirmPhone.setText((millisUntilFinished / TIME_COUNT_PER - 1) + " s");
            }

            @Override
            public void onFinish() {
                // When the time runs out, the button returns to its enabled, dark-bordered state
                // with its original label.
                initConfirmPhone();
            }
        };
    }

    /**
     * Restores the code button to its tappable state; timer finish and send failure both use it,
     * so both leave the button looking the same.
     */
    private void initConfirmPhone() {
        tvConfirmPhone.setEnabled(true);
        tvConfirmPhone.setTextColor(getResources().getColor(R.color.color_text_btn));
        tvConfirmPhone.setBackgroundResource(R.drawable.bg_btn_gray_dark_border);
        tvConfirmPhone.setText("获取验证码");
    }

    /**
     * Binds the views and wires the listeners; it must run before the countdown timer is created,
     * since the timer's callbacks use the bound button.
     */
    private void initView() {
        setTitle("注册");
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPhone.addTextChangedListener(phoneWatcher);
        etCode = (EditText) findViewById(R.id.et_code);
        etCode.addTextChangedListener(codeWatcher);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(this);
        tvConfirmPhone = (TextView) findViewById(R.id.tv_confirm_phone);
        tvConfirmPhone.setOnClickListener(this);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this);
    }

    /**
     * Enables the register button only when phone and code both contain non-whitespace text; for
     * example, a filled phone with a code of two spaces fails the trimmed check and keeps the
     * button disabled and semi-transparent.
     */
    private void checkPhonePassword() {
        if (TextUtils.isEmpty(etPhone.getText().toString())
                || TextUtils.isEmpty(etPhone.getText().toString().trim())
                || TextUtils.isEmpty(etCode.getText().toString())
                || TextUtils.isEmpty(etCode.getText().toString().trim())) {
            tvRegister.setBackgroundResource(R.drawable.bg_btn_theme_alpha);
            tvRegister.setTextColor(getResources().getColor(R.color.color_common_text_alpha));
            tvRegister.setEnabled(false);
        } else {
            tvRegister.setBackgroundResource(R.drawable.bg_btn_theme);
            tvRegister.setTextColor(getResources().getColor(R.color.color_common_text));
            tvRegister.setEnabled(true);
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks so they do not touch the views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(LoginBean loginBean, boolean isCache) {

    }

    /**
     * Reached through RegisterPresenter.register. It stores the phone locally, saves the user id
     * and sign, and sets the sign on the shared HttpConnection for later requests. It then posts a
     * LoginEvent, calls MyApplication.initUmeng and opens the main screen.
     */
    @Override
    public void onRegisterSuc(LoginBean response) {
        DraftUtil.getInstance().setLocalPrivatePhone(response.getUser().getPhone());
        UserConfig.setUserInfo(response.getUser().getUserId(), response.getUser().getSign());
        HttpConnection.getInstance().setSign(response.getUser().getSign());
        EventBus.getDefault().post(new LoginEvent(response));
        ((MyApplication) getApplication()).initUmeng();
        Intent intent = UriDispatcher.getInstance().getUriIntent(this, Uri.parse("jalrodex://main"));
        // If the main activity is already in the task, CLEAR_TOP with SINGLE_TOP clears the
        // screens above it and reuses that instance instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onConfirmPhoneSuc() {
    }

    @Override
    public void onConfirmPhoneFail(int errorCode, String errorMsg) {
        // Stops the countdown so the user can request a code again right away instead of waiting
        // out the 32 s.
        countDownTimer.cancel();
        initConfirmPhone();
    }

    @Override
    public void onCheckCodeSuc(String phone, String code) {
        // Passes the verified phone and code on; RegisterInfoActivity reads them under the same
        // "phone" and "code" keys.
        Intent intent = new Intent(this, RegisterInfoActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        startActivity(intent);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                // Clearing the text fires phoneWatcher, which hides this icon and disables the
                // register button.
                etPhone.setText("");
                break;
            case R.id.tv_confirm_phone:
                // A blank or whitespace-only phone is rejected before the timer starts, so the
                // button is not locked for a request that was never sent.
                if (TextUtils.isEmpty(etPhone.getText().toString())
                        || TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    XMToast.makeText("请先输入手机号", 0).show();
                    return;
                }
                // The timer starts before the request so the button locks at once;
                // onConfirmPhoneFail undoes this if sending fails.
                countDownTimer.start();
                presenter.confirmPhone(etPhone.getText().toString().trim(), "1");
                break;
            case R.id.tv_register:
                // The button can only be tapped after checkPhonePassword saw both fields
                // non-blank; the trimmed values are sent for checking and come back in
                // onCheckCodeSuc.
                String phone = etPhone.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                presenter.checkCode(phone, code);
                break;
            default:
                break;
        }
    }

    /**
     * Re-checks the register button after each phone edit and toggles the clear icon, which is
     * visible for any non-empty text, even spaces only.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkPhonePassword();
            if (!TextUtils.isEmpty(s.toString())) {
                ivClear.setVisibility(View.VISIBLE);
            } else {
                ivClear.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Only the register button depends on the code field, so this watcher just re-runs the check.
     */
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkPhonePassword();
        }
    };
}
