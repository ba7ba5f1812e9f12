/*
 * Lets the user fill in an amount, a time, an income or expense type, a receipt type, a note, tax
 * fields and a seller, and shares them with the receipt id taken from the launch URI. onCreate
 * sets defaults and binds views, and every tap then goes through onClick by view id. Choosing a
 * seller calls presenter.loadShopList, which answers through onLoadShopSuc to open a picker.
 * submit checks the form, caches its values in fields, turns the time into epoch seconds and calls
 * presenter.submit. On success the presenter calls onSubmitSuc, which posts refresh events and
 * closes the screen.
 */
package com.jalrodex.gongwubao.partpublic.receipt.share.sharetoaccounting;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.partpublic.record.edit.PublicShopListBean;
import com.jalrodex.gongwubao.util.event.PublicReceiptShareSucEvent;
import com.jalrodex.gongwubao.util.event.RefreshWaitEvent;
import com.jalrodex.gongwubao.util.picker.DatePickerUtil;
import com.jalrodex.gongwubao.widget.MyScrollView;
import com.jalrodex.picker.wheelpicker.picker.DateTimePicker;
import com.jalrodex.picker.wheelpicker.picker.OptionPicker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;

public class ShareToAccountingActivity extends BaseMvpActivity<IShareToAccountingView, ShareToAccountingPresenter> implements IShareToAccountingView, View.OnClickListener {

