/*
 * Collects the fields of a new invoice, blue or red, checks the required ones and hands the
 * assembled CreateInvoiceBean to the presenter. onCreate wires views, listeners and the goods-list
 * adapter before reading query parameters, so setEnable can reach the adapter. The presenter then
 * fills seller and buyer defaults through onLoadSuccess. For red invoices, searchRed fetches the
 * original, and onRequestRedSuccess writes its data back into the locked form. The fields isRed,
 * taitouType and taxIncluded hold the current mode, letterhead and tax toggle, and createInvoice
 * reads them; buyer picks and goods-row edits arrive as InvoiceCreateChangeEvent through EventBus
 * while the activity is registered.
 */
package com.jalrodex.gongwubao.partpublic.invoice.create;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.InvoiceCreateChangeEvent;
import com.jalrodex.gongwubao.util.event.InvoiceListChangetEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts both as the view for its presenter and as the single click listener for all its controls;
 * onClick branches on the view id.
 */
public class CreateInvoiceActivity extends BaseMvpActivity<ICreateInvoiceView, CreateInvoicePresenter> implements ICreateInvoiceView, View.OnClickListener {

    /**
     * Value of isRed in red mode; it is sent unchanged as the invoice's isRed field and compared
     * with equals, so it must stay a String.
     */
    static final String RED = "1";

    /**
     * Value of isRed in blue mode, the mode initData always applies first.
     */
    static final String BLUE = "0";
    private EditText etInvoiceCode;
    private EditText etInvoiceNumber;
    private LinearLayout llRedStatus;
    private LinearLayout llInvoice;
    private ImageView ivLetterheadCompany;
    private LinearLayout llLetterheadCompany;
    private ImageView ivLetterheadPersonal;
    private LinearLayout llLetterheadPersonal;
    private EditText etBuyerName;
    private ImageView ivBuyerIndex;
    private EditText etBuyerTaxNumber;
    private EditText etBuyerAddressPhone;
    private EditText etBuyerBankNameNumber;
    private EditText etBuyerEmail;
    private RecyclerView rvGoodsDetail;
    private TextView tvSellerName;
    private TextView tvSellerTaxNumber;
    private EditText etSellerAddressPhone;
    private EditText etSellerBankAccount;
    private EditText etRemark;
    private TextView tvMoneyAmount;
    private TextView tvTaxAmount;
    private ImageView ivTaxStatus;
    private TextView tvSave;
    private LinearLayout llCompanyInfo;
    private TextView tvKpr;
    private EditText etSkr;
    private EditText etFhr;
    private TextView tvRight;

    /**
     * Original invoice code and number from the launch query; a non-empty code makes initData
     * start in red mode.
     */
    private String originCode;
    private String originNumber;
    /**
     * Letterhead kind, "1" for company and "0" for personal, set only by changeTaitou and
     * initData; createInvoice adds tax number, address and bank account only for "1".
     */
    private String taitouType;
    /**
     * Set only from a status 0 InvoiceCreateChangeEvent when a buyer is picked from the list.
     */
    private String purchaserId;
    private TextView tvSearchRed;
    /**
     * Holds RED or BLUE; changed by changeStatusToRed, changeStatusToBlue and switchStatus.
     */
    private String isRed;
    private ArrayList<CreateInvoiceBean.CommoditiesBean> commoditiesBeanArrayList;
    private CreateGoodsListRVAdapter goodsListRVAdapter;
    /**
     * Optional query parameter passed to requestPrepare and, when non-empty, added to the created
     * invoice.
     */
    private String invoiceWaitId;
    /**
     * 0 or 1 for the tax-included toggle; it is boxed, so createInvoice sends it via toString,
     * giving "0" or "1".
     */
    private Integer taxIncluded;
    private TextView tvTaitouType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are handled only while this
        // activity lives.
        EventBus.getDefault().register(this);

