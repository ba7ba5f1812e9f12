/*
 * Shows the state of an account application for one of three roles (enterprise, shop or buyer) and
 * lets the user cancel it, reapply or leave. onCreate reads roleType and roleUserId from the
 * launching URI. initData uses the role to pick a title and a status endpoint, and initView wires
 * the buttons and uploads the push device token. Every onResume asks the presenter for the status.
 * onLoadSuccess keeps the returned bean and passes its numeric status to setApplyResult, which
 * sets the icon, the description and which buttons show. A cancel goes through the presenter and
 * ends in cancelSuc, while a reapply dispatches a role-specific in-app link.
 */
package com.jalrodex.gongwubao.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.approval.ApplyStateBean;
import com.jalrodex.gongwubao.home.BuyerMainActivity;
import com.jalrodex.gongwubao.home.MainPresenter;
import com.jalrodex.gongwubao.login.SettingActivity;

import java.util.HashMap;

public class ApplyResultActivity extends BaseMvpActivity<IBuyerApplyResultView, BuyerApplyResultPresenter> implements IBuyerApplyResultView, View.OnClickListener {

    /**
     * Status values parsed from ApplyStateBean.getStatus() in onLoadSuccess and compared in
     * setApplyResult.
     */
    public static final int APPLY_STATE_ING = 1;
    public static final int APPLY_STATE_SUC = 2;
    public static final int APPLY_STATE_FAIL = 3;

    /**
     * Values of the roleType query parameter; each one selects the title, the status URL, the
     * cancel URL and the reapply link.
     */
    public static final int ROLE_TYPE_ENTERPRISE = 1;
    public static final int ROLE_TYPE_BUYER = 4;
    public static final int ROLE_TYPE_BUSINESS = 3;

