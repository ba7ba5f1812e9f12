/*
 * Shows the detail of one purchase or travel request and lets the user delete, withdraw, close,
 * pay for or reapply for it. onCreate resolves the request id, initView wires the bottom bar and
 * the list adapter, and onResume asks the presenter for the detail on every return to the screen.
 * The view callbacks receive the results: onLoadSuccess caches the bean, its status and its
 * permission flags, lays out the bottom buttons and hands the bean to the adapter. Binding the
 * adapter's header then reports the balance back, which may disable the pay button. Delete and
 * close go through a password dialog and withdraw goes through a reason dialog; their success
 * callbacks either finish the screen or reload it.
 */
package com.jalrodex.gongwubao.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.pay.PayPlatformActivity;

import java.util.ArrayList;

public class PurchaseDetailActivity extends BaseMvpActivity<IPurchaseDetailView, PurchaseDetailPresenter> implements IPurchaseDetailView, View.OnClickListener {
    /**
     * 审核中。
     */
    private static final int APPROVAL_ING = 1;
    /**
     * 审核成功
     */
    private static final int APPROVAL_SUC = 2;
    /**
     * 审核失败
     */
    private static final int APPROVAL_FAIL = 3;
    /**
     * 审核取消
     */
    private static final int APPROVAL_CANCEL = 4;

    private ImageView ivBack;
    private PtrRecyclerView prvPurchaseDetail;
    private PurchaseDetailAdapter purchaseDetailAdapter;
    private RelativeLayout rlGoPay;
    /**
     * Resolved in onCreate and passed to every presenter request and to each screen launched from
     * here.
     */
    private String purchaseId;
    /**
     * Last loaded detail; null until the first onLoadSuccess, and goPay does nothing while it is
     * null.
     */
    private PurchaseDetailBean bean;
    /**
     * Balance string from the last load, forwarded to the payment screen as "balance".
     */
    private String purse;
    /**
     * True when the loaded data says the request cannot be closed; it hides the close button.
     */
    private boolean closeState = false;
    private TextView tvClosePurchase;
    /**
     * These four flags are copied from getShow_button_names on every load and decide which bottom
     * buttons show and what they do.
     */
    private boolean isCanCancle;
    private boolean isCanDelete;
    private boolean isCanPay;
    private boolean isCanReapply;
    private TextView tvDelete;
    private TextView tvGoPay;
    /**
     * Numeric status from the last load; goPay compares it with APPROVAL_SUC to choose between
     * paying and reapplying.
     */
    private int stateId;
    private AlertDialog pwdDialog;
    private AlertDialog reasonDialog;
    private String strPwd;

    /**
     * Type codes passed to showPasswordDialog; they pick both the dialog text and the presenter
     * request that is sent.
     */
    private static final int PWD_DELETE = 1;
    private static final int PWD_OTHER = 3;  //关闭流程验证密码

    private boolean isFromWriteoffDetail;//是否来源与报销详情
    private String purchaseName;

    @Override
    @NonNull
    public PurchaseDetailPresenter createPresenter() {
        return new PurchaseDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchasedetail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        purchaseId = intent.getStringExtra("purchaseId");
        isFromWriteoffDetail = intent.getBooleanExtra("isFromWriteoffDetail", false);

        // When the intent extra is missing or empty, the id is looked up with getQueryParameter
        // instead.
        if(TextUtils.isEmpty(purchaseId)){
            purchaseId = getQueryParameter("purchaseId");
        }
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_purchasedetaileback);
        ivBack.setOnClickListener(this);

        rlGoPay = (RelativeLayout) findViewById(R.id.rl_goPay);
        // Shown at first; setButtonName hides it after a load when none of the four actions is
        // allowed.
        rlGoPay.setVisibility(View.VISIBLE);
        tvClosePurchase = (TextView) findViewById(R.id.tv_close_purchase);
        tvDelete = (TextView) findViewById(R.id.tv_delete);

