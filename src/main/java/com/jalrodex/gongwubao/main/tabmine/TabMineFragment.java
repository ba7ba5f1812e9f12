/*
 * Shows the signed-in user's profile tab: avatar, name, an email entry, and rows that open the
 * settings, payout account, company and about screens through app routes. Each onResume asks
 * TabMinePresenter to reload. So does each login, user-info or name-change event received over
 * EventBus. The presenter calls back onLoadSuccess, which fills the views and stores the company,
 * about and email routes for onClick to read later. A row tapped before the first successful load
 * therefore falls back to a default or finds its route empty. EventBus registration happens in
 * initView and is undone in onDestroy.
 */
package com.jalrodex.gongwubao.main.tabmine;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.eventBus.LoginEvent;
import com.jalrodex.common.eventBus.ModifyNameEvent;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.UserInfoChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabMineFragment extends BaseMvpFragment<ITabMineView, TabMinePresenter> implements ITabMineView, View.OnClickListener {

    private RoundedImageView ivAvatar;
    private TextView tvName;
    private LinearLayout llCompany;
    private LinearLayout llSetting;
    /**
     * Route for the company row, taken from the last load; if it is empty at click time, it is
     * replaced with the current-company route.
     */
    private String companyLink;
    /**
     * Route for the about row, taken from the last load and dispatched as is.
     */
    private String aboutLink;
    private LinearLayout llAbout;
    private LinearLayout llPayReceiver;
    private LinearLayout llEmail;
    /**
     * Route for the email row: the add route when no usable address was loaded, otherwise the
     * email route; null until the first load.
     */
    private String emailLink;
    private TextView tvEmail;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_mine;
    }

    @Override
    protected void initView(View rootView) {
        titleBar.hideBackButton();
        titleBar.setTitle("我的");
        ivAvatar = (RoundedImageView) rootView.findViewById(R.id.iv_avatar);
        ivAvatar.setOnClickListener(this);
        tvName = (TextView) rootView.findViewById(R.id.tv_name);
        llCompany = (LinearLayout) rootView.findViewById(R.id.ll_company);
        llCompany.setOnClickListener(this);
        llSetting = (LinearLayout) rootView.findViewById(R.id.ll_setting);
        llSetting.setOnClickListener(this);
        llPayReceiver = (LinearLayout) rootView.findViewById(R.id.ll_pay_receiver);
        llPayReceiver.setOnClickListener(this);
        llAbout = (LinearLayout) rootView.findViewById(R.id.ll_about);
        llAbout.setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below receive
        // events for as long as this fragment exists.
        EventBus.getDefault().register(this);
        llEmail = (LinearLayout) rootView.findViewById(R.id.ll_email);
        llEmail.setOnClickListener(this);
        tvEmail = (TextView) rootView.findViewById(R.id.tv_email);
    }

    @Override
    public TabMinePresenter createPresenter() {
        return new TabMinePresenter();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        presenter.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("tabMine", "------------onResume");
        // Reloading on every resume keeps the tab current after the user returns from screens such
        // as settings that may have changed the profile.
        refreshData();
    }

    @Override
    public void onLoadSuccess(TabMineBean response, boolean isRefresh) {
        if (response != null) {
            // An image failure is caught and logged, so the name, links and email below are still
            // applied.
            try {
                Picasso.with(getActivity()).load(response.getAvatar()).into(ivAvatar);
            }catch (Exception e)
            {
                e.printStackTrace();
            }

            tvName.setText(response.getName());
            companyLink = response.getCompanyLink();
            aboutLink = response.getAboutLink();
            if (TextUtils.isEmpty(response.getEmail()) || !response.getEmail().contains("@"))
            {
                tvEmail.setText("添加");
                emailLink = "jalrodex://emailAdd";
            }else
            {
                tvEmail.setText(response.getEmail());
                emailLink = "jalrodex://email";
            }
        }
    }

    @Override
    public void onError(int errorCode, String message) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // No break here: tapping the avatar falls through to the settings case and opens the
            // same route.
            case R.id.iv_avatar:
            case R.id.ll_setting:
                UriDispatcher.getInstance().dispatch(getActivity(),"jalrodex://setting");
                break;
            case R.id.ll_pay_receiver:
                UriDispatcher.getInstance().dispatch(getActivity(),"jalrodex://personalPayAccount");
                break;
            case R.id.ll_company:
                // Falls back when the load has not supplied a company route; the fallback stays in
                // the field until a later load overwrites it.
                if (TextUtils.isEmpty(companyLink))
                {
                    companyLink = "jalrodex://currentCompany";
                }
                try {
                    UriDispatcher.getInstance().dispatch(getActivity(),companyLink);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_email:
                // Before the first successful load, emailLink is null and the tap does nothing.
                if (!TextUtils.isEmpty(emailLink))
                {
                    UriDispatcher.getInstance().dispatch(getActivity(),emailLink);
                }
                break;
            case R.id.ll_about:
                // Dispatch failures are caught and logged so a failing route does not crash the
                // tab.
                try
                {
                    UriDispatcher.getInstance().dispatch(getContext(), aboutLink);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            default:break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Login, user-info and name-change events each trigger the same reload, since any of them can
     * change what this tab shows.
     */
    @Subscribe
    public void onEvent(LoginEvent event) {
        refreshData();
    }

    @Subscribe
    public void onEvent(UserInfoChangeEvent event) {
        refreshData();
    }

    @Subscribe
    public void onEvent(ModifyNameEvent event) {
        refreshData();
    }

}
