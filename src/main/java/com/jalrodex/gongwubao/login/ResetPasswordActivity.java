/*
 * Acts as its own view, which gives the presenter the combined view type it needs, and runs a
 * two-request chain. The sure button first checks the code, and only checkCodeSuccess sends the
 * reset with the current field values. A separate button asks for the code and stays disabled
 * while that request is out.
 */
package com.jalrodex.gongwubao.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;

/**
 * 忘记密码(旧版)：手机号收验证码，校验通过后设置新密码，成功后回到登录页。
 */
public class ResetPasswordActivity extends BaseMvpActivity<ResetPasswordActivity, ResetPasswordPresenter<ResetPasswordActivity>>
        implements IResetPasswordView, IResetPasswordFView, View.OnClickListener {
    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private TextView tvSendCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resetpassword;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("重置密码");
        etPhone = (EditText) findViewById(R.id.et_resetpwd_phone);
        etCode = (EditText) findViewById(R.id.et_resetpwd_code);
        etPassword = (EditText) findViewById(R.id.et_resetpwd_password);
        tvSendCode = (TextView) findViewById(R.id.tv_resetpwd_sendcode);
        tvSendCode.setOnClickListener(this);
        findViewById(R.id.tv_resetpwd_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = etPhone.getText().toString().trim();
        // Checked before the button is looked at, so both buttons need exactly eleven digits and
        // nothing else. After trimming, 12345678901 passes, while a ten-digit entry or one with a
        // space inside is refused.
        if (!phone.matches("^[0-9]{11}$")) {
            XMToast.makeText("请检查您的电话号码是否正确", Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.tv_resetpwd_sendcode) {
            // Disabling blocks repeat sends until requestSuccess or onError turns the button back
            // on.
            tvSendCode.setEnabled(false);
            presenter.requestSmsCode(phone);
        } else if (TextUtils.isEmpty(etCode.getText().toString().trim())
                || TextUtils.isEmpty(etPassword.getText().toString().trim())) {
            XMToast.makeText("验证码或密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            presenter.checkCode(phone, etCode.getText().toString().trim());
        }
    }

    @Override
    public void requestSuccess() {
        tvSendCode.setEnabled(true);
        XMToast.makeText("验证码已发送", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void checkCodeSuccess() {
        // The fields are read again here, so any edit made while the check was running is what
        // gets sent.
        presenter.resetPassword(etPhone.getText().toString().trim(), etCode.getText().toString().trim(),
                etPassword.getText().toString().trim());
    }

    @Override
    public void resetpasswordSuccess() {
        XMToast.makeText("密码已重置，请登录", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void resetpasswordFail() {
        XMToast.makeText("重置密码失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadSuccess(Object data, boolean isRefresh) {
    }

    @Override
    public void onError(int code, String msg) {
        // Also reached when checkCode fails, so a wrong code only re-enables the send button and
        // shows no message.
        tvSendCode.setEnabled(true);
    }

    @NonNull
    @Override
    public ResetPasswordPresenter<ResetPasswordActivity> createPresenter() {
        return new ResetPasswordPresenter<>();
    }
}
