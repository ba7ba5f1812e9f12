/*
 * Shows the signed-in employee's avatar, name and company, and links to identity choice, settings
 * and an about page. The company name is first filled from stored preferences. It is then replaced
 * by profile data, which the presenter fetches on each resume and again after settings return
 * RESULT_OK. The loaded profile bean is kept so the about row can build its link from it, and
 * until a load succeeds that row does nothing.
 */
package com.jalrodex.gongwubao.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.login.MineBean;
import com.jalrodex.gongwubao.login.SettingActivity;

/**
 * 我的
 */
public class TabCompanyEmoloyeeMineFragment extends BaseMvpFragment<ITabCompanyEmployeeMineView, TabCompanyEmployeeMinePresenter>
        implements ITabCompanyEmployeeMineView, View.OnClickListener {

    private RoundedImageView rivAvatar;
    private TextView tvEmployeeName;
    private TextView tvCompanyName;
    /**
     * App version, read once in initView and appended to the about link; it stays null if the
     * package lookup fails.
     */
    private String versionName;
    /**
     * Latest profile from the server; null until the first successful load.
     */
    private MineBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_companyemployee_mine;
    }

    @Override
    protected void initView(View view) {
        rivAvatar = (RoundedImageView) view.findViewById(R.id.iv_employee_avatar);
        rivAvatar.setOnClickListener(this);
        tvEmployeeName = (TextView) view.findViewById(R.id.tv_employee_name);
        tvCompanyName = (TextView) view.findViewById(R.id.tv_employee_commpanyname);

        RelativeLayout rlChooseIdentify = (RelativeLayout) view.findViewById(R.id.rl_choose_identify);
        rlChooseIdentify.setOnClickListener(this);

        RelativeLayout rlSetting = (RelativeLayout) view.findViewById(R.id.rl_employee_setting);
        rlSetting.setOnClickListener(this);

        RelativeLayout rlAboutUs = (RelativeLayout) view.findViewById(R.id.rl_empoyee_aboutus);
        rlAboutUs.setOnClickListener(this);
        // Shows the stored company name right away so the field is not blank while the profile
        // request runs.
        tvCompanyName.setText(Preferences.getString("companyName"));
        try {
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //请求员工信息
        presenter.requestMineInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_identify:
                goChooseIdentify();
                break;
            // The avatar and the settings row open the same settings screen.
            case R.id.iv_employee_avatar:
                goSetting();
                break;
            case R.id.rl_employee_setting:
                goSetting();
                break;

            case R.id.rl_empoyee_aboutus:
                goAbout();
                break;
        }
    }

    private void goChooseIdentify() {
        // The identity-choice screen is reached through the URI router rather than a direct class,
        // and its query parameters are passed as written.
        Intent intent = UriDispatcher.getInstance().getUriIntent(getActivity(), Uri.parse("jalrodex://chooseBackIdentify?isBack=1&isSetting=0&isSave=0"));
        startActivity(intent);
    }

    private void goSetting() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        intent.putExtra("isHid", true);
        // Request code 1 ties this launch to the refresh in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The profile is reloaded only when settings return RESULT_OK for request code 1; a cancel
        // or any other code keeps the current values.
        if (resultCode == getActivity().RESULT_OK && requestCode == 1) {
            presenter.requestMineInfo();
        }
    }

    private void goAbout() {
        // 信息尚未加载时没有链接可打开
        if (bean == null) {
            return;
        }
        // The link is the bean's about link plus the version, e.g. version 2.1 gives
        // "...?versionName=2.1", and a null version is appended as the text "null" by string
        // concatenation.
        UriDispatcher.getInstance().dispatch(getActivity(), bean.getAboutLink() + "?versionName=" + versionName);
    }

    @Override
    public void onLoadSuccess(MineBean bean, boolean isRefresh) {
        this.bean = bean;
        // An empty or null avatar skips loading and leaves whatever image the view already shows.
        if (!TextUtils.isEmpty(bean.getAvatar()))
            Picasso.with(getActivity()).load(bean.getAvatar()).fit().into(rivAvatar);
        tvEmployeeName.setText(bean.getNickName());
        tvCompanyName.setText(bean.getCompanyName());
    }

    /**
     * Failures are ignored, and the screen keeps its previous values.
     */
    @Override
    public void onError(int code, String message) {
    }

    @Override
    public TabCompanyEmployeeMinePresenter createPresenter() {
        return new TabCompanyEmployeeMinePresenter();
    }
}
