/*
 * Shows one invoice's details, identified by the invoiceId query parameter: a status label, a blue
 * or red type, buyer, seller, line items, totals and remark, plus entries that open its PDF and
 * resend it by email. initView binds all views, sets up the line item list and asks
 * InvoiceDetailPresenter for the data; onLoadSuccess then fills everything from the
 * InvoiceDetailBean. The resend entry appears only for status 2 and the PDF entry only when a PDF
 * address is present. Both entries start hidden and are hidden again at the start of every load.
 * The resend dialog is prefilled with the buyer email from the most recent load that had a
 * purchaser.
 */
package com.jalrodex.gongwubao.partpublic.invoice.detail;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.widget.DialogWithEdit;

import java.util.List;

public class InvoiceDetailActivity extends BaseMvpActivity<IInvoiceDetailView, InvoiceDetailPresenter>
        implements IInvoiceDetailView {

    private String invoiceId;
    private LinearLayout llRedStatus;
    private TextView tvInvoiceCode;
    private TextView tvInvoiceNumber;
    private TextView tvStatus;
    private TextView tvRight;
    private TextView tvTaitouType;
    private TextView tvPurchaserName;
    private TextView tvPurchaserTaxNumber;
    private TextView tvPurchaserAddressPhone;
    private TextView tvPurchaserBankAccount;
    private TextView tvPurchaserEmail;
    private RecyclerView rvCommodities;
    private TextView tvSellerName;
    private TextView tvSellerTaxNumber;
    private TextView tvSellerAddressPhone;
    private TextView tvSellerBankAccount;
    private TextView tvRemark;
    private TextView tvPdf;
    private InvoiceDetailRVAdapter rvAdapter;
    private TextView tvMoneyAmount;
    private TextView tvTaxAmount;
    private TextView tvKpr;
    private TextView tvSkr;
    private TextView tvFhr;
    private TextView tvResendEmail;
    /**
     * Last parsed status code; it stays 0 until a response with a status arrives.
     */
    private int status;
    /**
     * Buyer email used to prefill the resend dialog; it starts empty and is replaced only when a
     * response contains a purchaser.
     */
    private String email = "";
    /**
     * Activity reference kept so the anonymous click listeners can build the dialog without
     * qualifying this.
     */
    private InvoiceDetailActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // invoiceId must be read before initView, because initView passes it straight to the
        // presenter.
        invoiceId = getQueryParameter("invoiceId");
        initView();
    }

    private void initView() {
        setTitle("发票详情");

        tvRight = (TextView) findViewById(R.id.tv_right);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvInvoiceCode = (TextView) findViewById(R.id.tv_invoice_code);
        tvInvoiceNumber = (TextView) findViewById(R.id.tv_invoice_number);
        llRedStatus = (LinearLayout) findViewById(R.id.ll_red_status);
        tvTaitouType = (TextView) findViewById(R.id.tv_taitou_type);
        tvPurchaserName = (TextView) findViewById(R.id.tv_purchaser_name);
        tvPurchaserTaxNumber = (TextView) findViewById(R.id.tv_purchaser_tax_number);
        tvPurchaserAddressPhone = (TextView) findViewById(R.id.tv_purchaser_address_phone);
        tvPurchaserBankAccount = (TextView) findViewById(R.id.tv_purchaser_bank_account);
        tvPurchaserEmail = (TextView) findViewById(R.id.tv_purchaser_email);
        rvCommodities = (RecyclerView) findViewById(R.id.rv_commodities);
        tvSellerName = (TextView) findViewById(R.id.tv_seller_name);
        tvSellerTaxNumber = (TextView) findViewById(R.id.tv_seller_tax_number);
        tvSellerAddressPhone = (TextView) findViewById(R.id.tv_seller_address_phone);
        tvSellerBankAccount = (TextView) findViewById(R.id.tv_seller_bank_account);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvPdf = (TextView) findViewById(R.id.tv_pdf);
        // The PDF and resend entries start hidden; onLoadSuccess shows them only when the data
        // allows.
        tvPdf.setVisibility(View.GONE);
        tvMoneyAmount = (TextView) findViewById(R.id.tv_money_amount);
        tvTaxAmount = (TextView) findViewById(R.id.tv_tax_amount);
        rvAdapter = new InvoiceDetailRVAdapter(InvoiceDetailActivity.this);
        rvCommodities.setLayoutManager(new LinearLayoutManager(InvoiceDetailActivity.this));
        rvCommodities.setAdapter(rvAdapter);
        // The detail is requested as soon as the line item list has its layout manager and
        // adapter.
        presenter.requestData(invoiceId);
        tvKpr = (TextView) findViewById(R.id.tv_kpr);
        tvSkr = (TextView) findViewById(R.id.tv_skr);
        tvFhr = (TextView) findViewById(R.id.tv_fhr);
        tvResendEmail = (TextView) findViewById(R.id.tv_resend);
        tvResendEmail.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_detail;
    }

    @Override
    @NonNull
    public InvoiceDetailPresenter createPresenter() {
        return new InvoiceDetailPresenter();
    }

    /**
     * Fills the screen from one detail response; a null response changes nothing beyond hiding the
     * PDF and resend entries.
     */
    @Override
    public void onLoadSuccess(final InvoiceDetailBean response, boolean hasMoreData) {
        // Both optional entries are reset on every load, so a later response without a PDF, or
        // with another status, does not leave an earlier entry visible.
        tvPdf.setVisibility(View.GONE);
        tvResendEmail.setVisibility(View.GONE);
        if (response != null) {
            if (response.getStatus() != null) {
                // Status arrives as a string; a non-numeric value makes parseInt throw
                // NumberFormatException, which this method does not catch.
                status = Integer.parseInt(response.getStatus());
                // Statuses 1 and 2 share one colour pair and status 3 uses another; any other
                // value keeps the label's current colours but still gets the message text below.
                switch (status) {
                    case 1:
                        tvStatus.setTextColor(Color.parseColor("#1BA713"));
                        tvStatus.setBackgroundColor(Color.parseColor("#E3F4E2"));
                        break;
                    case 2:
                        tvStatus.setTextColor(Color.parseColor("#1BA713"));
                        tvStatus.setBackgroundColor(Color.parseColor("#E3F4E2"));
                        // Only status 2 offers the resend action.
                        tvResendEmail.setVisibility(View.VISIBLE);
                        tvResendEmail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final DialogWithEdit dialog = new DialogWithEdit(context);
                                dialog.hidePasswordEdit();
                                dialog.setTitle("电子邮件");
                                // The email field is read when the entry is clicked, so the
                                // prefill reflects the most recent load rather than the one that
                                // set this listener.
                                dialog.setEtNote(email);
                                dialog.setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (TextUtils.isEmpty(dialog.getNote())
                                                || TextUtils.isEmpty(dialog.getNote().trim())) {
                                            XMToast.makeText("请输入理由", 0).show();
                                            return;
                                        }
                                        dialog.dismiss();
                                        presenter.sendEmail(dialog.getNote().trim(), invoiceId);
                                    }
                                });
                            }
                        });
                        break;
                    case 3:
                        tvStatus.setTextColor(Color.parseColor("#F43200"));
                        tvStatus.setBackgroundColor(Color.parseColor("#F6DED7"));
                        break;
                }
                // The server-provided message becomes the label text for every status value,
                // including values not handled above.
                tvStatus.setText(response.getMessage());
            }

            rvAdapter.setTaxIncluded(response.getTaxIncluded());
            tvRight.setVisibility(View.VISIBLE);

            // Only the exact string "1" marks a red invoice, and getOrigin must then be non-null
            // because its code and number are shown unchecked. Null or any other value is shown as
            // blue.
            if (response.getIsRed() != null && response.getIsRed().equals("1")) {
                tvRight.setText("红字");
                tvRight.setTextColor(Color.parseColor("#F43200"));
                llRedStatus.setVisibility(View.VISIBLE);
                tvInvoiceCode.setText(response.getOrigin().getInvoiceCode());
                tvInvoiceNumber.setText(response.getOrigin().getInvoiceNumber());
            } else {
                tvRight.setText("蓝字");
                tvRight.setTextColor(Color.parseColor("#419BF9"));
            }
            // Buyer fields are updated only when a purchaser object exists; otherwise the previous
            // texts remain.
            InvoiceDetailBean.PurchaserBean purchaserBean = response.getPurchaser();
            if (purchaserBean != null) {

                tvPurchaserAddressPhone.setText(purchaserBean.getAddressAndPhone());
                tvTaitouType.setText(purchaserBean.getTaitouType());
                tvPurchaserName.setText(purchaserBean.getName());
                tvPurchaserBankAccount.setText(purchaserBean.getBankAccount());
                tvPurchaserEmail.setText(purchaserBean.getEmail());
                tvPurchaserTaxNumber.setText(purchaserBean.getTaxNumber());
                // Kept so the resend dialog can prefill this address.
                email = purchaserBean.getEmail();
            }
            final List<InvoiceDetailBean.CommoditiesBean> commoditiesBeanList = response.getCommodities();
            // A null or empty list leaves the adapter's existing rows unchanged.
            if (commoditiesBeanList != null && commoditiesBeanList.size() > 0) {
                rvAdapter.setData(commoditiesBeanList);
            }
            // Seller fields, including kpr, skr and fhr, are likewise updated only when a seller
            // object exists.
            InvoiceDetailBean.SellerBean sellerBean = response.getSeller();
            if (sellerBean != null) {
                tvSellerAddressPhone.setText(sellerBean.getAddressAndPhone());
                tvSellerBankAccount.setText(sellerBean.getBankAccount());
                tvSellerName.setText(sellerBean.getName());
                tvSellerTaxNumber.setText(sellerBean.getTaxNumber());
                tvKpr.setText(sellerBean.getKpr());
                tvSkr.setText(sellerBean.getSkr());
                tvFhr.setText(sellerBean.getFhr());
            }

            tvRemark.setText(response.getRemark());
            // Totals are written only when a summary is present; without one the previous texts
            // remain.
            if (response.getSummary() != null) {
                tvMoneyAmount.setText(response.getSummary().getAmount());
                tvTaxAmount.setText(response.getSummary().getTaxAmount());
            }
            // The PDF entry appears only for a non-empty address, and its listener captures this
            // response, so a click opens the address from this load.
            if (!TextUtils.isEmpty(response.getPdf())) {
                tvPdf.setVisibility(View.VISIBLE);
                tvPdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any exception from parsing the address or starting the viewer, for
                        // example when no installed app handles it, is printed and otherwise
                        // ignored.
                        try {
                            Uri uri = Uri.parse(response.getPdf());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    @Override
    public void onSendEmailSuc() {
        // 发送成功
        XMToast.showShortToast("已发送");
    }
}
