/*
 * Shows a private bill loaded by its id and lets the user edit it and move it into the public
 * ledger. The user can change the amount, time, note, receipt type, an optional seller and up to
 * four images. onCreate reads billId and builds the views, then asks the presenter for the bill,
 * and onLoadSuccess fills the form. Picked images are uploaded one by one, and each onUpLoadImgSuc
 * adds to imageBeanList before refreshImgView rebuilds the thumbnail strip. submit validates the
 * form and hands every value to the presenter, and onSubmitSuc posts an event, follows the
 * returned link and closes the screen.
 */
package com.jalrodex.gongwubao.partpublic.fromprivate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Toast;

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
import com.jalrodex.gongwubao.util.event.PrivateBillToPublicEvent;
import com.jalrodex.gongwubao.util.picker.DatePickerUtil;
import com.jalrodex.picker.wheelpicker.picker.DateTimePicker;
import com.jalrodex.picker.wheelpicker.picker.OptionPicker;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;
import com.jalrodex.gongwubao.partpublic.record.edit.PublicShopListBean;

/**
 * 私账转入公账
 */
public class FromPrivateActivity extends BaseMvpActivity<IFromPrivateView, FromPrivatePresenter> implements IFromPrivateView, View.OnClickListener {

    private TextView tvTypeName, tvMoney, tvTime, tvSubmit, tvSellerSelect, tvSeller, tvReceiptType1, tvReceiptType2, tvAmountName;
    private ImageView ivSellerDelete;
    private LinearLayout llSeller, llTime, llTaxRate, llTaxAmount, llReceiptType;
    private EditText etMoney, etNote, etTaxRate, etTaxAmount;
    private FlowLayout flImg;
    /**
     * Matches the photo picker's result in onActivityResult; any other request code is ignored
     * there.
     */
    private final int REQUEST_CODE_TAKE_PICTURE = 1;
    /**
     * imgPaths holds what each thumbnail displays and is handed to the image browser;
     * refreshImgView rebuilds it in the same order as imageBeanList.
     */
    private List<String> imgPaths;
    /**
     * Remote URLs sent on submit, rebuilt by refreshImgView from imageBeanList so index i always
     * matches bean i.
     */
    private List<String> imgUrls;
    /**
     * Holds every attached image; imgPaths and imgUrls are derived from it, so changes must go
     * through this list and then refreshImgView.
     */
    private List<UploadImageBean> imageBeanList;
    /**
     * shopId stays null until a seller is picked and goes back to null when it is removed;
     * receiptType holds "1" or "2" and picks the tax rows and checks.
     */
    private String money, note, dateString, shopId, taxRate, taxAmount, receiptType, billId;
    /**
     * Shared by the time label, the date picker and the conversion to seconds in submit, so
     * dateString must always be written in this pattern.
     */
    private final String TIME_FORMAT = "yyyy年MM月dd日 HH:mm";
    /**
     * Side length of each square thumbnail: screen width minus 60 dp, split over four. For
     * example, a 1080 px wide screen where dp2px(60) gives 180 becomes (1080 - 180) / 4 = 225 px.
     */
    private int imgWidth;
    private Context context;
    /**
     * Kept so that the index the wheel picker returns can be mapped back to a shop id.
     */
    private List<PublicShopListBean.ListBean> shopList;
    /**
     * Held in fields so the focus listeners can remove the exact instance they added.
     */
    private TextWatcher moneyWatcher, taxRateWatcher, taxAmountWatcher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_from_private;
    }

    @NonNull
    @Override
    public FromPrivatePresenter createPresenter() {
        return new FromPrivatePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        imgPaths = new ArrayList<>();
        imgUrls = new ArrayList<>();
        imageBeanList = new ArrayList<>();
        // Must be computed before initView, because initView calls refreshImgView, which sizes the
        // add tile with this value.
        imgWidth = (ScreenUtils.instance(FromPrivateActivity.this).getScreenWidth() - ScreenUtils.dp2px(60)) / 4;
        // Starts on receipt type "2", the choice without tax rows.
        receiptType = "2";
        // The bill id from the route's query; it goes to both loadData and submit.
        billId = getQueryParameter("billId");
        initView();
        // Runs after initView because onLoadSuccess writes into the views found there.
        refreshData();

    }

    private void refreshData() {
        presenter.loadData(billId);
    }

    private void initView() {
        setTitle("私账转入");
        tvTypeName = (TextView) findViewById(R.id.tv_type_name);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        etMoney = (EditText) findViewById(R.id.et_money);
        etMoney.setEnabled(true);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTime.setOnClickListener(this);
        llSeller = (LinearLayout) findViewById(R.id.ll_seller);
        llSeller.setVisibility(View.GONE);
        llSeller.setOnClickListener(this);
        tvSeller = (TextView) findViewById(R.id.tv_seller);
        ivSellerDelete = (ImageView) findViewById(R.id.iv_delete_seller);
        ivSellerDelete.setOnClickListener(this);
        etNote = (EditText) findViewById(R.id.et_note);
        flImg = (FlowLayout) findViewById(R.id.fl_img);
        // With the image list still empty, this shows only the add tile. It must come after flImg
        // is assigned.
        refreshImgView();
        tvSellerSelect = (TextView) findViewById(R.id.tv_seller_select);
        tvSellerSelect.setOnClickListener(this);
        tvSellerSelect.setVisibility(View.VISIBLE);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        // Starts the time at the value getDateString(0, ...) gives, which is the same value the
        // picker falls back to. submit rejects an empty dateString.
        dateString = DatePickerUtil.getInstance().getDateString(0, TIME_FORMAT);
        tvTime.setText(dateString);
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
     * Builds three watchers that keep the amount, tax rate and tax amount in step. Each watcher is
     * attached only while its own field has focus, so a setText that one watcher does on another
     * field does not fire that field's watcher back.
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
                // Every empty field is read as 0 here, so an empty rate gives a tax of 0.00.
                Float taxRateFloat = 0.0f;
                if (TextUtils.isEmpty(etTaxRate.getText().toString())) {
                    taxRateFloat = 0.0f;
                } else {
                    taxRateFloat = Float.parseFloat(etTaxRate.getText().toString()) / 100;
                }
                Float moneyFloat = 0.0f;
                if (TextUtils.isEmpty(etMoney.getText().toString())) {
                    moneyFloat = 0.0f;
                } else {
                    moneyFloat = Float.parseFloat(etMoney.getText().toString());
                }
                // Treats the amount as tax-inclusive: net = money / (1 + rate), tax = net * rate.
                // For example, 113 at 13 gives rate 0.13, net 113 / 1.13 = 100 and tax 13.00.
                Float taxAmountFloat = moneyFloat / (1 + taxRateFloat) * taxRateFloat;
                // BigDecimal of the float takes its exact binary value, which HALF_UP then rounds
                // to two decimals. toPlainString keeps the text out of exponent form.
                etTaxAmount.setText(new BigDecimal(taxAmountFloat).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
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
                Float taxRateFloat = 0.0f;
                if (TextUtils.isEmpty(etTaxRate.getText().toString())) {
                    taxRateFloat = 0.0f;
                } else {
                    taxRateFloat = Float.parseFloat(etTaxRate.getText().toString()) / 100;
                }
                Float moneyFloat = 0.0f;
                if (TextUtils.isEmpty(etMoney.getText().toString())) {
                    moneyFloat = 0.0f;
                } else {
                    moneyFloat = Float.parseFloat(etMoney.getText().toString());
                }
                // Same tax-inclusive formula as moneyWatcher, run when the rate is the field being
                // edited.
                Float taxAmountFloat = moneyFloat / (1 + taxRateFloat) * taxRateFloat;
                etTaxAmount.setText(new BigDecimal(taxAmountFloat).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());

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
                Float moneyFloat = 0.0f;
                if (TextUtils.isEmpty(etMoney.getText().toString())) {
                    moneyFloat = 0.0f;
                } else {
                    moneyFloat = Float.parseFloat(etMoney.getText().toString());
                }
                Float taxAmountFloat = 0.0f;
                if (TextUtils.isEmpty(etTaxAmount.getText().toString())) {
                    taxAmountFloat = 0.0f;
                } else {
                    taxAmountFloat = Float.parseFloat(etTaxAmount.getText().toString());
                }
                // Inverse of the tax formula: rate = tax / (money - tax). For example, money 113
                // with tax 13 gives 13 / 100 = 0.13, shown as 13.00.
                Float taxRateFloat = taxAmountFloat / (moneyFloat - taxAmountFloat);
                etTaxRate.setText(new BigDecimal(taxRateFloat * 100).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            }
        };
        // Adds the watcher on gaining focus and removes it on losing focus, so typing runs it but
        // programmatic setText on an unfocused field does not.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                // Opens the picker on the current dateString. onDateTimeListener checks the pick
                // and onDateDismissListener undoes the highlight below.
                DatePickerUtil.getInstance().onDateTimePicker(dateString, TIME_FORMAT,
                        this, onDateTimeListener, onDateDismissListener);
                // Highlights the time row while the picker is open; it is reset to white on
                // dismiss.
                llTime.setBackgroundColor(getResources().getColor(R.color.color_theme_alpha));
                break;
            //提交
            case R.id.tv_submit:
                submit();
                break;
            case R.id.tv_receipt_type1:
                receiptType = "1";
                updateReceiptType();
                break;
            case R.id.ll_seller:
            case R.id.tv_seller_select:
                // Loads the shop list again on every tap; the picker itself opens in
                // onLoadShopSuc.
                presenter.loadShopList();
                break;
            case R.id.iv_delete_seller:
                // A null shopId makes submit send no seller, and the row swaps back to the select
                // prompt.
                shopId = null;
                llSeller.setVisibility(View.GONE);
                tvSellerSelect.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_receipt_type2:
                receiptType = "2";
                updateReceiptType();
                break;

        }
    }

    /**
     * For "1", highlights the first option, shows the tax amount row and labels the amount as
     * tax-inclusive. For "2", highlights the second option and hides both tax rows. Any other
     * value leaves the views unchanged.
     */
    public void updateReceiptType() {
        if (receiptType.equals("1")) {
            tvReceiptType1.setBackgroundResource(R.drawable.bg_border_black_yellow_radius15);
            tvReceiptType2.setBackgroundResource(R.drawable.bg_border_gray_white_radius15);
            tvReceiptType1.setTextColor(Color.parseColor("#333333"));
            tvReceiptType2.setTextColor(Color.parseColor("#999999"));
            llTaxAmount.setVisibility(View.VISIBLE);
            tvAmountName.setText("金额(含税)");
        } else if (receiptType.equals("2")) {
            tvReceiptType1.setBackgroundResource(R.drawable.bg_border_gray_white_radius15);
            tvReceiptType2.setBackgroundResource(R.drawable.bg_border_black_yellow_radius15);
            tvReceiptType1.setTextColor(Color.parseColor("#999999"));
            tvReceiptType2.setTextColor(Color.parseColor("#333333"));
            llTaxRate.setVisibility(View.GONE);
            llTaxAmount.setVisibility(View.GONE);
            tvAmountName.setText("金额(元)");
        }
    }

    private void submit() {
        // The trimmed checks reject input made only of spaces, and isZeroOrInvalid rejects values
        // such as "0", "0.00" or text that does not parse.
        if (TextUtils.isEmpty(etMoney.getText().toString()) || TextUtils.isEmpty(etMoney.getText().toString().trim())
                || isZeroOrInvalid(etMoney.getText().toString().trim())) {
            XMToast.makeText("请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // Checks run in order: amount, then time, then tax for type "1"; the first failure shows
        // its toast and stops submission.
        if (TextUtils.isEmpty(dateString)) {
            XMToast.makeText("请选择时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (receiptType.equals("1")) {
            if (TextUtils.isEmpty(etTaxAmount.getText().toString()) || TextUtils.isEmpty(etTaxAmount.getText().toString().trim())) {
                XMToast.makeText("请输入税额", Toast.LENGTH_SHORT).show();
                return;
            }
            // Money has already parsed above. A tax amount that is zero or not a number skips this
            // comparison, so only a parsed non-zero tax above the money is refused.
            if (!isZeroOrInvalid(etTaxAmount.getText().toString().trim()) && Float.parseFloat(etTaxAmount.getText().toString().trim()) > Float.parseFloat(etMoney.getText().toString().trim())) {
                XMToast.makeText("税额不能大于金额", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        money = etMoney.getText().toString().trim();
        note = etNote.getText().toString().trim();
        // The tax values are read only for type "1"; both fields start null.
        if (receiptType.equals("1")) {
            taxRate = etTaxRate.getText().toString().trim();
            taxAmount = etTaxAmount.getText().toString().trim();

        }
        // Parses dateString back with TIME_FORMAT and sends Unix seconds, dropping the
        // milliseconds by integer division.
        String date = String.valueOf(DatePickerUtil.getInstance().getCalendar(dateString, TIME_FORMAT)
                .getTimeInMillis() / 1000);
        // imgUrls holds the remote URLs rebuilt by refreshImgView, not the local paths shown on
        // screen.
        presenter.submit(billId, money, note, imgUrls, shopId, date, taxRate, taxAmount, receiptType);
    }

    /**
     * Float.valueOf accepts forms such as "1e3". A value that rounds to zero, such as "1e-50",
     * counts as zero here, and any NumberFormatException counts as invalid.
     */
    private boolean isZeroOrInvalid(String text) {
        try {
            return Float.valueOf(text) == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private void selectImage() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // Caps the picker so the total stays at four at most; with one image already attached, up
        // to 3 can be picked.
        intent.putExtra("max_num", 4 - imgUrls.size());
        intent.putExtra("extra_is_crop", false);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }


    /**
     * Rebuilds the whole strip from imageBeanList, clearing and refilling imgPaths and imgUrls so
     * their indexes match the beans. The add tile is appended last while there is still room.
     */
    private void refreshImgView() {
        flImg.removeAllViews();
        imgPaths.clear();
        imgUrls.clear();

        for (int i = 0; i < imageBeanList.size(); i++) {
            imgUrls.add(imageBeanList.get(i).getUrl());
            View viewAdd = LayoutInflater.from(context).inflate(R.layout.item_from_private_img, null);
            ImageView ivAdd = viewAdd.findViewById(R.id.iv_desc);
            ImageView ivDelete = viewAdd.findViewById(R.id.iv_delete);
            ivAdd.getLayoutParams().width = imgWidth;
            ivAdd.getLayoutParams().height = imgWidth;
            //图片地址
            String imgPath;
            // A freshly uploaded image has a local path and shows from disk; an image loaded with
            // the bill has only a URL.
            if (!TextUtils.isEmpty(imageBeanList.get(i).getPath())) {
                imgPath = imageBeanList.get(i).getPath();
            } else {
                imgPath = imageBeanList.get(i).getUrl();
            }
            imgPaths.add(imgPath);
            // Text starting with "http" is loaded as a URL, and anything else as a file. The try
            // blocks catch exceptions thrown by these calls so one bad image does not stop the
            // rest of the strip.
            if (!TextUtils.isEmpty(imgPath) && imgPath.startsWith("http")) {
                try {
                    Picasso.with(context).load(imgPath).into(ivAdd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Picasso.with(context).load(new File(imgPath)).into(ivAdd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Captured for this tile's delete and preview handlers. Each deletion rebuilds every
            // tile, so the captured indexes always match the current list.
            final int position = i;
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
                            // Removes the bean, then rebuilds the strip, which also refreshes
                            // imgPaths and imgUrls.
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
                    Intent intent = new Intent(context, BrowserImageActivity.class);
                    // Passes the whole path list with the tapped index so the browser opens on
                    // that image.
                    intent.putExtra("position", position);
                    intent.putExtra("filePath", (ArrayList<String>) imgPaths);
                    context.startActivity(intent);
                }
            });
            flImg.addView(viewAdd);
        }
        // At four images no add tile is shown, which is the second limit next to max_num in
        // selectImage.
        if (imageBeanList.size() < 4) {
            flImg.addView(getViewAdd());
        }
    }

    /**
     * Uses the same item layout as an image tile, with the delete icon hidden and no image loaded;
     * tapping it opens the photo picker.
     */
    private View getViewAdd() {
        View viewAdd = LayoutInflater.from(this).inflate(R.layout.item_from_private_img, null);
        ImageView ivAdd = viewAdd.findViewById(R.id.iv_desc);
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
        // Only a successful picker result is handled; cancelled or other results change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    List<String> list = data.getStringArrayListExtra("extra_result");
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); ++i) {
                            String imgPath = list.get(i);
                            // Each picked path is uploaded separately, and each image joins the
                            // strip when its own onUpLoadImgSuc arrives.
                            presenter.upLoadImg(imgPath);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private DateTimePicker.OnYearMonthDayTimePickListener onDateTimeListener
            = new DateTimePicker.OnYearMonthDayTimePickListener() {
        @Override
        public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
            // Rebuilds the text in the TIME_FORMAT pattern so it can be parsed by getCalendar and
            // later by submit.
            dateString = year + "年" + month + "月" + day + "日" + " " + hour + ":" + minute;
            long tempTime = DatePickerUtil.getInstance().getCalendar(dateString,
                    TIME_FORMAT).getTimeInMillis();
            long maxTime = DatePickerUtil.getInstance().getCalendar(null,
                    TIME_FORMAT).getTimeInMillis();
            // A pick later than the calendar DatePickerUtil returns for a null string is refused,
            // and the time falls back to the same value set at startup.
            if (tempTime > maxTime) {
                XMToast.makeText("不能超过当前时间", 0).show();
                dateString = DatePickerUtil.getInstance().getDateString(0, TIME_FORMAT);
            }
            tvTime.setText(dateString);
        }
    };
    private DialogInterface.OnDismissListener onDateDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            llTime.setBackgroundColor(Color.WHITE);
        }
    };


    private OptionPicker.OnOptionPickListener optionPickListener = new OptionPicker.OnOptionPickListener() {
        @Override
        public void onOptionPicked(int index, String item) {
            tvSeller.setText(item);
            // The index refers to shopList, whose names filled the picker in the same order in
            // onLoadShopSuc.
            shopId = shopList.get(index).getShopId();
            // Shows the chosen seller row with its delete icon and hides the select prompt, which
            // iv_delete_seller later reverses.
            llSeller.setVisibility(View.VISIBLE);
            tvSellerSelect.setVisibility(View.GONE);
        }
    };
    private DialogInterface.OnDismissListener onOptionDismissListener
            = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Ends the highlight that onLoadShopSuc set on the seller row when it opened the
            // picker.
            llSeller.setBackgroundColor(Color.WHITE);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onUpLoadImgSuc(String url, String path) {
        // Keeps both values: the URL for submit and the local path for the thumbnail.
        UploadImageBean bean = new UploadImageBean();
        bean.setUrl(url);
        bean.setPath(path);
        imageBeanList.add(bean);
        refreshImgView();
    }

    @Override
    public void onSubmitSuc(FromPrivateSubmitResult result) {
        // Posts the event first so other screens can react, then shows the toast. Exceptions from
        // the link dispatch are caught so finish still runs.
        EventBus.getDefault().post(new PrivateBillToPublicEvent());
        XMToast.makeText("已转入公账", Toast.LENGTH_SHORT).show();
        try {
            UriDispatcher.getInstance().dispatch(context, result.getLink());
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onLoadShopSuc(PublicShopListBean result) {
        // A null or empty list shows a toast and opens no picker, so shopList keeps its earlier
        // value.
        if (result == null || result.getList() == null || result.getList().size() == 0) {
            XMToast.makeText("暂无商家", 0).show();
            return;
        }
        // Stored before the picker opens so optionPickListener can map the chosen index to a shop.
        shopList = result.getList();
        ArrayList<String> shopNameList = new ArrayList<>();
        for (PublicShopListBean.ListBean bean : result.getList()) {
            shopNameList.add(bean.getName());
        }
        // Opens the wheel on index 0 and highlights the seller row until onOptionDismissListener
        // resets it.
        DatePickerUtil.getInstance().onWheelPicker(0, shopNameList, this, optionPickListener, onOptionDismissListener);
        llSeller.setBackgroundColor(getResources().getColor(R.color.color_theme_alpha));
    }

    @Override
    public void onLoadSuccess(FromPrivateBean result, boolean isRefresh) {
        if (result != null) {
            tvTypeName.setText(result.getCategory());
            // The amount fills both the read-only label and the editable field; only the field is
            // read on submit.
            tvMoney.setText(result.getAmount());
            etMoney.setText(result.getAmount());
            etNote.setText(result.getDesc());
            if (result.getImages() != null && result.getImages().size() > 0) {
                for (int i = 0; i < result.getImages().size(); i++) {
                    UploadImageBean imageBean = new UploadImageBean();
                    // Server images get only a URL, so refreshImgView falls back to that URL for
                    // display.
                    imageBean.setUrl(result.getImages().get(i));
                    imageBeanList.add(imageBean);
                }
            }
        }
        // Runs even when result is null, so the strip still shows the add tile.
        refreshImgView();
    }
}
