/*
 * Loads the profile on creation and again after each successful change, and routes taps to a
 * one-photo picker, the change-name screen or logout. Results come back through onActivityResult,
 * keyed by the two request codes. A picked avatar path is uploaded by the presenter, and its
 * onModifyAvatarSuc marks this screen's result OK, while a returned name change marks it OK at
 * once.
 */
package com.jalrodex.gongwubao.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.others.UserConfig;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 设置(旧版)：头像、姓名、退出登录。头像或姓名改过后以 RESULT_OK 返回，"我的"页据此刷新。
 */
public class SettingActivity extends BaseMvpActivity<ISettingView, SettingPresenter> implements ISettingView, View.OnClickListener {
    /**
     * The two codes only need to differ from each other, so that onActivityResult can tell the
     * picker's answer from the name screen's.
     */
    private static final int REQUEST_AVATAR = 1;
    private static final int REQUEST_NAME = 2;

    private RoundedImageView rivAvatar;
    private TextView tvName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置");
        rivAvatar = (RoundedImageView) findViewById(R.id.riv_setting_avatar);
        tvName = (TextView) findViewById(R.id.tv_setting_name);
        findViewById(R.id.rl_setting_avatar).setOnClickListener(this);
        findViewById(R.id.rl_setting_name).setOnClickListener(this);
        findViewById(R.id.tv_setting_logout).setOnClickListener(this);
        presenter.requestMineInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_setting_avatar:
                Intent picker = new Intent(this, PhotoPickerActivity.class);
                picker.putExtra("max_num", 1);
                startActivityForResult(picker, REQUEST_AVATAR);
                break;
            case R.id.rl_setting_name:
                startActivityForResult(new Intent(this, ChangeNameActivity.class), REQUEST_NAME);
                break;
            case R.id.tv_setting_logout:
                logout();
                break;
        }
    }

    private void logout() {
        // The logout request is started but not awaited. The local user info is emptied and the
        // screen leaves right away, so the outcome of that request is never shown.
        presenter.logout();
        UserConfig.setUserInfo("", "");
        Intent intent = UriDispatcher.getInstance().getUriIntent(this, Uri.parse("jalrodex://logingongwubao"));
        // NEW_TASK with CLEAR_TASK starts login in a fresh task and removes every screen of the
        // old one, so back cannot return to a logged-in page. CLEAR_TASK only works together with
        // NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or name screen changes nothing, so there is nothing to upload or
        // reload.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_AVATAR) {
            // With max_num 1 the picker is asked for a single photo, and only the first path is
            // used either way; an empty or missing list uploads nothing.
            List<String> paths = data.getStringArrayListExtra("extra_result");
            if (paths != null && !paths.isEmpty()) {
                presenter.modifyAvatar(paths.get(0));
            }
        } else if (requestCode == REQUEST_NAME) {
            setResult(RESULT_OK);
            presenter.requestMineInfo();
        }
    }

    @Override
    public void onModifyAvatarSuc() {
        setResult(RESULT_OK);
        presenter.requestMineInfo();
    }

    @Override
    public void onLoadSuccess(MineBean data, boolean isRefresh) {
        tvName.setText(data.getNickName());
        // With an empty avatar no load is made, so the image view keeps what it showed before.
        if (!TextUtils.isEmpty(data.getAvatar())) {
            Picasso.with(this).load(data.getAvatar()).fit().into(rivAvatar);
        }
    }

    @Override
    public void onError(int code, String msg) {
    }

    @NonNull
    @Override
    public SettingPresenter createPresenter() {
        return new SettingPresenter();
    }
}
