/*
 * Shows a single public-account bill, lets the user switch it into an edit form, and submits the
 * changes through PublicBillEditPresenter. onCreate reads billId from the launching URI, binds the
 * views, resets them to a blank read-only state and asks the presenter to load the bill. The
 * presenter answers through the IPublicBillEditView callbacks. onLoadSuccess fills the rows and
 * caches money, note and tax values, and the title-bar button toggles edit mode, where
 * changeToEdit puts the cached values back into the inputs. Image thumbnails are always rebuilt
 * from imageBeanList by refreshImgView. EventBus events bring in a newly bound budget and close
 * the screen after a repay or declare flow succeeds.
 */
package com.jalrodex.gongwubao.partpublic.record.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.BrowserImageActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.BindBudgetEvent;
import com.jalrodex.gongwubao.util.event.PublicDeclareSucEvent;
import com.jalrodex.gongwubao.util.event.PublicRecordEvent;
import com.jalrodex.gongwubao.util.event.PublicRepaySucEvent;
import com.jalrodex.gongwubao.util.picker.DatePickerUtil;
import com.jalrodex.picker.wheelpicker.picker.DateTimePicker;
import com.jalrodex.picker.wheelpicker.picker.OptionPicker;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves both as the view the presenter reports to and as the single click listener for every
 * tappable row; onClick routes each tap by view id.
 */
public class PublicBillEditActivity extends BaseMvpActivity<IPublicBillEditView, PublicBillEditPresenter> implements IPublicBillEditView, View.OnClickListener {
    private Context context;

    /**
     * Rebuilt by refreshImgView on every pass, with one entry per image: the local file path when
     * the image was picked on this device, otherwise its server URL. This is the list handed to
     * the full-screen image viewer.
     */
    private List<String> imgPaths;
    /**
     * Rebuilt alongside imgPaths but holds only server URLs; this is the image list that submit
     * sends to the presenter.
     */
    private List<String> imgUrls;
    /**
     * Source of truth for the thumbnails. Entries come from the loaded bill (URL only) or from
     * finished uploads (URL plus local path), and the thumbnail views and both lists above are
     * regenerated from it.
     */
    private List<UploadImageBean> imageBeanList;

    /**
     * Side length in pixels of each square thumbnail, computed once in initParameter.
     */
    private int imgWidth;

    /**
     * Request code for the photo picker, matched again in onActivityResult.
     */
    private final int REQUEST_CODE_TAKE_PICTURE = 1;
    /**
     * One pattern serves for display, for the future-time check and for the submitted timestamp.
     * selectTime builds its string by hand in exactly this shape, so a change here needs a
     * matching change there.
     */
    private final String TIME_FORMAT = "yyyy年MM月dd日 HH:mm";

    /**
     * Either "1" or "2". It starts as "2", can be replaced by the loaded bill or a chip tap,
     * drives updateReceiptType and is sent with submit.
     */
    private String receiptType;

    private TextView tvMoneyTip, tvPayStatus, tvStatusTip, tvStatus, tvBillType,
            tvTime, tvSeller, tvSellerSelect, tvBudgetName, tvBudgetDesc, tvBudgetId, tvSubmit,
            tvBottomBudget, tvBottomRepay, tvBottomDeclare, tvBudgetAmount, tvBudgetUsed, tvBudgetUnused, tvId,
            tvAmountName;
    private EditText etMoney, etNote;
    private TextView etTaxRate, etTaxAmount;
    private ImageView ivPayArrow, ivStatus, ivStatusArrow, ivBudgetArrow, ivSellerDelete, ivBudgetDelete;
    private LinearLayout llPay, llInvoice, llStatus, llBillType,
            llTime, llSeller, llNote, llImg, llBudget, llBottom;
    private FlowLayout flImg;
    private TextView tvReceiptType1, tvReceiptType2;

    /**
     * Link fields hold the targets from the last load; each tappable row only dispatches when its
     * link is non-empty. shopId and budgetId are the ids sent to the presenter.
     */
    private String bookId, billId, shopId, dateString, budgetId, budgetLink, invoiceLink, payLink, statusLink;
    /**
     * Last known values. They are set from the loaded bill, copied back into the inputs by
     * changeToEdit, and overwritten by submit only when the matching input has text.
     */
    private String money, note, taxRate, taxAmount;
    /**
     * Holds "1" or "2". It is set from the loaded bill or the bill-type picker and is passed to
     * submit.
     */
    private String billType;
    /**
     * These codes double as 1-based positions in getBillTypes: "1" maps to index 0 (income) and
     * "2" to index 1 (expense).
     */
    private final String BILL_TYPE_INCOME = "1";
    private final String BILL_TYPE_OUTCOME = "2";

    private TextWatcher moneyWatcher;
    private TextWatcher taxRateWatcher;
    private TextWatcher taxAmountWatcher;

    /**
     * canEdit is true only between the edit-button tap and the next load, and it decides whether
     * delete badges, the add tile and the budget delete icon appear. isHaveBudget decides whether
     * the budget button unbinds or opens the bind list.
     */
    private boolean canEdit, isHaveBudget;

    /**
     * Kept so that a position picked in the shop wheel maps back to its shopId; the picker options
     * are built in the same order.
     */
    private List<PublicShopListBean.ListBean> shopList;

