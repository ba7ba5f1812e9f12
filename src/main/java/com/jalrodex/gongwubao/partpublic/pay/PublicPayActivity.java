/*
 * Collects a payment from a company account (amount, budget, receipt type with tax, payout channel
 * and account, a note and up to four voucher images) and hands it to PublicPayPresenter.
 * Submitting runs as a chain of presenter callbacks. The submit button asks whether a password is
 * needed, and onCheckNeedPasswordSuc then validates the form and snapshots its values into fields.
 * A dialog confirms or takes a password, loadShopList follows, and onLoadShopSuc either pays at
 * once or lets the user pick a shop whose id goes into the pay call. Images upload one at a time
 * and each success rebuilds the thumbnail grid, whose URL list is sent as JSON; the budget arrives
 * over EventBus, so registration spans onCreate to onDestroy.
 */
package com.jalrodex.gongwubao.partpublic.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.jalrodex.gongwubao.util.event.PublicPayBudgetEvent;
import com.jalrodex.gongwubao.util.event.PublicPayEvent;
import com.jalrodex.gongwubao.util.picker.DatePickerUtil;
import com.jalrodex.gongwubao.widget.DialogWithEdit;
import com.jalrodex.picker.wheelpicker.picker.OptionPicker;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.jalrodex.gongwubao.partpublic.record.edit.PublicShopListBean;

/**
 * Implements IPublicPayView so the presenter's results come back through the on...Suc methods, and
 * handles the form's tappable rows through the single onClick switch.
 */
public class PublicPayActivity extends BaseMvpActivity<IPublicPayView, PublicPayPresenter> implements IPublicPayView, View.OnClickListener {

    /**
     * Request code for PhotoPickerActivity; onActivityResult reads the picked paths only when this
     * code comes back with RESULT_OK.
     */
    private final int REQUEST_CODE_TAKE_PICTURE = 1;

    private Context context;
    private EditText etMoney;
    private TextView tvBudget;
    private LinearLayout llBudget;
    private TextView tvSeller, tvReceiptType1, tvReceiptType2;
    private TextView tvSellerSelect;
    private EditText etNote;
    private FlowLayout flImg;
    private List<String> imgPaths;//上传文件路径
    private List<String> imgUrls;//上传文件url
    /**
     * Shops from the last onLoadShopSuc, kept so the index chosen in the wheel picker maps back to
     * a shop id; the picker's names list is built in the same order.
     */
    private List<PublicShopListBean.ListBean> shopList;
    /**
     * Source for the voucher images; imgUrls and imgPaths are only written by refreshImgView,
     * which rebuilds both from this list.
     */
    private List<UploadImageBean> imageBeanList;
    /**
     * Side length in pixels of each square thumbnail, computed once in onCreate.
     */
    private int imgWidth;
    /**
     * Re-read from the visible channel's inputs on each submit, then reused by the later
     * asynchronous shop lookup and pay calls.
     */
    private String accountId;
    private String accountName;
    /**
     * 1 is Alipay, 2 WeChat and 3 bank card, as set in onClick; it starts at 1 to match the Alipay
     * row checked in initView.
     */
    private String accountType = "1";//支付类型
    private String bankName;

    private AppCompatCheckedTextView tvPayAlipay;
    private AppCompatCheckedTextView tvPayWechat;
    private AppCompatCheckedTextView tvPayBank;
    private TextView tvSubmit, tvUnused;
    private LinearLayout llPayInfoAlipay;
    private LinearLayout llPayInfoWechat;
    private LinearLayout llPayInfoBank;
    private LinearLayout llPayAlipay;
    private LinearLayout llPayWechat;
    private LinearLayout llPayBank;
    private LinearLayout llSeller, llReceiptType, llTaxRate, llTaxAmount;
    private EditText etPayAliAccount;
    private EditText etPayAliName;
    private EditText etPayWechatAccount;
    private EditText etPayWechatName;
    private EditText etPayBankUser;
    private EditText etPayBankAccount;
    private EditText etPayBankType, etTaxRate, etTaxAmount;
    private TextView tvAmountName;

