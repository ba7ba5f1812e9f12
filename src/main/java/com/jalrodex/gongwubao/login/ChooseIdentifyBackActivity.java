/*
 * Hosts the identity choice screen, which is opened by route with query parameters. It sets the
 * title and adds a right-side title bar button that opens the identity application route. onCreate
 * reads the isBack, isSetting and isSave parameters. When isBack or isSetting is missing, both
 * fall back to defaults. When isSave is missing, the settings identity route is stored under
 * loginLink in Preferences. The presenter's view callbacks do nothing here.
 */
package com.jalrodex.gongwubao.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;

public class ChooseIdentifyBackActivity extends BaseMvpActivity<IChooseIdentifyView, ChooseIdentifyPresenter> implements IChooseIdentifyView {

    private static final int TOPVIEW_ENABLE = 1;
    private ImageView ivBack;
    private PtrRecyclerView prvChooseIdentify;
    private ChooseIdentifyAdapter adapter;
    private TextView tvRight;
    private String strBack;
    private String strSetting;
    private String strSave;
    private int isBack;
    private int isSetting;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_back_chooseidentify;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        strBack = getQueryParameter("isBack");
        strSetting = getQueryParameter("isSetting");
        strSave = getQueryParameter("isSave");
        // Both values are parsed only when both are present. If either is missing, isBack becomes
        // 0 and isSetting becomes TOPVIEW_ENABLE (1). A value that is present but not numeric
        // makes Integer.parseInt throw.
        if (TextUtils.isEmpty(strBack) || TextUtils.isEmpty(strSetting)) {
            isBack = 0;
            isSetting = TOPVIEW_ENABLE;
        } else {
            isBack = Integer.parseInt(strBack);
            isSetting = Integer.parseInt(strSetting);
        }
        setTitle("选择身份");
        initView();
    }

    private void initView() {

        // The route is stored only when isSave is absent or empty. Any non-empty isSave value
        // skips the write.
        if (TextUtils.isEmpty(strSave)) {
            Preferences.putString("loginLink", "jalrodex://chooseSettingIdentify");
        }

        ivBack = (ImageView) findViewById(R.id.iv_back);
        // titleBar comes from BaseMvpActivity. Its right button opens the identity application
        // screen through goAddIdentify.
        titleBar.setRightImage(R.drawable.ic_add_identify);
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAddIdentify();
            }
        });
    }


    private void goAddIdentify() {
        UriDispatcher.getInstance().dispatch(this, "jalrodex://identifyApply");
    }


    @Override
    public void onLoadSuccess(ChooseIdentifyBean bean, boolean isRefresh) {
    }


    @Override
    public void onError(int errorCode, String message) {

    }

    @NonNull
    @Override
    public ChooseIdentifyPresenter createPresenter() {
        return new ChooseIdentifyPresenter();
    }

    @Override
    public void requestRoleInfoSuc(RoleInfoBean bean) {

    }
}
