/*
 * Shows one public-account bill and the actions allowed on it. onCreate reads billId, requests the
 * detail and registers on the default EventBus. onLoadSuccess fills in the amount, status, date,
 * note and image grid, and decides which links and bottom buttons appear. It also sets
 * privateLink, statusLink, budgetId and isHaveBudget, which onClick reads later, so clicks follow
 * the most recent successful load. A budget bound elsewhere, or one unbound here, triggers a
 * reload; a successful repayment or income declaration closes the screen.
 */
package com.jalrodex.gongwubao.partpublic.record.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.BrowserImageActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.partpublic.declare.PublicDeclareBillListBean;
import com.jalrodex.gongwubao.partpublic.repay.PublicRepayBillListBean;
import com.jalrodex.gongwubao.util.event.BindBudgetEvent;
import com.jalrodex.gongwubao.util.event.PublicDeclareSucEvent;
import com.jalrodex.gongwubao.util.event.PublicRepaySucEvent;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PublicAccountBillDetailActivity extends BaseMvpActivity<IPublicAccountBillDetailView, PublicAccountBillDetailPresenter> implements IPublicAccountBillDetailView, View.OnClickListener {

    private TextView tvTip;
    private TextView tvMoney;
    private LinearLayout llBottom;
    private TextView tvBottomBudget;
    private TextView tvBottomRepay;
    private TextView tvBottomDeclare;
    private Context context;
    private int imgWidth;
    private String privateLink;
    private TextView tvTime;
    private TextView tvNote;
    private String billId;
    private FlowLayout flImg;

    private LinearLayout llBindBudget;
    private TextView tvBindBudgetName;
    private TextView tvBindBudgetDesc;
    private String budgetId;
    private TextView tvBudgetId;
    private LinearLayout llBudget;
    private boolean isHaveBudget;
    private LinearLayout llStatus;
    private String statusLink;
    private ImageView ivBindBudgetArrow;
    private ImageView ivStatusArrow;
    private ImageView ivStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_account_bill_detail;
    }

    @NonNull
    @Override
    public PublicAccountBillDetailPresenter createPresenter() {
        return new PublicAccountBillDetailPresenter();
    }

    private TextView tvStatus;
    private TextView tvStatusTitle;
    private LinearLayout llPrivateAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // This gives four square thumbnails per row: screen width minus 60dp of margin, divided by
        // 4. E.g. on a 1080px screen where 60dp converts to 180px, each side is (1080 - 180) / 4 =
        // 225px.
        imgWidth = (ScreenUtils.instance(this).getScreenWidth() - ScreenUtils.dp2px(60)) / 4;
        billId = getQueryParameter("billId");
        initView();
        refreshData();
        // Registration is undone in onDestroy, so the bus stops holding this activity once it is
        // gone.
        EventBus.getDefault().register(this);
    }

    private void refreshData() {
        presenter.loadData(billId);
    }

    /**
     * Every data-driven view starts blank or hidden, so nothing shows until the first load
     * succeeds. Click listeners are attached here and routed through onClick by view id.
     */
    private void initView() {
        setTitle("账单详情");
        tvTip = (TextView) findViewById(R.id.tv_tip);
        tvTip.setText("");
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvMoney.setText("");
        llPrivateAccount = (LinearLayout) findViewById(R.id.ll_private_account);
        llPrivateAccount.setOnClickListener(this);
        llPrivateAccount.setVisibility(View.GONE);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTime.setText("");
        tvNote = (TextView) findViewById(R.id.tv_note);
        tvNote.setText("");
        flImg = (FlowLayout) findViewById(R.id.fl_img);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llBottom.setVisibility(View.GONE);
        tvBottomBudget = (TextView) findViewById(R.id.tv_bottom_budget);
        tvBottomBudget.setVisibility(View.GONE);
        tvBottomBudget.setOnClickListener(this);
        tvBottomRepay = (TextView) findViewById(R.id.tv_bottom_repay);
        tvBottomRepay.setVisibility(View.GONE);
        tvBottomRepay.setOnClickListener(this);
        tvBottomDeclare = (TextView) findViewById(R.id.tv_bottom_declare);
        tvBottomDeclare.setVisibility(View.GONE);
        tvBottomDeclare.setOnClickListener(this);

        llBindBudget = (LinearLayout) findViewById(R.id.ll_bind_budget);
        llBindBudget.setVisibility(View.GONE);
        llBindBudget.setOnClickListener(this);
        tvBindBudgetName = (TextView) findViewById(R.id.tv_bind_budget_name);
        tvBindBudgetDesc = (TextView) findViewById(R.id.tv_bind_budget_desc);
        ivBindBudgetArrow = (ImageView) findViewById(R.id.iv_bind_budget_arrow);
        ivBindBudgetArrow.setVisibility(View.GONE);
        llBudget = (LinearLayout) findViewById(R.id.ll_budget);
        tvBudgetId = (TextView) findViewById(R.id.tv_budget_id);

        tvStatusTitle = (TextView) findViewById(R.id.tv_status_title);
        ivStatus = (ImageView) findViewById(R.id.iv_status);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        llStatus = (LinearLayout) findViewById(R.id.ll_status);
        // The status row is clickable from the start, but onClick ignores it until a load has set
        // a non-empty statusLink.
        llStatus.setOnClickListener(this);
        ivStatusArrow = (ImageView) findViewById(R.id.iv_status_arrow);
        ivStatusArrow.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadSuccess(final PublicAccountBillDetailBean response, boolean isRefresh) {
        // A null response leaves the screen unchanged. Otherwise each branch below sets both the
        // shown and the hidden state, so a reload fully overwrites the earlier result.
        if (response != null) {
            tvTip.setText(response.getAmountDesc());
            tvMoney.setText(response.getAmount());
            tvStatusTitle.setText(response.getStatusTitle());
            // An exception while starting the logo load is printed and skipped, so the remaining
            // fields are still filled.
            try {
                Picasso.with(context).load(response.getStatusLogo()).into(ivStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvStatus.setText(response.getStatusDesc());
            statusLink = response.getStatusLink();
            // The arrow appears only when there is a link to follow, matching the emptiness check
            // in onClick.
            if (TextUtils.isEmpty(statusLink)) {
                ivStatusArrow.setVisibility(View.GONE);
            } else {
                ivStatusArrow.setVisibility(View.VISIBLE);
            }
            tvTime.setText(response.getDate());
            tvNote.setText(response.getDesc());
            refreshImg(response.getImages());
            // privateLink is updated only when non-empty. If a reload drops the link, the old
            // value stays but the row is hidden, so it cannot be tapped.
            if (TextUtils.isEmpty(response.getPrivateLink())) {
                llPrivateAccount.setVisibility(View.GONE);
            } else {
                llPrivateAccount.setVisibility(View.VISIBLE);
                this.privateLink = response.getPrivateLink();
            }

            // isHaveBudget decides both the bottom button's label and what tapping it does;
            // budgetId is kept for the unbind request.
            if (response.getBudget() != null) {
                isHaveBudget = true;
                budgetId = response.getBudget().getBudgetId();
                llBindBudget.setVisibility(View.VISIBLE);
                tvBindBudgetName.setText(response.getBudget().getAmount());
                tvBindBudgetDesc.setText(response.getBudget().getDesc());
                tvBudgetId.setText(response.getBudget().getBudgetId());
                // The listener captures this response, so a tap dispatches the budget link from
                // the load that set it; a later load with a budget replaces the listener.
                llBudget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            UriDispatcher.getInstance().dispatch(context, response.getBudget().getLink());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                ivBindBudgetArrow.setVisibility(View.VISIBLE);
            } else {
                isHaveBudget = false;
                llBindBudget.setVisibility(View.GONE);
                ivBindBudgetArrow.setVisibility(View.GONE);
            }
            // The server's buttons list picks the bottom actions by key. "budget", "writeoff" and
            // "income" map to the budget, repay and declare buttons, and a null or empty list
            // hides the whole bar. E.g. ["writeoff"] shows the bar with only the repay button.
            if (response.getButtons() != null && response.getButtons().size() >= 1) {
                llBottom.setVisibility(View.VISIBLE);
                if (response.getButtons().contains("budget")) {
                    // The same button switches meaning: with a budget attached it offers to cancel
                    // the attachment, otherwise to attach one.
                    if (isHaveBudget) {
                        tvBottomBudget.setText("取消挂靠");
                    } else {
                        tvBottomBudget.setText("预算挂靠");
                    }
                    tvBottomBudget.setVisibility(View.VISIBLE);
                } else {
                    tvBottomBudget.setVisibility(View.GONE);
                }

                if (response.getButtons().contains("writeoff")) {
                    tvBottomRepay.setVisibility(View.VISIBLE);
                } else {
                    tvBottomRepay.setVisibility(View.GONE);
                }

                if (response.getButtons().contains("income")) {
                    tvBottomDeclare.setVisibility(View.VISIBLE);
                } else {
                    tvBottomDeclare.setVisibility(View.GONE);
                }
            } else {
                llBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the image grid from scratch, and a null or empty list leaves it empty. Each tile is
     * imgWidth square and opens BrowserImageActivity at its own index with the whole URL list.
     */
    private void refreshImg(final List<String> list) {
        flImg.removeAllViews();
        if (list == null || list.size() < 1) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_public_account_bill_detail_img, null);
            ImageView ivImg = view.findViewById(R.id.iv_img);
            ivImg.getLayoutParams().width = imgWidth;
            ivImg.getLayoutParams().height = imgWidth;
            try {
                Picasso.with(context).load(list.get(i)).into(ivImg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The index is copied into a final local so each listener keeps its own position
            // rather than the loop counter.
            final int position = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BrowserImageActivity.class);
                    intent.putExtra("position", position);
                    // The full list goes along so the browser can page through every image; the
                    // cast requires the list to be an ArrayList.
                    intent.putExtra("filePath", (ArrayList) list);
                    context.startActivity(intent);
                }
            });
            flImg.addView(view);
        }
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_private_account:
                try {
                    // No emptiness check is needed here in practice, because the row is visible
                    // only after a load supplied a non-empty link.
                    UriDispatcher.getInstance().dispatch(context, privateLink);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_status:
                if (!TextUtils.isEmpty(statusLink)) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, statusLink);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tv_bottom_budget:
                // To cancel, it builds a confirmation dialog. Only its positive button sends the
                // unbind request with the stored billId and budgetId, and onUnBindBudgetSuc then
                // reloads.
                if (isHaveBudget) {
                    final CommonAlertDialog dialog = new CommonAlertDialog(this);
                    dialog.setMessage("确认取消预算挂靠?");
                    dialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            presenter.unBindBudet(billId, budgetId);
                        }
                    });
                } else {
                    // To attach, it dispatches a route carrying this billId; a BindBudgetEvent
                    // posted later makes this screen reload.
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://bindBudgetList?billId=" + billId);
                }
                break;
            case R.id.tv_bottom_repay:
                // Builds a one-item bill list from what the screen currently shows and passes it
                // as JSON to the repayment screen. Because the values come from the TextViews,
                // they are those of the last successful load.
                PublicRepayBillListBean repayBill = new PublicRepayBillListBean();
                List<PublicRepayBillListBean.ListBean> repayBillList = new ArrayList<>();
                PublicRepayBillListBean.ListBean repayBillBean = new PublicRepayBillListBean.ListBean();
                repayBillBean.setAmount("支出金额 " + tvMoney.getText().toString());
                repayBillBean.setDate(tvTime.getText().toString());
                repayBillBean.setDesc(tvNote.getText().toString());
                repayBillBean.setBillId(billId);
                // amountNum needs the shown amount to parse as a float, e.g. "12.50" gives 12.5,
                // while the display amount above gets a label prefix.
                repayBillBean.setAmountNum(Float.valueOf(tvMoney.getText().toString()));
                repayBillList.add(repayBillBean);
                repayBill.setList(repayBillList);
                Intent intent = UriDispatcher.getInstance().getUriIntent(this, Uri.parse("jalrodex://publicAccountRepay"));
                intent.putExtra("billListBean", new Gson().toJson(repayBill));
                startActivity(intent);
                break;
            case R.id.tv_bottom_declare:
                // Mirrors the repay case, with the income label prefix and the declare-income
                // route.
                PublicDeclareBillListBean declareBill = new PublicDeclareBillListBean();
                List<PublicDeclareBillListBean.ListBean> declareBillList = new ArrayList<>();
                PublicDeclareBillListBean.ListBean declareBillBean = new PublicDeclareBillListBean.ListBean();
                declareBillBean.setAmount("收入金额 " + tvMoney.getText().toString());
                declareBillBean.setDate(tvTime.getText().toString());
                declareBillBean.setDesc(tvNote.getText().toString());
                declareBillBean.setBillId(billId);
                declareBillBean.setAmountNum(Float.valueOf(tvMoney.getText().toString()));
                declareBillList.add(declareBillBean);
                declareBill.setList(declareBillList);
                Intent intentDeclare = UriDispatcher.getInstance().getUriIntent(this, Uri.parse("jalrodex://declareIncome"));
                intentDeclare.putExtra("billListBean", new Gson().toJson(declareBill));
                startActivity(intentDeclare);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUnBindBudgetSuc() {
        // Reloading brings the budget row and the bottom button label in line with the detached
        // state.
        refreshData();
    }

    @Subscribe
    public void onEvent(BindBudgetEvent event) {
        // Any non-null bind event reloads, whichever bill it concerns.
        if (event != null) {
            refreshData();
        }
    }

    @Subscribe
    public void onEvent(PublicDeclareSucEvent event) {
        // This and the repay handler close the detail once the matching flow reports success,
        // including a flow started from this screen.
        finish();
    }

    @Subscribe
    public void onEvent(PublicRepaySucEvent event) {
        finish();
    }


}