        // Order matters: initEvent needs the views from initView, and initData calls
        // changeStatusToBlue, whose setEnable calls the adapter created in initEvent; swapping
        // them would dereference null.
        initView();
        initEvent();
        initData();
    }

    /**
     * Only looks up views; apart from the search-red text, listeners are attached in initEvent.
     */
    private void initView() {
        tvRight = (TextView) findViewById(R.id.tv_right);
        etInvoiceCode = (EditText) findViewById(R.id.et_invoice_code);
        etInvoiceNumber = (EditText) findViewById(R.id.et_invoice_number);
        llRedStatus = (LinearLayout) findViewById(R.id.ll_red_status);
        llInvoice = (LinearLayout) findViewById(R.id.ll_invoice);
        tvSearchRed = (TextView) findViewById(R.id.tv_search_red);
        tvSearchRed.setOnClickListener(this);
        ivLetterheadCompany = (ImageView) findViewById(R.id.iv_letterhead_company);
        llLetterheadCompany = (LinearLayout) findViewById(R.id.ll_letterhead_company);
        ivLetterheadPersonal = (ImageView) findViewById(R.id.iv_letterhead_personal);
        llLetterheadPersonal = (LinearLayout) findViewById(R.id.ll_letterhead_personal);
        etBuyerName = (EditText) findViewById(R.id.et_buyer_name);
        ivBuyerIndex = (ImageView) findViewById(R.id.iv_buyer_index);
        etBuyerTaxNumber = (EditText) findViewById(R.id.et_buyer_tax_number);
        etBuyerAddressPhone = (EditText) findViewById(R.id.et_buyer_address_phone);
        etBuyerBankNameNumber = (EditText) findViewById(R.id.et_buyer_bank_name_number);
        etBuyerEmail = (EditText) findViewById(R.id.et_buyer_email);
        rvGoodsDetail = (RecyclerView) findViewById(R.id.rv_goods_detail);
        tvSellerName = (TextView) findViewById(R.id.tv_seller_name);
        tvSellerTaxNumber = (TextView) findViewById(R.id.tv_seller_tax_number);
        etSellerAddressPhone = (EditText) findViewById(R.id.et_seller_address_phone);
        etSellerBankAccount = (EditText) findViewById(R.id.et_seller_bank_account);
        etRemark = (EditText) findViewById(R.id.et_remark);
        tvMoneyAmount = (TextView) findViewById(R.id.tv_money_amount);
        tvTaxAmount = (TextView) findViewById(R.id.tv_tax_amount);
        tvSave = (TextView) findViewById(R.id.tv_save);
        ivTaxStatus = (ImageView) findViewById(R.id.iv_tax_status);
        llCompanyInfo = (LinearLayout) findViewById(R.id.ll_company_info);
        tvKpr = (TextView) findViewById(R.id.tv_kpr);
        etSkr = (EditText) findViewById(R.id.et_skr);
        etFhr = (EditText) findViewById(R.id.et_fhr);
        tvTaitouType = (TextView) findViewById(R.id.tv_taitou_type);


    }

    private void initEvent() {

        setTitle("开发票");
        // The title bar's right text, looked up as tv_right, sends its clicks here, where they
        // flip between blue and red mode.
        titleBar.setRightListener(this);
        ivBuyerIndex.setOnClickListener(this);
        ivTaxStatus.setOnClickListener(this);
        llLetterheadCompany.setOnClickListener(this);
        llLetterheadPersonal.setOnClickListener(this);
        tvSave.setOnClickListener(this);


        // Each goods row is edited inside the adapter; totals come back through the listener below
        // rather than being computed here.
        rvGoodsDetail.setLayoutManager(new LinearLayoutManager(this));
        goodsListRVAdapter = new CreateGoodsListRVAdapter(this);
        goodsListRVAdapter.setEnable(true);
        rvGoodsDetail.setAdapter(goodsListRVAdapter);
        // The adapter reports new money and tax totals as ready-made strings, which are shown as
        // given.
        goodsListRVAdapter.setOnSumChangeListener(new CreateGoodsListRVAdapter.OnSumChangeListener() {
            @Override
            public void onMoneyAmountChanged(String moneyAmount) {
                tvMoneyAmount.setText(moneyAmount);
            }

            @Override
            public void onTaxAmountChanged(String taxAmount) {

                tvTaxAmount.setText(taxAmount);

            }
        });


    }

    private void initData() {
        // getQueryParameter reads from the launch URI; missing parameters are passed on as they
        // come.
        invoiceWaitId = getQueryParameter("invoiceWaitId");
        taitouType = "1";
        originCode = getQueryParameter("originCode");
        originNumber = getQueryParameter("originNumber");
        etInvoiceCode.setText(originCode);
        etInvoiceNumber.setText(originNumber);
        // Blue is applied first so the red branch starts from the same baseline; e.g. an
        // originCode of "123" then switches to red, with the invoice form hidden until a search
        // succeeds.
        changeStatusToBlue();
        if (!TextUtils.isEmpty(originCode)) {
            changeStatusToRed();
        }

        // The reply arrives in onLoadSuccess, which fills seller and buyer defaults.
        presenter.requestPrepare(invoiceWaitId);

        // Starts untaxed with a single empty goods row for the user to fill.
        taxIncluded = 0;
        commoditiesBeanArrayList = new ArrayList<>();
        commoditiesBeanArrayList.add(new CreateInvoiceBean.CommoditiesBean());
        goodsListRVAdapter.setData(commoditiesBeanArrayList);
    }

    /**
     * Blue mode hides the red search block, shows the invoice form and makes it editable.
     */
    private void changeStatusToBlue() {
        isRed = BLUE;
        titleBar.setRightText("蓝字");
        tvRight.setTextColor(Color.parseColor("#419BF9"));
        llRedStatus.setVisibility(View.GONE);
        llInvoice.setVisibility(View.VISIBLE);
        setEnable(true);
    }

    /**
     * Red mode shows the original-invoice search block, hides the form and locks it;
     * onRequestRedSuccess shows the form again, still locked, after a search.
     */
    private void changeStatusToRed() {
        isRed = RED;
        titleBar.setRightText("红字");
        tvRight.setTextColor(Color.parseColor("#F43200"));
        llRedStatus.setVisibility(View.VISIBLE);
        llInvoice.setVisibility(View.GONE);
        setEnable(false);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_invoice;
    }


    @NonNull
    @Override
    public CreateInvoicePresenter createPresenter() {
        return new CreateInvoicePresenter();
    }


    /**
     * Fills seller details and the kpr, skr and fhr names, then buyer defaults via prepareData; a
     * null response leaves the form unchanged, and the boolean argument is not read.
     */
    @Override
    public void onLoadSuccess(CreatePrepareBean response, boolean b) {
        if (response != null) {
            tvSellerName.setText(response.getSeller().getName());
            tvSellerTaxNumber.setText(response.getSeller().getTaxNumber());
            etSellerAddressPhone.setText(response.getSeller().getAddressAndPhone());
            etSellerBankAccount.setText(response.getSeller().getBankAccount());

            tvKpr.setText(response.getSeller().getKpr());
            etSkr.setText(response.getSeller().getSkr());
            etFhr.setText(response.getSeller().getFhr());

            prepareData(response);

        }

    }

    /**
     * A purchaser with letterhead "0" switches to personal and skips the company fields; any other
     * value, null included, selects company and fills tax number, address/phone and bank account.
     */
    private void prepareData(CreatePrepareBean prepareBean) {
        if (prepareBean != null && prepareBean.getPurchaser() != null) {
            CreatePrepareBean.PurchaserBean bean = prepareBean.getPurchaser();
            etBuyerName.setText(bean.getName());
            etBuyerEmail.setText(bean.getEmail());
            if (TextUtils.equals(bean.getTaitouType(), "0")) {
                changeTaitou(0);
            } else {
                changeTaitou(1);
                etBuyerTaxNumber.setText(bean.getTaxNumber());
                etBuyerAddressPhone.setText(bean.getAddressAndPhone());
                etBuyerBankNameNumber.setText(bean.getBankAccount());
            }


        }
    }


    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_search_red:
                searchRed();
                break;
            case R.id.ll_letterhead_company:
                changeTaitou(1);
                break;
            case R.id.ll_letterhead_personal:
                changeTaitou(0);
                break;
            case R.id.iv_buyer_index:
                // Opens the buyer list by URI; the chosen buyer comes back as a status 0
                // InvoiceCreateChangeEvent handled in onEvent.
                UriDispatcher.getInstance().dispatch(this, "jalrodex://invoiceBuyerList");
                break;
            case R.id.iv_tax_status:
                // Toggles 0 to 1 and anything else to 0, then mirrors the value in the icon and
                // hands it to the adapter.
                if (taxIncluded == 0) {
                    taxIncluded = 1;
                } else {
                    taxIncluded = 0;
                }
                if (taxIncluded == 1) {
                    ivTaxStatus.setImageResource(R.drawable.ic_public_manage_checked);
                } else {
                    ivTaxStatus.setImageResource(R.drawable.ic_public_manage_unchecked);
                }
                goodsListRVAdapter.setTaxStatus(taxIncluded);
                break;
            case R.id.tv_save:
                // Builds a confirmation dialog; only its confirm button calls createInvoice, after
                // dismissing the dialog.
                final CommonAlertDialog dialog = new CommonAlertDialog(this);
                dialog.setMessage("确认开具发票?");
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
                        createInvoice();
                    }
                });

                break;
            case R.id.tv_right:
                switchStatus();
                break;
        }
    }

    /**
     * 1 selects the company letterhead and shows the company info block, 0 selects personal and
     * hides it; other values change nothing.
     */
    private void changeTaitou(int type) {
        if (type == 1) {
            ivLetterheadCompany.setImageResource(R.drawable.ic_checked_true);
            ivLetterheadPersonal.setImageResource(R.drawable.ic_checked_false);
            taitouType = "1";
            llCompanyInfo.setVisibility(View.VISIBLE);


        } else if (type == 0) {
            ivLetterheadCompany.setImageResource(R.drawable.ic_checked_false);
            ivLetterheadPersonal.setImageResource(R.drawable.ic_checked_true);
            taitouType = "0";
            llCompanyInfo.setVisibility(View.GONE);

        }

    }

    /**
     * Sends the code and number as typed; the presenter's reply comes through onRequestRedSuccess.
     */
    private void searchRed() {
        presenter.requestRedInvoiceInfo(etInvoiceCode.getText().toString(),
                etInvoiceNumber.getText().toString());
    }

    /**
     * Flips the mode; isRed is set here and again inside the change method, to the same value.
     */
    private void switchStatus() {
        if (isRed.equals(BLUE)) {
            isRed = RED;
            changeStatusToRed();
        } else {
            isRed = BLUE;
            changeStatusToBlue();
        }
    }

    /**
     * Builds the request in a fixed order and stops at the first missing required field with a
     * toast, sending nothing: original code and number in red mode, buyer name, each goods row's
     * code, name, amount and tax rate, then seller address/phone. E.g. in blue mode with a buyer
     * name filled but the first row lacking a tax rate, it shows "明细税率不能为空！" and returns.
     */
    public void createInvoice() {
        CreateInvoiceBean createInvoiceBean = new CreateInvoiceBean();

        createInvoiceBean.setIsRed(isRed);
        createInvoiceBean.setTaxIncluded(taxIncluded.toString());
        // Only red invoices carry the original code and number.
        if (isRed.equals(RED)) {
            CreateInvoiceBean.OriginBean originBean = new CreateInvoiceBean.OriginBean();
            String invoiceCode = etInvoiceCode.getText().toString();
            if (TextUtils.isEmpty(invoiceCode)) {
                Toast.makeText(this, "原发票代码不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            originBean.setInvoiceCode(invoiceCode);
            String invoiceNumber = etInvoiceNumber.getText().toString();
            if (TextUtils.isEmpty(invoiceNumber)) {
                Toast.makeText(this, "原发票号码不能为空!", Toast.LENGTH_SHORT).show();
                return;
            }
            originBean.setInvoiceNumber(invoiceNumber);
            createInvoiceBean.setOrigin(originBean);
        }

        CreateInvoiceBean.PurchaserBean purchaserBean = new CreateInvoiceBean.PurchaserBean();
        if (!TextUtils.isEmpty(purchaserId)) {
            purchaserBean.setAddressAndPhone(purchaserId);
        }
        purchaserBean.setEmail(etBuyerEmail.getText().toString());
        purchaserBean.setTaitouType(taitouType);

        String buyerName = etBuyerName.getText().toString();
        if (!TextUtils.isEmpty(buyerName)) {
            purchaserBean.setName(buyerName);
        } else {
            Toast.makeText(this, "购货方名称不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // A company letterhead sends tax number, address/phone and bank account without checking
        // them for empty; a personal letterhead sends none of them.
        if (taitouType.equals("1")) {
            String buyerTaxNumber = etBuyerTaxNumber.getText().toString();

            purchaserBean.setTaxNumber(buyerTaxNumber);

            purchaserBean.setAddressAndPhone(etBuyerAddressPhone.getText().toString());

            purchaserBean.setBankAccount(etBuyerBankNameNumber.getText().toString());

        }

        createInvoiceBean.setPurchaser(purchaserBean);

        // Sends the adapter's own list; an empty list passes the loop with nothing checked.
        List<CreateInvoiceBean.CommoditiesBean> beanList = goodsListRVAdapter.getData();
        for (CreateInvoiceBean.CommoditiesBean bean : beanList) {
            if (TextUtils.isEmpty(bean.getCode())) {
                Toast.makeText(this, "明细商品编码不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(bean.getCommodityName())) {
                Toast.makeText(this, "明细商品名称不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(bean.getAmount())) {
                Toast.makeText(this, "明细金额不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(bean.getTaxRate())) {
                Toast.makeText(this, "明细税率不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }

        }
        createInvoiceBean.setCommodities(beanList);
        CreateInvoiceBean.SellerBean sellerBean = new CreateInvoiceBean.SellerBean();
        sellerBean.setBankAccount(etSellerBankAccount.getText().toString());

        String sellerAddressPhone = etSellerAddressPhone.getText().toString();
        if (TextUtils.isEmpty(sellerAddressPhone)) {
            Toast.makeText(this, "销售方地址电话不能为空！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            sellerBean.setAddressAndPhone(sellerAddressPhone);

        }
        // The skr and fhr values are optional and left unset when blank, while the remark below is
        // always sent, empty or not.
        String skr = etSkr.getText().toString();
        if (!TextUtils.isEmpty(skr)) {
            sellerBean.setSkr(skr);
        }
        String fhr = etFhr.getText().toString();
        if (!TextUtils.isEmpty(fhr)) {
            sellerBean.setFhr(fhr);
        }
        createInvoiceBean.setSeller(sellerBean);

        createInvoiceBean.setRemark(etRemark.getText().toString());

        // Without an invoiceWaitId the request simply lacks the field.
        if (!TextUtils.isEmpty(invoiceWaitId)) {
            createInvoiceBean.setInvoiceWaitId(invoiceWaitId);
        }

        presenter.createInvoice(createInvoiceBean);


    }

    /**
     * Posts an InvoiceListChangetEvent for subscribers, opens the detail page for the new invoice
     * id, and closes this screen.
     */
    @Override
    public void onCreateSuccess(CreateSuccessBean response) {
        EventBus.getDefault().post(new InvoiceListChangetEvent());
        UriDispatcher.getInstance().dispatch(this, "jalrodex://invoiceDetail?invoiceId=" + response.getInvoiceId());
        finish();
    }

    /**
     * Shows the original invoice's data in the locked form. Purchaser and seller text fields are
     * overwritten with whatever the getters return, while the tax flag, commodities and summary
     * are applied only when present.
     */
    @Override
    public void onRequestRedSuccess(CreateInvoiceBean response) {
        if (response != null) {

            llInvoice.setVisibility(View.VISIBLE);
            setEnable(false);
            if (!TextUtils.isEmpty(response.getTaxIncluded())) {
                // parseInt expects "0" or "1" here; a non-numeric string throws
                // NumberFormatException.
                taxIncluded = Integer.parseInt(response.getTaxIncluded());
                if (taxIncluded == 1) {
                    ivTaxStatus.setImageResource(R.drawable.ic_public_manage_checked);
                } else {
                    ivTaxStatus.setImageResource(R.drawable.ic_public_manage_unchecked);
                }
                goodsListRVAdapter.setTaxIncluded(response.getTaxIncluded());
            }
            CreateInvoiceBean.PurchaserBean purchaserBean = response.getPurchaser();
            if (purchaserBean != null) {
                etBuyerAddressPhone.setText(purchaserBean.getAddressAndPhone());
                if (!TextUtils.isEmpty(purchaserBean.getTaitouType())) {
                    // The letterhead is shown as the raw text received, not through changeTaitou,
                    // so taitouType keeps its previous value.
                    tvTaitouType.setText(purchaserBean.getTaitouType());
                }

                etBuyerName.setText(purchaserBean.getName());
                etBuyerBankNameNumber.setText(purchaserBean.getBankAccount());
                etBuyerEmail.setText(purchaserBean.getEmail());
                etBuyerTaxNumber.setText(purchaserBean.getTaxNumber());
            }


            List<CreateInvoiceBean.CommoditiesBean> commoditiesBeanList = response.getCommodities();
            // A null or empty commodity list keeps the current rows.
            if (commoditiesBeanList != null && commoditiesBeanList.size() > 0) {
                goodsListRVAdapter.getData();
                goodsListRVAdapter.setData(commoditiesBeanList);

            }

            CreateInvoiceBean.SellerBean sellerBean = response.getSeller();
            if (sellerBean != null) {
                etSellerAddressPhone.setText(sellerBean.getAddressAndPhone());
                etSellerBankAccount.setText(sellerBean.getBankAccount());
                tvSellerName.setText(sellerBean.getName());
                tvSellerTaxNumber.setText(sellerBean.getTaxNumber());
                tvKpr.setText(sellerBean.getKpr());
                etSkr.setText(sellerBean.getSkr());
                etFhr.setText(sellerBean.getFhr());

            }
            etRemark.setText(response.getRemark());

            if (response.getSummary() != null) {
                tvMoneyAmount.setText(response.getSummary().getAmount());
                tvTaxAmount.setText(response.getSummary().getTaxAmount());
            }


        }
    }

    /**
     * Switches editability between the red and blue modes. The invoice code and number fields stay
     * editable in both, since red mode needs them for the search; only their hints change. In
     * locked mode the buyer picker is hidden and the letterhead is shown as text.
     */
    private void setEnable(boolean enable) {
        etBuyerAddressPhone.setEnabled(enable);
        llLetterheadCompany.setEnabled(enable);
        llLetterheadPersonal.setEnabled(enable);
        etBuyerName.setEnabled(enable);
        etBuyerBankNameNumber.setEnabled(enable);
        etBuyerEmail.setEnabled(enable);
        etBuyerTaxNumber.setEnabled(enable);
        ivTaxStatus.setEnabled(enable);
        etBuyerAddressPhone.setEnabled(enable);
        etSellerAddressPhone.setEnabled(enable);
        etSellerBankAccount.setEnabled(enable);
        etSkr.setEnabled(enable);
        etFhr.setEnabled(enable);
        etRemark.setEnabled(enable);
        ivTaxStatus.setEnabled(enable);
        if(enable){
            tvTaitouType.setVisibility(View.GONE);
            ivBuyerIndex.setVisibility(View.VISIBLE);
            etInvoiceCode.setHint("请填写");
            etInvoiceNumber.setHint("请填写");
            etBuyerName.setHint("请填写");
            etBuyerTaxNumber.setHint("请填写");
            etBuyerAddressPhone.setHint("请填写");
            etBuyerBankNameNumber.setHint("请填写");
            etBuyerEmail.setHint("请填写");

            etSellerAddressPhone.setHint("请填写");
            etSellerBankAccount.setHint("请填写");
            etRemark.setHint("请填写");
            etSkr.setHint("请填写");
            etFhr.setHint("请填写");
        }else{
            tvTaitouType.setVisibility(View.VISIBLE);
            ivBuyerIndex.setVisibility(View.GONE);
            etInvoiceCode.setHint("");
            etInvoiceNumber.setHint("");
            etBuyerName.setHint("");
            etBuyerTaxNumber.setHint("");
            etBuyerAddressPhone.setHint("");
            etBuyerBankNameNumber.setHint("");
            etBuyerEmail.setHint("");

            etSellerAddressPhone.setHint("");
            etSellerBankAccount.setHint("");
            etRemark.setHint("");
            etSkr.setHint("");
            etFhr.setHint("");


        }


        // The adapter receives the same flag, so goods rows lock together with the rest of the
        // form.
        goodsListRVAdapter.setEnable(enable);
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread, and it writes to
     * views, so these events need to be posted on the main thread.
     */
    @Subscribe
    public void onEvent(InvoiceCreateChangeEvent event) {
        // Status 0 is a chosen buyer, while 1 and 2 fill a goods row at the event's position;
        // other statuses are ignored.
        if (event.getStatus() == 0) {
            purchaserId = event.getPurchaserId();
            etBuyerName.setText(event.getPurchaserName());
            etBuyerAddressPhone.setText(event.getPurchaserAddressPhone());
            etBuyerBankNameNumber.setText(event.getPurchaserBankAccount());
            etBuyerEmail.setText(event.getPurchaserEmail());
            etBuyerTaxNumber.setText(event.getPurchaserTaxNumber());
        } else if (event.getStatus() == 1) {
            // The copy holds the same row objects, so the edits also reach the adapter's current
            // rows; setData then hands over the new list. get throws IndexOutOfBoundsException if
            // the position falls outside the list.
            List<CreateInvoiceBean.CommoditiesBean> beanList = new ArrayList<>();
            beanList.addAll(goodsListRVAdapter.getData());
            CreateInvoiceBean.CommoditiesBean bean = beanList.get(event.getItemPosition());
            bean.setCommodityName(event.getItemCommodityName());
            bean.setCode(event.getItemCode());
            bean.setName(event.getItemName());
            bean.setSpec(event.getItemSpec());
            bean.setUnit(event.getItemUnit());
            bean.setPrice(event.getItemPrice());
            bean.setTaxRate(event.getItemTaxRate());
            goodsListRVAdapter.setData(beanList);
        } else if (event.getStatus() == 2) {
            List<CreateInvoiceBean.CommoditiesBean> beanList = new ArrayList<>();
            beanList.addAll(goodsListRVAdapter.getData());
            // Status 2 sets fewer fields than status 1 and takes the row name from the commodity
            // name; spec, unit and price keep their old values.
            CreateInvoiceBean.CommoditiesBean bean = beanList.get(event.getItemPosition());
            bean.setCommodityName(event.getItemCommodityName());
            bean.setCode(event.getItemCode());
            bean.setName(event.getItemCommodityName());
            bean.setTaxRate(event.getItemTaxRate());


            goodsListRVAdapter.setData(beanList);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; without it EventBus would keep delivering to, and
        // holding on to, the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