    private TextView tvExit;
    private ImageView ivApplyResult;
    private TextView tvApplyResult;
    private TextView tvReapply;
    private TextView tvCancel;
    /**
     * Status endpoint for the current role, looked up in roleTypeUrls. It stays null when roleType
     * is missing or is none of the three known values, and it is passed on as is to
     * requestBuyerApply.
     */
    private String url;
    private HashMap<Integer, String> roleTypeUrls;
    private int applyState = APPLY_STATE_ING;
    /**
     * Parsed roleType; it remains 0 when the parameter is absent, and 0 matches no role constant.
     */
    private int identifyId;
    private String roleUserId;
    /**
     * Last status response; setApplyResult reads its description, so this field has to be set
     * before that method runs, as onLoadSuccess does.
     */
    private ApplyStateBean bean;
    private TextView tvRoleTitle;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buyerapplyresult;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // roleType arrives as text; an empty or missing value leaves identifyId at 0, while a
        // non-numeric value makes Integer.parseInt throw NumberFormatException.
        String strIdentifyId = getQueryParameter("roleType");
        if (!TextUtils.isEmpty(strIdentifyId)) {
            identifyId = Integer.parseInt(strIdentifyId);
        }
        roleUserId = getQueryParameter("roleUserId");
        // identifyId must already be parsed here, because initData derives the title and the
        // status URL from it.
        initData();
        initView();
    }

    private void initData() {
        roleTypeUrls = new HashMap<>();
        tvRoleTitle = (TextView) findViewById(R.id.tv_roleTitle);
        // For example, roleType=4 selects the buyer title; a role that matches no branch leaves
        // title null when it is set on the TextView.
        if (identifyId == ROLE_TYPE_BUYER) {
            title = "采购员身份申请";
        } else if (identifyId == ROLE_TYPE_ENTERPRISE) {
            title = "企业开户申请";
        } else if (identifyId == ROLE_TYPE_BUSINESS) {
            title = "商家开户申请";
        }
        tvRoleTitle.setText(title);
        roleTypeUrls.put(ROLE_TYPE_ENTERPRISE, "http://app.example/gongwubao_company/applystatus");
        roleTypeUrls.put(ROLE_TYPE_BUSINESS, "http://app.example/gongwubao_shop/applystatus");
        roleTypeUrls.put(ROLE_TYPE_BUYER, "http://app.example/gongwubao_buyer/applystatus");
        // HashMap.get returns null for any key not put above, such as identifyId 0.
        url = roleTypeUrls.get(identifyId);
    }

    private void initView() {
        // Turns off the base activity's swipe-back gesture for this page.
        setSwipeBackEnable(false);
        tvExit = (TextView) findViewById(R.id.tv_exit);
        tvExit.setOnClickListener(this);
        ivApplyResult = (ImageView) findViewById(R.id.iv_businessapplyresult);
        tvApplyResult = (TextView) findViewById(R.id.tv_businessapplyresult);
        tvReapply = (TextView) findViewById(R.id.tv_reapply);
        tvReapply.setOnClickListener(this);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        upLoadDeviceToken();
    }

    /**
     * Created in upLoadDeviceToken and used only to send the device token; it is separate from
     * this activity's MVP presenter.
     */
    private MainPresenter mainPresenter;

    /**
     * If a push registration id is already stored, it is sent at once. Otherwise push is enabled
     * and the id delivered to the callback is sent, or a toast appears if that id comes back
     * empty.
     */
    private void upLoadDeviceToken() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        final String deviceToken = UmengRegistrar.getRegistrationId(this);
        mainPresenter = new MainPresenter();
        if (TextUtils.isEmpty(deviceToken)) {
            mPushAgent.enable(new IUmengRegisterCallback() {
                @Override
                public void onRegistered(String s) {
                    if (TextUtils.isEmpty(s)) {
                        Toast.makeText(ApplyResultActivity.this, "获取设备号失败" + s, Toast.LENGTH_SHORT).show();
                    } else {
                        mainPresenter.unLoadDeviceToken(s);
                    }

                }
            });
        } else {
            mainPresenter.unLoadDeviceToken(deviceToken);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status is requested again on every resume, so coming back from another screen
        // refreshes what is shown.
        presenter.requestBuyerApply(url, roleUserId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            case R.id.tv_exit:
                exitApply();
                break;
            case R.id.tv_reapply:
                reApply();
                break;
            case R.id.tv_cancel:
                goCancel();
                break;
            default:
                break;
        }
    }

    /**
     * Picks the cancel endpoint by role; when the presenter reports success it calls cancelSuc,
     * which closes this page.
     */
    private void goCancel() {
        String cancelUrl = null;
        if (identifyId == ROLE_TYPE_ENTERPRISE) {
            cancelUrl = "http://app.example/gongwubao_company/cancel_apply";
        } else if (identifyId == ROLE_TYPE_BUSINESS) {
            cancelUrl = "http://app.example/gongwubao_shop/cancel_apply";
        } else if (identifyId == ROLE_TYPE_BUYER) {
            cancelUrl = "http://app.example/gongwubao_buyer/cancel_apply";
        }
        presenter.requestCancel(cancelUrl, roleUserId);
    }


    private void goBack() {
        finish();
    }

    /**
     * Called by the presenter after a successful cancel; finishing removes this page from the back
     * stack.
     */
    @Override
    public void cancelSuc() {
        finish();
    }

    /**
     * Builds an in-app link to the role's application form and carries roleUserId, so a form such
     * as the shop one can request the earlier details. If the role is unknown, no link is built
     * and the page stays open.
     */
    private void reApply() {
        String link = null;
        if (identifyId == ROLE_TYPE_ENTERPRISE) {
            link = "jalrodex://applyCompany?roleUserId=" + roleUserId;
        } else if (identifyId == ROLE_TYPE_BUSINESS) {
            link = "jalrodex://applyShop?roleUserId=" + roleUserId;
        } else if (identifyId == ROLE_TYPE_BUYER) {
            link = "jalrodex://applyBuyer?roleUserId=" + roleUserId;
        }
        if (!TextUtils.isEmpty(link)) {
            UriDispatcher.getInstance().dispatch(this, link);
            finish();
        }
    }

    private void exitApply() {
        // Opens the settings page and tags the intent with inputType "result".
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("inputType", "result");
        startActivity(intent);
    }

    /**
     * Pending (1) shows the submitted icon with only cancel visible. Failed (3) shows the failed
     * icon with both reapply and cancel. Approved (2) hides reapply and leaves the visibility of
     * cancel as it was. An approved buyer is sent straight to BuyerMainActivity and this page
     * finishes, but the rest of the method still runs with drawableId 0.
     */
    private void setApplyResult(int stateId) {
        int drawableId = 0;
        applyState = stateId;
        if (APPLY_STATE_ING == stateId) {
            drawableId = R.drawable.ic_apply_submit_success;
        } else if (APPLY_STATE_SUC == stateId) {
            if (identifyId == ROLE_TYPE_BUYER) {
                Intent intent = new Intent(this, BuyerMainActivity.class);
                startActivity(intent);
                finish();
            } else {
                drawableId = R.drawable.ic_apply_success;
            }
        } else if (APPLY_STATE_FAIL == stateId) {
            drawableId = R.drawable.ic_apply_failed;
        }
        if (stateId == APPLY_STATE_FAIL || stateId == APPLY_STATE_ING) {
            tvReapply.setVisibility(View.VISIBLE);
            if (stateId == APPLY_STATE_FAIL) {
                tvReapply.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
            } else if (stateId == APPLY_STATE_ING) {
                tvReapply.setVisibility(View.GONE);
                tvCancel.setVisibility(View.VISIBLE);

            } else {
                tvCancel.setVisibility(View.GONE);
                tvReapply.setVisibility(View.GONE);
            }
        } else {
            tvReapply.setVisibility(View.GONE);
        }
        ivApplyResult.setImageResource(drawableId);
        // The label comes from the server's description rather than from a fixed string per state.
        tvApplyResult.setText(bean.getStatusDesc());
    }

    @Override
    public void onLoadSuccess(ApplyStateBean bean, boolean flag) {
        // A null response changes nothing on screen.
        if (bean != null) {
            this.bean = bean;
            // The status arrives as a numeric string; for example, "3" becomes APPLY_STATE_FAIL
            // and shows the reapply and cancel buttons.
            int state = Integer.parseInt(bean.getStatus());
            applyState = state;
            setApplyResult(applyState);
        }
    }

    @Override
    public void onError(int code, String message) {
    }

    @NonNull
    @Override
    public BuyerApplyResultPresenter createPresenter() {
        return new BuyerApplyResultPresenter();
    }
}
