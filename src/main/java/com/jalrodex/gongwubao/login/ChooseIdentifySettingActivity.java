/*
 * Shows the identity settings screen: a settings entry opens SettingActivity and an add icon
 * routes to the identity application screen through UriDispatcher. On creation it turns off the
 * entry animation, the title bar and swipe-back, then reads the isSave query parameter before
 * wiring the views, because initView depends on it. The view callbacks are left empty.
 */
package com.jalrodex.gongwubao.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.gongwubao.R;

public class ChooseIdentifySettingActivity extends BaseMvpActivity<IChooseIdentifyView, ChooseIdentifyPresenter> implements IChooseIdentifyView {

    private String strSave;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_chooseidentify;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        titleBar.hideTitleBar();
        setSwipeBackEnable(false);
        // Must run before initView, which reads strSave; TextUtils.isEmpty treats both a missing
        // and an empty value as "not saving".
        strSave = getQueryParameter("isSave");
        initView();
    }

    @Override
    public void requestRoleInfoSuc(RoleInfoBean roleInfoBean) {

    }

    private void initView() {
        // With no isSave value, this screen's own link is stored under loginLink;
        // LoginGongWuBaoActivity.register sets the same key to an empty string.
        if (TextUtils.isEmpty(strSave)) {
            Preferences.putString("loginLink", "jalrodex://chooseSettingIdentify");
        }

        findViewById(R.id.tv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSetting();
            }
        });

        findViewById(R.id.iv_right_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(ChooseIdentifySettingActivity.this, "jalrodex://identifyApply");
            }
        });
    }

    @Override
    public void onLoadSuccess(ChooseIdentifyBean data, boolean isRefresh) {
    }

    @Override
    public void onError(int code, String msg) {
    }

    @NonNull
    @Override
    public ChooseIdentifyPresenter createPresenter() {
        return new ChooseIdentifyPresenter();
    }

    private void goSetting() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }
}
