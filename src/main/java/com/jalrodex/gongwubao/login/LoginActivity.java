/*
 * Login screen where the phone and password fields enable the login button only while both hold
 * non-blank text, and the button hands the trimmed values to LoginPresenter. On success the
 * presenter calls onLoginSuc, which stores the user's phone, id and sign, posts a LoginEvent,
 * opens the main screen and closes itself. The title bar's right text opens registration and the
 * forget link opens the reset flow. The back key dispatches to the private tab instead of simply
 * leaving.
 */
package com.jalrodex.gongwubao.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.eventBus.LoginEvent;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.MyApplication;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.login.forget.ForgetPasswordStep1Activity;
import com.jalrodex.gongwubao.util.UserConfig;
import com.jalrodex.gongwubao.util.draft.DraftUtil;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseMvpActivity<ILoginView, LoginPresenter> implements ILoginView,
        View.OnClickListener {

    private EditText etPhone;
    private EditText etPassword;
    private TextView tvLogin;
    private TextView tvForgetPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @NonNull
    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onLoginSuc(LoginBean response) {
        // The sign is saved in UserConfig and set on the shared HttpConnection before the
        // LoginEvent is posted and the main screen starts, so these values are already in place
        // when either happens.
        DraftUtil.getInstance().setLocalPrivatePhone(response.getUser().getPhone());
        UserConfig.setUserInfo(response.getUser().getUserId(), response.getUser().getSign());
        HttpConnection.getInstance().setSign(response.getUser().getSign());
        EventBus.getDefault().post(new LoginEvent(response));

        ((MyApplication) getApplication()).initUmeng();

        Intent intent = UriDispatcher.getInstance().getUriIntent(LoginActivity.this, Uri.parse("jalrodex://main"));
        // With CLEAR_TOP and SINGLE_TOP, if the main activity is already in the task, the
        // activities above it are removed and that instance receives the intent in onNewIntent
        // instead of being recreated; finish then drops this screen too.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        initView();
    }

    private void initView() {
        setTitle("登录");
        // The back button is hidden; the back key is handled in onKeyDown instead.
        titleBar.hideBackButton();
        titleBar.setRightText("注册");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(LoginActivity.this, "jalrodex://register");
            }
        });
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPhone.addTextChangedListener(phoneWatcher);
        etPassword = (EditText) findViewById(R.id.et_password);
        etPassword.addTextChangedListener(passwordWatcher);

        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(this);
        tvForgetPwd = (TextView) findViewById(R.id.tv_forget_password);
        tvForgetPwd.setOnClickListener(this);
    }


    /**
     * Both watchers re-run checkPhonePassword after every edit, so the button state follows the
     * current contents of both fields.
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
        }
    };

    private void checkPhonePassword() {
        // Each field is tested raw and trimmed, so whitespace-only input counts as empty: phone
        // "12345" with password "   " trims to an empty password and leaves the button disabled.
        if (TextUtils.isEmpty(etPhone.getText().toString()) || TextUtils.isEmpty(etPhone.getText().toString().trim())
                || TextUtils.isEmpty(etPassword.getText().toString()) || TextUtils.isEmpty(etPassword.getText().toString().trim())) {
            tvLogin.setBackgroundResource(R.drawable.bg_btn_theme_alpha);
            tvLogin.setTextColor(getResources().getColor(R.color.color_common_text_alpha));
            tvLogin.setEnabled(false);
        } else {
            tvLogin.setBackgroundResource(R.drawable.bg_btn_theme);
            tvLogin.setTextColor(getResources().getColor(R.color.color_common_text));
            tvLogin.setEnabled(true);
        }
    }


    private TextWatcher passwordWatcher = new TextWatcher() {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(LoginBean loginBean, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // Both values are trimmed before sending, matching the trimmed check that enabled
                // the button.
                String phone = etPhone.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                presenter.login(phone, password);
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(this, ForgetPasswordStep1Activity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the private tab and closes login; false is returned for every
        // key, so the event is still reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UriDispatcher.getInstance().dispatch(this, "jalrodex://tabPrivate");
            finish();
        }
        return false;
    }
}
