/*
 * Lets the user add or replace the account email. The current email arrives as the "email" query
 * value of the launching link and is shown as the input hint. The title-bar confirm action trims
 * the input and sends it through the presenter. On success it shows "added" or "modified"
 * depending on whether an email was passed in, posts an EmailChangeEvent so the list screen
 * reloads, and closes.
 */
package com.jalrodex.gongwubao.partmine.email;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.EmailChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class EmailAddActivity extends BaseMvpActivity<IEmailAddView, EmailAddPresenter> implements IEmailAddView {

    private String email;


    private EditText etName;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_add;
    }

    @NonNull
    @Override
    public EmailAddPresenter createPresenter() {
        return new EmailAddPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParameters();
        initView();
    }

    private void initParameters() {
        try {
            // If reading the value throws, the trace is printed and email stays null, which puts
            // the screen in add mode.
            email = getQueryParameter("email");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        setTitle("邮箱");
        titleBar.setRightText("确定");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input made only of whitespace counts as empty, so it shows a toast and sends no
                // request.
                if (!TextUtils.isEmpty(etName.getText().toString().trim())) {
                    presenter.addEmail(etName.getText().toString().trim());
                } else {
                    XMToast.makeText("邮箱不为空", 0).show();
                }
            }
        });

        etName = (EditText) findViewById(R.id.et_name);
        if (!TextUtils.isEmpty(email)) {
            etName.setHint(email);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onLoadEmailSuc(EmailBean response) {

    }

    @Override
    public void onAddEmailSuc() {
        // The mode comes from the launch value, not from the server reply.
        if (TextUtils.isEmpty(email)) {
            XMToast.makeText("已添加", 0).show();
        } else {
            XMToast.makeText("已修改", 0).show();
        }
        // Posted before finish, so EmailActivity's subscriber calls refreshData and the list shows
        // the new address.
        EventBus.getDefault().post(new EmailChangeEvent());
        finish();
    }

}
