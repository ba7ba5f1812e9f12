/*
 * Shows the buyer's purchase and reimbursement dashboard: each tappable row opens a list screen
 * filtered by an approval state, and each row carries a count in parentheses. Counts load in two
 * chained steps. onResume asks the presenter for purchase totals. The first onLoadSuccess call
 * (isRefresh true) stores them and requests reimbursement totals. The second call (isRefresh
 * false) fills every count label from both stored beans. States reach the list screens as strings
 * in a "status" extra, while the two confirmation rows pass "0" or "1" in a "confirmed" extra, and
 * error code 1002 sends the user to the login route.
 */
package com.jalrodex.gongwubao.home;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.purchase.BuyerListActivity;
import com.jalrodex.gongwubao.purchase.CreatePurchaseActivity;
import com.jalrodex.gongwubao.writeoff.BillingListActivity;
import com.jalrodex.gongwubao.writeoff.ReimburseListActivity;

/**
 * 采购相关
 */
public class TabBuyerPurchaseFragment extends BaseMvpFragment<ITabBuyerPurchaseView, TabBuyerPurchasePresenter>
        implements ITabBuyerPurchaseView, View.OnClickListener {
    //采购审批状态：审批中，审批通过，审批不通过，审批取消，已关闭
    public static final int STATE_APPROVALING = 1;
    /**
     * Purchase states 1 to 5 are sent as the list filter, and each state's count sits at index
     * state minus one in the purchase totals, so approved (2) is read from index 1.
     */
    public static final int STATE_APPRVALSUC = 2;
    public static final int STATE_APPROVALFAIL = 3;
    public static final int STATE_APPROVALCANCEL = 4;
    public static final int STATE_APPROVAL_CLOSED = 5;
    /**
     * Request code for opening the purchase creation screen; it has the same value as
     * STATE_APPROVAL_CLOSED but is never sent as a status.
     */
    private final static int CREATE_PURCHASE = 5;


    //报销审批状态：
    public static final int STATE_REIMBURSING = 20;
    /**
     * Reimbursement states 20 to 23 are the list filter values, and each state's count sits at
     * index state minus 20 in the reimbursement totals, e.g. rejected (22) is read from index 2.
     */
    public static final int STATE_REIMBURSSUC = 21;
    public static final int STATE_REIMBURSFAIL = 22;
    public static final int STATE_REIMBURSCANCEL = 23;

    //确认采购的状态 0未确认
    public static final int STATE_REIMBURSPURCHASENOSURE = 24;
    /**
     * The rows for these two states open the billing list with a confirmed extra of "0" or "1",
     * and their counts come from reimbursement indexes 4 and 5.
     */
    public static final int STATE_REIMBURSPRUCAHSEDSURE = 25;

    /**
     * Tappable rows; initView binds each one and makes this fragment its click listener, and
     * onClick routes the tap by view id.
     */
    private RelativeLayout rlStartBuy;
    private LinearLayout llBuying;
    private LinearLayout llBuyFail;
    private LinearLayout llBuySuc;
    private LinearLayout llBuyCancel;


    private LinearLayout llReimbursing;
    private LinearLayout llReimbursFail;
    private LinearLayout llReimburseSuc;
    private LinearLayout llReimburseCancel;

    private LinearLayout llPurchasedNoSure;

    private LinearLayout llPurchaseSure;

    /**
     * Count labels, written only once both totals beans have arrived.
     */
    private TextView tvBuying;
    private TextView tvBuyFail;
    private TextView tvBuySuc;
    private TextView tvBuyCancel;

    private TextView tvReimbursing;
    private TextView tvReimbursFail;
    private TextView tvReimbursSuc;
    private TextView tvReimbursCancel;

    private LinearLayout llClosed;
    private TextView tvClosed;

    private TextView tvPurchasedNoSure;
    private TextView tvPurchaseSure;

    /**
     * Purchase totals kept from the first load step so they can be shown together with the
     * reimbursement totals in the second step.
     */
    private BuyerTotalBean buyTotalBean;
    private BuyerTotalBean reimburseTotalBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buyerpruchase;
    }

    @Override
    protected void initView(View view) {
        // Every row needs a matching id in the layout: if one is missing, findViewById returns
        // null and the following setOnClickListener call throws.
        rlStartBuy = (RelativeLayout) view.findViewById(R.id.rl_startBuy);
        rlStartBuy.setOnClickListener(this);
        llBuying = (LinearLayout) view.findViewById(R.id.ll_approval_buying);
        llBuying.setOnClickListener(this);
        tvBuying = (TextView) view.findViewById(R.id.tv_approval_buying);

        llBuyFail = (LinearLayout) view.findViewById(R.id.ll_approval_buy_fail);
        llBuyFail.setOnClickListener(this);
        tvBuyFail = (TextView) view.findViewById(R.id.tv_approval_buy_fail);

        llBuySuc = (LinearLayout) view.findViewById(R.id.ll_approval_buy_suc);
        llBuySuc.setOnClickListener(this);
        tvBuySuc = (TextView) view.findViewById(R.id.tv_approval_buy_suc);

        llBuyCancel = (LinearLayout) view.findViewById(R.id.ll_approval_buy_cancel);
        llBuyCancel.setOnClickListener(this);
        tvBuyCancel = (TextView) view.findViewById(R.id.tv_approval_buy_cancel);


        llReimbursing = (LinearLayout) view.findViewById(R.id.ll_approval_reimbursing);
        llReimbursing.setOnClickListener(this);
        tvReimbursing = (TextView) view.findViewById(R.id.tv_approval_reimburseing);

        llReimbursFail = (LinearLayout) view.findViewById(R.id.ll_approval_reimburse_fail);
        llReimbursFail.setOnClickListener(this);
        tvReimbursFail = (TextView) view.findViewById(R.id.tv_approval_reimburse_fail);

        llReimburseSuc = (LinearLayout) view.findViewById(R.id.ll_approval_reimburse_suc);
        llReimburseSuc.setOnClickListener(this);
        tvReimbursSuc = (TextView) view.findViewById(R.id.tv_approval_reimburse_suc);

        llReimburseCancel = (LinearLayout) view.findViewById(R.id.ll_approval_reimburse_cancel);
        llReimburseCancel.setOnClickListener(this);
        tvReimbursCancel = (TextView) view.findViewById(R.id.tv_approval_reimburse_cancel);

        llClosed = (LinearLayout) view.findViewById(R.id.ll_closed);
        llClosed.setOnClickListener(this);
        tvClosed = (TextView) view.findViewById(R.id.tv_closed);

        llPurchasedNoSure = (LinearLayout) view.findViewById(R.id.ll_purchased_notsure);
        llPurchasedNoSure.setOnClickListener(this);
        tvPurchasedNoSure = (TextView) view.findViewById(R.id.tv_purchased_notsure);


        llPurchaseSure = (LinearLayout) view.findViewById(R.id.ll_purchase_sure);
        llPurchaseSure.setOnClickListener(this);
        tvPurchaseSure = (TextView) view.findViewById(R.id.tv_purchased_sure);

    }

    @Override
    public void onResume() {
        // Counts are re-requested on every resume, so they refresh after returning from any list
        // or creation screen.
        super.onResume();
        //请求采购的数量
        presenter.requestPurchaseTotal();
    }

    @Override
    public void onClick(View v) {
        // Each known row id maps to one navigation helper; ids not listed here fall through with
        // no action.
        switch (v.getId()) {
            case R.id.rl_startBuy:
                startBuy();
                break;
            case R.id.ll_approval_buying:
                buyApprovaling();
                break;
            case R.id.ll_approval_buy_suc:
                buyApprovalSuc();
                break;
            case R.id.ll_approval_buy_fail:
                buyApprovalFail();
                break;
            case R.id.ll_approval_buy_cancel:
                buyApprovalCancel();
                break;
            case R.id.ll_approval_reimbursing:
                reimApprovaling();
                break;
            case R.id.ll_approval_reimburse_suc:
                reimApprovalSuc();
                break;
            case R.id.ll_approval_reimburse_fail:
                reimApprovalFail();
                break;
            case R.id.ll_approval_reimburse_cancel:
                reimApprovalCancel();
                break;
            case R.id.ll_purchased_notsure:
                // The unconfirmed and confirmed rows both open the billing list and differ only in
                // the confirmed extra, "0" or "1".
                reimbApprovalPurchased("0");
                break;

            case R.id.ll_closed:
                buyApprovalClosed();
                break;

            case R.id.ll_purchase_sure:
                reimbApprovalPurchased("1");
                break;

        }
    }

    private void startBuy() {
        Intent intent = new Intent(getActivity(), CreatePurchaseActivity.class);
        startActivityForResult(intent, CREATE_PURCHASE);
    }

    private void reimApprovaling() {
        goReimburseList(STATE_REIMBURSING);
    }

    private void reimApprovalSuc() {
        goReimburseList(STATE_REIMBURSSUC);
    }

    private void reimApprovalFail() {
        goReimburseList(STATE_REIMBURSFAIL);
    }

    private void reimApprovalCancel() {
        goReimburseList(STATE_REIMBURSCANCEL);
    }

    /**
     * The billing list gets its filter as a string under "confirmed", not as a numeric status.
     */
    private void reimbApprovalPurchased(String state) {
        Intent intent = new Intent(getActivity(), BillingListActivity.class);
        intent.putExtra("confirmed", state);
        startActivity(intent);
    }

    private void goReimburseList(int approvalState) {
        Intent intent = new Intent(getActivity(), ReimburseListActivity.class);
        // The status is sent as a string, e.g. STATE_REIMBURSFAIL becomes "22".
        intent.putExtra("status", approvalState + "");
        startActivity(intent);
    }

    private void buyApprovaling() {
        goBuyerList(STATE_APPROVALING);
    }

    private void buyApprovalSuc() {
        goBuyerList(STATE_APPRVALSUC);
    }

    private void buyApprovalFail() {
        goBuyerList(STATE_APPROVALFAIL);
    }

    private void buyApprovalCancel() {
        goBuyerList(STATE_APPROVALCANCEL);
    }

    private void buyApprovalClosed() {
        goBuyerList(STATE_APPROVAL_CLOSED);
    }

    private void goBuyerList(int approvalSate) {
        Intent intent = new Intent(getActivity(), BuyerListActivity.class);
        // Uses the same string encoding as the reimbursement list, e.g. STATE_APPROVAL_CLOSED
        // becomes "5".
        intent.putExtra("status", approvalSate + "");
        getActivity().startActivity(intent);
    }

    @Override
    public void onLoadSuccess(BuyerTotalBean bean, boolean isRefresh) {
        // isRefresh tells the two calls apart: true carries the purchase totals and triggers the
        // reimbursement request, while false carries the reimbursement totals and fills the
        // labels.
        if (isRefresh) {
            buyTotalBean = bean;
            presenter.requestReimburseTotal();
        } else {
            // buyTotalBean is already set here, because in the shown code the reimbursement
            // request is issued only from the true branch above.
            reimburseTotalBean = bean;

            // The purchase list must hold at least five entries, in the order in progress,
            // approved, rejected, cancelled, closed, and the reimbursement list below needs six. A
            // value of 7 at index 0 shows as "(7)".
            tvBuying.setText("(" + buyTotalBean.getTotals().get(0) + ")");
            tvBuySuc.setText("(" + buyTotalBean.getTotals().get(1) + ")");
            tvBuyFail.setText("(" + buyTotalBean.getTotals().get(2) + ")");
            tvBuyCancel.setText("(" + buyTotalBean.getTotals().get(3) + ")");
            tvClosed.setText("(" + buyTotalBean.getTotals().get(4) + ")");

            tvReimbursing.setText("(" + reimburseTotalBean.getTotals().get(0) + ")");
            tvReimbursSuc.setText("(" + reimburseTotalBean.getTotals().get(1) + ")");
            tvReimbursFail.setText("(" + reimburseTotalBean.getTotals().get(2) + ")");
            tvReimbursCancel.setText("(" + reimburseTotalBean.getTotals().get(3) + ")");
            tvPurchasedNoSure.setText("(" + reimburseTotalBean.getTotals().get(4) + ")");
            tvPurchaseSure.setText("(" + reimburseTotalBean.getTotals().get(5) + ")");
        }
    }


    @Override
    public void onError(int code, String message) {
        // Only code 1002 is acted on: the app routes to login and closes the host activity, and
        // any other error leaves the labels unchanged.
        if (code == 1002) {
            UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://login");
            getActivity().finish();
        }
    }


    @Override
    public TabBuyerPurchasePresenter createPresenter() {
        return new TabBuyerPurchasePresenter();
    }
}