    /**
     * This pattern is shared by the picker, by the string built in selectTime and by the parse in
     * submit. They must stay in step, or getCalendar cannot read back the strings this screen
     * builds.
     */
    private final String TIME_FORMAT = "yyyy年MM月dd日 HH:mm";
    private String receiptId;
    /**
     * Holds the chosen time as text in TIME_FORMAT; submit turns it into epoch seconds.
     */
    private String dateString;
    private EditText etTaxAmount;
    private EditText etTaxRate;
    private LinearLayout llTaxRate;
    private LinearLayout llTaxAmount;
    private LinearLayout llShop;
    private LinearLayout llImg;
    private LinearLayout llContent;
    private EditText etNote;
    private LinearLayout llNote;
    private TextView tvShopName;
    private ImageView ivShopDel;
    private EditText etMoneyInput;
    private TextView tvTime;
    private LinearLayout llTime;
    private TextView tvReceiptType1;
    private TextView tvReceiptType2;
    private LinearLayout llReceiptType;
    private TextView tvTagShop;
    private FlowLayout flImg;
    private MyScrollView myslTransfer;
    private TextView tvSureSubmit;
    private LinearLayout llRootView;
    private TextView tvBillType;
    private LinearLayout llBillType;
    private TextView tvSeller;
    private ImageView ivDeleteSeller;
    private LinearLayout llSeller;
    private TextView tvSubmit;
    private TextView tvAmountName;
    //参数
    private List<String> imgPaths;
    private List<String> imgUrls;
    private List<UploadImageBean> imageBeanList;
    /**
     * Side length of one image cell, computed in initParameter so that four cells fit in a row.
     */
    private int imgWidth;
    private Context context;
    /**
     * Each of these watchers is attached only while its own field has focus; see the focus
     * listeners in initEvent.
     */
    private TextWatcher moneyWatcher;
    private TextWatcher taxRateWatcher;
    private TextWatcher taxAmountWatcher;
    /**
     * Holds "1" or "2", which selectBillType sets to the picker index plus one.
     */
    private String billType;
    /**
     * Value "1" shows the tax-amount row and lets taxAmount be sent; value "2" hides both tax
     * rows.
     */
    private String receiptType;
    /**
     * Kept so that the seller picker callback can map a picked index back to a shop id.
     */
    private List<PublicShopListBean.ListBean> shopList;
    /**
     * Stays null while no seller is chosen, and the presenter then leaves shopId out of the
     * request.
     */
    private String shopId;
    /**
     * These four are copied from the form by submit and keep their values across later attempts.
     */
    private String money;
    private String note;
    private String taxAmount;
    private String taxRate;
    private String statusLink;
    private String budgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParameter();
        initView();
    }

    /**
     * Builds three watchers that keep amount, tax rate and tax amount in step, reading the amount
     * as tax-inclusive.
     */
    private void initEvent() {


        moneyWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The rate field holds a percentage, so 13 becomes 0.13; an empty field counts as
                // zero.
                Float taxRate1 = 0f;
                if (TextUtils.isEmpty(etTaxRate.getText().toString())) {
                    taxRate1 = 0f;
                } else {
                    taxRate1 = Float.parseFloat(etTaxRate.getText().toString()) / 100;
                }
                Float money = 0f;
                if (TextUtils.isEmpty(etMoneyInput.getText().toString())) {
                    money = 0f;
                } else {
                    money = Float.parseFloat(etMoneyInput.getText().toString());
                }

                // Takes the tax share of a tax-inclusive amount: 113 at 13% gives 113 / 1.13 =
                // 100, and 100 * 0.13 = 13.
                Float taxAmount = money / (1 + taxRate1) * taxRate1;
                // The float widens to a double, and BigDecimal keeps that double's exact binary
                // value. Rounding half up to two places is what trims it to "13.00" for display.
                etTaxAmount.setText(new BigDecimal(taxAmount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());

            }
        };

        // Runs the same computation as moneyWatcher, but when the rate changes instead of the
        // amount.
        taxRateWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Float taxRate1 = 0f;
                if (TextUtils.isEmpty(etTaxRate.getText().toString())) {
                    taxRate1 = 0f;
                } else {
                    taxRate1 = Float.parseFloat(etTaxRate.getText().toString()) / 100;
                }
                Float money = 0f;
                if (TextUtils.isEmpty(etMoneyInput.getText().toString())) {
                    money = 0f;
                } else {
                    money = Float.parseFloat(etMoneyInput.getText().toString());
                }

                Float taxAmount = money / (1 + taxRate1) * taxRate1;
                etTaxAmount.setText(new BigDecimal(taxAmount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());

            }
        };

        taxAmountWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                Float money = 0f;
                if (TextUtils.isEmpty(etMoneyInput.getText().toString())) {
                    money = 0f;
                } else {
                    money = Float.parseFloat(etMoneyInput.getText().toString());
                }
                Float taxAmount = 0f;
                if (TextUtils.isEmpty(etTaxAmount.getText().toString())) {
                    taxAmount = 0f;
                } else {
                    taxAmount = Float.parseFloat(etTaxAmount.getText().toString());
                }
                // Inverts the moneyWatcher formula as rate = tax / (amount - tax). Tax 13 on
                // amount 113 gives 13 / 100 = 0.13, shown as "13.00" percent.
                Float taxRate1 = taxAmount / (money - taxAmount);
                etTaxRate.setText(new BigDecimal(taxRate1 * 100).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            }
        };

        // Attaching a watcher on focus and removing it on blur means only the field being typed in
        // reacts. When moneyWatcher writes etTaxAmount, taxAmountWatcher is not attached, so it
        // does not write etTaxRate back and start a loop of updates.
        etMoneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etMoneyInput.addTextChangedListener(moneyWatcher);
                } else {
                    etMoneyInput.removeTextChangedListener(moneyWatcher);
                }
            }
        });

        etTaxRate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etTaxRate.addTextChangedListener(taxRateWatcher);
                } else {
                    etTaxRate.removeTextChangedListener(taxRateWatcher);
                }
            }
        });

        etTaxAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etTaxAmount.addTextChangedListener(taxAmountWatcher);
                } else {
                    etTaxAmount.removeTextChangedListener(taxAmountWatcher);
                }
            }
        });

    }

    private void initView() {
        setTitle("分享给会计");
        etMoneyInput = (EditText) findViewById(R.id.et_money_input);
        etTaxRate = (EditText) findViewById(R.id.et_tax_rate);
        llTaxRate = (LinearLayout) findViewById(R.id.ll_tax_rate);
        etTaxAmount = (EditText) findViewById(R.id.et_tax_amount);
        llTaxAmount = (LinearLayout) findViewById(R.id.ll_tax_amount);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        llTime.setOnClickListener(this);
        tvReceiptType1 = (TextView) findViewById(R.id.tv_receipt_type1);
        tvReceiptType1.setOnClickListener(this);
        tvReceiptType2 = (TextView) findViewById(R.id.tv_receipt_type2);
        tvReceiptType2.setOnClickListener(this);
        llReceiptType = (LinearLayout) findViewById(R.id.ll_receipt_type);
        etNote = (EditText) findViewById(R.id.et_note);
        llNote = (LinearLayout) findViewById(R.id.ll_note);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        ivShopDel = (ImageView) findViewById(R.id.iv_shop_del);
        llShop = (LinearLayout) findViewById(R.id.ll_shop);
        flImg = (FlowLayout) findViewById(R.id.fl_img);
        llImg = (LinearLayout) findViewById(R.id.ll_img);
        tvTagShop = (TextView) findViewById(R.id.tv_tag_shop);
        tvTagShop.setOnClickListener(this);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        myslTransfer = (MyScrollView) findViewById(R.id.mysl_transfer);
        tvSureSubmit = (TextView) findViewById(R.id.tv_sure_submit);
        llRootView = (LinearLayout) findViewById(R.id.ll_rootView);
        tvBillType = (TextView) findViewById(R.id.tv_bill_type);
        llBillType = (LinearLayout) findViewById(R.id.ll_bill_type);
        llBillType.setOnClickListener(this);
        tvSeller = (TextView) findViewById(R.id.tv_seller);
        ivDeleteSeller = (ImageView) findViewById(R.id.iv_delete_seller);
        ivDeleteSeller.setOnClickListener(this);
        llSeller = (LinearLayout) findViewById(R.id.ll_seller);
        // The seller row stays hidden until a seller is picked; tvTagShop is shown in its place
        // meanwhile.
        llSeller.setVisibility(View.GONE);
        llSeller.setOnClickListener(this);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvAmountName = (TextView) findViewById(R.id.tv_amount_name);
        tvSubmit.setOnClickListener(this);
    }

    private void initParameter() {
        // The receipt id comes from the launch URI query; the presenter sends it only when it is
        // non-empty.
        receiptId = getQueryParameter("receiptId");
        context = this;
        imgPaths = new ArrayList<>();
        imgUrls = new ArrayList<>();
        imageBeanList = new ArrayList<>();
        int imgHorizontalPadding = ScreenUtils.dp2px(60);
        // Fits four image cells per row after 60dp of padding. On a 1080-pixel-wide screen where
        // 60dp is 180 pixels, this gives (1080 - 180) / 4 = 225.
        imgWidth = (ScreenUtils.instance(this).getScreenWidth() - imgHorizontalPadding) / 4;
        // Type "1" matches the first bill-type option. Receipt type "2" matches the onClick branch
        // that hides both tax rows.
        billType = "1";
        dateString = DatePickerUtil.getInstance().getDateString(0, TIME_FORMAT);
        receiptType = "2";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_to_accounting;
    }

    @NonNull
    @Override
    public ShareToAccountingPresenter createPresenter() {
        return new ShareToAccountingPresenter();
    }

    @Override
    public void onLoadSuccess(ShareToAccountingBean shareToAccountingBean, boolean loadMore) {

    }

    @Override
    public void onError(int errorCode, String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:

                submit();

                break;
            case R.id.ll_time:
                selectTime();
                break;
            case R.id.tv_tag_shop:
            // Both the tag and the chosen-seller row reload the shop list; the picker itself opens
            // from onLoadShopSuc.
            case R.id.ll_seller:
                presenter.loadShopList();
                break;
            case R.id.iv_delete_seller:
                // Clearing shopId drops the seller from the next submit, and the tag view comes
                // back so a seller can be picked again.
                llSeller.setVisibility(View.GONE);
                shopId = null;
                tvTagShop.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_receipt_type1:
                // This is the tax-inclusive type: the tax-amount row appears and the label says
                // the amount includes tax. The tax-rate row's visibility is left as it is.
                receiptType = "1";
                tvReceiptType1.setBackgroundResource(R.drawable.bg_border_black_yellow_radius15);
                tvReceiptType2.setBackgroundResource(R.drawable.bg_border_gray_white_radius15);
                tvReceiptType1.setTextColor(Color.parseColor("#333333"));
                tvReceiptType2.setTextColor(Color.parseColor("#999999"));
                llTaxAmount.setVisibility(View.VISIBLE);
                tvAmountName.setText("金额(含税)");
                break;
            case R.id.tv_receipt_type2:
                // This type hides both tax rows, and the presenter sends taxAmount only when the
                // type is "1".
                receiptType = "2";
                tvReceiptType1.setBackgroundResource(R.drawable.bg_border_gray_white_radius15);
                tvReceiptType2.setBackgroundResource(R.drawable.bg_border_black_yellow_radius15);
                tvReceiptType1.setTextColor(Color.parseColor("#999999"));
                tvReceiptType2.setTextColor(Color.parseColor("#333333"));
                llTaxRate.setVisibility(View.GONE);
                llTaxAmount.setVisibility(View.GONE);
                tvAmountName.setText("金额(元)");
                break;

            case R.id.ll_bill_type:
                selectBillType();
                break;
            case R.id.ll_add_receipt:
                UriDispatcher.getInstance().dispatch(this, "jalrodex://publicReceipts");
                break;
        }
    }

    private void selectBillType() {
        // The row stays highlighted while the picker is open, and the dismiss listener sets it
        // back to white.
        llBillType.setBackgroundColor(getResources().getColor(R.color.color_theme_alpha));
        DatePickerUtil.getInstance().onWheelPicker(0, getBillTypes(), this, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {

                tvBillType.setText(item);
                // Index 0 (收入) maps to "1" and index 1 (支出) maps to "2".
                billType = String.valueOf(index + 1);
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                llBillType.setBackgroundColor(Color.WHITE);
            }
        });
    }


    private ArrayList<String> getBillTypes() {
        ArrayList<String> names = new ArrayList<>();
        names.add("收入");
        names.add("支出");
        return names;
    }

    private void selectTime() {
        DatePickerUtil.getInstance().onDateTimePicker(dateString, TIME_FORMAT, this, new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // The string is rebuilt in TIME_FORMAT so that getCalendar can parse it below and
                // again in submit.
                dateString = year + "年" + month + "月" + day + "日 " + hour + ":" + minute;


                long tempTime = DatePickerUtil.getInstance().getCalendar(dateString, TIME_FORMAT).getTimeInMillis();
                // The bound comes from getCalendar called with a null string. A pick later than it
                // shows a toast and resets dateString to the default.
                long maxTime = DatePickerUtil.getInstance().getCalendar(null, TIME_FORMAT).getTimeInMillis();
                if (tempTime > maxTime) {

                    XMToast.makeText("不能超过当前时间", 0).show();
                    dateString = DatePickerUtil.getInstance().getDateString(0, TIME_FORMAT);
                }

                tvTime.setText(dateString);
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                llTime.setBackgroundColor(Color.WHITE);
            }
        });
        // The highlight is set after the picker call and is cleared by the dismiss listener.
        llTime.setBackgroundColor(getResources().getColor(R.color.color_theme_alpha));
    }

    private void submit() {
        // The amount counts as missing only when the field is empty, blank or parses to zero, and
        // no money is left from an earlier attempt. Text that is not a number also parses to zero.
        // A value cached by an earlier attempt lets an emptied field pass this check.
        if ((TextUtils.isEmpty(etMoneyInput.getText().toString()) || TextUtils.isEmpty(etMoneyInput.getText().toString().trim()) || parseFloatOrZero(etMoneyInput.getText().toString().trim()) == 0) && TextUtils.isEmpty(money)) {
            XMToast.makeText("请输入金额", 0).show();
        } else if (TextUtils.isEmpty(dateString)) {
            XMToast.makeText("请选择时间", 0).show();
        } else {

            // Money and note are only overwritten when their fields have text, so an emptied field
            // sends the earlier value.
            if (!TextUtils.isEmpty(etMoneyInput.getText().toString())) {
                money = etMoneyInput.getText().toString().trim();
            }
            if (!TextUtils.isEmpty(etNote.getText().toString())) {
                note = etNote.getText().toString();
            }

            // taxAmount is cached only after the comparison, so a rejected value is not kept
            // for the next attempt.
            if (!TextUtils.isEmpty(etTaxAmount.getText().toString())) {

                // The tax amount is compared with the cached money, so tax 20 against amount 10
                // stops the submit with a toast and nothing is sent. Tax text that cannot be
                // parsed counts as 0 here.
                if (parseFloatOrZero(etTaxAmount.getText().toString().trim()) > Float.parseFloat(money)) {
                    XMToast.makeText("税额不能大于金额", 0).show();
                    return;
                }
                taxAmount = etTaxAmount.getText().toString();
            }
            if (!TextUtils.isEmpty(etTaxRate.getText().toString())) {
                taxRate = etTaxRate.getText().toString();

            }
            // Converts to epoch seconds as text, so 1234567000 ms becomes "1234567".
            String date = String.valueOf(DatePickerUtil.getInstance().getCalendar(dateString, TIME_FORMAT).getTimeInMillis() / 1000);
            // Fields never filled, such as note, shopId or the tax values, go through as null, and
            // the presenter leaves out the empty optional ones.
            presenter.submit(billType, money, date, note, imgUrls, shopId, receiptId, taxRate, taxAmount, receiptType);
        }
    }

    /**
     * Returns 0 for text Float cannot parse, such as "abc" or ".", so submit treats that input
     * like an empty amount instead of throwing.
     */
    private float parseFloatOrZero(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    @Override
    public void onLoadShopSuc(PublicShopListBean response) {
        // A null or empty list only shows a toast and opens no picker.
        if (response == null || response.getList() == null || response.getList().size() == 0) {
            XMToast.makeText("暂无商家", 0).show();
        } else {
            shopList = response.getList();
            // Names are added in the same order as shopList, so the picked index finds the
            // matching shopId.
            ArrayList<String> shops = new ArrayList<>();
            for (PublicShopListBean.ListBean listBean : response.getList()) {
                shops.add(listBean.getName());
            }
            DatePickerUtil.getInstance().onWheelPicker(0, shops, this, new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int index, String item) {

                    tvSeller.setText(item);
                    shopId = shopList.get(index).getShopId();
                    llSeller.setVisibility(View.VISIBLE);
                    tvTagShop.setVisibility(View.GONE);
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    llSeller.setBackgroundColor(Color.WHITE);
                }
            });

            // The row stays highlighted while the picker is open, and the dismiss listener sets it
            // back to white.
            llSeller.setBackgroundColor(getResources().getColor(R.color.color_theme_alpha));

        }
    }

    @Override
    public void onSubmitSuc() {
        // Posts both events so other screens can refresh, then closes this one.
        XMToast.makeText("分享成功！", 0).show();
        EventBus.getDefault().post(new RefreshWaitEvent());
        EventBus.getDefault().post(new PublicReceiptShareSucEvent());
        finish();
    }
}