    /**
     * Stays null until a shop is picked, and is sent as it stands when the shop list comes back
     * empty.
     */
    private String shopId;
    /**
     * Set only by onEvent from a PublicPayBudgetEvent; submit refuses to go on while it is empty.
     */
    private String budgetId;
    private String receiptType;//票据类型
    private String taxRate;//税率
    private String taxAmount;//税额
    /**
     * money, note and the tax fields are snapshots taken at the end of submit, because the pay
     * call happens later in a callback after the dialog and the shop lookup.
     */
    private String money;
    private String note;
    /**
     * The trimmed password from the dialog, or null when the password check says none is needed.
     */
    private String password;

    /**
     * Kept in fields so the focus listeners can add and remove the same watcher instance.
     */
    private TextWatcher moneyWatcher, taxRateWatcher, taxAmountWatcher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_pay;
    }

    @NonNull
    @Override
    public PublicPayPresenter createPresenter() {
        return new PublicPayPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The lists must exist before refreshImgView, which clears them and draws the first add
        // tile.
        imgPaths = new ArrayList<>();
        imgUrls = new ArrayList<>();
        imageBeanList = new ArrayList<>();

        // Four thumbnails per row with 60dp of total margin; e.g. on a 1080px screen where 60dp is
        // 180px, each tile is (1080 - 180) / 4 = 225px.
        imgWidth = (ScreenUtils.instance(this).getScreenWidth() - ScreenUtils.dp2px(60)) / 4;

        // With this default, submit skips the tax checks unless the invoice button is tapped.
        receiptType = "2";//默认无发票
        initView();
        refreshImgView();

        // Needed so onEvent receives the budget chosen on the route opened from ll_budget; undone
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Binds views and sets the starting state: Alipay checked, WeChat and bank panels hidden, and
     * the seller row, seller select button and remaining-budget text hidden.
     */
    private void initView() {
        setTitle("公账支付");

        etMoney = (EditText) findViewById(R.id.et_money);
        llBudget = (LinearLayout) findViewById(R.id.ll_budget);
        llBudget.setOnClickListener(this);
        tvBudget = (TextView) findViewById(R.id.tv_budget);
        llSeller = (LinearLayout) findViewById(R.id.ll_seller);
        llSeller.setVisibility(View.GONE);
        llSeller.setOnClickListener(this);
        tvSeller = (TextView) findViewById(R.id.tv_seller);
        etNote = (EditText) findViewById(R.id.et_note);
        flImg = (FlowLayout) findViewById(R.id.fl_img);

        tvSellerSelect = (TextView) findViewById(R.id.tv_seller_select);
        tvSellerSelect.setOnClickListener(this);
        tvSellerSelect.setVisibility(View.GONE);

        llPayAlipay = (LinearLayout) findViewById(R.id.ll_pay_alipay);
        llPayAlipay.setOnClickListener(this);
        tvPayAlipay = (AppCompatCheckedTextView) findViewById(R.id.tv_pay_alipay);
        tvPayAlipay.setChecked(true);
        llPayWechat = (LinearLayout) findViewById(R.id.ll_pay_wechat);
        llPayWechat.setOnClickListener(this);
        tvPayWechat = (AppCompatCheckedTextView) findViewById(R.id.tv_pay_wechat);
        tvPayWechat.setChecked(false);
        llPayBank = (LinearLayout) findViewById(R.id.ll_pay_bank);
        llPayBank.setOnClickListener(this);
        tvPayBank = (AppCompatCheckedTextView) findViewById(R.id.tv_pay_bank);
        tvPayBank.setChecked(false);
        llPayInfoAlipay = (LinearLayout) findViewById(R.id.ll_pay_info_alipay);
        etPayAliAccount = (EditText) findViewById(R.id.et_pay_ali_account);
        etPayAliName = (EditText) findViewById(R.id.et_pay_ali_account_name);
        llPayInfoWechat = (LinearLayout) findViewById(R.id.ll_pay_info_wechat);
        llPayInfoWechat.setVisibility(View.GONE);
        etPayWechatAccount = (EditText) findViewById(R.id.et_pay_wechat_account);
        etPayWechatName = (EditText) findViewById(R.id.et_pay_wechat_account_name);
        llPayInfoBank = (LinearLayout) findViewById(R.id.ll_pay_info_bank);
        llPayInfoBank.setVisibility(View.GONE);
        etPayBankUser = (EditText) findViewById(R.id.et_pay_bank_user);
        etPayBankAccount = (EditText) findViewById(R.id.et_pay_bank_card);
        etPayBankType = (EditText) findViewById(R.id.et_pay_bank_name);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        tvUnused = (TextView) findViewById(R.id.tv_unused);
        tvUnused.setVisibility(View.GONE);

        etTaxRate = (EditText) findViewById(R.id.et_tax_rate);
        llTaxRate = (LinearLayout) findViewById(R.id.ll_tax_rate);
        etTaxAmount = (EditText) findViewById(R.id.et_tax_amount);
        llTaxAmount = (LinearLayout) findViewById(R.id.ll_tax_amount);

        tvReceiptType1 = (TextView) findViewById(R.id.tv_receipt_type1);
        tvReceiptType1.setOnClickListener(this);
        tvReceiptType2 = (TextView) findViewById(R.id.tv_receipt_type2);
        tvReceiptType2.setOnClickListener(this);
        llReceiptType = (LinearLayout) findViewById(R.id.ll_receipt_type);
        tvAmountName = (TextView) findViewById(R.id.tv_amount_name);
    }

    /**
     * Builds three watchers that keep tax amount and tax rate consistent with the tax-inclusive
     * money, and attaches each to its field only while that field has focus.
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
                // Tax contained in a tax-inclusive total is amount / (1 + rate) * rate, with the
                // rate typed as a percent; e.g. money 113 and rate 13 give 0.13, 113 / 1.13 = 100,
                // times 0.13 = 13.00. Empty fields count as zero.
                Float taxRate = 0.0f;
                Float money = 0.0f;
                if (TextUtils.isEmpty(etTaxRate.getText().toString())) {
                    taxRate = 0.0f;
                } else {
                    taxRate = Float.parseFloat(etTaxRate.getText().toString()) / 100;
                }
                if (TextUtils.isEmpty(etMoney.getText().toString())) {
                    money = 0.0f;
                } else {
                    money = Float.parseFloat(etMoney.getText().toString());
                }
                Float taxAmount = (money / (1 + taxRate)) * taxRate;
                // Rounded half-up to two decimals through BigDecimal before being written into the
                // tax amount field.
                etTaxAmount.setText(new BigDecimal(taxAmount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            }
        };

        taxRateWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same computation as moneyWatcher, run when the rate is edited, so editing either
                // input updates the tax amount.
                Float taxRate = 0.0f;
                Float money = 0.0f;
                if (TextUtils.isEmpty(etTaxRate.getText().toString())) {
                    taxRate = 0.0f;
                } else {
                    taxRate = Float.parseFloat(etTaxRate.getText().toString()) / 100;
                }
                if (TextUtils.isEmpty(etMoney.getText().toString())) {
                    money = 0.0f;
                } else {
                    money = Float.parseFloat(etMoney.getText().toString());
                }
                Float taxAmount = (money / (1 + taxRate)) * taxRate;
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
                Float money = 0.0f;
                Float taxAmount = 0.0f;
                if (TextUtils.isEmpty(etMoney.getText().toString())) {
                    money = 0.0f;
                } else {
                    money = Float.parseFloat(etMoney.getText().toString());
                }
                if (TextUtils.isEmpty(etTaxAmount.getText().toString())) {
                    taxAmount = 0.0f;
                } else {
                    taxAmount = Float.parseFloat(etTaxAmount.getText().toString());
                }
                // Inverse of the other two: rate = tax / (money - tax), shown as a percent; e.g.
                // money 113 and tax 13 give 13 / 100 = 0.13, written as 13.00.
                Float taxRate = taxAmount / (money - taxAmount);
                etTaxRate.setText(new BigDecimal(taxRate * 100).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            }
        };

        // A watcher is attached only while its own field is focused. When one watcher writes into
        // another field through setText, that field's watcher is not attached, so the two cannot
        // trigger each other in a loop.
        etMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etMoney.addTextChangedListener(moneyWatcher);
                } else {
                    etMoney.removeTextChangedListener(moneyWatcher);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register in onCreate so the finished activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadSuccess(Object data, boolean isMore) {

    }

    @Override
    public void onPaySuc(PublicPayResultBean response) {
        XMToast.makeText("已提交支付", Toast.LENGTH_SHORT).show();

        // Link dispatch failures are caught so the PublicPayEvent is still posted and the screen
        // still closes.
        try {
            UriDispatcher.getInstance().dispatch(context, response.getLink());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Lets screens subscribed to PublicPayEvent react to the submitted payment.
        EventBus.getDefault().post(new PublicPayEvent());

        finish();
    }

    @Override
    public void onError(int code, String msg) {

    }

    /**
     * Each upload success appends one bean and redraws, so with several pictures picked the grid
     * grows as each upload finishes, in the order the callbacks arrive.
     */
    @Override
    public void onUpLoadImgSuc(String imgUrl, String imgPath) {
        UploadImageBean imageBean = new UploadImageBean();
        imageBean.setUrl(imgUrl);
        imageBean.setPath(imgPath);
        imageBeanList.add(imageBean);
        refreshImgView();
    }

    @Override
    public void onLoadShopSuc(PublicShopListBean response) {
        // With no shops the payment goes out at once using the snapshot fields and whatever shopId
        // holds; otherwise the user picks a shop first and the picker callback makes the same pay
        // call.
        if (response == null || response.getList() == null || response.getList().size() == 0) {
            // accountId and accountName are trimmed here because submit stored them untrimmed.
            presenter.pay(budgetId, money, accountType,
                    accountId.trim(), accountName.trim(), bankName, new Gson().toJson(imgUrls), note, shopId, password, taxAmount, taxRate, receiptType);
        } else {
            shopList = response.getList();
            ArrayList<String> names = new ArrayList<>();
            for (PublicShopListBean.ListBean bean : response.getList()) {
                names.add(bean.getName());
            }
            // The picker opens at index 0 over the shop names, which are in shopList order.
            DatePickerUtil.getInstance().onWheelPicker(0, names, this, optionPickListener);
        }
    }

    /**
     * After a pick, shows the chosen name in the now-visible seller row, hides the select button
     * and sends the payment with the chosen shop id.
     */
    private OptionPicker.OnOptionPickListener optionPickListener = new OptionPicker.OnOptionPickListener() {
        @Override
        public void onOptionPicked(int index, String item) {
            tvSeller.setText(item);
            shopId = shopList.get(index).getShopId();
            llSeller.setVisibility(View.VISIBLE);
            presenter.pay(budgetId, money, accountType,
                    accountId.trim(), accountName.trim(), bankName, new Gson().toJson(imgUrls), note, shopId, password, taxAmount, taxRate, receiptType);
            tvSellerSelect.setVisibility(View.GONE);
        }
    };

    /**
     * Second step of submitting: the password check result decides, inside submit, which dialog is
     * shown.
     */
    @Override
    public void onCheckNeedPasswordSuc(CheckNeedPasswordBean response) {
        submit(response.getChecked());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This only starts the password check; the form is validated later in submit, once the
            // presenter answers.
            case R.id.tv_submit:
                //检测是否免密
                presenter.checkNeedPassword("pay");
                break;
            case R.id.ll_seller://商家选择
            case R.id.tv_seller_select:
                loadShops();
                break;
            // The two receipt buttons restyle each other as a toggle and switch the amount label
            // between tax-inclusive and plain yuan.
            case R.id.tv_receipt_type1://有发票
                receiptType = "1";
                tvReceiptType1.setBackgroundResource(R.drawable.bg_border_black_yellow_radius15);
                tvReceiptType2.setBackgroundResource(R.drawable.bg_border_gray_white_radius15);
                tvReceiptType1.setTextColor(Color.parseColor("#333333"));
                tvReceiptType2.setTextColor(Color.parseColor("#999999"));
                //显示税额
                llTaxAmount.setVisibility(View.VISIBLE);
                tvAmountName.setText("金额(含税)");
                break;
            case R.id.tv_receipt_type2://无发票
                receiptType = "2";
                tvReceiptType1.setBackgroundResource(R.drawable.bg_border_gray_white_radius15);
                tvReceiptType2.setBackgroundResource(R.drawable.bg_border_black_yellow_radius15);
                tvReceiptType1.setTextColor(Color.parseColor("#999999"));
                tvReceiptType2.setTextColor(Color.parseColor("#333333"));
                //隐藏税率和税额
                llTaxRate.setVisibility(View.GONE);
                llTaxAmount.setVisibility(View.GONE);
                tvAmountName.setText("金额(元)");
                break;
            // Budget selection happens on another screen; the choice comes back through onEvent.
            case R.id.ll_budget://预算选择
                UriDispatcher.getInstance().dispatch(context, "jalrodex://bindBudgetList");
                break;
            case R.id.ll_pay_alipay://支付宝
                // Tapping the channel that is already selected does nothing. Otherwise accountType
                // is set, all channels are cleared, and only the tapped one is checked with its
                // account panel shown.
                if (!tvPayAlipay.isChecked()) {
                    accountType = "1";
                    clearCheckStatus();
                    tvPayAlipay.setChecked(true);
                    llPayInfoAlipay.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_pay_wechat://微信
                if (!tvPayWechat.isChecked()) {
                    accountType = "2";
                    clearCheckStatus();
                    tvPayWechat.setChecked(true);
                    llPayInfoWechat.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_pay_bank://银行卡
                if (!tvPayBank.isChecked()) {
                    accountType = "3";
                    clearCheckStatus();
                    tvPayBank.setChecked(true);
                    llPayInfoBank.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unchecks all three channels and hides their panels; each caller then checks one, which keeps
     * a single channel selected.
     */
    private void clearCheckStatus() {
        tvPayAlipay.setChecked(false);
        tvPayWechat.setChecked(false);
        tvPayBank.setChecked(false);
        llPayInfoAlipay.setVisibility(View.GONE);
        llPayInfoWechat.setVisibility(View.GONE);
        llPayInfoBank.setVisibility(View.GONE);
    }

    //初始化支付账号、账号名称
    private void loadShops() {
        // Copies the current channel's inputs into accountId and accountName and toasts on the
        // first blank value. For bank cards it also requires a bank name and stores it trimmed. It
        // is reached from the seller row and the seller select button.
        if (TextUtils.equals(accountType, "1")) {
            accountId = etPayAliAccount.getText().toString();
            accountName = etPayAliName.getText().toString();
        } else if (TextUtils.equals(accountType, "2")) {
            accountId = etPayWechatAccount.getText().toString();
            accountName = etPayWechatName.getText().toString();
        } else if (TextUtils.equals(accountType, "3")) {
            accountId = etPayBankAccount.getText().toString();
            accountName = etPayBankUser.getText().toString();
        }
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(accountId.trim())) {
            XMToast.makeText("请输入账号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(accountName.trim())) {
            XMToast.makeText("请输入账户名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.equals(accountType, "3")) {
            bankName = etPayBankType.getText().toString();
            if (TextUtils.isEmpty(bankName) || TextUtils.isEmpty(bankName.trim())) {
                XMToast.makeText("请输入开户行名称", Toast.LENGTH_SHORT).show();
                return;
            }
            bankName = bankName.trim();
        }
    }

    /**
     * Returns 0 for text that is not a number, so submit treats unparseable input like an empty
     * amount; e.g. "abc" gives 0 and the amount prompt.
     */
    private float parseMoney(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    /**
     * Checks the amount, budget, receipt type and tax, note, at least one uploaded image and then
     * the channel's account fields, in that order. Failed checks show a toast and most return.
     * After that it snapshots the values and opens a dialog; checked comes from the password
     * check.
     */
    private void submit(String checked) {
        if (!TextUtils.isEmpty(etMoney.getText().toString()) && !TextUtils.isEmpty(etMoney.getText().toString().trim())) {
            // Blank, unparseable and zero amounts all end in the same prompt; e.g. "0.00" parses
            // to 0 and is rejected.
            if (parseMoney(etMoney.getText().toString().trim()) == 0.0f) {
                XMToast.makeText("请输入金额", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            XMToast.makeText("请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(budgetId)) {
            XMToast.makeText("请选择预算", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(receiptType)) {
            XMToast.makeText("请选择票据类型", Toast.LENGTH_SHORT).show();
        } else {
            if (receiptType.equals("1") && (TextUtils.isEmpty(etTaxAmount.getText().toString()) || TextUtils.isEmpty(etTaxAmount.getText().toString().trim()))) {
                XMToast.makeText("请输入税额", Toast.LENGTH_SHORT).show();
                return;
            }
            // The direct Float.parseFloat on the amount cannot throw here, because the same
            // trimmed text already parsed to a nonzero value above. A tax equal to the amount
            // passes; only a larger one is refused.
            if (receiptType.equals("1") && parseMoney(etTaxAmount.getText().toString().trim()) > Float.parseFloat(etMoney.getText().toString().trim())) {
                XMToast.makeText("税额不能大于金额", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (TextUtils.isEmpty(etNote.getText().toString()) || TextUtils.isEmpty(etNote.getText().toString().trim())) {
            XMToast.makeText("请输入备注", Toast.LENGTH_SHORT).show();
            return;
        }
        // imgUrls counts the uploaded images, since refreshImgView fills it with one URL per bean.
        if (imgUrls.size() < 1) {
            XMToast.makeText("请上传凭证", Toast.LENGTH_SHORT).show();
            return;
        }

        // Re-reads the account fields for the active channel, as loadShops does, so edits made
        // since any earlier read are picked up.
        if (TextUtils.equals(accountType, "1")) {
            accountId = etPayAliAccount.getText().toString();
            accountName = etPayAliName.getText().toString();
        } else if (TextUtils.equals(accountType, "2")) {
            accountId = etPayWechatAccount.getText().toString();
            accountName = etPayWechatName.getText().toString();
        } else if (TextUtils.equals(accountType, "3")) {
            accountId = etPayBankAccount.getText().toString();
            accountName = etPayBankUser.getText().toString();
        }
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(accountId.trim())) {
            XMToast.makeText("请输入账号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(accountName.trim())) {
            XMToast.makeText("请输入账户名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.equals(accountType, "3")) {
            bankName = etPayBankType.getText().toString();
            if (TextUtils.isEmpty(bankName) || TextUtils.isEmpty(bankName.trim())) {
                XMToast.makeText("请输入开户行名称", Toast.LENGTH_SHORT).show();
                return;
            }
            bankName = bankName.trim();
        }

        // Snapshot for the later pay call; the tax values are read only for an invoice receipt and
        // are otherwise left as they were.
        money = etMoney.getText().toString().trim();
        note = etNote.getText().toString().trim();
        if (receiptType.equals("1")) {
            taxAmount = etTaxAmount.getText().toString().trim();
            taxRate = etTaxRate.getText().toString().trim();
        }

        if (TextUtils.equals(checked, "0")) {//需要密码验证
            // Collects the password through DialogWithEdit's note field, which is read back with
            // getNote on confirm.
            DialogWithEdit dialog = new DialogWithEdit(this);
            dialog.setTitle("去支付");
            dialog.hidePasswordEdit();
            dialog.setEtNotePasswordInputType();
            dialog.setEtNoteHintText("密码");
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //密码不能为空
                    if (TextUtils.isEmpty(dialog.getNote()) || TextUtils.isEmpty(dialog.getNote().trim())) {
                        XMToast.makeText("请输入密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    password = dialog.getNote().trim();
                    dialog.dismiss();
                    // The shop lookup starts only after a non-blank password is captured;
                    // onLoadShopSuc then sends the payment.
                    presenter.loadShopList(accountType, accountId.trim(), accountName.trim(), bankName);
                }
            });
        } else {
            CommonAlertDialog dialog = new CommonAlertDialog(this);
            dialog.setMessage("确认支付?");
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
                    // Clears any password kept from an earlier attempt, so a no-password payment
                    // sends null.
                    password = null;
                    presenter.loadShopList(accountType, accountId.trim(), accountName.trim(), bankName);
                }
            });
        }
    }

    /**
     * Limits the picker to the slots left out of four; e.g. with 3 images it allows at most 1
     * more. Cropping is turned off.
     */
    private void selectImage() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("max_num", 4 - imageBeanList.size());
        intent.putExtra("extra_is_crop", false);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    /**
     * 刷新图片
     */
    private void refreshImgView() {
        // Clears the grid and both derived lists, then builds one tile per bean, so imgUrls and
        // imgPaths stay index-aligned with imageBeanList.
        flImg.removeAllViews();
        imgUrls.clear();
        imgPaths.clear();
        for (int i = 0; i < imageBeanList.size(); i++) {
            imgUrls.add(imageBeanList.get(i).getUrl());
            final int position = i;
            View viewAdd = LayoutInflater.from(PublicPayActivity.this).inflate(R.layout.item_public_pay_img, null);
            ImageView ivAdd = (ImageView) viewAdd.findViewById(R.id.iv_desc);
            ImageView ivDelete = (ImageView) viewAdd.findViewById(R.id.iv_delete);
            ivAdd.getLayoutParams().width = imgWidth;
            ivAdd.getLayoutParams().height = imgWidth;
            String imgPath = "";
            // Prefers the local path for display and falls back to the uploaded URL. Values
            // starting with http load over the network and anything else loads as a file.
            if (!TextUtils.isEmpty(imageBeanList.get(i).getPath())) {
                imgPath = imageBeanList.get(i).getPath();
            } else {
                imgPath = imageBeanList.get(i).getUrl();
            }
            imgPaths.add(imgPath);
            if (!TextUtils.isEmpty(imgPath) && imgPath.startsWith("http")) {
                try {
                    // Load errors are swallowed so one bad image does not stop the rest of the
                    // grid from being built.
                    Picasso.with(PublicPayActivity.this).load(imgPath).into(ivAdd);
                } catch (Exception e) {
                }
            } else {
                try {
                    Picasso.with(PublicPayActivity.this).load(new File(imgPath)).into(ivAdd);
                } catch (Exception e) {
                }
            }
            // After confirmation, removes the bean at this tile's captured index and redraws; the
            // full rebuild reassigns indices, so later tiles stay correct.
            ivDelete.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommonAlertDialog alertDialog = new CommonAlertDialog(context);
                    alertDialog.setMessage("确认删除?");
                    alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            flImg.removeViewAt(position);
                            imageBeanList.remove(position);
                            refreshImgView();
                        }
                    });
                }
            });
            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the viewer at this tile's index over imgPaths, which is fully rebuilt
                    // by the time any tile can be tapped.
                    Intent intent = new Intent(context, BrowserImageActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("filePath", (ArrayList) imgPaths);
                    context.startActivity(intent);
                }
            });
            flImg.addView(viewAdd);
        }
        // The add tile is left out once four images exist.
        if (imageBeanList.size() < 4) {
            flImg.addView(getViewAdd());
        }
    }

    /**
     * 获得添加按钮
     */
    private View getViewAdd() {
        // Builds the trailing add tile from the same item layout, with the delete icon hidden and
        // a tap opening the picker.
        View viewAdd = LayoutInflater.from(PublicPayActivity.this).inflate(R.layout.item_public_pay_img, null);
        ImageView ivAdd = (ImageView) viewAdd.findViewById(R.id.iv_desc);
        viewAdd.findViewById(R.id.iv_delete).setVisibility(View.GONE);
        ivAdd.getLayoutParams().width = imgWidth;
        ivAdd.getLayoutParams().height = imgWidth;
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        return viewAdd;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored; each returned path is uploaded separately and reaches the
        // grid through onUpLoadImgSuc.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    List<String> list = data.getStringArrayListExtra("extra_result");
                    if (list == null || list.isEmpty()) {
                        break;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        final String imgPath = list.get(i);
                        presenter.upLoadImg(imgPath);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives the budget picked on the route opened from ll_budget and shows its remaining
     * amount; an event without a budget id leaves the current selection unchanged.
     */
    @Subscribe
    public void onEvent(PublicPayBudgetEvent event) {
        if (event != null && !TextUtils.isEmpty(event.budgetId)) {
            budgetId = event.budgetId;
            tvBudget.setText(event.budgetName);
            tvUnused.setVisibility(View.VISIBLE);
            tvUnused.setText(event.unused);
        }
    }
}
