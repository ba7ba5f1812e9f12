/*
 * Final step of password reset: it takes the phone and checked code passed as extras and sends
 * them with the typed new password to ForgetPasswordStep2Presenter. On success it returns to the
 * login screen; on failure it closes itself.
 */
package com.jalrodex.gongwubao.login.forget;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;

public class ForgetPasswordStep2Activity extends BaseMvpActivity<IForgetPasswordStep2View, ForgetPasswordStep2Presenter> implements IForgetPasswordStep2View {

    /**
     * Extra keys that ForgetPasswordStep1Activity uses when it starts this screen.
     */
    public static final String EXTRA_PHONE = "extra_phone";
    public static final String EXTRA_CODE = "extra_code";

    private String phone;
    private String code;
    private EditText etPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password_step2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("重置密码");
        phone = getIntent().getStringExtra(EXTRA_PHONE);
        code = getIntent().getStringExtra(EXTRA_CODE);

        etPassword = (EditText) findViewById(R.id.et_password);
    }

    @NonNull
    @Override
    public ForgetPasswordStep2Presenter createPresenter() {
        return new ForgetPasswordStep2Presenter();
    }

    public void confirm(View view) {
        String password = etPassword.getText().toString();
        // Whitespace-only input is ignored, but a password that passes is sent untrimmed, with any
        // surrounding spaces.
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(password.trim())) {
            presenter.resetPassword(phone, password, code);
        }
    }

    @Override
    public void resetPasswordSuccess() {
        Toast.makeText(this,"更改密码成功",Toast.LENGTH_SHORT).show();
        Intent intent = UriDispatcher.getInstance().getUriIntent(ForgetPasswordStep2Activity.this, Uri.parse("jalrodex://login"));
        // If a login activity is already in the task, the screens above it, these reset steps
        // included, are removed and that instance is reused rather than a new one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoadSuccess(Object o, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String message) {
        finish();
    }
}
