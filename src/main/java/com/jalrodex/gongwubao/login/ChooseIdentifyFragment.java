/*
 * Shows the user's applied identities as a sectioned list and switches the account into a chosen
 * role. Each onResume asks ChooseIdentifyPresenter for the list. onLoadSuccess flattens the
 * returned buyers, staff, companies and shops through resolveSourceData into headers and entries
 * for ChooseIdentifyAdapter, or shows the warning text when nothing comes back. Tapping an entry
 * without a link sends its role user id to requestRoleInfo. requestRoleInfoSuc then stores the
 * role type and sign and restarts the task at the buyer or staff entrance route.
 */
package com.jalrodex.gongwubao.login;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.login.identifybean.ItemBean;
import com.jalrodex.gongwubao.login.identifybean.TopTitleBean;
import com.jalrodex.gongwubao.others.UserConfig;

import java.util.ArrayList;
import java.util.List;

public class ChooseIdentifyFragment extends BaseMvpFragment<IChooseIdentifyView, ChooseIdentifyPresenter> implements IChooseIdentifyView {

    private static final int VIEW_IDENTIFY_NO = 2;
    private static final int VIEW_NO = 0;
    /**
     * Equals 1, so the list and the warning text are keyed by distinct values. switchView hides
     * both for any other value, such as VIEW_NO.
     */
    private static final int VIEW_IDENTIFY_MORE = VIEW_IDENTIFY_NO - 1;
    private ChooseIdentifyAdapter adapter;
    private PtrRecyclerView prvChooseIdentify;
    private TextView tvWarn;
    /**
     * These evaluate to 1, 2 and 3, the same numbers the adapter checks in an item's status
     * string.
     */
    public static final int TYEP_APPLYING = 1;
    public static final int TYPE_APPLY_SUC = TYEP_APPLYING + 1;
    public static final int TYPE_APPLY_REFUSED = TYPE_APPLY_SUC + 1;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chooseidentify;
    }

    @Override
    protected void initView(View rootView) {
        tvWarn = (TextView) rootView.findViewById(R.id.tv_warn);
        prvChooseIdentify = rootView.findViewById(R.id.prv_chooseIdentify);
        prvChooseIdentify.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        prvChooseIdentify.setLayoutManager(llMgr);
        adapter = new ChooseIdentifyAdapter(getActivity());
        // Only entries without a link reach this listener, because the adapter dispatches linked
        // entries itself.
        adapter.setOnItemChoiceClickListener(new ChooseIdentifyAdapter.OnItemChoiceClickLIstener() {
            @Override
            public void checkJump(String roleUserId) {
                presenter.requestRoleInfo(roleUserId);
            }
        });
        prvChooseIdentify.setAdapter(adapter);

    }

    private void switchView(int identifyStatus) {
        // VIEW_IDENTIFY_MORE shows only the list and VIEW_IDENTIFY_NO shows only the warning.
        prvChooseIdentify.setVisibility(identifyStatus == VIEW_IDENTIFY_MORE ? View.VISIBLE : View.GONE);
        tvWarn.setVisibility(identifyStatus == VIEW_IDENTIFY_NO ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading in onResume refreshes the list each time the fragment comes back into view,
        // for example after returning from the identity application screen.
        presenter.requestIdentifyList();
    }

    @Override
    public void requestRoleInfoSuc(RoleInfoBean bean) {
        // roleType is a numeric string. When it is empty, the roleType already stored in
        // Preferences stays and decides the entrance below.
        if (!TextUtils.isEmpty(bean.getRoleType())) {
            Preferences.putInt("roleType", Integer.parseInt(bean.getRoleType()));
        }
        // Keeps the current user id and replaces the sign with the one returned for the selected
        // role.
        UserConfig.setUserInfo(UserConfig.getUserId(), bean.getSign());
        Intent intent = null;
        // The value read back from Preferences is compared here, not the bean's own field.
        if (Preferences.getInt("roleType") == LoginGongWuBaoActivity.IDENTIFY_BUYER) {
            intent = UriDispatcher.getInstance().getUriIntent(getActivity(), Uri.parse("jalrodex://buyerEntrance"));
        } else if (Preferences.getInt("roleType") == LoginGongWuBaoActivity.IDENTIFY_ENTERPRISEEMPLOYEE) {
            intent = UriDispatcher.getInstance().getUriIntent(getActivity(), Uri.parse("jalrodex://staffEntrance"));

        }
        // NEW_TASK together with CLEAR_TASK drops the existing back stack, so pressing Back from
        // the entrance does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);


    }

    @Override
    public void onLoadSuccess(ChooseIdentifyBean bean, boolean isRefresh) {
        if (bean != null) {
            // The warning is shown first and is replaced by the list only when a refresh yields
            // rows. A load that is not a refresh keeps the warning.
            switchView(VIEW_IDENTIFY_NO);
            if (isRefresh) {
                // The size check and setData each build their own list from the bean through
                // resolveSourceData.
                if (resolveSourceData(bean).size() > 0) {
                    System.out.println("bean != null");
                    switchView(VIEW_IDENTIFY_MORE);
                    adapter.setData(resolveSourceData(bean));
                }
            }
        } else {
            System.out.println("bean == null");
            switchView(VIEW_IDENTIFY_NO);
        }
    }


    @Override
    public void onError(int errorCode, String message) {

    }

    /**
     * Builds the flat adapter list in a fixed section order: buyers, staff, companies, then shops,
     * each preceded by one header. For example, 2 buyers and 1 shop give header, buyer, buyer,
     * header, shop. Null or empty groups add nothing, and a bean with all four groups empty yields
     * an empty list.
     */
    public List<Object> resolveSourceData(ChooseIdentifyBean bean) {
        List<Object> datas = new ArrayList<>();
        List<ChooseIdentifyBean.CompaniesBean> companiesBean = bean.getCompanies();
        List<ChooseIdentifyBean.BuyersBean> buyersBean = bean.getBuyers();
        List<ChooseIdentifyBean.ShopsBean> shopsBean = bean.getShops();
        List<ChooseIdentifyBean.StaffsBean> staffsBean = bean.getStaffs();
        if (((companiesBean != null) && (companiesBean.size() > 0)) ||
                ((buyersBean != null) && (buyersBean.size() > 0)) ||
                ((shopsBean != null) && (shopsBean.size() > 0)) ||
                ((staffsBean != null) && (staffsBean.size() > 0))) {
            if ((buyersBean != null) && buyersBean.size() > 0) {
                TopTitleBean titleBean = new TopTitleBean();
                titleBean.identifyTitle = "我是采购员";
                datas.add(titleBean);
                for (ChooseIdentifyBean.BuyersBean buyerBean : buyersBean) {
                    ItemBean itemBean = new ItemBean();
                    itemBean.buyerName = buyerBean.getBuyerName();
                    itemBean.companyName = buyerBean.getCompanyName();
                    itemBean.status = buyerBean.getStatus();
                    itemBean.statusDesc = buyerBean.getStatusDesc();
                    itemBean.time = buyerBean.getTime();
                    itemBean.link = buyerBean.getLink();
                    itemBean.roleUserId = buyerBean.getRoleUserId();
                    // The adapter compares these roleType numbers against LoginGongWuBaoActivity's
                    // role constants to pick the avatar and the texts.
                    itemBean.roleType = 4;
                    datas.add(itemBean);
                }
            }
            if ((staffsBean != null) && staffsBean.size() > 0) {
                TopTitleBean titleBean = new TopTitleBean();
                titleBean.identifyTitle = "我是企业员工";
                datas.add(titleBean);
                for (ChooseIdentifyBean.StaffsBean staffBean : staffsBean) {
                    ItemBean itemBean = new ItemBean();
                    itemBean.staffName = staffBean.getStaffName();
                    itemBean.companyName = staffBean.getCompanyName();
                    // Staff entries get no link or status, so a tap can only use the role user id.
                    itemBean.roleType = 2;
                    itemBean.roleUserId = staffBean.getRoleUserId();
                    itemBean.time = staffBean.getTime();
                    datas.add(itemBean);
                }
            }
            if ((companiesBean != null) && companiesBean.size() > 0) {
                TopTitleBean titleBean = new TopTitleBean();
                titleBean.identifyTitle = "我管理的企业";
                datas.add(titleBean);
                for (ChooseIdentifyBean.CompaniesBean companyBean : companiesBean) {
                    ItemBean itemBean = new ItemBean();
                    itemBean.companyName = companyBean.getCompanyName();
                    // Company entries get no role user id, so a tap acts only when the link is
                    // set.
                    itemBean.roleType = 1;
                    itemBean.time = companyBean.getCompanyName();
                    itemBean.link = companyBean.getLink();
                    itemBean.status = companyBean.getStatus();
                    itemBean.statusDesc = companyBean.getStatusDesc();
                    datas.add(itemBean);
                }
            }
            if ((shopsBean != null) && shopsBean.size() > 0) {
                TopTitleBean titleBean = new TopTitleBean();
                titleBean.identifyTitle = "我管理的商户";
                datas.add(titleBean);
                for (ChooseIdentifyBean.ShopsBean shopBean : shopsBean) {
                    ItemBean itemBean = new ItemBean();
                    itemBean.shopName = shopBean.getShopName();
                    // Shop entries, like company entries, have no role user id, so a tap depends
                    // on the link.
                    itemBean.roleType = 3;
                    itemBean.time = shopBean.getTime();
                    itemBean.link = shopBean.getLink();
                    itemBean.status = shopBean.getStatus();
                    itemBean.statusDesc = shopBean.getStatusDesc();
                    datas.add(itemBean);
                }

            }
        }

        return datas;
    }


    @Override
    public ChooseIdentifyPresenter createPresenter() {
        return new ChooseIdentifyPresenter();
    }

}