    private LinearLayout llReceiptType;
    private LinearLayout llTaxRate;
    private LinearLayout llTaxAmount;
    private LinearLayout llBindBudget;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_bill_edit;
    }

    @NonNull
    @Override
    public PublicBillEditPresenter createPresenter() {
        return new PublicBillEditPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bill id from the launching URI; it is used to load, submit, unbind, repay and
        // declare.
        billId = getQueryParameter("billId");

        // 初始化参数
        initParameter();
        // 初始化View
        initView();

        // clearView reads dateString and the view fields, so initParameter and initView must both
        // run before it.
        clearView();

        // 设置是否可编辑
        setEnable(false);

        // Only asks the presenter to load; the response comes back through onLoadSuccess.
        refreshData();

        // After this call the three @Subscribe methods receive events until onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    private void initParameter() {
        context = this;

        imgPaths = new ArrayList<>();
        imgUrls = new ArrayList<>();
        imageBeanList = new ArrayList<>();

        // Four thumbnails fit across with 60dp of total margin. For example, a 1080px-wide screen
        // at density 3 gives (1080 - 180) / 4 = 225px per side.
        imgWidth = (ScreenUtils.instance(this).getScreenWidth() - ScreenUtils.dp2px(60)) / 4;

        // Default values used until a loaded bill supplies its own.
        billType = BILL_TYPE_INCOME;

        // The initial time string comes from DatePickerUtil with argument 0 in TIME_FORMAT.
        // clearView shows it until a loaded timestamp replaces it.
        dateString = DatePickerUtil.getInstance().getDateString(0, TIME_FORMAT);
        receiptType = "2";
    }

    private void initView() {
        setTitle("账单详情");

        tvMoneyTip = (TextView) findViewById(R.id.tv_money_tip);

        etMoney = (EditText) findViewById(R.id.et_money);
        llPay = (LinearLayout) findViewById(R.id.ll_pay);
        llPay.setOnClickListener(this);
        llInvoice = (LinearLayout) findViewById(R.id.ll_invoice);
        llInvoice.setOnClickListener(this);
        tvPayStatus = (TextView) findViewById(R.id.tv_pay_status);
        ivPayArrow = (ImageView) findViewById(R.id.iv_pay_arrow);

        llStatus = (LinearLayout) findViewById(R.id.ll_status);
        llStatus.setOnClickListener(this);
        tvStatusTip = (TextView) findViewById(R.id.tv_status_tip);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        ivStatus = (ImageView) findViewById(R.id.iv_status);
        ivStatusArrow = (ImageView) findViewById(R.id.iv_status_arrow);

        llBillType = (LinearLayout) findViewById(R.id.ll_bill_type);
        llBillType.setOnClickListener(this);
        tvBillType = (TextView) findViewById(R.id.tv_bill_type);
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        llTime.setOnClickListener(this);
        tvTime = (TextView) findViewById(R.id.tv_time);

        llSeller = (LinearLayout) findViewById(R.id.ll_seller);
        llSeller.setOnClickListener(this);
        tvSeller = (TextView) findViewById(R.id.tv_seller);
        ivSellerDelete = (ImageView) findViewById(R.id.iv_delete_seller);
        ivSellerDelete.setOnClickListener(this);
        llNote = (LinearLayout) findViewById(R.id.ll_note);
        etNote = (EditText) findViewById(R.id.et_note);

        llImg = (LinearLayout) findViewById(R.id.ll_img);
        flImg = (FlowLayout) findViewById(R.id.fl_img);

        tvSellerSelect = (TextView) findViewById(R.id.tv_seller_select);
        tvSellerSelect.setOnClickListener(this);

        llBudget = (LinearLayout) findViewById(R.id.ll_budget);

        llBindBudget = (LinearLayout) findViewById(R.id.ll_bind_budget);
        llBindBudget.setOnClickListener(this);
        tvBudgetName = (TextView) findViewById(R.id.tv_budget_name);
        tvBudgetName.setVisibility(View.VISIBLE);
        tvBudgetDesc = (TextView) findViewById(R.id.tv_budget_desc);
        tvBudgetId = (TextView) findViewById(R.id.tv_budget_id);
        ivBudgetArrow = (ImageView) findViewById(R.id.iv_budget_arrow);
        ivBudgetDelete = (ImageView) findViewById(R.id.iv_budget_delete);
        ivBudgetDelete.setOnClickListener(this);

        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvBottomBudget = (TextView) findViewById(R.id.tv_bottom_budget);
        tvBottomBudget.setOnClickListener(this);
        tvBottomRepay = (TextView) findViewById(R.id.tv_bottom_repay);
        tvBottomRepay.setOnClickListener(this);
        tvBottomDeclare = (TextView) findViewById(R.id.tv_bottom_declare);
        tvBottomDeclare.setOnClickListener(this);

        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);

        tvBudgetAmount = (TextView) findViewById(R.id.tv_budget_amount);
        tvBudgetUsed = (TextView) findViewById(R.id.tv_budget_used);
        tvBudgetUnused = (TextView) findViewById(R.id.tv_budget_unused);

        tvId = (TextView) findViewById(R.id.tv_id);

        llTaxRate = (LinearLayout) findViewById(R.id.ll_tax_rate);
        etTaxRate = (TextView) findViewById(R.id.et_tax_rate);

        llTaxAmount = (LinearLayout) findViewById(R.id.ll_tax_amount);
        etTaxAmount = (TextView) findViewById(R.id.et_tax_amount);

        llReceiptType = (LinearLayout) findViewById(R.id.ll_receipt_type);

        tvReceiptType1 = (TextView) findViewById(R.id.tv_receipt_type1);
        tvReceiptType1.setOnClickListener(this);
        tvReceiptType2 = (TextView) findViewById(R.id.tv_receipt_type2);
        tvReceiptType2.setOnClickListener(this);
        tvAmountName = (TextView) findViewById(R.id.tv_money_tip);
    }

    private void initEvent() {
        moneyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int startPosition, int textCount, int afterTextCount) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int startPosition, int beforeTextCount, int afterTextCount) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Float amount = 0.0F;
                Float rate = 0.0F;

                Float amountTax;
                if (TextUtils.isEmpty(etTaxRate.getText().toString())) {
                    rate = 0.0F;
                } else {
                    rate = Float.parseFloat(etTaxRate.getText().toString()) / 100;
                }

                if (TextUtils.isEmpty(etMoney.getText().toString())) {
                    amount = 0.0F;
                } else {
                    amount = Float.parseFloat(etMoney.getText().toString());
                }

                amountTax = amount / (1 + rate) * rate;
                BigDecimal b = new BigDecimal(amountTax);

                etTaxAmount.setText(b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            }
        };
        taxRateWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int startPosition, int textCount, int afterTextCount) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int startPosition, int beforeTextCount, int afterTextCount) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Float amount = 0.0F;
                Float rate = 0.0F;

                Float amountTax;
                if (TextUtils.isEmpty(etTaxRate.getText().toString())) {
                    rate = 0.0F;
                } else {
                    rate = Float.parseFloat(etTaxRate.getText().toString()) / 100;
                }

                if (TextUtils.isEmpty(etMoney.getText().toString())) {
                    amount = 0.0F;
                } else {
                    amount = Float.parseFloat(etMoney.getText().toString());
                }

                amountTax = amount / (1 + rate) * rate;
                BigDecimal b = new BigDecimal(amountTax);

                etTaxAmount.setText(b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            }
        };
        taxAmountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int startPosition, int textCount, int afterTextCount) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int startPosition, int beforeTextCount, int afterTextCount) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Float amount = 0.0F;
                Float amountTax = 0.0F;

                Float rate;
                if (TextUtils.isEmpty(etMoney.getText().toString())) {
                    amount = 0.0F;
                } else {
                    amount = Float.parseFloat(etMoney.getText().toString());
                }

                if (TextUtils.isEmpty(etTaxAmount.getText().toString())) {
                    amountTax = 0.0F;
                } else {
                    amountTax = Float.parseFloat(etTaxAmount.getText().toString());
                }

                rate = amountTax / (amount - amountTax);
                BigDecimal b = new BigDecimal(rate * 100);
                etTaxRate.setText(b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            }
        };

        etMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    etMoney.addTextChangedListener(moneyWatcher);
                } else {
                    etMoney.removeTextChangedListener(moneyWatcher);
                }
            }
        });
        etTaxRate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    etTaxRate.addTextChangedListener(taxRateWatcher);
                } else {
                    etTaxRate.removeTextChangedListener(taxRateWatcher);
                }
            }
        });
        etTaxAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    etTaxAmount.addTextChangedListener(taxAmountWatcher);
                } else {
                    etTaxAmount.removeTextChangedListener(taxAmountWatcher);
                }
            }
        });
    }

    /**
     * Returns the screen to a blank read-only state: every optional row is hidden so that
     * onLoadSuccess reveals only the rows for which the response carries data.
     */
    private void clearView() {
        tvMoneyTip.setText("");
        etMoney.setText("");
        llPay.setVisibility(View.GONE);
        tvPayStatus.setText("");
        ivPayArrow.setVisibility(View.GONE);
        llInvoice.setVisibility(View.GONE);
        llStatus.setVisibility(View.GONE);
        tvStatusTip.setText("");
        tvStatus.setText("");
        ivStatusArrow.setVisibility(View.GONE);

        llBillType.setVisibility(View.GONE);
        // Index 0 is the income label, which matches the default billType "1".
        tvBillType.setText(getBillTypes().get(0));
        tvTime.setText(dateString);
        llSeller.setVisibility(View.GONE);
        tvSeller.setText("");
        ivSellerDelete.setVisibility(View.GONE);
        llNote.setVisibility(View.GONE);
        etNote.setText("");

        llImg.setVisibility(View.GONE);

        tvSellerSelect.setVisibility(View.GONE);

        ivBudgetArrow.setVisibility(View.GONE);
        ivBudgetDelete.setVisibility(View.GONE);
        llBudget.setVisibility(View.GONE);

        llBottom.setVisibility(View.GONE);
        tvBottomBudget.setVisibility(View.GONE);
        tvBottomRepay.setVisibility(View.GONE);
        tvBottomDeclare.setVisibility(View.GONE);
        tvSubmit.setVisibility(View.GONE);

        tvId.setText("");

        etTaxRate.setText("");
        etTaxAmount.setText("");

        // Nulling the cached values keeps changeToEdit and submit from reusing a previous bill's
        // amount or note.
        money = null;
        note = null;
    }

    /**
     * Turns the editable inputs on or off together. Visibility of the edit-only rows is handled
     * separately by changeToEdit.
     */
    private void setEnable(boolean isEnable) {
        etMoney.setEnabled(isEnable);

        llTime.setEnabled(isEnable);

        llSeller.setEnabled(isEnable);

        etNote.setEnabled(isEnable);

        etTaxAmount.setEnabled(isEnable);
        etTaxRate.setEnabled(isEnable);

        // The chips are first reset to show only chip 1. They are both shown only when enabling,
        // and onLoadSuccess or updateReceiptType later picks their colours.
        tvReceiptType1.setVisibility(View.VISIBLE);
        tvReceiptType2.setVisibility(View.GONE);
        tvAmountName.setText("金额(含税)");
        tvReceiptType1.setEnabled(isEnable);
        tvReceiptType2.setEnabled(isEnable);
        if (isEnable) {
            tvReceiptType1.setVisibility(View.VISIBLE);
            tvReceiptType2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used for the first load and also as the way to cancel editing, since a fresh load rebuilds
     * the whole screen.
     */
    private void refreshData() {
        presenter.loadData(billId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so that events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onUpLoadImgSuc(String url, String path) {
        UploadImageBean bean = new UploadImageBean();
        bean.setUrl(url);
        bean.setPath(path);
        imageBeanList.add(bean);
        refreshImgView();
    }

    @Override
    public void onSubmitSuc() {
        // Subscribers get a PublicRecordEvent before this screen closes.
        EventBus.getDefault().post(new PublicRecordEvent());
        XMToast.makeText("已保存", 0).show();
        finish();
    }

    @Override
    public void onLoadShopSuc(PublicShopListBean response) {
        // A null response, a null list or an empty list only shows a toast and no picker opens.
        if (response == null || response.getList() == null || response.getList().size() == 0) {
            XMToast.makeText("暂无商家", 0).show();
        } else {
            // Stored before the picker opens because the pick callback looks up shopId by position
            // in this list.
            shopList = response.getList();

            ArrayList<String> options = new ArrayList<>();
            for (PublicShopListBean.ListBean bean : response.getList()) {
                options.add(bean.getName());
            }

            DatePickerUtil.getInstance().onWheelPicker(0, options, this, new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int position, String option) {
                    tvSeller.setText(option);
                    // Picker positions follow the options order, which was built from the same
                    // list, so position 2 is the third shop's id.
                    shopId = shopList.get(position).getShopId();

                    llSeller.setVisibility(View.VISIBLE);
                    tvSellerSelect.setVisibility(View.GONE);
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    llSeller.setBackgroundColor(Color.WHITE);
                }
            });

            // The row stays highlighted while the picker is open; the dismiss listener sets it
            // back to white.
            llSeller.setBackgroundColor(getResources().getColor(R.color.color_theme_alpha));
        }
    }

    @Override
    public void onUnBindBudgetSuc() {
        // Resetting the flag and label means the next budget-button tap opens the bind list
        // instead of unbinding again.
        isHaveBudget = false;
        llBudget.setVisibility(View.GONE);
        tvBottomBudget.setText("预算挂靠");
    }

    @Override
    public void onLoadSuccess(PublicBillEditBean response, boolean isRefresh) {
        // Every load starts from the read-only, blank state, so the rows shown afterwards reflect
        // only this response. A null response leaves the screen blank.
        canEdit = false;

        clearView();

        // 设置是否可编辑
        setEnable(false);
        // Clearing the beans stops images from a previous load being duplicated; refreshImgView at
        // the end rebuilds the thumbnails from this list.
        imageBeanList.clear();

        if (response != null) {
            if (response.isShowEdit()) {
                titleBar.setRightText("编辑");
                // The first tap enters edit mode. The next tap, now labelled cancel, reloads the
                // bill and discards edits, and when the result arrives here canEdit is reset to
                // false.
                titleBar.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (canEdit) {
                            refreshData();
                        } else {
                            // canEdit must be true before changeToEdit, because its refreshImgView
                            // call uses the flag to add delete badges and the add tile.
                            canEdit = true;
                            titleBar.setRightText("取消");

                            setEnable(true);
                            changeToEdit();

                            if (llSeller.getVisibility() == View.VISIBLE) {
                                tvSellerSelect.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            } else {
                titleBar.setRightText("");
                titleBar.setRightListener(null);
            }

            tvMoneyTip.setText(response.getAmountDesc());
            etMoney.setText(response.getAmountNum());
            // The cached amount feeds changeToEdit, the submit fallback and the amounts shown by
            // repay and declare.
            money = response.getAmountNum();

            if (!TextUtils.isEmpty(response.getPayOrderStatus())) {
                llPay.setVisibility(View.VISIBLE);
                tvPayStatus.setText(response.getPayOrderStatus());
                if (!TextUtils.isEmpty(response.getPayOrderLink())) {
                    ivPayArrow.setVisibility(View.VISIBLE);
                } else {
                    ivPayArrow.setVisibility(View.GONE);
                }
                // The link is stored even when empty; the arrow only signals that tapping the row
                // will open something.
                payLink = response.getPayOrderLink();
            }

            if (!TextUtils.isEmpty(response.getInvoiceLink())) {
                llInvoice.setVisibility(View.VISIBLE);
                invoiceLink = response.getInvoiceLink();
            }

            if (!TextUtils.isEmpty(response.getStatusLogo())) {
                llStatus.setVisibility(View.VISIBLE);

                tvStatusTip.setText(response.getStatusTitle());
                tvStatus.setText(response.getStatusDesc());

                // Image load failures are only printed, so a bad logo URL leaves the row without
                // an icon instead of crashing.
                try {
                    Picasso.with(context).load(response.getStatusLogo()).into(ivStatus);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(response.getStatusLink())) {
                    ivStatusArrow.setVisibility(View.VISIBLE);
                } else {
                    ivStatusArrow.setVisibility(View.GONE);
                }

                statusLink = response.getStatusLink();
            }

            // The type code is turned into an index: for example "2" becomes 2 - 1 = 1, which
            // selects the expense label. Any other value keeps the previous billType and label.
            if (TextUtils.equals(response.getType(), BILL_TYPE_INCOME)) {
                billType = BILL_TYPE_INCOME;
                tvBillType.setText(getBillTypes().get(Integer.valueOf(BILL_TYPE_INCOME) - 1));
            } else if (TextUtils.equals(response.getType(), BILL_TYPE_OUTCOME)) {
                billType = BILL_TYPE_OUTCOME;
                tvBillType.setText(getBillTypes().get(Integer.valueOf(BILL_TYPE_OUTCOME) - 1));
            }

            if (!TextUtils.isEmpty(response.getTimestamp())) {
                // The timestamp string is parsed with Long.valueOf and formatted with TIME_FORMAT;
                // the cached dateString is what submit, repay and declare later use.
                dateString = DatePickerUtil.getInstance().getDateString(Long.valueOf(response.getTimestamp()), TIME_FORMAT);
                tvTime.setText(dateString);
            }

            if (!TextUtils.isEmpty(response.getShopId())) {
                shopId = response.getShopId();
                llSeller.setVisibility(View.VISIBLE);
                tvSeller.setText(response.getShopName());

                tvSellerSelect.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(response.getDesc())) {
                note = response.getDesc();
                llNote.setVisibility(View.VISIBLE);
                etNote.setText(response.getDesc());
            }

            if (!TextUtils.isEmpty(response.getTaxRate())) {
                taxRate = response.getTaxRate();
                etTaxRate.setText(response.getTaxRate());
            }

            if (!TextUtils.isEmpty(response.getTaxAmount())) {
                taxAmount = response.getTaxAmount();
                llTaxAmount.setVisibility(View.VISIBLE);
                etTaxAmount.setText(response.getTaxAmount());
            }

            // For "1", chip 1 is highlighted and the tax amount row is shown. For "2", only chip 2
            // is shown and both tax rows are hidden. Any other value leaves the row visible with
            // the chips as setEnable left them.
            if (!TextUtils.isEmpty(response.getReceiptType())) {
                receiptType = response.getReceiptType();
                llReceiptType.setVisibility(View.VISIBLE);

                if (response.getReceiptType().equals("1")) {
                    tvReceiptType1.setBackgroundResource(R.drawable.bg_border_black_yellow_radius15);
                    tvReceiptType2.setBackgroundResource(R.drawable.bg_border_gray_white_radius15);

                    tvReceiptType1.setTextColor(Color.parseColor("#333333"));
                    tvReceiptType2.setTextColor(Color.parseColor("#999999"));

                    tvReceiptType1.setVisibility(View.VISIBLE);
                    tvReceiptType2.setVisibility(View.GONE);

                    llReceiptType.setVisibility(View.VISIBLE);
                    llTaxAmount.setVisibility(View.VISIBLE);

                } else if (response.getReceiptType().equals("2")) {
                    tvReceiptType1.setBackgroundResource(R.drawable.bg_border_gray_white_radius15);
                    tvReceiptType2.setBackgroundResource(R.drawable.bg_border_black_yellow_radius15);

                    tvReceiptType1.setTextColor(Color.parseColor("#999999"));
                    tvReceiptType2.setTextColor(Color.parseColor("#333333"));

                    tvReceiptType1.setVisibility(View.GONE);
                    tvReceiptType2.setVisibility(View.VISIBLE);

                    llTaxRate.setVisibility(View.GONE);
                    llTaxAmount.setVisibility(View.GONE);
                }
            } else {
                llReceiptType.setVisibility(View.GONE);
            }

            // Server images carry only a URL, so refreshImgView loads them from the network.
            if (response.getImages() != null && response.getImages().size() > 0) {
                llImg.setVisibility(View.VISIBLE);
                for (int i = 0; i < response.getImages().size(); i++) {
                    UploadImageBean imageBean = new UploadImageBean();
                    imageBean.setUrl(response.getImages().get(i));
                    imageBeanList.add(imageBean);
                }
            }

            // A budget object marks the bill as bound. Its id is kept for unbinding and its link
            // for the bind-budget row.
            if (response.getBudget() != null) {
                budgetId = response.getBudget().getBudgetId();
                llBudget.setVisibility(View.VISIBLE);

                tvBudgetName.setText(response.getBudget().getDesc());
                tvBudgetDesc.setText(response.getBudget().getName());
                tvBudgetId.setText(response.getBudget().getBudgetId());

                if (!TextUtils.isEmpty(response.getBudget().getLink())) {
                    ivBudgetArrow.setVisibility(View.VISIBLE);
                } else {
                    ivBudgetArrow.setVisibility(View.GONE);
                }

                budgetLink = response.getBudget().getLink();

                isHaveBudget = true;

                tvBudgetAmount.setText(response.getBudget().getAmount());
                tvBudgetUsed.setText(response.getBudget().getUsed());
                tvBudgetUnused.setText(response.getBudget().getUnused());
            } else {
                isHaveBudget = false;
            }

            // Each known key ("budget", "writeoff", "income") shows one bottom button. The budget
            // label depends on isHaveBudget, so the budget block above must run first. A null or
            // empty list leaves the bottom bar hidden.
            if (response.getButtons() != null && response.getButtons().size() > 0) {
                llBottom.setVisibility(View.VISIBLE);

                if (response.getButtons().contains("budget")) {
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
            }

            tvId.setText(response.getBillId());
            // bookId is required by the repay, declare and bind-budget routes.
            bookId = response.getBookId();
        }

        // Runs even for a null response, so the thumbnails left over from a previous load are
        // cleared.
        refreshImgView();
    }

    /**
     * Puts the cached values back into the inputs and also as hints; a null cache shows as an
     * empty field. Read-only link rows are hidden and the editing rows and submit button are
     * shown.
     */
    private void changeToEdit() {
        etMoney.setText(money);
        etMoney.setHint(money);

        llPay.setVisibility(View.GONE);
        llInvoice.setVisibility(View.GONE);
        llStatus.setVisibility(View.GONE);

        llBillType.setVisibility(View.VISIBLE);

        llNote.setVisibility(View.VISIBLE);
        etNote.setText(note);
        etNote.setHint(note);

        ivBudgetArrow.setVisibility(View.GONE);
        ivBudgetDelete.setVisibility(View.VISIBLE);

        // Repay and declare are hidden while editing; the budget button keeps its state from the
        // load.
        tvBottomRepay.setVisibility(View.GONE);
        tvBottomDeclare.setVisibility(View.GONE);

        llBottom.setVisibility(View.VISIBLE);
        tvSubmit.setVisibility(View.VISIBLE);

        tvSellerSelect.setVisibility(View.VISIBLE);
        ivSellerDelete.setVisibility(View.VISIBLE);

        llImg.setVisibility(View.VISIBLE);

        llTaxAmount.setVisibility(View.VISIBLE);
        etTaxAmount.setText(taxAmount);
        etTaxAmount.setHint(taxAmount);

        etTaxRate.setText(taxRate);
        etTaxRate.setHint(taxRate);

        llReceiptType.setVisibility(View.VISIBLE);
        tvReceiptType2.setVisibility(View.VISIBLE);
        tvReceiptType1.setVisibility(View.VISIBLE);

        // updateReceiptType recolours the chips and sets the tax rows for the current receiptType.
        // refreshImgView redraws the images, now with delete badges and the add tile.
        updateReceiptType();
        refreshImgView();
    }

    /**
     * "1" highlights chip 1, labels the amount as tax-included and shows the tax amount row. Any
     * other value, including null, highlights chip 2, labels the amount in yuan and hides both tax
     * rows. Chip visibility is not changed here.
     */
    public void updateReceiptType() {
        if (receiptType != null && receiptType.equals("1")) {
            tvReceiptType1.setBackgroundResource(R.drawable.bg_border_black_yellow_radius15);
            tvReceiptType2.setBackgroundResource(R.drawable.bg_border_gray_white_radius15);

            tvReceiptType1.setTextColor(Color.parseColor("#333333"));
            tvReceiptType2.setTextColor(Color.parseColor("#999999"));

            tvAmountName.setText("金额(含税)");
            llTaxAmount.setVisibility(View.VISIBLE);

        } else {
            tvReceiptType1.setBackgroundResource(R.drawable.bg_border_gray_white_radius15);
            tvReceiptType2.setBackgroundResource(R.drawable.bg_border_black_yellow_radius15);

            tvReceiptType1.setTextColor(Color.parseColor("#999999"));
            tvReceiptType2.setTextColor(Color.parseColor("#333333"));

            llTaxRate.setVisibility(View.GONE);

            tvAmountName.setText("金额(元)");
            llTaxAmount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onCheckBindBudgetSuc(boolean isRepay) {
        repay();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submit();
                break;
            case R.id.ll_pay:
                // Each link row does nothing when its link is empty, and dispatch failures are
                // only printed.
                if (!TextUtils.isEmpty(payLink)) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, payLink);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.ll_invoice:
                if (!TextUtils.isEmpty(invoiceLink)) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, invoiceLink);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // After dispatching, the invoice row also switches the receipt type to "1" and
                // recolours the chips.
                receiptType = "1";
                updateReceiptType();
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
            case R.id.ll_bill_type:
                selectBillType();
                break;
            case R.id.ll_time:
                selectTime();
                break;
            case R.id.ll_seller:
            // Both the seller row and the select prompt fetch the shop list; the picker itself
            // opens in onLoadShopSuc.
            case R.id.tv_seller_select:
                presenter.loadShopList();
                break;
            case R.id.ll_bind_budget:
                try {
                    UriDispatcher.getInstance().dispatch(context, budgetLink);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_budget_delete:
            case R.id.tv_bottom_budget:
                // The budget delete icon and the bottom budget button share one toggle, which
                // unbinds when bound and opens the bind list otherwise.
                setBindBudget();
                break;
            case R.id.tv_bottom_repay: {
                // Repay first asks the presenter to check budget binding for a one-item id list;
                // the flow continues in onCheckBindBudgetSuc.
                List<String> billIds = new ArrayList<>();
                billIds.add(billId);
                presenter.checkBindBudget(billIds, bookId, true);
                break;
            }
            case R.id.tv_bottom_declare:
                declare();
                break;
            case R.id.iv_delete_seller:
                // Clearing shopId means submit sends no shop, and the select prompt reappears so
                // another shop can be chosen.
                llSeller.setVisibility(View.GONE);
                shopId = null;

                tvSellerSelect.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_receipt_type1:
                receiptType = "1";
                updateReceiptType();
                break;
            case R.id.tv_receipt_type2:
                receiptType = "2";
                updateReceiptType();
                break;
            default:
                break;
        }
    }

    /**
     * A new list is built on each call, and its order is fixed so that index + 1 equals the bill
     * type code.
     */
    private ArrayList<String> getBillTypes() {
        ArrayList<String> options = new ArrayList<>();
        options.add("收入");
        options.add("支出");
        return options;
    }

    private void selectBillType() {
        llBillType.setBackgroundColor(getResources().getColor(R.color.color_theme_alpha));
        DatePickerUtil.getInstance().onWheelPicker(0, getBillTypes(), this, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String option) {
                tvBillType.setText(option);
                // Position 0 becomes "1" (income) and position 1 becomes "2" (expense).
                billType = String.valueOf(position + 1);
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                llBillType.setBackgroundColor(Color.WHITE);
            }
        });
    }

    private void selectTime() {
        DatePickerUtil.getInstance().onDateTimePicker(dateString, TIME_FORMAT, this, new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // The picker parts are joined with the same literal separators as TIME_FORMAT, so
                // the string can be parsed back below.
                dateString = year + "年" + month + "月" + day + "日 " + hour + ":" + minute;

                long tempTime = DatePickerUtil.getInstance().getCalendar(dateString, TIME_FORMAT).getTimeInMillis();
                long maxTime = DatePickerUtil.getInstance().getCalendar(null, TIME_FORMAT).getTimeInMillis();
                // A time later than the current moment is rejected with a toast and replaced by
                // the getDateString(0) value before it is shown.
                if (tempTime > maxTime) {
                    XMToast.makeText("不能超过当前时间", 0).show();
                    dateString = DatePickerUtil.getInstance().getDateString(0, TIME_FORMAT);
                }

                tvTime.setText(dateString);
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                llTime.setBackgroundColor(Color.WHITE);
            }
        });

        // The row is highlighted after the picker opens; the dismiss listener sets it back to
        // white.
        llTime.setBackgroundColor(getResources().getColor(R.color.color_theme_alpha));
    }

    private void selectImage() {
        Intent intent = new Intent(PublicBillEditActivity.this, PhotoPickerActivity.class);
        // The picker is capped so the total never passes four images: with 1 already attached it
        // allows 3 more.
        intent.putExtra("max_num", 4 - imageBeanList.size());
        intent.putExtra("extra_is_crop", false);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    /**
     * Rebuilds every thumbnail from imageBeanList and refills imgPaths and imgUrls in the same
     * order, so index i refers to the same image in all three.
     */
    private void refreshImgView() {
        flImg.removeAllViews();
        imgPaths.clear();
        imgUrls.clear();

        for (int i = 0; i < imageBeanList.size(); i++) {
            imgUrls.add(imageBeanList.get(i).getUrl());

            View viewAdd = LayoutInflater.from(PublicBillEditActivity.this).inflate(R.layout.item_public_bill_edit_img, null);
            final ImageView ivAdd = viewAdd.findViewById(R.id.iv_desc);
            final ImageView ivDelete = viewAdd.findViewById(R.id.iv_delete);

            // Thumbnails are forced to be square at the size computed in initParameter.
            ivAdd.getLayoutParams().width = imgWidth;
            ivAdd.getLayoutParams().height = imgWidth;

            String path;
            if (!TextUtils.isEmpty(imageBeanList.get(i).getPath())) {
                path = imageBeanList.get(i).getPath();
            } else {
                path = imageBeanList.get(i).getUrl();
            }
            imgPaths.add(path);

            // A path that starts with "http" (https included) is loaded as a URL; anything else is
            // treated as a local file.
            if (!TextUtils.isEmpty(path) && path.startsWith("http")) {
                try {
                    Picasso.with(PublicBillEditActivity.this).load(path).into(ivAdd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Picasso.with(PublicBillEditActivity.this).load(new File(path)).into(ivAdd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The index is captured per thumbnail. It stays valid because every delete rebuilds
            // all thumbnails with fresh indexes.
            final int position = i;
            ivDelete.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final CommonAlertDialog alertDialog = new CommonAlertDialog(context);
                    alertDialog.setMessage("确认删除?");

                    alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });

                    alertDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            // The view and the bean at the same index are removed and the grid is
                            // rebuilt, which keeps both lists in step.
                            flImg.removeViewAt(position);
                            imageBeanList.remove(position);

                            refreshImgView();
                        }
                    });
                }
            });

            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PublicBillEditActivity.this.context, BrowserImageActivity.class);
                    intent.putExtra("position", position);
                    // imgPaths was created as an ArrayList in initParameter, so this cast holds.
                    // The viewer opens at the tapped position.
                    intent.putExtra("filePath", (ArrayList<String>) imgPaths);
                    PublicBillEditActivity.this.context.startActivity(intent);
                }
            });

            // Delete badges appear only in edit mode.
            if (canEdit) {
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                ivDelete.setVisibility(View.GONE);
            }

            flImg.addView(viewAdd);
        }

        // The add tile is appended last and only when editing with fewer than four images: 3
        // images get a tile, 4 do not.
        if (canEdit && imageBeanList.size() < 4) {
            flImg.addView(getViewAdd());
        }
    }

    /**
     * 加号+View
     */
    private View getViewAdd() {
        // Reuses the thumbnail layout with its delete badge hidden and the same square size.
        // Tapping it opens the photo picker.
        View viewAdd = LayoutInflater.from(PublicBillEditActivity.this).inflate(R.layout.item_public_bill_edit_img, null);
        final ImageView ivAdd = viewAdd.findViewById(R.id.iv_desc);
        viewAdd.findViewById(R.id.iv_delete).setVisibility(View.GONE);

        ivAdd.getLayoutParams().width = imgWidth;
        ivAdd.getLayoutParams().height = imgWidth;

        ivAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                selectImage();
            }
        });

        return viewAdd;
    }

    private void setBindBudget() {
        // When a budget is bound, a confirmation leads to presenter.unBindBudget and then
        // onUnBindBudgetSuc. Otherwise the bind list route opens with billId and bookId, and the
        // chosen budget comes back as a BindBudgetEvent.
        if (isHaveBudget) {
            final CommonAlertDialog dialog = new CommonAlertDialog(this);
            dialog.setMessage("确认取消预算挂靠?");

            dialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    }
            );
            dialog.setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            presenter.unBindBudget(billId, budgetId);
                        }
                    }
            );
        } else {
            UriDispatcher.getInstance().dispatch(context, "jalrodex://bindBudgetList?billId=" + billId + "&bookId=" + bookId);
        }
    }

    private void repay() {
        // Wraps this one bill in a BillListData with the expense label, the cached date and note,
        // and the amount as a number. It is serialized with Gson into the "billListBean" extra,
        // and the screen closes when PublicRepaySucEvent arrives.
        BillListData repayBill = new BillListData();
        List<BillListData.ListBean> repayBillList = new ArrayList<>();
        BillListData.ListBean repayBillBean = new BillListData.ListBean();
        repayBillBean.setAmount("支出金额 " + money);
        repayBillBean.setDate(dateString);
        repayBillBean.setDesc(note);
        repayBillBean.setBillId(billId);
        repayBillBean.setAmountNum(Float.valueOf(money));
        repayBillList.add(repayBillBean);
        repayBill.setList(repayBillList);

        Intent intent = UriDispatcher.getInstance().getUriIntent(this, Uri.parse("jalrodex://publicAccountRepay"));
        intent.putExtra("billListBean", new Gson().toJson(repayBill));
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    private void declare() {
        // Same shape as repay but uses the income label and the declare route. The screen closes
        // when PublicDeclareSucEvent arrives.
        BillListData declareBill = new BillListData();
        List<BillListData.ListBean> declareBillList = new ArrayList<>();
        BillListData.ListBean declareBillBean = new BillListData.ListBean();
        declareBillBean.setAmount("收入金额 " + money);
        declareBillBean.setDate(dateString);
        declareBillBean.setDesc(note);
        declareBillBean.setBillId(billId);
        declareBillBean.setAmountNum(Float.valueOf(money));
        declareBillList.add(declareBillBean);
        declareBill.setList(declareBillList);

        Intent intent = UriDispatcher.getInstance().getUriIntent(this, Uri.parse("jalrodex://declareIncome"));
        intent.putExtra("billListBean", new Gson().toJson(declareBill));
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    private void submit() {
        // Rejects only when the amount input is blank, whitespace, non-numeric or zero and no
        // amount is cached either. Example: an empty input with no cached value shows the prompt.
        if ((TextUtils.isEmpty(etMoney.getText().toString()) || TextUtils.isEmpty(etMoney.getText().toString().trim()) || parseMoney(etMoney.getText().toString().trim()) == 0.0f) && TextUtils.isEmpty(money)) {
            XMToast.makeText("请输入金额", 0).show();
            return;
        }

        if (TextUtils.isEmpty(dateString)) {
            XMToast.makeText("请选择时间", 0).show();
            return;
        }

        // Each cached value is replaced only when its input has text, so an emptied input keeps
        // the value from the last load.
        if (!TextUtils.isEmpty(etMoney.getText().toString())) {
            money = etMoney.getText().toString().trim();
        }

        if (!TextUtils.isEmpty(etNote.getText().toString())) {
            note = etNote.getText().toString();
        }

        if (!TextUtils.isEmpty(etTaxAmount.getText().toString())) {
            taxAmount = etTaxAmount.getText().toString();
        }

        if (!TextUtils.isEmpty(etTaxRate.getText().toString())) {
            taxRate = etTaxRate.getText().toString();
        }

        // The timestamp is sent in whole seconds; for example, 90500 ms becomes "90".
        String timestamp = String.valueOf(DatePickerUtil.getInstance().getCalendar(dateString, TIME_FORMAT).getTimeInMillis() / 1000);

        // imgUrls holds the URLs from the last refreshImgView, so every image change must have
        // gone through it before submit.
        presenter.submit(billType, money, timestamp, note, imgUrls, shopId, billId, taxRate, taxAmount, receiptType);
    }

    private float parseMoney(String text) {
        // Non-numeric text counts as zero: "12.5" gives 12.5 and "1,000" gives 0.
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    @Override
    protected void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);

        // Only successful picker results are used. Each returned path is uploaded separately, and
        // each finished upload arrives on its own through onUpLoadImgSuc.
        if (res == RESULT_OK) {
            switch (req) {
                case REQUEST_CODE_TAKE_PICTURE:
                    List<String> list = data.getStringArrayListExtra("extra_result");
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            String path = list.get(i);
                            presenter.upLoadImg(path);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Subscribe
    public void onEvent(BindBudgetEvent event) {
        // Fills the budget section from the event and switches the bottom button to its unbind
        // label. In edit mode the delete icon is shown; otherwise the arrow is shown so the row
        // opens the new link.
        if (event != null) {
            isHaveBudget = true;
            tvBottomBudget.setText("取消挂靠");

            llBudget.setVisibility(View.VISIBLE);
            tvBudgetName.setText(event.desc);
            tvBudgetDesc.setText(event.name);
            tvBudgetId.setText(event.budgetId);

            budgetLink = event.link;
            if (canEdit) {
                ivBudgetArrow.setVisibility(View.GONE);
                ivBudgetDelete.setVisibility(View.VISIBLE);
            } else {
                ivBudgetArrow.setVisibility(View.VISIBLE);
                ivBudgetDelete.setVisibility(View.GONE);
            }

            budgetId = event.budgetId;
            tvBudgetAmount.setText(event.amount);
            tvBudgetUsed.setText(event.used);
            tvBudgetUnused.setText(event.unused);
        }
    }

    @Subscribe
    public void onEvent(PublicDeclareSucEvent event) {
        finish();
    }

    @Subscribe
    public void onEvent(PublicRepaySucEvent event) {
        finish();
    }
}