        tvDelete.setOnClickListener(this);
        tvClosePurchase.setOnClickListener(this);
        prvPurchaseDetail = (PtrRecyclerView) findViewById(R.id.prv_purchasedetail);
        prvPurchaseDetail.setMode(PtrRecyclerView.Mode.NONE);
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvPurchaseDetail.setLayoutManager(llMgr);
        purchaseDetailAdapter = new PurchaseDetailAdapter(this, isFromWriteoffDetail);
        purchaseDetailAdapter.setOnEnableListener(new PurchaseDetailAdapter.OnEnableListener() {
            @Override
            public void isCanPay(String banlance) {
                // Drops the first character of the balance text and parses the rest as a float.
                // The button is disabled only when all three hold: the amount is 0 or less, the
                // status is APPROVAL_SUC, and paying is allowed. An empty string or a non-numeric
                // remainder throws here.
                if (Float.parseFloat(banlance.substring(1).trim()) <= 0 && stateId == APPROVAL_SUC &&
                        isCanPay) {
                    tvGoPay.setEnabled(false);
                } else {
                    tvGoPay.setEnabled(true);
                }
            }
        });
        prvPurchaseDetail.setAdapter(purchaseDetailAdapter);
        // Assigned after the adapter is attached, but the listener only runs when a header is
        // bound after setData, so tvGoPay is set by then.
        tvGoPay = (TextView) findViewById(R.id.btn_goPay);
        tvGoPay.setOnClickListener(this);
    }

    private void showPasswordDialog(final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A new dialog is built on each call and replaces pwdDialog, so the confirm handler
        // dismisses the latest one.
        pwdDialog = builder.create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.item_alert_input_pwd, null);
        TextView tvDesc = (TextView) dialogView.findViewById(R.id.tv_pwd_desc);
        if (type == PWD_OTHER) {
            tvDesc.setText("您正在关闭流程，当流程被关闭后，这个流程就不能再进行“支付”,“报销”在内的任何操作");
        } else if (type == PWD_DELETE) {
            tvDesc.setText("您正在删除流程，当流程被删除后，将不能被恢复");
        }
        final EditText etPwd = (EditText) dialogView.findViewById(R.id.et_pwd);
        TextView tvSure = (TextView) dialogView.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = etPwd.getText().toString().trim();
                // An empty trimmed password only shows a toast and leaves the dialog open, so no
                // request is sent.
                if (TextUtils.isEmpty(pwd)) {
                    XMToast.makeText("密码不能为空",Toast.LENGTH_SHORT).show();
                } else {
                    if (pwdDialog != null) {
                        pwdDialog.dismiss();
                    }
                    strPwd = pwd;
                    if (type == PWD_OTHER) {
                        presenter.requestClose(purchaseId, strPwd);

                    } else if (type == PWD_DELETE) {
                        presenter.requestDelete(purchaseId, strPwd);
                    }
                }
            }
        });
        pwdDialog.setView(dialogView, 0, 0, 0, 0);
        pwdDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load also happens here, because onCreate sends no request; reloading on each
        // resume refreshes the data after a pushed screen returns.
        presenter.requestPurchaseDetail(purchaseId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_purchasedetaileback:
                purchaseDetailBack();
                break;
            case R.id.tv_close_purchase:
                closePurchase();
                break;
            case R.id.tv_delete:
                deletePurchase();
                break;
            case R.id.btn_goPay:
                goPay();
                break;
            default:
                break;
        }
    }

    private void deletePurchase() {
        // tvDelete serves two actions, and delete takes priority over withdraw, which matches the
        // label chosen in setButtonName.
        if (isCanDelete) {
            showPasswordDialog(PWD_DELETE);
        } else if (isCanCancle) {
            showCancel();
        }
    }

    @Override
    public void deleteSuc() {
        finish();
    }


    private void closePurchase() {
        showPasswordDialog(PWD_OTHER);
    }

    @Override
    public void closeSuc() {
        // Reloads instead of finishing, so the bottom bar is rebuilt from the flags that come back
        // after the close.
        presenter.requestPurchaseDetail(purchaseId);
    }

    /**
     * 查看差旅详情页的返回事件
     */
    private void purchaseDetailBack() {
        finish();
    }

    /**
     * 查看差旅详情页的“去支付”事件。
     */
    private void goPay() {
        if (bean == null) {
            return;
        }
        // The approved status opens payment with the cached balance. Any other status reopens the
        // creation screen in mode 1, prefilled from the bean, and waits for a result under request
        // code 0.
        if (stateId == APPROVAL_SUC) {
            Intent intent = new Intent(this, PayPlatformActivity.class);
            intent.putExtra("purchaseId", purchaseId);
            intent.putExtra("purchaseName", purchaseName);
            intent.putExtra("balance", purse);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, CreatePurchaseActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("purchaseId", purchaseId);
            intent.putExtra("purchaseName", bean.getPurchaseName());
            intent.putExtra("amount", bean.getAmount());
            intent.putExtra("desc", bean.getDesc());
            intent.putExtra("flowName", bean.getFlowName());
            intent.putStringArrayListExtra("image", (ArrayList<String>) bean.getImages());
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only a RESULT_OK from the reapply screen (request code 0) closes this detail screen;
            // a cancelled reapply leaves it open.
            if (requestCode == 0) {
                finish();
            }
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }


    @Override
    public void cancelSuc() {
        finish();
    }

    /**
     * Passing false gives the withdraw-reason title.
     */
    private void showCancel() {
        showWindow(false);
    }

    /**
     * 同意、驳回、撤回弹窗
     *
     * @param isAgree
     */
    private void showWindow(final boolean isAgree) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        reasonDialog = builder.create();
        View dialogView = View.inflate(this, R.layout.dialog_comment, null);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        // isAgree only picks the title; the confirm button always sends requestCancel, and its
        // empty-input toast always speaks of a withdraw reason.
        if (isAgree) {
            tvTitle.setText("请输入审核意见");
        } else {
            tvTitle.setText("请输入撤回原因");
        }
        final EditText etReason = (EditText) dialogView.findViewById(R.id.et_reason);
        Button btnSure = (Button) dialogView.findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = etReason.getText().toString().trim();
                // An empty trimmed reason shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(reason)) {
                    XMToast.makeText("撤回原因不能为空",Toast.LENGTH_SHORT).show();
                } else {
                    reasonDialog.dismiss();
                    presenter.requestCancel(purchaseId, reason);
                }
            }
        });
        Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonDialog.dismiss();
            }
        });
        reasonDialog.setView(dialogView, 0, 0, 0, 0);
        reasonDialog.show();
    }

    @Override
    public void onLoadSuccess(PurchaseDetailBean bean, boolean flag) {
        this.bean = bean;
        purse = bean.getBalance();
        //设置状态
        String status = bean.getStatus();
        // The status must be a numeric string, or parseInt throws before any flag is updated.
        stateId = Integer.parseInt(status);
        // Inverted, because closeState means "hide close".
        closeState = !bean.getShow_button_names().isCanClose();
        isCanCancle = bean.getShow_button_names().isCanCancel();
        isCanDelete = bean.getShow_button_names().isCanDelete();
        isCanPay = bean.getShow_button_names().isCanPay();
        isCanReapply = bean.getShow_button_names().isCanReapply();

        // Runs before setData, so the pay button is enabled here and then possibly disabled by the
        // isCanPay callback during header binding.
        setButtonName(stateId, closeState);
        purchaseName = bean.getPurchaseName();
        purchaseDetailAdapter.setData(bean);
    }

    /**
     * 设置底部所有按钮的名称
     *
     * @param stateId
     * @param closeState
     */
    private void setButtonName(int stateId, boolean closeState) {
        tvClosePurchase.setVisibility(closeState ? View.GONE : View.VISIBLE);
        // The bar shows when at least one of the four actions is allowed.
        if (isCanCancle || isCanReapply || isCanDelete || isCanPay) {
            rlGoPay.setVisibility(View.VISIBLE);
        } else {
            rlGoPay.setVisibility(View.GONE);
        }

        // When both delete and withdraw are allowed, the label is "删除", and deletePurchase also
        // picks delete.
        if (isCanDelete || isCanCancle) {
            tvDelete.setVisibility(View.VISIBLE);
            if (isCanDelete) {
                tvDelete.setText("删除");
            } else if (isCanCancle) {
                tvDelete.setText("撤回");
            }

        } else {
            tvDelete.setVisibility(View.GONE);
        }
        // The label follows the flags, with pay over reapply, while goPay picks its action from
        // stateId alone. So a reapply-labelled button with stateId 2 still opens payment.
        if (isCanPay || isCanReapply) {
            tvGoPay.setVisibility(View.VISIBLE);
            tvGoPay.setEnabled(true);
            if (isCanPay) {
                tvGoPay.setText("去支付");
            } else if (isCanReapply) {
                tvGoPay.setText("重新申请");
            }

        } else {
            tvGoPay.setVisibility(View.GONE);
        }

    }

}
