/*
 * First step of password reset: the user enters a phone number, requests a verification code,
 * types it, and has it checked before the new-password screen opens. tvConfirmPhone asks the
 * presenter for a code and starts a countdown that keeps it disabled until the timer finishes or
 * onError resets it. tvRegister is enabled only when both fields are non-blank; it sends the phone
 * and code to checkCode, and onCheckCodeSuc then starts ForgetPasswordStep2Activity with both
 * values.
 */
package com.jalrodex.gongwubao.login.forget;

import android.content.Intent;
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
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;

public class ForgetPasswordStep1Activity extends BaseMvpActivity<IForgetPasswordStep1View, ForgetPasswordStep1Presenter> implements IForgetPasswordStep1View,
        View.OnClickListener {

    private TextView tvRegister;
    private EditText etPhone;
    private EditText etCode;

    /**
     * Countdown length and tick interval in milliseconds for the code button; 32000 / 1000 gives
     * 32 seconds of ticks.
     */
    private static final int TIME_COUNT_MAX = 32000;
    private static final int TIME_COUNT_PER = 1000;
    private TextView tvConfirmPhone;
    /**
     * Created in onCreate and cancelled in onDestroy and onError; start is called each time a code
     * is requested.
     */
    private CountDownTimer countDownTimer;
    private ImageView ivClear;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password_step1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Built after initView because its callbacks write to tvConfirmPhone, which initView looks
        // up.
        countDownTimer = new CountDownTimer(TIME_COUNT_MAX, TIME_COUNT_PER) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvConfirmPhone.setEnabled(false);
                tvConfirmPhone.setTextColor(getResources().getColor(R.color.color_common_desc_light));
                tvConfirmPhone.setBackgroundResource(R.drawable.bg_btn_gray_border);
                // Shows the seconds left minus one: with 31990 ms remaining, 31990 / 1000 = 31,
                // and minus 1 gives "30 s".
                tvConfirmPhone.setText(String.valueOf(millisUntilFinished / TIME_COUNT_PER - 1) + " s");
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button returns to its enabled initial state through
                // initConfirmPhone.
                initConfirmPhone();
            }
        };
    }

    /**
     * Restores the code button's enabled look and label; onFinish and onError both use it, so both
     * paths leave the button identical.
     */
    private void initConfirmPhone() {
        tvConfirmPhone.setEnabled(true);
        tvConfirmPhone.setTextColor(getResources().getColor(R.color.color_text_btn));
        tvConfirmPhone.setBackgroundResource(R.drawable.bg_btn_gray_dark_border);
        tvConfirmPhone.setText("获取验证码");
    }

    private void initView() {
        setTitle("重置密码");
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

    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Besides re-checking the next button, this shows the clear icon only while the phone
        // field has any text, spaces included.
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


    /**
     * Same rule as on the login screen, applied to phone and code: both must be non-blank after
     * trimming for tvRegister to be enabled.
     */
    private void checkPhonePassword() {
        if (TextUtils.isEmpty(etPhone.getText().toString()) || TextUtils.isEmpty(etPhone.getText().toString().trim())
                || TextUtils.isEmpty(etCode.getText().toString()) || TextUtils.isEmpty(etCode.getText().toString().trim())) {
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
        super.onDestroy();
        countDownTimer.cancel();

    }

    @NonNull
    @Override
    public ForgetPasswordStep1Presenter createPresenter() {
        return new ForgetPasswordStep1Presenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                // Emptying the field fires phoneWatcher, which hides the clear icon and disables
                // tvRegister.
                etPhone.setText("");
                break;
            case R.id.tv_confirm_phone:
                if (TextUtils.isEmpty(etPhone.getText().toString()) || TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    XMToast.makeText("请先输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // The countdown starts before the request goes out, so the button stays locked
                    // while the request is in flight; a failure reaches onError, which cancels it.
                    countDownTimer.start();
                    presenter.confirmPhone(etPhone.getText().toString().trim(), "2");
                }
                break;
            case R.id.tv_register:
                String phone = etPhone.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                // Re-checks the trimmed values even though the button is only enabled when both
                // are non-blank.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    XMToast.makeText("手机号和验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    presenter.checkCode(phone, code);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens step two with the checked phone and code as extras, under the keys
     * ForgetPasswordStep2Activity reads them with.
     */
    private void check(String phone, String code) {
        Intent intent = new Intent(this, ForgetPasswordStep2Activity.class);
        intent.putExtra(ForgetPasswordStep2Activity.EXTRA_PHONE, phone);
        intent.putExtra(ForgetPasswordStep2Activity.EXTRA_CODE, code);
        startActivity(intent);
    }

    @Override
    public void requestCodeSuccess() {
    }

    @Override
    public void onCheckCodeSuc(String phone, String code) {
        check(phone, code);
    }

    @Override
    public void onLoadSuccess(Object o, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String message) {
        countDownTimer.cancel();
        initConfirmPhone();
    }

}
