/*
 * Shows one reimbursement's progress. onCreate reads writeoffId from the launching query, and
 * initView binds the views and asks the presenter for the detail. onLoadSuccess then fills the
 * screen and stores the bean and numeric status that the click handlers read later. The single
 * action button either opens a withdrawal-reason dialog whose confirm sends a cancel request, or
 * reopens the application form in CreateReimBursementActivity. A successful cancel, or an OK
 * result from that form, closes this page. Row taps open the linked purchase, payment or approval
 * history screens using ids from the loaded bean or writeoffId.
 */
package com.jalrodex.gongwubao.writeoff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.approval.ApprovalBuyHistoryActivity;
import com.jalrodex.gongwubao.others.FlowViewUtils;
import com.jalrodex.gongwubao.pay.PayDetailActivity;
import com.jalrodex.gongwubao.purchase.PurchaseDetailActivity;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

/**
 * 报销后的进度页面
 * status:20，21，22，23，代表流程进度中的状态
 */

public class ReimburseDetailActivity extends BaseMvpActivity<IReimburseDetailView, ReimburseDetailPresenter> implements IReimburseDetailView, View.OnClickListener {
    private LinearLayout llGoPay;
    private RelativeLayout rlApprovalState, rlPruchaseName, rlPayDetail;
    private TextView tvReason, tvGoPay, tvPayNum, tvState, tvDesc, tvPurchaseName, tvPayDetailNum, tvStartTIme, tvAmount;
    private View vReason, vBottom;
    private LinearLayout llReason;
    private ImageView iv_back, ivState, ivNoPic;
    /**
     * Id of the reimbursement shown; it is sent with both presenter requests and forwarded to the
     * approval history and re-apply screens.
     */
    private String writeoffId;
    /**
     * Last detail delivered by onLoadSuccess; it stays null until the first load returns, and the
     * purchase, payment and re-apply handlers read their ids from it.
     */
    private ReimburseDetailBean bean;
    private FlowLayout flPics;
    /**
     * Passed to FlowViewUtils when images are shown; nothing in this class assigns it, so it keeps
     * the default 0.
     */
    private int currentNum;
    private ArrayList<String> images;
    /**
     * Numeric form of the bean status, set in onLoadSuccess; both goPay and the button label
     * branch on it. Before a load it is 0, which matches no state, so goPay does nothing.
     */
    private int stateId;
    private AlertDialog reasonDialog;
    /**
     * The four states below are compared against stateId; any other value hides the action button.
     */
    private final static int STATE_APPROVALING = 20;
    private final static int STATE_APPROVLSUC = 21;
    private final static int STATE_APPROVALFAIL = 22;
    private final static int STATE_APPROVALCANCEL = 23;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reimbursedetail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // writeoffId must be set before initView, because initView sends the detail request with
        // it.
        writeoffId = getQueryParameter("writeoffId");
        initView();
    }

    private void initView() {
        llGoPay = (LinearLayout) findViewById(R.id.ll_goPay);
        rlApprovalState = (RelativeLayout) findViewById(R.id.rl_approvalState);
        rlApprovalState.setOnClickListener(this);
        ivState = (ImageView) findViewById(R.id.iv_state);
        tvGoPay = (TextView) findViewById(R.id.tv_goPay);
        tvGoPay.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_reimbursedetailmback);
        iv_back.setOnClickListener(this);
        tvPayNum = (TextView) findViewById(R.id.tv_reimbursedetailpayNum);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvState = (TextView) findViewById(R.id.tv_reimbursedetailState);
        flPics = (FlowLayout) findViewById(R.id.fl_reimbursePic);
        ivNoPic = (ImageView) findViewById(R.id.iv_reimdetailnopic);
        llReason = (LinearLayout) findViewById(R.id.ll_reason);
        tvReason = (TextView) findViewById(R.id.tv_reason);
        vReason = findViewById(R.id.v_reason);
        rlPruchaseName = (RelativeLayout) findViewById(R.id.rl_pruchaseName);
        rlPruchaseName.setOnClickListener(this);
        tvPurchaseName = (TextView) findViewById(R.id.tv_purchaseName);
        rlPayDetail = (RelativeLayout) findViewById(R.id.rl_payDetail);
        rlPayDetail.setOnClickListener(this);
        tvPayDetailNum = (TextView) findViewById(R.id.tv_payNum);
        tvStartTIme = (TextView) findViewById(R.id.tv_startTime);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        vBottom = findViewById(R.id.v_flbottom);
        // Sent last, after every view is bound, because its callback onLoadSuccess writes into
        // those views.
        presenter.requestReimburseDetail(writeoffId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reimbursedetailmback:
                goBack();
                break;
            case R.id.rl_approvalState:
                goProgress();
                break;
            case R.id.rl_pruchaseName:
                goPurchaseDetail();
                break;
            case R.id.rl_payDetail:
                goPayDetail();
                break;
            case R.id.tv_goPay:
                goPay();
                break;
        }
    }

    /**
     * 跳转到采购详情页面
     */
    private void goPurchaseDetail() {
        Intent intent = new Intent(this, PurchaseDetailActivity.class);
        intent.putExtra("purchaseId",bean.getPurchaseId());
        intent.putExtra("isFromWriteoffDetail",true);
        this.startActivity(intent);
    }

    /**
     * 跳转到支付详情页面
     */
    private void goPayDetail() {
        Intent intent = new Intent(this, PayDetailActivity.class);
        intent.putExtra("payId", bean.getPayId());
        intent.putExtra("isFromWriteoffDetail", true);
        this.startActivity(intent);
    }

    /**
     * 跳转到审批进度页面
     */
    private void goProgress() {
        Intent intent = new Intent(this, ApprovalBuyHistoryActivity.class);
        // The history screen is given type 2 and receives writeoffId under the key purchaseId, not
        // a purchase id.
        intent.putExtra("type", 2);
        intent.putExtra("purchaseId", writeoffId);
        this.startActivity(intent);
    }

    /**
     * 根据stateId状态撤回或重新申请报销
     */
    private void goPay() {
        // In review (20) or approved (21) the button reads 撤回 and opens the reason dialog; failed
        // (22) or cancelled (23) it reads 重新申请 and reopens the form prefilled from bean.
        if (stateId == STATE_APPROVALING || stateId == STATE_APPROVLSUC) {
            this.showWindow(false);
        } else if (stateId == STATE_APPROVALFAIL || stateId == STATE_APPROVALCANCEL) {
            Intent intent = new Intent(this, CreateReimBursementActivity.class);
            intent.putExtra("payId", bean.getPayId());
            intent.putExtra("type", "re");
            intent.putExtra("writeoffId", writeoffId);
            intent.putExtra("desc", bean.getDesc());
            intent.putStringArrayListExtra("image", (ArrayList<String>) bean.getImages());
            // Request code 0; onActivityResult ignores the code and closes this page on RESULT_OK.
            this.startActivityForResult(intent, 0);
        }
    }

    /**
     * 弹出取消原因对话框
     *
     * @param isAgree 该布尔判断显示内容是同意还是拒绝
     */
    private void showWindow(boolean isAgree) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Each call builds a fresh dialog and overwrites reasonDialog, which both button listeners
        // then dismiss.
        reasonDialog = builder.create();
        View dialog = View.inflate(this, R.layout.dialog_comment, null);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        if (isAgree) {
            tvTitle.setText("请输入审核意见");
        } else {
            tvTitle.setText("请输入撤回原因");
        }
        final EditText etReason = (EditText) dialog.findViewById(R.id.et_reason);
        Button btn_sure = (Button) dialog.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so text of only spaces counts as empty: a toast shows and the
                // dialog stays open.
                String reason = etReason.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    XMToast.makeText("撤回原因不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog closes before the request is sent; the result arrives later
                    // through cancelSuc or onError.
                    reasonDialog.dismiss();
                    presenter.requestCancel(writeoffId, reason);
                }
            }
        });
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonDialog.dismiss();
            }
        });
        // Zero spacing on all four sides so the inflated layout fills the dialog.
        reasonDialog.setView(dialog, 0, 0, 0, 0);
        reasonDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; after a successful re-application the old detail page is closed
        // rather than refreshed.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @NonNull
    @Override
    public ReimburseDetailPresenter createPresenter() {
        return new ReimburseDetailPresenter();
    }

    @Override
    public void onLoadSuccess(ReimburseDetailBean bean, boolean isRefresh) {
        // Stored before the views are filled so that later clicks can read its ids.
        this.bean = bean;
        tvPayNum.setText("报销编号：" + bean.getWriteoffId());
        tvStartTIme.setText("发起时间：" + bean.getCreateTime());
        tvPurchaseName.setText("差旅/采购名称：" + bean.getPurchaseName());
        tvPayDetailNum.setText("支付编号：" + bean.getPayId());
        tvAmount.setText("金       额：" + bean.getAmount());
        // Status arrives as a string; for example "22" parses to 22, which selects the failed
        // branch below.
        stateId = Integer.parseInt(bean.getStatus());
        tvState.setText(bean.getStatusDesc());
        tvDesc.setText(bean.getDesc());
        images = (ArrayList<String>) bean.getImages();
        if (stateId == STATE_APPROVALING) {//审批中
            llGoPay.setVisibility(View.VISIBLE);
            tvGoPay.setText("撤回");
            ivState.setImageResource(R.drawable.ic_buy_approvaling);
        } else if (stateId == STATE_APPROVALCANCEL || stateId == STATE_APPROVALFAIL) {//审批失败
            llGoPay.setVisibility(View.VISIBLE);
            tvGoPay.setText("重新申请");
            ivState.setImageResource(R.drawable.ic_buy_approvalfail);
        } else if (stateId == STATE_APPROVLSUC) {//审批成功
            ivState.setImageResource(R.drawable.ic_buy_approvalsuc);
            llGoPay.setVisibility(View.VISIBLE);
            tvGoPay.setText("撤回");
        } else {
            llGoPay.setVisibility(View.GONE);
        }

        // The reason block shows only when cancelReason is non-empty, and all three views toggle
        // together.
        if (TextUtils.isEmpty(bean.getCancelReason())) {
            llReason.setVisibility(View.GONE);
            tvReason.setVisibility(View.GONE);
            vReason.setVisibility(View.GONE);
        } else {
            llReason.setVisibility(View.VISIBLE);
            tvReason.setVisibility(View.VISIBLE);
            tvReason.setText(bean.getCancelReason());
            vReason.setVisibility(View.VISIBLE);
        }
        // With images the divider shows and the placeholder hides; with a null or empty list the
        // divider hides and ivNoPic keeps its layout visibility.
        if (images != null && images.size() > 0) {
            vBottom.setVisibility(View.VISIBLE);
            ivNoPic.setVisibility(View.GONE);
            FlowViewUtils.getInstance(this).showFlowImage(images, flPics, currentNum);
        } else {
            vBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void cancelSuc() {
        // Called after the cancel request succeeds; the page closes instead of reloading the new
        // state.
        finish();
    }

    /**
     * Left empty: the presenter has already hidden the progress, so a failed load or cancel leaves
     * the screen as it was.
     */
    @Override
    public void onError(int code, String message) {
    }

    private void goBack() {
        finish();
    }
}
