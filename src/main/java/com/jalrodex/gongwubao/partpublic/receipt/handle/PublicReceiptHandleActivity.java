/*
 * Shows one shared receipt, either to be handled (opened with a shareId) or as a read-only detail
 * page that can be switched into editing (opened with a receiptId). onCreate reads the query
 * parameters, picks the mode and a page address from receiptType, hides and disables every input,
 * then asks the presenter to load data. onLoadSuccess fills the form and shows only the buttons
 * named by the server, and refreshImgView rebuilds the image grid from imageBeanList. Submit,
 * edit, cancel, refuse, agree and share gather the shared fields (dateString, billType,
 * uploadReceiptType, shopId, password, imgUrls) and pass them to the presenter. Its success
 * callbacks post EventBus events and close the screen.
 */
package com.jalrodex.gongwubao.partpublic.receipt.handle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.jalrodex.gongwubao.util.event.PublicReceiptHandleEvent;
import com.jalrodex.gongwubao.util.event.PublicReceiptHandleShareEvent;
import com.jalrodex.gongwubao.util.event.RefreshWaitEvent;
import com.jalrodex.gongwubao.util.picker.DatePickerUtil;
import com.jalrodex.gongwubao.widget.DialogWithEdit;
import com.jalrodex.picker.wheelpicker.picker.DateTimePicker;
import com.jalrodex.picker.wheelpicker.picker.OptionPicker;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;
import com.jalrodex.gongwubao.partpublic.record.edit.PublicShopListBean;
import com.jalrodex.gongwubao.partpublic.receipt.share.ReceiptListData;

/**
 * Implements the view side of the presenter pair. Presenter results arrive through the
 * IPublicReceiptHandleView callbacks, and every clickable control in the layout routes through the
 * single onClick switch.
 */
