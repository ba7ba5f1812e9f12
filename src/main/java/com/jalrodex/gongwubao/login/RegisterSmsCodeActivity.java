/*
 * First registration step: request an SMS code for a phone number, check the code, then pass the
 * phone and password to RegisterUserNameActivity. Sending a code disables the send button and
 * starts a one-second countdown driven by handler messages that post themselves again. onError and
 * onDestroy remove any pending ticks. The presenter answers through requestSuccess,
 * checkCodeSuccess and onError, and the password is read only after the server confirms the code.
 * The click handlers, the countdown and these callbacks all share the phone and timeLeft fields.
 */
package com.jalrodex.gongwubao.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterSmsCodeActivity extends BaseMvpActivity<IRegisterSmsCodeView, RegisterSmsCodePresenter>
        implements IRegisterSmsCodeView, View.OnClickListener {
    private static final int MSG_UPDATE_TIME = 1;
    private static final int IDENTIFY_REGISTER_ENTERPRISE = 1;
    private static final int IDENTIFY_REGISTER_BUSINESS = 3;
    private static final int IDENTIFY_REGISTER_BUYER = 4;
    private static final int IDENTIFY_REGISTER_SMALLCOMPANY = 5;
    private EditText etPhoneCode;
    private EditText etPassword;
    private EditText etVolifyCode;
    private TextView tvSendVoliCode;
    private TextView tvNextStep;
    /**
     * Seconds shown in the countdown; each tick lowers it by one, and it is reset to 60 once it
     * goes below zero.
     */
    private int timeLeft;
    private boolean isCheckSuccess;
    private String phone;
    private String volifycode;
    private String password;
    /**
     * Created on the activity's thread, so ticks are handled there and can update the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_TIME:
                    // After the tick that shows 0s, timeLeft is -1, so the next tick re-enables
                    // the button. Starting from 60, that is the 62nd tick, about 62 seconds after
                    // the code was sent.
                    if (timeLeft < 0) {
                        timeLeft = 60;
                        if (tvSendVoliCode != null) {
                            tvSendVoliCode.setText("发送验证码");
                            setSendButtonEnable();
                        }
                        return;
                    }
                    // Shows the current value and then decrements it: for example, 60 is shown and
                    // 59 is stored. The next tick is posted one second later.
                    if (tvSendVoliCode != null) {
                        tvSendVoliCode.setText(String.format("剩余%ds", timeLeft--));
                        Message message = Message.obtain();
                        message.what = MSG_UPDATE_TIME;
                        handler.sendMessageDelayed(message, 1000);
                    }
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registersmscode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        etPhoneCode = (EditText) findViewById(R.id.et_registersms_phonecode);
        tvSendVoliCode = (TextView) findViewById(R.id.tv_registersms_sendvolifycode);
        etVolifyCode = (EditText) findViewById(R.id.et_register_sms_valifycode);
        tvSendVoliCode.setOnClickListener(this);
        etPassword = (EditText) findViewById(R.id.et_registersms_pwd);
        tvNextStep = (TextView) findViewById(R.id.tv_registersms_nextstep);
        tvNextStep.setOnClickListener(this);
    }

    /**
     * 设置发送验证码按钮可点击
     */
    private void setSendButtonEnable() {
        tvSendVoliCode.setText("发送验证码");
        tvSendVoliCode.setEnabled(true);
        tvSendVoliCode.setTextColor(getResources().getColor(R.color.login_sms_code_text_enable));
        tvSendVoliCode.setBackgroundResource(R.drawable.bg_sendsms);
    }

    /**
     * 设置发送验证码按钮不可点击
     */
    private void setSendButtonDisable() {
        tvSendVoliCode.setEnabled(false);
        tvSendVoliCode.setTextColor(getResources().getColor(R.color.login_sms_code_text_disable));
        tvSendVoliCode.setBackgroundResource(R.drawable.bg_sms_code_background_disable);
    }

    @NonNull
    @Override
    public RegisterSmsCodePresenter createPresenter() {
        return new RegisterSmsCodePresenter();
    }

    @Override
    public void onLoadSuccess(Object data, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String msg) {
        // Any failed request, whether the SMS send or the code check, stops the countdown and
        // re-enables sending at once.
        handler.removeMessages(MSG_UPDATE_TIME);
        setSendButtonEnable();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_registersms_sendvolifycode:
                sendVolifyCode();
                break;
            case R.id.tv_registersms_nextstep:
                nextStep();
                break;
        }
    }

    /**
     * 校验验证码
     */
    private void nextStep() {
        // Stored in the field, because checkCodeSuccess later forwards this phone value to the
        // next screen.
        phone = etPhoneCode.getText().toString().trim();
        String volifycode = etVolifyCode.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(volifycode)) {
            presenter.checkCodeSuccess(phone, volifycode);
        } else {
            XMToast.makeText("电话号码或者验证码不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送验证码
     */
    private void sendVolifyCode() {
        String str = "^[0-9]{11}$";
        Pattern pattern = Pattern.compile(str);
        phone = etPhoneCode.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            Matcher m = pattern.matcher(phone);
            // Requires exactly eleven digits, such as 12345678901; any other input shows the toast
            // and starts neither a request nor a countdown.
            if (m.find()) {
                presenter.requestSmsCode(phone);
                Message message = Message.obtain();
                message.what = MSG_UPDATE_TIME;
                // timeLeft is reset and the button disabled before the first tick is queued, so
                // the first tick shows 60s.
                timeLeft = 60;
                setSendButtonDisable();
                handler.sendMessageDelayed(message, 1000);
            } else {
                XMToast.makeText("请检查您的电话号码是否正确", Toast.LENGTH_SHORT).show();
            }
        } else {
            XMToast.makeText("电话号码不能为空", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued ticks so the handler stops updating the views once the activity is
        // destroyed.
        handler.removeMessages(MSG_UPDATE_TIME);
    }


    @Override
    public void requestSuccess() {
        // Records that the SMS request succeeded; the countdown already started when the request
        // was sent.
        isCheckSuccess = true;
    }

    @Override
    public void checkCodeSuccess() {
        // The password is read only after the server accepts the code. If it is empty, the user
        // must run the code check again after filling it in.
        password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            XMToast.makeText("密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, RegisterUserNameActivity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("password", password);
            startActivity(intent);
        }

    }
}
