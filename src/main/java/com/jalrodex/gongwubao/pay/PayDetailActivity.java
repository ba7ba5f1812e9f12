/*
 * Shows the details of one payment. The payment id comes from the launching Intent extra or, when
 * that is empty, from getQueryParameter. Each onResume asks PayDetailPresenter for the detail, and
 * onLoadSuccess fills the fields. It also switches whole sections on or off according to the pay
 * method, link name, failure reason, description and images. The loaded bean is kept so that
 * tapping the link row can dispatch its link, and the method-label map is built in onCreate before
 * any result can arrive.
 */
package com.jalrodex.gongwubao.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.others.FlowViewUtils;

import java.util.HashMap;

import org.apmem.tools.layouts.FlowLayout;

public class PayDetailActivity extends BaseMvpActivity<IPayDetailView, PayDetailPresenter> implements IPayDetailView, View.OnClickListener {

    /**
     * Pay method codes as they arrive in the result's payMethod string; these are also the keys of
     * payMethods.
     */
    private static final int PAY_METHOD_PERSONPAY = 1;
    private static final int PAY_METHOD_ZHIFUBAO = 2;
    private static final int PAY_METHOD_WEIXIN = 3;
    private static final int PAY_METHOD_BANK = 4;
    private ImageView ivBack;
    private RelativeLayout rlState;
    private TextView tvState;
    private TextView tvPurchaseNum;
    private TextView tvPurchaseMoney;
    private TextView tvPurchaseState;
    private TextView tvPurchaseStyle;
    private RelativeLayout rlCheckDetail;
    private LinearLayout llPic;
    private FlowLayout flPic;
    private TextView tvDesc;
    private TextView tvStartTime;
    private TextView tvShopName;
    private LinearLayout llDesc;
    private LinearLayout llFailReason;
    private TextView tvFailReason;
    private LinearLayout llState;
    private ImageView ivState;
    private TextView tvPicIntro;
    /**
     * Maps a pay method code to the label shown in the style field; a code outside 1 to 4 gives
     * null, which leaves that field empty.
     */
    private HashMap<Integer, String> payMethods;
    /**
     * Keeps its default of 0 in this class and is passed unchanged to showFlowImage.
     */
    private int currentNum1;
    private String payId;
    /**
     * Last loaded detail. Only onLoadSuccess sets it, so it stays null until the first load
     * succeeds; checkDetail reads its link.
     */
    private PayDetailBean bean;
    private TextView tvAccountName;
    private TextView tvAccountNum;
    private View vAccountName;
    private LinearLayout llAccountName;
    private View vBankName;
    private LinearLayout llBankName;
    private TextView tvBankName;
    private View vDesc;
    private View vBottomLine;
    private LinearLayout llPayInfo;
    /**
     * When true, the link row stays hidden whatever link name the result carries.
     */
    private boolean isFromWriteoffDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchasedetailitem;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        payId = intent.getStringExtra("payId");
        isFromWriteoffDetail = intent.getBooleanExtra("isFromWriteoffDetail", false);
        // A launch by URI carries the id as a query parameter rather than as an extra.
        if (TextUtils.isEmpty(payId)) {
            payId = getQueryParameter("payId");
        }
        initPayState();
        initView();
    }

    public void initPayState() {
        payMethods = new HashMap<>();
        payMethods.put(PAY_METHOD_PERSONPAY, "垫付");
        payMethods.put(PAY_METHOD_ZHIFUBAO, "支付宝");
        payMethods.put(PAY_METHOD_WEIXIN, "微信");
        payMethods.put(PAY_METHOD_BANK, "银行卡");
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_purchaseitemback);
        ivBack.setOnClickListener(this);
        rlState = (RelativeLayout) findViewById(R.id.rl_checkreimbursedetail);
        llState = (LinearLayout) findViewById(R.id.llState);
        tvState = (TextView) findViewById(R.id.tv_state);
        ivState = (ImageView) findViewById(R.id.iv_state);
        llFailReason = (LinearLayout) findViewById(R.id.ll_failReason);
        tvFailReason = (TextView) findViewById(R.id.tv_failReason);
        tvPurchaseNum = (TextView) findViewById(R.id.tv_purchaseitemNum);
        tvPurchaseMoney = (TextView) findViewById(R.id.tv_purchaseitemoney);
        tvPurchaseState = (TextView) findViewById(R.id.tv_purchaseitemState);
        tvPurchaseStyle = (TextView) findViewById(R.id.tv_purchaseitemstyle);
        // Same view id as rlState, so rlState and rlCheckDetail are one view; hiding rlState also
        // hides the clickable detail row.
        rlCheckDetail = (RelativeLayout) findViewById(R.id.rl_checkreimbursedetail);
        llPic = (LinearLayout) findViewById(R.id.ll_Pic);
        flPic = (FlowLayout) findViewById(R.id.fl_pic);
        vDesc = findViewById(R.id.v_desc);
        llDesc = (LinearLayout) findViewById(R.id.ll_desc);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvStartTime = (TextView) findViewById(R.id.tv_startTime);
        tvShopName = (TextView) findViewById(R.id.tv_shopName);
        rlCheckDetail.setOnClickListener(this);
        tvAccountName = (TextView) findViewById(R.id.tv_accountName);
        tvAccountNum = (TextView) findViewById(R.id.tv_accountNum);
        vAccountName = findViewById(R.id.v_accountName);
        llAccountName = (LinearLayout) findViewById(R.id.ll_accountName);
        vBankName = findViewById(R.id.v_bankName);
        llBankName = (LinearLayout) findViewById(R.id.ll_bankName);
        tvBankName = (TextView) findViewById(R.id.tv_bankName);
        llPayInfo = (LinearLayout) findViewById(R.id.ll_payInfo);
        tvPicIntro = (TextView) findViewById(R.id.tv_cutpic_intro);
        vBottomLine = findViewById(R.id.v_bottomLine);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_purchaseitemback:
                goBack();
                break;
            case R.id.rl_checkreimbursedetail:
                checkDetail();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.requestPayDetail(payId);
    }

    private void checkDetail() {
        // Opens the screen for the link of the last loaded detail through the URI dispatcher.
        UriDispatcher.getInstance().dispatch(this, bean.getLink());
    }

    private void goBack() {
        finish();
    }

    @Override
    public void onLoadSuccess(PayDetailBean result, boolean isHistory) {
        bean = result;
        tvPurchaseNum.setText("支付编号：" + result.getPayId());
        tvPurchaseMoney.setText(result.getAmount());
        tvStartTime.setText(result.getCreateTime());
        tvPurchaseState.setText(result.getStatusDesc());
        tvShopName.setText(result.getShopName());
        // payMethod must be a numeric string, or Integer.parseInt throws NumberFormatException;
        // for example, "4" selects the bank card label.
        tvPurchaseStyle.setText(payMethods.get(Integer.parseInt(result.getPayMethod())));
        int payMethod = Integer.parseInt(result.getPayMethod());
        // Code 1 (advance) has no account section at all; every other method shows the account
        // number.
        if (payMethod != 1) {
            llPayInfo.setVisibility(View.VISIBLE);
            tvAccountNum.setText(result.getAccountId());
            // Bank cards show the account name and the bank name.
            if (payMethod == PAY_METHOD_BANK) {
                tvAccountName.setText(result.getAccountName());
                tvBankName.setText(result.getBankName());
                vBankName.setVisibility(View.VISIBLE);
                llBankName.setVisibility(View.VISIBLE);
            } else {
                vBankName.setVisibility(View.GONE);
                llBankName.setVisibility(View.GONE);
                // WeChat (3) hides the account name; Alipay (2) shows it and leaves the bank name
                // hidden.
                if (payMethod == PAY_METHOD_WEIXIN) {
                    vAccountName.setVisibility(View.GONE);
                    llAccountName.setVisibility(View.GONE);
                } else {
                    tvAccountName.setText(result.getAccountName());
                    vAccountName.setVisibility(View.VISIBLE);
                    llAccountName.setVisibility(View.VISIBLE);
                }
            }
        } else {
            llPayInfo.setVisibility(View.GONE);
        }
        if (!isFromWriteoffDetail) {
            // A null link name hides both the link row and its bottom line; any non-null name
            // shows them.
            rlState.setVisibility(result.getLinkName() == null ? View.GONE : View.VISIBLE);
            vBottomLine.setVisibility(result.getLinkName() == null ? View.GONE : View.VISIBLE);
            if (result.getLinkName() != null) {
                // Only the trimmed link-name label for reimbursing gets the reimburse icon; any
                // other name gets the check-detail icon.
                if (result.getLinkName().trim().equals("去报销")) {
                    ivState.setImageResource(R.drawable.ic_go_reimburse);
                } else {
                    ivState.setImageResource(R.drawable.ic_checkdetail);
                }
                tvState.setText(result.getLinkName());
            }
        } else {
            rlState.setVisibility(View.GONE);
        }

        // An empty or null reason hides the failure section.
        if (TextUtils.isEmpty(result.getReason())) {
            llFailReason.setVisibility(View.GONE);
        } else {
            llFailReason.setVisibility(View.VISIBLE);
            tvFailReason.setText(result.getReason());
        }
        // The description divider and row are shown only when the description is non-empty.
        if (TextUtils.isEmpty(result.getDesc())) {
            vDesc.setVisibility(View.GONE);
            llDesc.setVisibility(View.GONE);
        } else {
            vDesc.setVisibility(View.VISIBLE);
            llDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(result.getDesc());
        }
        // The image section is shown only for a non-null, non-empty list, with the image
        // description as its caption and FlowViewUtils filling the flow layout.
        if (result.getImages() != null && result.getImages().size() > 0) {
            llPic.setVisibility(View.VISIBLE);
            flPic.setVisibility(View.VISIBLE);
            tvPicIntro.setText(result.getImageDesc());
            FlowViewUtils.getInstance(this).showFlowImage(result.getImages(), flPic, currentNum1);
        } else {
            llPic.setVisibility(View.GONE);
            flPic.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(int code, String message) {

    }

    @NonNull
    @Override
    public PayDetailPresenter createPresenter() {
        return new PayDetailPresenter();
    }
}
