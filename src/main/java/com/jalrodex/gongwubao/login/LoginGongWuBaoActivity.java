/*
 * Handles sign-in with a phone number and password, and links to registration and password reset.
 * onClick routes each click by view id. login validates the input locally and only then hands it
 * to LoginPresenter, whose success comes back through onLoginSuc. That callback stores the
 * returned user id and sign through UserConfig, routes to the identity settings screen and closes
 * this one. onLoadSuccess and onError are left empty, so failures reported through them show
 * nothing on this screen.
 */
package com.jalrodex.gongwubao.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.others.UserConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginGongWuBaoActivity extends BaseMvpActivity<ILoginView, LoginPresenter> implements ILoginView, View.OnClickListener {
    /**
     * Identity type codes 1 to 5, made public for use outside this class.
     */
    public static final int IDENTIFY_ENTERPRISE = 1;
    public static final int IDENTIFY_ENTERPRISEEMPLOYEE = 2;
    public static final int IDENTIFY_BUSINESS = 3;
    public static final int IDENTIFY_BUYER = 4;
    public static final int IDENTIFY_SMALLCOMPANY = 5;
    private EditText etPhone;
    private EditText etPwd;
    private TextView tvLogin;
    private TextView tvForPwd;
    private TextView tvRegister;
    private String phone;
    private String password;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_gongwubao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        overridePendingTransition(0, 0);
    }

    private void initView() {
        etPhone = (EditText) findViewById(R.id.et_gwbphone);
        etPwd = (EditText) findViewById(R.id.et_gwbpassword);
        tvLogin = (TextView) findViewById(R.id.tv_gwblogin);
        tvLogin.setOnClickListener(this);
        tvRegister = (TextView) findViewById(R.id.tv_gwbregister);
        tvRegister.setOnClickListener(this);
        tvForPwd = (TextView) findViewById(R.id.tv_gwbforgetpwd);
        // setFlags replaces the paint's whole flag set with the underline flag alone, which
        // underlines the forgot-password text.
        tvForPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvForPwd.setOnClickListener(this);
        setSwipeBackEnable(false);
        // Passes empty strings for user id and sign each time the screen is built; onLoginSuc
        // later passes the values the server returns.
        UserConfig.setUserInfo("", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gwblogin:
                login();
                break;
            case R.id.tv_gwbregister:
                register();
                break;
            case R.id.tv_gwbforgetpwd:
                forgetPwd();
                break;
        }
    }

    @Override
    public void onLoadSuccess(LoginBean data, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String msg) {

    }

    @NonNull
    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    /**
     * 判断用户输入的信息是否正确，发送登录请求
     */
    private void login() {
        // Exactly eleven ASCII digits. For example, 12345678901 passes, while 1234567890 or
        // 123-4567890 fail. With both anchors, find() behaves as a full match.
        String str = "^[0-9]{11}$";
        Pattern pattern = Pattern.compile(str);
        phone = etPhone.getText().toString().trim();
        password = etPwd.getText().toString().trim();
        // Both inputs are trimmed first, so whitespace-only input counts as empty and shows the
        // fill-in-everything toast.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            Matcher m = pattern.matcher(phone);
            if (m.find()) {
                presenter.login(phone, password);
            } else {
                XMToast.makeText("请检查您的电话号码是否正确", Toast.LENGTH_SHORT).show();
            }
        } else {
            XMToast.makeText("请将信息填写完整", Toast.LENGTH_SHORT).show();
        }

    }


    //忘记密码跳转到重置密码页面
    private void forgetPwd() {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        startActivity(intent);
    }

    private void register() {
        Intent intent = new Intent(this, RegisterSmsCodeActivity.class);
        // Clears the loginLink key before registration starts; ChooseIdentifySettingActivity
        // writes this key when it is opened without isSave.
        Preferences.putString("loginLink", "");
        startActivity(intent);
    }

    @Override
    public void onLoginSuc(LoginBean loginBean) {
        UserConfig.setUserInfo(loginBean.getUser().getUserId(), loginBean.getUser().getSign());
        // The dispatched link has no isSave parameter, so the target screen stores its own link as
        // loginLink.
        UriDispatcher.getInstance().dispatch(LoginGongWuBaoActivity.this, "jalrodex://chooseSettingIdentify?isBack=0&isSetting=1");
        finish();
    }
}
