/*
 * Shows the approver's entry points for purchase and reimbursement review, each with a
 * pending-count badge. The counts are re-requested with the stored user sign on each resume and
 * whenever a PushEvent arrives on the default EventBus. This fragment joins that bus in initView
 * and leaves it in onDestroy. A zero count hides its badge, and any other count shows it. Error
 * code 1002 routes to login and closes the host activity.
 */
package com.jalrodex.gongwubao.home;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.approval.ApprovalBuyActivity;
import com.jalrodex.gongwubao.approval.ApprovalReimburseActivity;
import com.jalrodex.gongwubao.others.PushEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabEnterpriseApprovalFragment extends BaseMvpFragment<ITabEnterpriseApprovalView, TabEnterpriseApprovalPresenter>
        implements ITabEnterpriseApprovalView, View.OnClickListener {
    private LinearLayout llCheckBuy;
    private LinearLayout llCheckReimburse;

    /**
     * Pending-count badges, hidden whenever their count is zero.
     */
    private TextView tvPurchaseNum;
    private TextView tvWriteoffNum;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_enterpriseapproval;
    }

    @Override
    protected void initView(View view) {
        llCheckBuy = (LinearLayout) view.findViewById(R.id.ll_checkBuy);
        llCheckBuy.setOnClickListener(this);
        llCheckReimburse = (LinearLayout) view.findViewById(R.id.ll_checkReimburse);
        llCheckReimburse.setOnClickListener(this);

        tvPurchaseNum = (TextView) view.findViewById(R.id.tv_purchase_num);
        tvWriteoffNum = (TextView) view.findViewById(R.id.tv_writeoff_num);
        // Registers together with the views so push events can refresh the badges. The matching
        // unregister is in onDestroy; without it, the bus would keep a reference to this fragment
        // after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //请求审核信息
        presenter.getUnApprovalCount(Preferences.getString("key_user_sign"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_checkBuy:
                approvalBuy();
                break;
            case R.id.ll_checkReimburse:
                approvalReimburse();
                break;
        }
    }

    /**
     * Any PushEvent triggers a recount whatever its contents, and the new counts arrive later
     * through onLoadSuccess.
     */
    @Subscribe
    public void onEvent(PushEvent event) {
        presenter.getUnApprovalCount(Preferences.getString("key_user_sign"));
    }

    private void approvalReimburse() {
        Intent intent = new Intent(getActivity(), ApprovalReimburseActivity.class);
        startActivity(intent);
    }

    private void approvalBuy() {
        Intent intent = new Intent(getActivity(), ApprovalBuyActivity.class);
        startActivity(intent);
    }

    @Override
    public void onLoadSuccess(UnApprovalCountBean bean, boolean isRefresh) {
        if (bean.getPurchaseCount() == 0) {
            tvPurchaseNum.setVisibility(View.GONE);
        } else {
            tvPurchaseNum.setVisibility(View.VISIBLE);
            // E.g. a count of 3 shows "待处理(3)", and the write-off badge uses the same format.
            tvPurchaseNum.setText("待处理" + "(" + bean.getPurchaseCount() + ")");
        }
        if (bean.getWriteoffCount() == 0) {
            tvWriteoffNum.setVisibility(View.GONE);
        } else {
            tvWriteoffNum.setVisibility(View.VISIBLE);
            tvWriteoffNum.setText("待处理" + "(" + bean.getWriteoffCount() + ")");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError(int code, String message) {
        // Other codes are ignored, and the badges keep their last state.
        if (code == 1002) {
            UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://login");
            getActivity().finish();
        }
    }

    @Override
    public TabEnterpriseApprovalPresenter createPresenter() {
        return new TabEnterpriseApprovalPresenter();
    }
}
