/*
 * Shows one reimbursement request and lets the approver accept or refuse it. onCreate resolves the
 * id, initView binds views and asks the presenter for the detail, and onLoadSuccess fills the
 * screen and decides which action buttons appear. Each action first asks for a password in a
 * dialog; accepting sends it straight to the presenter, while refusing keeps it in strPwd and
 * opens a second dialog for the reason. A successful accept or refuse ends with approvalSuccess
 * returning RESULT_OK to the caller.
 */
package com.jalrodex.gongwubao.approval;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.jalrodex.gongwubao.others.FlowViewUtils;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class ApprovalReimburseDetailActivity extends BaseMvpActivity<IApprovalReimburseDetailView,
        ApprovalReimburseDetailPresenter> implements IApprovalReimburseDetailView, View.OnClickListener {

    private ImageView ivBack;
    private TextView tvNum;
    private TextView tvState;
    private TextView tvAmount;
    private TextView tvReimDesc;
    private TextView tvDisagree;
    private View vLine;
    private TextView tvAgree;
    private int currentNum;
    private List<String> images;
    private LinearLayout llReason;
    private LinearLayout llPic;
    private TextView tvReason;
    /**
     * Numeric status parsed from the last loaded detail; compared with STATE_APPROVALING to decide
     * whether the reason row is shown.
     */
    private int State;
    private static final int STATE_APPROVALING = 20;
    private LinearLayout llApprovalState;
    private AlertDialog dialog;
    private AlertDialog pwdDialog;
    private FlowLayout flImage;
    private LinearLayout llBottom;
    private int currentNum1;
    private FlowLayout flPayImage;
    private TextView tvPayImageDesc;
    private String approvalId;
    /**
     * Password kept between the password dialog and the refusal-reason dialog, which sends it
     * along with the reason.
     */
    private String strPwd;
    private RelativeLayout rlCheckProgress;

    /**
     * Last loaded detail; null until onLoadSuccess runs, which is what checkProgress uses as its
     * guard.
     */
    private ApprovalReimBurseDetailBean bean;
    /**
     * Button codes matched against the detail's buttons list to show or hide the agree and
     * disagree actions.
     */
    private static final String STR_AGREE = "accept";
    private static final String STR_DISAGREE = "refuse";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_approvalreimbusedetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        approvalId = getIntent().getStringExtra("approvalId");

        // The id comes from the "approvalId" extra, or, when that is missing or empty, from the
        // "writeoffId" query parameter; it must be set before initView, which sends it in the
        // detail request.
        if (TextUtils.isEmpty(approvalId)) {
            approvalId = getQueryParameter("writeoffId");
        }
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvNum = (TextView) findViewById(R.id.tv_reimburseNum);
        vLine = findViewById(R.id.v_line);
        llApprovalState = (LinearLayout) findViewById(R.id.ll_approvaled);
        tvState = (TextView) findViewById(R.id.tv_approvalState);
        llReason = (LinearLayout) findViewById(R.id.ll_approvalDesc);
        tvReason = (TextView) findViewById(R.id.tv_approvalDesc);
        tvAmount = (TextView) findViewById(R.id.tv_reimburseAmount);
        rlCheckProgress = (RelativeLayout) findViewById(R.id.rl_checkProgress);
        rlCheckProgress.setOnClickListener(this);
        tvReimDesc = (TextView) findViewById(R.id.tv_reimburseDesc);
        flImage = (FlowLayout) findViewById(R.id.fl_image);
        flPayImage = (FlowLayout) findViewById(R.id.fl_payimage);
        tvPayImageDesc = (TextView) findViewById(R.id.tv_payimageDesc);
        llPic = (LinearLayout) findViewById(R.id.ll_pic);
        tvDisagree = (TextView) findViewById(R.id.btn_disagree);
        tvDisagree.setOnClickListener(this);
        tvAgree = (TextView) findViewById(R.id.btn_agree);
        tvAgree.setOnClickListener(this);
        // The detail request is issued last so every view that onLoadSuccess fills is already
        // bound.
        presenter.requestApprovalReimburseDetail(approvalId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            case R.id.rl_checkProgress:
                checkProgress();
                break;
            case R.id.btn_disagree:
                disagreeDetail();
                break;
            case R.id.btn_agree:
                agreeDetail();
                break;
        }
    }

    /**
     * Does nothing until a detail has loaded; then opens the history screen with the writeoff id
     * as "approvalId" and type 2.
     */
    private void checkProgress() {
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(this,ApprovalBuyHistoryActivity.class);
        intent.putExtra("approvalId",bean.getWriteoffId());
        intent.putExtra("type",2);
        startActivity(intent);
    }

    private void goBack() {
        finish();
    }


    private void disagreeDetail() {

        showPasswordDialog(false);


    }

    private void agreeDetail(){
        showPasswordDialog(true);
    }


    @Override
    public void approvalSuccess() {
        // An empty result intent with RESULT_OK tells the starting activity that the approval
        // action succeeded, then this screen closes.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onLoadSuccess(ApprovalReimBurseDetailBean approvalReimBurseDetailBean, boolean isRefresh) {
        bean = approvalReimBurseDetailBean;
        // parseInt throws NumberFormatException if the status is null or not an integer string.
        State = Integer.parseInt(approvalReimBurseDetailBean.getStatus());
        tvNum.setText("报销编号：" + approvalReimBurseDetailBean.getWriteoffId());
        tvAmount.setText("金额：" + approvalReimBurseDetailBean.getAmount());
        tvReimDesc.setText(approvalReimBurseDetailBean.getDesc());
        images = approvalReimBurseDetailBean.getImages();
        // Request images are drawn into flImage only for a non-empty list.
        if (images != null && images.size() > 0) {
            FlowViewUtils.getInstance(this).showFlowImage(images, flImage, currentNum);
        }

        tvState.setText(approvalReimBurseDetailBean.getStatusDesc());
        // The reason row is shown only for a status other than 20 with a non-null reason; for
        // example status "20" hides it even if a reason exists, while status "30" with a reason
        // shows it.
        if (State != STATE_APPROVALING) {
            if (approvalReimBurseDetailBean.getReason() != null) {
                vLine.setVisibility(View.VISIBLE);
                llReason.setVisibility(View.VISIBLE);
                tvReason.setText(approvalReimBurseDetailBean.getReason());
            } else {
                vLine.setVisibility(View.GONE);
                llReason.setVisibility(View.GONE);
            }
        } else {
            vLine.setVisibility(View.GONE);
            llReason.setVisibility(View.GONE);
        }
        List<String> buttons = approvalReimBurseDetailBean.getButtons();
        // A null or empty buttons list hides the whole bottom bar; otherwise each absent action is
        // INVISIBLE rather than GONE, so it still takes its place. For buttons ["refuse"] the bar
        // shows, agree is invisible and disagree is visible.
        if (buttons == null || buttons.size() == 0) {
            llBottom.setVisibility(View.GONE);
        } else {
            llBottom.setVisibility(View.VISIBLE);
            if (buttons.contains(STR_AGREE)) {
                tvAgree.setVisibility(View.VISIBLE);
            } else {
                tvAgree.setVisibility(View.INVISIBLE);
            }
            if (buttons.contains(STR_DISAGREE)) {
                tvDisagree.setVisibility(View.VISIBLE);
            } else {
                tvDisagree.setVisibility(View.INVISIBLE);
            }
        }
        // Payment images and their description appear only when payImages is non-null and has at
        // least one entry.
        if((approvalReimBurseDetailBean.getPayImages()==null) || (approvalReimBurseDetailBean.getPayImages().size()<=0)){
            llPic.setVisibility(View.GONE);
        }else{
            llPic.setVisibility(View.VISIBLE);
            tvPayImageDesc.setText(approvalReimBurseDetailBean.getPayImageDesc());
            FlowViewUtils.getInstance(this).showFlowImage(approvalReimBurseDetailBean.getPayImages(),flPayImage,currentNum1);
        }

    }

    @Override
    public void onError(int i, String s) {

    }

    @NonNull
    @Override
    public ApprovalReimburseDetailPresenter createPresenter() {
        return new ApprovalReimburseDetailPresenter();
    }

    /**
     * Builds a fresh password dialog on each call and stores it in pwdDialog, which the confirm
     * listener dismisses. An empty entry shows a toast and keeps the dialog open; isSure true
     * sends accept with the password, false saves it and opens the reason dialog.
     */
    private void showPasswordDialog(final boolean isSure) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        pwdDialog = builder.create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.item_alert_input_pwd, null);
        TextView tvPwdDesc = (TextView) dialogView.findViewById(R.id.tv_pwd_desc);
        tvPwdDesc.setText("您正在做审批操作，为了确认是您本人和避免误操作，请输入密码。");
        final EditText etPwd = (EditText) dialogView.findViewById(R.id.et_pwd);
        TextView tvSure = (TextView) dialogView.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim means a password made only of spaces counts as empty.
                String pwd = etPwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    XMToast.makeText("密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (pwdDialog != null) {
                        pwdDialog.dismiss();
                    }
                    // strPwd must be set before showWindow, because the refusal request sent from
                    // there reads it.
                    strPwd = pwd;
                    if (isSure) {
                        presenter.requestAgree(approvalId,strPwd);
                    } else {
                        showWindow(false);
                    }
                }
            }
        });
        pwdDialog.setView(dialogView, 0, 0, 0, 0);
        pwdDialog.show();
    }


    /**
     * Builds a fresh reason dialog held in dialog; isAgree only changes the title text. Confirm
     * rejects a blank reason with a toast, otherwise dismisses and sends the refusal with the
     * saved password; cancel only dismisses, so no request is made.
     */
    private void showWindow(boolean isAgree) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog = builder.create();

        View dialogView = View.inflate(this, R.layout.dialog_comment, null);

        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        if (isAgree) {
            tvTitle.setText("请输入审核意见");
        } else {
            tvTitle.setText("请输入退回原因");
        }

        final EditText etReason = (EditText) dialogView.findViewById(R.id.et_reason);
        Button btnSure = (Button) dialogView.findViewById(R.id.btn_sure);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rejectReason = etReason.getText().toString().trim();
                if (TextUtils.isEmpty(rejectReason)) {
                    XMToast.makeText("审核意见不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    presenter.requestRefuse(approvalId,rejectReason,strPwd);
                }

            }
        });
        Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setView(dialogView, 0, 0, 0, 0);

        dialog.show();
    }
}
