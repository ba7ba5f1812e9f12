/*
 * Profile tab for buyers, showing name, company and avatar, with rows leading to the account
 * screen, identity choice, settings and an about page. Profile data is requested on every resume
 * and again when settings returns RESULT_OK. Each successful load replaces the cached bean, and
 * the about action needs that bean for its link. Until the first load, the company name comes from
 * the "companyName" preference.
 */
package com.jalrodex.gongwubao.home;

import android.app.Activity;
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

public class TabBuyerMineFragment extends BaseMvpFragment<IBuyerMineView, BuyerMinePresenter> implements IBuyerMineView, View.OnClickListener {
    private RoundedImageView rivAvatar;
    private TextView tvName;
    private RelativeLayout rlMyCommpany;
    private TextView tvCommpanyName;
    private RelativeLayout rlBuyMineAccount;
    private RelativeLayout rlSetting;
    private RelativeLayout rlAboutUs;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buyermine;
    }

    /**
     * Last loaded profile. It is null until the first successful load, and goAbout does nothing
     * while it is null.
     */
    private MineBean bean;
    private RelativeLayout rlChooseIdentify; //选择返回身份
    /**
     * App version name appended to the about link. It stays null if the package lookup fails.
     */
    private String versionName;

    @Override
    protected void initView(View contentView) {
        rivAvatar = (RoundedImageView) contentView.findViewById(R.id.iv_buyermine_avatar);
        rivAvatar.setOnClickListener(this);
        tvName = (TextView) contentView.findViewById(R.id.tv_buyermine_name);
        rlMyCommpany = (RelativeLayout) contentView.findViewById(R.id.rl_buyermine_MyCommany);
        tvCommpanyName = (TextView) contentView.findViewById(R.id.tv_buyermine_commpanyname);
        rlBuyMineAccount = (RelativeLayout) contentView.findViewById(R.id.rl_buyermine_account);
        rlBuyMineAccount.setOnClickListener(this);
        rlChooseIdentify = (RelativeLayout) contentView.findViewById(R.id.rl_choose_identify);
        rlChooseIdentify.setOnClickListener(this);
        rlSetting = (RelativeLayout) contentView.findViewById(R.id.rl_buyermine_setting);
        rlSetting.setOnClickListener(this);
        rlAboutUs = (RelativeLayout) contentView.findViewById(R.id.rl_buyermine_aboutus);
        rlAboutUs.setOnClickListener(this);
        // Filled from preferences so a company name shows before the network reply arrives.
        // onLoadSuccess overwrites it.
        tvCommpanyName.setText(Preferences.getString("companyName"));
        try {
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting here refreshes the profile each time the tab comes back to the foreground,
        // for example after returning from the account screen.
        presenter.requestMineInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The avatar and the settings row both open the same settings screen.
            case R.id.iv_buyermine_avatar:
                goSetting();
                break;
            case R.id.rl_choose_identify:
                goChooseIdentify();
                break;
            case R.id.rl_buyermine_account:
                goMineAccount();
                break;
            case R.id.rl_buyermine_setting:
                goSetting();
                break;
            case R.id.rl_buyermine_aboutus:
                goAbout();
                break;
        }
    }

    private void goChooseIdentify() {
        // Reaches the identity chooser through the URI router instead of a class reference,
        // passing isBack=1, isSetting=0 and isSave=0 as query parameters.
        Intent intent = UriDispatcher.getInstance().getUriIntent(getActivity(), Uri.parse("jalrodex://chooseBackIdentify?isBack=1&isSetting=0&isSave=0"));
        startActivity(intent);
    }

    private void goMineAccount() {
        Intent intent = new Intent(getActivity(), BuyerAccountActivity.class);
        startActivity(intent);
    }


    private void goSetting() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        // Request code 1 is the value onActivityResult checks. The isHid extra is set to true for
        // the settings screen.
        intent.putExtra("isHid", true);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Only a RESULT_OK reply to request code 1 triggers a reload here.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            presenter.requestMineInfo();
        }
    }

    private void goAbout() {
        // the about link arrives with the profile data
        if (bean == null) {
            return;
        }
        // Appends the version name as the versionName query parameter of the profile's about link,
        // then routes to the result.
        UriDispatcher.getInstance().dispatch(getActivity(), bean.getAboutLink() + "?versionName=" + versionName);
    }

    @Override
    public BuyerMinePresenter createPresenter() {
        return new BuyerMinePresenter();
    }

    @Override
    public void onLoadSuccess(MineBean mineBean, boolean fromServer) {
        this.bean = mineBean;
        tvName.setText(mineBean.getNickName());
        tvCommpanyName.setText(mineBean.getCompanyName());
        // The avatar is loaded only when a URL is present, so an empty value keeps the current
        // image. fit() scales the picture to the view's size.
        if (!TextUtils.isEmpty(mineBean.getAvatar())) {
            Picasso.with(getActivity()).load(mineBean.getAvatar()).fit().into(rivAvatar);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }
}