public class PublicReceiptHandleActivity extends BaseMvpActivity<IPublicReceiptHandleView, PublicReceiptHandlePresenter> implements IPublicReceiptHandleView, View.OnClickListener {
    /**
     * Request code for the photo picker, matched again in onActivityResult.
     */
    private final int REQUEST_CODE_TAKE_PICTURE = 1;
    /**
     * Used both to display the bill time and to parse it back into a Calendar, so the picker
     * listener must build dateString in exactly this pattern.
     */
    private static final String TIME_FORMAT = "yyyy年MM月dd日 HH:mm";
    /**
     * A non-empty shareId puts the screen in handle mode, and a non-empty receiptId puts it in
     * detail mode. receiptId is also overwritten by the loaded response.
     */
    private String shareId;
    private String receiptId;
    /**
     * Deep link to this receipt, attached to the share payload in share().
     */
    private String link;
    private TextView tvName;
    private FlowLayout flImg;
    private EditText etMoney;
    private TextView tvTime;
    private TextView tvTimeTip;
    private LinearLayout llSeller;
    private ImageView ivSellerDelete;
    private TextView tvSeller;
    private EditText etNote;
    private TextView tvSellerSelect;
    private TextView tvSubmit;
    private TextView tvBillTime;
    private LinearLayout llBillTime;
    private LinearLayout llMoney;
    private LinearLayout llTime;
    private LinearLayout llNote;
    private LinearLayout llTaxAmount;
    private LinearLayout llTaxRate;
    private LinearLayout llReason;
    private LinearLayout llBillType;
    private LinearLayout llReceiptType;
    private LinearLayout llBottom;
    private TextView tvShare;
    private TextView tvCancel;
    private TextView tvAgree;
    private TextView tvAmountName;
    private TextView tvRefuse;
    private TextView tvBillType;
    private TextView tvReceiptType1;
    private TextView tvReceiptType2;
    private TextView tvReason;
    private EditText etTaxRate;
    private EditText etTaxAmount;
    private Context context;
    private List<PublicShopListBean.ListBean> shopList;
    /**
     * Uploaded URLs, rebuilt from imageBeanList by refreshImgView. submit() and edit() serialize
     * this list, and at least one entry is required.
     */
    private List<String> imgUrls;
    /**
     * The source of truth for the image grid. Each entry holds a remote URL, and for freshly
     * uploaded images also a local path.
     */
    private List<UploadImageBean> imageBeanList;
    /**
     * Side length in pixels of each square image tile, computed once in onCreate.
     */
    private int imgWidth;
    /**
     * Paths or URLs handed to the image browser. Built in the same order as imgUrls, so a tile's
     * position indexes both lists.
     */
    private ArrayList<String> images;
    /**
     * Bill time as text in TIME_FORMAT. It is converted to epoch seconds only when submitting or
     * editing.
     */
    private String dateString;
    /**
     * True when opened by shareId. It controls delete icons, the add tile, and whether the form is
     * editable right after loading.
     */
    private boolean isReceiptHandle;
    private String shopId;
    /**
     * Passed to cancel, agree, submit and edit. It is assigned only in refuse(), from the dialog's
     * password field.
     */
    private String password;
    private String money;
    private String note;
    /**
     * "1" or "2", mapped from the picker position plus one. It defaults to "1" in initView.
     */
    private String billType;
    /**
     * "1" selects the tax-inclusive form with tax fields, and "2" the plain amount. It defaults to
     * "2" until a loaded receipt or a tap changes it.
     */
    private String uploadReceiptType;
    /**
     * Toggle state of the title bar edit button. The first tap unlocks the form, and the second
     * runs edit().
     */
    private boolean canEdit;
    private TextWatcher moneyWatcher;
    private TextWatcher taxAmountWatcher;
    private TextWatcher taxRateWatcher;
    private String taxAmount;
    private String taxRate;
    private String url;
    private PublicReceiptHandleBean receiptHandleBean;
    private String receiptType;
    private String shareAuthority;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_receipt_handle;
    }

    @NonNull
    @Override
    public PublicReceiptHandlePresenter createPresenter() {
        return new PublicReceiptHandlePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        imgUrls = new ArrayList<>();
        imageBeanList = new ArrayList<>();
        images = new ArrayList<>();

        // Fits four tiles across after reserving 60 dp. For example, a 1080 px screen with
        // dp2px(60) returning 180 gives tiles of (1080 - 180) / 4 = 225 px.
        imgWidth = (ScreenUtils.instance(this).getScreenWidth() - ScreenUtils.dp2px(60)) / 4;
        uploadReceiptType = "2";

        try {
            shareId = getQueryParameter("shareId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            receiptId = getQueryParameter("receiptId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        receiptType = getQueryParameter("receiptType");
        // Both branches may run. If both ids are present, the receiptId branch runs second and
        // wins, leaving detail mode and its link.
        if (!TextUtils.isEmpty(shareId)) {
            link = "jalrodex://receipt?shareId=" + shareId;
            setTitle("票据处理");
            isReceiptHandle = true;
        }
        if (!TextUtils.isEmpty(receiptId)) {
            link = "jalrodex://receipt?receiptId=" + receiptId;
            setTitle("票据详情");
            isReceiptHandle = false;
        }
        // Picks the page address the presenter loads alongside the ids. An unrecognised or missing
        // receiptType leaves url null.
        if (TextUtils.equals(receiptType, "handle")) {
            url = "https://app.receipts.example/receipt_process/processing";
        } else if (TextUtils.equals(receiptType, "1")) {
            url = "https://app.receipts.example/receipt_my/unshared";
        } else if (TextUtils.equals(receiptType, "2")) {
            url = "https://app.receipts.example/receipt_my/processing";
        } else if (TextUtils.equals(receiptType, "3")) {
            url = "https://app.receipts.example/receipt_my/checking";
        } else if (TextUtils.equals(receiptType, "4")) {
            url = "https://app.receipts.example/receipt_my/unshared";
        }

        // Order matters: views must be bound before clearView and setEnable touch them, and the
        // form starts hidden and locked until onLoadSuccess decides what to show.
        initView();
        clearView();
        setEnable(false);
        refreshData();

        // Posted as soon as the screen opens, as well as after each successful action.
        EventBus.getDefault().post(new RefreshWaitEvent());
    }

    /**
     * Reloads with the current ids and page address. The result comes back through onLoadSuccess.
     */
    private void refreshData() {
        presenter.loadData(shareId, receiptId, url);
    }

    /**
     * Binds every view, sets the default visibility (most rows hidden, the seller select text
     * shown) and wires clicks to this activity's onClick.
     */
    private void initView() {
        tvName = (TextView) findViewById(R.id.tv_name);
        flImg = (FlowLayout) findViewById(R.id.fl_img);
        etMoney = (EditText) findViewById(R.id.et_money);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTimeTip = (TextView) findViewById(R.id.tv_time_tip);
        llSeller = (LinearLayout) findViewById(R.id.ll_seller);
        llSeller.setVisibility(View.GONE);
        llSeller.setOnClickListener(this);
        tvSeller = (TextView) findViewById(R.id.tv_seller);
        ivSellerDelete = (ImageView) findViewById(R.id.iv_delete_seller);
        ivSellerDelete.setOnClickListener(this);
        ivSellerDelete.setVisibility(View.GONE);
        etNote = (EditText) findViewById(R.id.et_note);
        tvSellerSelect = (TextView) findViewById(R.id.tv_seller_select);
        tvSellerSelect.setOnClickListener(this);
        tvSellerSelect.setVisibility(View.VISIBLE);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        tvSubmit.setVisibility(View.GONE);
        tvBillTime = (TextView) findViewById(R.id.tv_bill_time);
        llBillTime = (LinearLayout) findViewById(R.id.ll_bill_time);
        llBillTime.setVisibility(View.GONE);
        llBillTime.setOnClickListener(this);
        llMoney = (LinearLayout) findViewById(R.id.ll_money);
        llMoney.setVisibility(View.GONE);
        llNote = (LinearLayout) findViewById(R.id.ll_note);
        llNote.setVisibility(View.GONE);
        llBillType = (LinearLayout) findViewById(R.id.ll_bill_type);
        llBillType.setOnClickListener(this);
        tvBillType = (TextView) findViewById(R.id.tv_bill_type);
        // The label and billType start in step with getBillTypes index 0, which maps to "1".
        tvBillType.setText(getBillTypes().get(0));
        billType = "1";
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        llTime.setVisibility(View.GONE);
        tvShare = (TextView) findViewById(R.id.tv_share);
        tvShare.setOnClickListener(this);
        tvShare.setVisibility(View.GONE);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvCancel.setVisibility(View.GONE);
        tvAgree = (TextView) findViewById(R.id.tv_agree);
        tvAgree.setOnClickListener(this);
        tvAgree.setVisibility(View.GONE);
        tvRefuse = (TextView) findViewById(R.id.tv_refuse);
        tvRefuse.setOnClickListener(this);
        tvRefuse.setVisibility(View.GONE);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);

        // Seeds the bill time with the same getDateString(0, ...) value that onLoadSuccess and the
        // picker fall back to.
        dateString = DatePickerUtil.getInstance().getDateString(0, TIME_FORMAT);
        tvBillTime.setText(dateString);

        llReason = (LinearLayout) findViewById(R.id.ll_reason);
        llReason.setVisibility(View.GONE);
        tvReason = (TextView) findViewById(R.id.tv_reason);

        etTaxRate = (EditText) findViewById(R.id.et_tax_rate);
        llTaxRate = (LinearLayout) findViewById(R.id.ll_tax_rate);
        etTaxAmount = (EditText) findViewById(R.id.et_tax_amount);
        llTaxAmount = (LinearLayout) findViewById(R.id.ll_tax_amount);

        tvReceiptType1 = (TextView) findViewById(R.id.tv_receipt_type1);
        tvReceiptType2 = (TextView) findViewById(R.id.tv_receipt_type2);
        tvReceiptType1.setOnClickListener(this);
        tvReceiptType2.setOnClickListener(this);
        llReceiptType = (LinearLayout) findViewById(R.id.ll_receipt_type);
        tvAmountName = (TextView) findViewById(R.id.tv_amount_name);
    }

    /**
     * Keeps the amount, tax rate and tax amount fields consistent, treating the amount as
     * tax-inclusive. Each watcher is attached only while its own field has focus. Its writes into
     * the other field therefore do not trigger that field's watcher, which avoids a feedback loop.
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
                // Tax is backed out of a tax-inclusive amount: tax = amount / (1 + rate) * rate.
                // Blank fields count as zero.
                Float taxRate = 0f;
                Float amount = 0f;
                Float taxAmount = 0f;
                if (TextUtils.isEmpty(etTaxRate.getText().toString())) {
                    taxRate = 0f;
                } else {
                    // The field holds a percentage, so 13 becomes 0.13.
                    taxRate = Float.parseFloat(etTaxRate.getText().toString()) / 100;
                }
                if (TextUtils.isEmpty(etMoney.getText().toString())) {
                    amount = 0f;
                } else {
                    amount = Float.parseFloat(etMoney.getText().toString());
                }
                taxAmount = amount / (1f + taxRate) * taxRate;
                // Rounds to two decimals with half-up rounding (mode 4). For example, amount 113
                // at rate 13 gives 113 / 1.13 * 0.13 = 13.00.
                etTaxAmount.setText(new BigDecimal(taxAmount).setScale(2, 4).toPlainString());
            }
        };
        taxRateWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Recomputes the tax amount the same way as the amount watcher, reacting to rate edits
            // instead.
            @Override
            public void afterTextChanged(Editable s) {
                Float taxRate = 0f;
                Float amount = 0f;
                Float taxAmount = 0f;
                if (TextUtils.isEmpty(etTaxRate.getText().toString())) {
                    taxRate = 0f;
                } else {
                    taxRate = Float.parseFloat(etTaxRate.getText().toString()) / 100;
                }
                if (TextUtils.isEmpty(etMoney.getText().toString())) {
                    amount = 0f;
                } else {
                    amount = Float.parseFloat(etMoney.getText().toString());
                }
                taxAmount = amount / (1f + taxRate) * taxRate;
                etTaxAmount.setText(new BigDecimal(taxAmount).setScale(2, 4).toPlainString());
            }
        };
        taxAmountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Recovers the rate from a typed tax amount: rate = tax / (amount - tax). For example,
            // amount 113 and tax 13 give 13 / 100 = 0.13, shown as 13.00.
            @Override
            public void afterTextChanged(Editable s) {
                Float taxRate = 0f;
                Float amount = 0f;
                Float taxAmount = 0f;
                if (TextUtils.isEmpty(etMoney.getText().toString())) {
                    amount = 0f;
                } else {
                    amount = Float.parseFloat(etMoney.getText().toString());
                }
                if (TextUtils.isEmpty(etTaxAmount.getText().toString())) {
                    taxAmount = 0f;
                } else {
                    taxAmount = Float.parseFloat(etTaxAmount.getText().toString());
                }
                taxRate = taxAmount / (amount - taxAmount);
                etTaxRate.setText(new BigDecimal(taxRate * 100).setScale(2, 4).toPlainString());
            }
        };
        // Add on focus and remove on blur, so that programmatic setText on this field from another
        // watcher or from onLoadSuccess never fires this watcher.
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

    /**
     * Hides every row and button that onLoadSuccess later shows selectively, so a reload starts
     * from a blank layout.
     */
    private void clearView() {
        llMoney.setVisibility(View.GONE);
        llBillType.setVisibility(View.GONE);
        llSeller.setVisibility(View.GONE);
        ivSellerDelete.setVisibility(View.GONE);
        tvSellerSelect.setVisibility(View.GONE);
        llBillTime.setVisibility(View.GONE);
        llNote.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        tvShare.setVisibility(View.GONE);
        tvCancel.setVisibility(View.GONE);
        tvAgree.setVisibility(View.GONE);
        tvRefuse.setVisibility(View.GONE);
        tvSubmit.setVisibility(View.GONE);
    }

    /**
     * Reveals the editable rows for handle mode or edit mode. The tax rate row and the seller row
     * are left to other code.
     */
    private void setViewVisible() {
        llMoney.setVisibility(View.VISIBLE);
        llBillType.setVisibility(View.VISIBLE);
        ivSellerDelete.setVisibility(View.VISIBLE);
        tvSellerSelect.setVisibility(View.VISIBLE);
        llBillTime.setVisibility(View.VISIBLE);
        llNote.setVisibility(View.VISIBLE);
        llTaxAmount.setVisibility(View.VISIBLE);
        llReceiptType.setVisibility(View.VISIBLE);
        tvReceiptType1.setVisibility(View.VISIBLE);
        tvReceiptType2.setVisibility(View.VISIBLE);
    }

    /**
     * Locks or unlocks every input. Enabling also shows both receipt-type chips, which detail mode
     * may have hidden to show only the saved type.
     */
    private void setEnable(boolean enable) {
        etMoney.setEnabled(enable);
        llBillType.setEnabled(enable);
        llSeller.setEnabled(enable);
        llBillTime.setEnabled(enable);
        etNote.setEnabled(enable);
        etTaxAmount.setEnabled(enable);
        etTaxRate.setEnabled(enable);
        tvReceiptType1.setEnabled(enable);
        tvReceiptType2.setEnabled(enable);
        if (enable) {
            tvReceiptType1.setVisibility(View.VISIBLE);
            tvReceiptType2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the whole grid from imageBeanList. It clears and refills imgUrls and images in the
     * same loop so that tile index, browser index and upload list stay aligned.
     */
    private void refreshImgView() {
        flImg.removeAllViews();
        images.clear();
        imgUrls.clear();
        if (imageBeanList.size() > 0) {
            for (int i = 0; i < imageBeanList.size(); i++) {
                imgUrls.add(imageBeanList.get(i).getUrl());
                // Each tile is a fresh inflation. Listeners below capture this tile's loop index
                // rather than a view reference.
                View view = LayoutInflater.from(context).inflate(R.layout.item_public_receipt_handle_img, null);
                ImageView ivImg = (ImageView) view.findViewById(R.id.iv_img);
                ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
                if (isReceiptHandle) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
                ivImg.getLayoutParams().width = imgWidth;
                ivImg.getLayoutParams().height = imgWidth;
                String imgPath;
                // A local path is preferred for display because it exists right after upload.
                // Loaded images only carry a URL.
                if (!TextUtils.isEmpty(imageBeanList.get(i).getPath())) {
                    imgPath = imageBeanList.get(i).getPath();
                } else {
                    imgPath = imageBeanList.get(i).getUrl();
                }
                images.add(imgPath);
                // Strings starting with "http" load over the network, and anything else is treated
                // as a local file. Load failures are only printed, so a bad path leaves an empty
                // tile rather than crashing the rebuild.
                if (!TextUtils.isEmpty(imgPath) && imgPath.startsWith("http")) {
                    try {
                        Picasso.with(this).load(imgPath).into(ivImg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Picasso.with(this).load(new File(imgPath)).into(ivImg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Copied into a final local so the anonymous listeners can use it.
                final int position = i;
                ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BrowserImageActivity.class);
                        intent.putExtra("position", position);
                        // The whole images list is sent so the browser can page through all tiles,
                        // starting at this one.
                        intent.putExtra("filePath", images);
                        context.startActivity(intent);
                    }
                });
                ivDelete.setOnClickListener(new View.OnClickListener() {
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
                                // The bean is removed by the captured index, then the grid is
                                // rebuilt. The rebuild re-indexes every tile, so indices captured
                                // earlier stay valid for the new views.
                                flImg.removeViewAt(position);
                                imageBeanList.remove(position);
                                refreshImgView();
                            }
                        });
                    }
                });
                flImg.addView(view);
            }
        }
        // The add tile appears only while handling and while fewer than four images exist, which
        // caps the grid at four.
        if (isReceiptHandle && imageBeanList.size() < 4) {

            flImg.addView(getViewAdd());
        }
    }

    /**
     * Builds the trailing add tile from the same layout as an image tile, with its delete icon
     * hidden and its click opening the picker.
     */
    private View getViewAdd() {
        View viewAdd = LayoutInflater.from(this).inflate(R.layout.item_public_receipt_handle_img, null);
        ImageView ivImg = (ImageView) viewAdd.findViewById(R.id.iv_img);
        View ivDelete = viewAdd.findViewById(R.id.iv_delete);
        ivDelete.setVisibility(View.GONE);

        ivImg.getLayoutParams().width = imgWidth;
        ivImg.getLayoutParams().height = imgWidth;
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        return viewAdd;
    }

    private void selectImage() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // Limits the picker to the remaining slots. For example, with one image already attached
        // the picker allows three.
        intent.putExtra("max_num", 4 - imageBeanList.size());
        intent.putExtra("extra_is_crop", false);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Presenter callback after a successful submit. Lists are told to refresh before this screen
     * closes.
     */
    @Override
    public void onSubmitSuc() {
        XMToast.makeText("已提交", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new RefreshWaitEvent());
        EventBus.getDefault().post(new PublicReceiptHandleEvent());
        finish();
    }

    /**
     * Receives the shop list requested from onClick. Names are added in the same order as
     * shopList, so the picked position indexes shopList directly.
     */
    @Override
    public void onLoadShopSuc(PublicShopListBean response) {
        // A null or empty list shows a toast and leaves the current seller untouched.
        if (response == null || response.getList() == null || response.getList().size() == 0) {
            XMToast.makeText("暂无商家", Toast.LENGTH_SHORT).show();
            return;
        }
        shopList = response.getList();
        ArrayList<String> names = new ArrayList<>();
        for (PublicShopListBean.ListBean bean : response.getList()) {
            names.add(bean.getName());
        }
        DatePickerUtil.getInstance().onWheelPicker(0, names, this, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String option) {
                tvSeller.setText(option);
                // Stores the picked shop id for submit or edit, and swaps the select prompt for
                // the filled seller row.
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
        // Highlights the seller row while the picker is open. The dismiss listener above restores
        // white.
        llSeller.setBackgroundColor(getResources().getColor(R.color.color_theme_alpha));
    }

    @Override
    public void onCancelSuc() {
        XMToast.makeText("已撤回", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new RefreshWaitEvent());
        EventBus.getDefault().post(new PublicReceiptHandleEvent());
        finish();
    }

    @Override
    public void onRefuseSuc() {
        XMToast.makeText("已退回", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new RefreshWaitEvent());
        EventBus.getDefault().post(new PublicReceiptHandleEvent());
        finish();
    }

    /**
     * Presenter callback after agreeing. It dispatches the returned link, if any, before closing.
     */
    @Override
    public void onAgreeSuc(PublicReceiptHandleResult response) {
        XMToast.makeText("已同意", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new RefreshWaitEvent());
        EventBus.getDefault().post(new PublicReceiptHandleEvent());
        // Wrapped so that a null response or an undispatchable link still reaches finish().
        try {
            UriDispatcher.getInstance().dispatch(this, response.getLink());
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Presenter callback after an edit is saved. Unlike the other success callbacks it posts only
     * PublicReceiptHandleEvent, then dispatches the returned link and closes.
     */
    @Override
    public void onEditSuc(PublicReceiptHandleResult response) {
        XMToast.makeText("已完成", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new PublicReceiptHandleEvent());
        try {
            UriDispatcher.getInstance().dispatch(this, response.getLink());
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Redraws the form from the server response. It resets edit state, visibility, enablement and
     * the image list first, so repeated loads do not mix with earlier state. A null response skips
     * all filling, but refreshImgView still runs and the grid ends up empty.
     */
    @Override
    public void onLoadSuccess(PublicReceiptHandleBean response, boolean b) {
        canEdit = false;
        clearView();
        setEnable(false);
        imageBeanList.clear();
        if (response != null) {
            shareAuthority = response.getShareAuthority();
            receiptHandleBean = response;
            receiptId = response.getReceiptId();
            tvName.setText(response.getTips());
            // Installs an edit toggle in detail mode. The first tap unlocks and reveals the form,
            // and the second validates and saves through edit(). The handle-mode branch below
            // clears it again.
            if (response.isCanEdit()) {
                titleBar.setRightText("编辑");
                titleBar.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (canEdit) {
                            edit();
                        } else {
                            canEdit = true;
                            titleBar.setRightText("完成");
                            setEnable(true);
                            setViewVisible();
                            // When a seller is already shown, the select prompt stays hidden,
                            // because setViewVisible just made it visible.
                            if (llSeller.getVisibility() == View.VISIBLE) {
                                tvSellerSelect.setVisibility(View.GONE);
                            } else {
                                tvSellerSelect.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
            // Handle mode is editable at once, with no title bar toggle. billType then keeps its
            // initView default "1".
            if (isReceiptHandle) {
                setEnable(true);
                setViewVisible();
                titleBar.setRightText("");
                titleBar.setRightListener(null);
            } else {
                // In detail mode type "0" or empty hides the bill type row, "1" reads as income
                // and any other value reads as expense.
                if (TextUtils.equals(response.getType(), "0") || TextUtils.isEmpty(response.getType())) {
                    llBillType.setVisibility(View.GONE);
                } else {
                    llBillType.setVisibility(View.VISIBLE);
                    billType = response.getType();
                    if (TextUtils.equals(response.getType(), "1")) {
                        tvBillType.setText("收入");
                    } else {
                        tvBillType.setText("支出");
                    }
                }
            }
            if (!TextUtils.isEmpty(response.getAmount())) {
                llMoney.setVisibility(View.VISIBLE);
                etMoney.setText(response.getAmount());
                money = response.getAmount();
            }
            // Receipt type "1" shows the tax-inclusive form with the saved tax values. Any other
            // non-empty value shows the plain amount. In detail mode only the chip for the saved
            // type stays visible.
            if (!TextUtils.isEmpty(response.getReceiptType())) {
                uploadReceiptType = response.getReceiptType();
                if (uploadReceiptType.equals("1")) {
                    // Without a saved tax amount the tax amount row is hidden. Without a saved
                    // rate the rate field is left as it was.
                    if (!TextUtils.isEmpty(response.getTaxAmount())) {
                        etTaxAmount.setText(response.getTaxAmount());
                        taxAmount = response.getTaxAmount();
                    } else {
                        llTaxAmount.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(response.getTaxRate())) {
                        etTaxRate.setText(response.getTaxRate());
                        taxRate = response.getTaxRate();
                    }
                    uploadReceiptType = "1";
                    tvReceiptType1.setBackgroundResource(R.drawable.bg_border_black_yellow_radius15);
                    tvReceiptType2.setBackgroundResource(R.drawable.bg_border_gray_white_radius15);
                    tvReceiptType1.setTextColor(Color.parseColor("#333333"));
                    tvReceiptType2.setTextColor(Color.parseColor("#999999"));
                    if (!isReceiptHandle) {
                        tvReceiptType2.setVisibility(View.GONE);
                    }
                    tvAmountName.setText("金额(含税)");
                } else {
                    uploadReceiptType = "2";
                    tvReceiptType1.setBackgroundResource(R.drawable.bg_border_gray_white_radius15);
                    tvReceiptType2.setBackgroundResource(R.drawable.bg_border_black_yellow_radius15);
                    tvReceiptType1.setTextColor(Color.parseColor("#999999"));
                    tvReceiptType2.setTextColor(Color.parseColor("#333333"));
                    llTaxAmount.setVisibility(View.GONE);
                    llTaxRate.setVisibility(View.GONE);
                    if (!isReceiptHandle) {
                        tvReceiptType1.setVisibility(View.GONE);
                    }
                    tvAmountName.setText("金额(元)");
                }
            } else {
                if (!isReceiptHandle) {
                    llTaxRate.setVisibility(View.GONE);
                    llTaxAmount.setVisibility(View.GONE);
                    llReceiptType.setVisibility(View.GONE);
                    tvAmountName.setText("金额(元)");
                }
            }
            // A shop from the server fills the seller row and shopId. Otherwise the row stays
            // hidden and shopId keeps its previous value.
            if (response.getShop() != null) {
                llSeller.setVisibility(View.VISIBLE);
                tvSeller.setText(response.getShop().getName());
                shopId = response.getShop().getShopId();
                tvSellerSelect.setVisibility(View.GONE);
            } else {
                llSeller.setVisibility(View.GONE);
            }
            if (response.getBillDate() != null) {
                llBillTime.setVisibility(View.VISIBLE);
                dateString = DatePickerUtil.getInstance().getDateString(response.getBillDate().getTimestamp(), TIME_FORMAT);
                tvBillTime.setText(dateString);
            } else {
                // With no bill date the field falls back to the same default as initView, so
                // submit always has a non-empty dateString.
                dateString = DatePickerUtil.getInstance().getDateString(0, TIME_FORMAT);
                tvBillTime.setText(dateString);
            }

            if (!TextUtils.isEmpty(response.getDate())) {
                llTime.setVisibility(View.VISIBLE);
                tvTime.setText(response.getDate());
                tvTimeTip.setText(response.getDateTitle());
            } else {
                llTime.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(response.getDesc())) {
                llNote.setVisibility(View.VISIBLE);
                etNote.setText(response.getDesc());
                note = response.getDesc();
            }
            // Each button appears only if its key is in the server's list. A null or empty list
            // keeps the bottom bar hidden from clearView.
            if (response.getButtons() != null && response.getButtons().size() > 0) {
                llBottom.setVisibility(View.VISIBLE);
                if (response.getButtons().contains("submit")) {
                    tvSubmit.setVisibility(View.VISIBLE);
                } else {
                    tvSubmit.setVisibility(View.GONE);
                }
                if (response.getButtons().contains("share")) {
                    tvShare.setVisibility(View.VISIBLE);
                } else {
                    tvShare.setVisibility(View.GONE);
                }
                if (response.getButtons().contains("cancel")) {
                    tvCancel.setVisibility(View.VISIBLE);
                } else {
                    tvCancel.setVisibility(View.GONE);
                }

                if (response.getButtons().contains("accept")) {
                    tvAgree.setVisibility(View.VISIBLE);
                } else {
                    tvAgree.setVisibility(View.GONE);
                }

                if (response.getButtons().contains("refuse")) {
                    tvRefuse.setVisibility(View.VISIBLE);
                } else {
                    tvRefuse.setVisibility(View.GONE);
                }
            }
            // Server images become beans holding only a URL, so refreshImgView loads them from the
            // network.
            if (response.getImages() != null && response.getImages().size() > 0) {
                for (int i = 0; i < response.getImages().size(); i++) {
                    UploadImageBean bean = new UploadImageBean();
                    bean.setUrl(response.getImages().get(i));
                    imageBeanList.add(bean);
                }
            }
            if (!TextUtils.isEmpty(response.getReason())) {
                llReason.setVisibility(View.VISIBLE);
                tvReason.setText(response.getReason());
            } else {
                llReason.setVisibility(View.GONE);
            }
        }
        // Runs for every load, including a null response, so the grid and add tile always match
        // imageBeanList.
        refreshImgView();
    }

    @Override
    public void onError(int status, String msg) {

    }

    /**
     * Called once per uploaded image. The new bean keeps both the remote URL for submission and
     * the local path for display, and the grid is rebuilt each time.
     */
    @Override
    public void onUpLoadImgSuc(String imgUrl, String imgPath) {
        UploadImageBean bean = new UploadImageBean();
        bean.setUrl(imgUrl);
        bean.setPath(imgPath);
        imageBeanList.add(bean);
        refreshImgView();
    }

    private void changeToEdit() {
        etMoney.setText("");
        etMoney.setHint(money);
        etNote.setText("");
        etNote.setHint(note);
        refreshImgView();
    }

    /**
     * Single dispatcher for every control wired in initView and for the seller delete icon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                cancel();
                break;
            case R.id.tv_submit:
                submit();
                break;
            // Both the seller row and its prompt fetch the shop list. Choosing a shop happens
            // later in onLoadShopSuc.
            case R.id.ll_seller:
            case R.id.tv_seller_select:
                presenter.loadShopList();
                break;
            case R.id.iv_delete_seller:
                llSeller.setVisibility(View.GONE);
                // Clearing shopId means the next submit or edit sends no seller.
                shopId = null;
                tvSellerSelect.setVisibility(View.VISIBLE);
                break;
            // Switches to the tax-inclusive form. Only the tax amount row is re-shown here, and
            // the rate row keeps whatever visibility it had.
            case R.id.tv_receipt_type1:
                uploadReceiptType = "1";
                tvReceiptType1.setBackgroundResource(R.drawable.bg_border_black_yellow_radius15);
                tvReceiptType2.setBackgroundResource(R.drawable.bg_border_gray_white_radius15);
                tvReceiptType1.setTextColor(Color.parseColor("#333333"));
                tvReceiptType2.setTextColor(Color.parseColor("#999999"));
                llTaxAmount.setVisibility(View.VISIBLE);
                tvAmountName.setText("金额(含税)");
                break;
            case R.id.tv_receipt_type2:
                uploadReceiptType = "2";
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
            case R.id.tv_refuse:
                refuse();
                break;
            case R.id.tv_agree:
                agree();
                break;
            case R.id.tv_share:
                share();
                break;
            // Highlights the row and opens the picker at the current dateString. pickListener and
            // pickDismissListener handle the result and the reset.
            case R.id.ll_bill_time:
                llBillTime.setBackgroundColor(getResources().getColor(R.color.color_theme_alpha));
                DatePickerUtil.getInstance().onDateTimePicker(dateString, TIME_FORMAT, this, pickListener, pickDismissListener);
                break;
        }
    }

    /**
     * Rebuilds dateString in TIME_FORMAT from the picked parts so it can be parsed again. A time
     * later than the bound from getCalendar(null, ...) is rejected with a toast and replaced by
     * the default date string.
     */
    private DateTimePicker.OnYearMonthDayTimePickListener pickListener = new DateTimePicker.OnYearMonthDayTimePickListener() {
        @Override
        public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
            dateString = year + "年" + month + "月" + day + "日 " + hour + ":" + minute;
            long tempTime = DatePickerUtil.getInstance().getCalendar(dateString, TIME_FORMAT).getTimeInMillis();
            long maxTime = DatePickerUtil.getInstance().getCalendar(null, TIME_FORMAT).getTimeInMillis();
            if (tempTime > maxTime) {
                XMToast.makeText("不能超过当前时间", Toast.LENGTH_SHORT).show();
                dateString = DatePickerUtil.getInstance().getDateString(0, TIME_FORMAT);
            }
            tvBillTime.setText(dateString);
        }
    };

    /**
     * Restores the bill time row background once the picker closes, whether or not a time was
     * picked.
     */
    private DialogInterface.OnDismissListener pickDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            llBillTime.setBackgroundColor(Color.WHITE);
        }
    };

    /**
     * Validates in a fixed order and stops at the first failure: at least one uploaded image, a
     * blank-free non-zero numeric amount, a bill time, and for type "1" a tax amount. Only then
     * does it ask for confirmation and call the presenter.
     */
    private void submit() {
        if (imgUrls.size() < 1) {
            XMToast.makeText("请上传票据", Toast.LENGTH_SHORT).show();
            return;
        }
        // Blank, whitespace-only, zero or unparsable amounts all fail. For example, "0.00" and
        // "abc" both show the amount toast.
        if (TextUtils.isEmpty(etMoney.getText().toString()) || TextUtils.isEmpty(etMoney.getText().toString().trim()) || isZeroOrInvalidAmount(etMoney.getText().toString().trim())) {
            XMToast.makeText("请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(dateString)) {
            XMToast.makeText("请选择时间", Toast.LENGTH_SHORT).show();
            return;
        }
        // Tax fields are reread only for type "1". For type "2" taxRate and taxAmount keep
        // whatever onLoadSuccess stored.
        if (uploadReceiptType.equals("1")) {
            taxRate = etTaxRate.getText().toString();
            taxAmount = etTaxAmount.getText().toString();
            if (TextUtils.isEmpty(taxAmount) || TextUtils.isEmpty(taxAmount.trim())) {
                XMToast.makeText("请输入税额", Toast.LENGTH_SHORT).show();
                return;
            }
            // The zero-or-invalid check runs first, so an unparsable tax amount never reaches
            // parseFloat. For example, amount "100" with tax "120" is rejected, while tax "abc"
            // passes this check.
            if (!isZeroOrInvalidAmount(etTaxAmount.getText().toString().trim()) && Float.parseFloat(etTaxAmount.getText().toString().trim()) > Float.parseFloat(etMoney.getText().toString().trim())) {
                XMToast.makeText("税额不能大于金额", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        money = etMoney.getText().toString().trim();
        note = etNote.getText().toString().trim();
        // Bill time is sent as epoch seconds. For example, a Calendar at 1,700,000,000,000 ms
        // becomes "1700000000".
        final String date = String.valueOf(DatePickerUtil.getInstance().getCalendar(dateString, TIME_FORMAT).getTimeInMillis() / 1000);
        final CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setMessage("确认提交?");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Images go as a JSON array of the uploaded URLs. The presenter's result arrives
                // through onSubmitSuc.
                presenter.handle(receiptId, money, note, shopId, password, shareId, date, new Gson().toJson(imgUrls), billType, taxRate, taxAmount, uploadReceiptType);
            }
        });
    }

    /**
     * Saves changes made in detail mode. It uses the same checks as submit() except the
     * tax-not-above-amount comparison, and the note is sent untrimmed.
     */
    private void edit() {
        if (imgUrls.size() < 1) {
            XMToast.makeText("请上传票据", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etMoney.getText().toString()) || TextUtils.isEmpty(etMoney.getText().toString().trim()) || isZeroOrInvalidAmount(etMoney.getText().toString().trim())) {
            XMToast.makeText("请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(dateString)) {
            XMToast.makeText("请选择时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (uploadReceiptType.equals("1")) {
            taxRate = etTaxRate.getText().toString();
            taxAmount = etTaxAmount.getText().toString();
            if (TextUtils.isEmpty(taxAmount) || TextUtils.isEmpty(taxAmount.trim())) {
                XMToast.makeText("请输入税额", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        money = etMoney.getText().toString().trim();
        note = etNote.getText().toString();
        final String date = String.valueOf(DatePickerUtil.getInstance().getCalendar(dateString, TIME_FORMAT).getTimeInMillis() / 1000);
        final CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setMessage("确认修改?");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The argument order differs from presenter.handle: date comes before password
                // here. The result arrives through onEditSuc.
                presenter.edit(receiptId, money, note, shopId, date, password, new Gson().toJson(imgUrls), billType, taxRate, taxAmount, uploadReceiptType);

            }
        });
    }

    /**
     * Opens the share chooser. show() runs before the window is styled because setContentView is
     * applied to the dialog's window. Clearing FLAG_ALT_FOCUSABLE_IM lets the window take soft
     * keyboard focus.
     */
    private void share() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawableResource(R.drawable.common_alert_dialog_transparent);
        window.setContentView(R.layout.dialog_choose_share);

        TextView tvAccount = (TextView) window.findViewById(R.id.tv_account);
        // The accounting option appears only when both the page's receiptType and the loaded
        // shareAuthority are "1".
        if (TextUtils.equals(receiptType, "1") && TextUtils.equals(shareAuthority, "1")) {
            tvAccount.setVisibility(View.VISIBLE);
            tvAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(PublicReceiptHandleActivity.this, "jalrodex://shareToAccounting?receiptId=" + receiptId);
                    alertDialog.dismiss();
                }
            });
        }

        // Builds a one-item share list from the loaded receipt, using its first image as the
        // thumbnail and this screen's link. The list opens the share screen and is also broadcast
        // as JSON. If nothing has loaded yet, the list goes out empty.
        window.findViewById(R.id.tv_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ReceiptListData.ListBean> listSelected = new ArrayList<>();
                if (receiptHandleBean != null) {
                    ReceiptListData.ListBean bean = new ReceiptListData.ListBean();
                    bean.setReceiptId(receiptHandleBean.getReceiptId());
                    bean.setLink(link);
                    if (receiptHandleBean.getImages() != null && receiptHandleBean.getImages().size() > 0) {
                        bean.setImage(receiptHandleBean.getImages().get(0));
                    }
                    bean.setDate(receiptHandleBean.getDate());
                    listSelected.add(bean);
                }
                Intent intent = UriDispatcher.getInstance().getUriIntent(PublicReceiptHandleActivity.this, Uri.parse("jalrodex://publicReceiptShare"));
                ReceiptListData receiptList = new ReceiptListData();
                receiptList.setList(listSelected);
                intent.putExtra("receiptList", new Gson().toJson(receiptList));
                startActivity(intent);
                EventBus.getDefault().post(new PublicReceiptHandleShareEvent(new Gson().toJson(listSelected)));
                // This screen closes as the share screen opens, so handling continues there.
                finish();
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Asks for confirmation, then withdraws the receipt. Success comes back through onCancelSuc.
     */
    private void cancel() {
        final CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setMessage("确认撤回?");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                presenter.cancel(receiptId, password);
            }
        });
    }

    /**
     * The refuse dialog hides its password field but still reads it. The reason must contain
     * non-whitespace text, and otherwise the dialog stays open with a toast.
     */
    private void refuse() {
        final DialogWithEdit dialog = new DialogWithEdit(this);
        dialog.hidePasswordEdit();
        dialog.setTitle("退回该票据");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(dialog.getNote()) || TextUtils.isEmpty(dialog.getNote().trim())) {
                    XMToast.makeText("请输入理由", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    // Stored into the field so later presenter calls from this screen reuse it.
                    password = dialog.getPassword().trim();
                    String reason = dialog.getNote().trim();
                    presenter.refuse(receiptId, password, reason);
                }
            }
        });
    }

    /**
     * Confirms, then accepts the receipt with the current password value. Success comes back
     * through onAgreeSuc.
     */
    private void agree() {
        final CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setMessage("确认提交?");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                presenter.agree(receiptId, password);
            }
        });
    }

    /**
     * Order matters: index 0 is bill type "1" and index 1 is "2", matching selectBillType's
     * position + 1 and the labels in onLoadSuccess.
     */
    private ArrayList<String> getBillTypes() {
        ArrayList<String> names = new ArrayList<>();
        names.add("收入");
        names.add("支出");
        return names;
    }

    /**
     * True for zero or unparsable text. For example, "0", "0.00" and "" return true, while "12.5"
     * returns false.
     */
    private boolean isZeroOrInvalidAmount(String text) {
        try {
            return Float.parseFloat(text) == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Highlights the row while the picker is open. The picked index plus one becomes billType, so
     * the second option yields "2".
     */
    private void selectBillType() {
        llBillType.setBackgroundColor(getResources().getColor(R.color.color_theme_alpha));
        DatePickerUtil.getInstance().onWheelPicker(0, getBillTypes(), this, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String option) {
                tvBillType.setText(option);
                billType = String.valueOf(position + 1);
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                llBillType.setBackgroundColor(Color.WHITE);
            }
        });
    }

    /**
     * Only a RESULT_OK from the photo picker is handled. An empty or missing selection returns
     * without uploading.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    List<String> list = data.getStringArrayListExtra("extra_result");
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    // Each selected path is uploaded separately. Every success arrives through
                    // onUpLoadImgSuc, which appends and rebuilds the grid, so images appear in the
                    // order uploads complete.
                    for (int i = 0; i < list.size(); i++) {
                        final String imgPath = list.get(i);
                        presenter.upLoadImg(imgPath);
                    }
                    break;
            }
        }
    }
}
