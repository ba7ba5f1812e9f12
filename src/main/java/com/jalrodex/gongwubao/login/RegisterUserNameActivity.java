/*
 * Collects a name and hands it, with the phone and password from the starting intent, to the
 * presenter. On registerSuccess it routes to the login screen and closes itself; failures reach
 * onError, which does nothing.
 */
package com.jalrodex.gongwubao.login;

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
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;

/**
 * 注册(旧版)最后一步：填写姓名，用上一步的手机号和密码注册，成功后回到登录页。
 */
public class RegisterUserNameActivity extends BaseMvpActivity<IRegisterUserNameView, RegisterUserNamePresenter>
        implements IRegisterUserNameView {
    private EditText etName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registerusername;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("注册");
        etName = (EditText) findViewById(R.id.et_registerusername);
        findViewById(R.id.tv_registerusername_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                // The name was trimmed first, so input of only spaces counts as empty and no
                // request is sent.
                if (TextUtils.isEmpty(name)) {
                    XMToast.makeText("姓名不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The phone and password extras must be put by the activity that started this
                    // one. If either is missing, getStringExtra returns null and that null goes
                    // into the request.
                    presenter.register(getIntent().getStringExtra("phone"), getIntent().getStringExtra("password"), name);
                }
            }
        });
    }

    @Override
    public void registerSuccess() {
        XMToast.makeText("注册成功，请登录", Toast.LENGTH_SHORT).show();
        Intent intent = UriDispatcher.getInstance().getUriIntent(this, Uri.parse("jalrodex://logingongwubao"));
        // CLEAR_TOP with SINGLE_TOP means that if the login screen is already in this task, the
        // screens above it are closed and the existing one receives the intent instead of a new
        // copy being made.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoadSuccess(RegisterUserNameBean data, boolean isRefresh) {
    }

    /**
     * Left empty, so a failed registration shows no message and the user can only tap finish
     * again.
     */
    @Override
    public void onError(int code, String msg) {
    }

    @NonNull
    @Override
    public RegisterUserNamePresenter createPresenter() {
        return new RegisterUserNamePresenter();
    }
}
