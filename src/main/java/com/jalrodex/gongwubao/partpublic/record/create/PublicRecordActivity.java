/*
 * Screen for entering one income or outcome record: amount, time, optional shop, note, images in a
 * four-slot grid, and a receipt type that can add a tax field. Most taps go through onClick, while
 * the shop list load, the image uploads and the submit go to the presenter, which answers through
 * the IPublicRecordView callbacks below. Uploaded images are held in two index-aligned lists:
 * local paths for previews and returned URLs for the submit. submit validates the inputs in a
 * fixed order and converts the chosen time to epoch seconds before passing everything to the
 * presenter. On success it posts an event and closes the screen.
 */
package com.jalrodex.gongwubao.partpublic.record.create;

import android.content.Context;
import android.content.DialogInterface;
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

import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.BrowserImageActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicRecordEvent;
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
 * Implements IPublicRecordView so presenter results arrive in onUpLoadImgSuc, onSubmitSuc and
 * onLoadShopSuc.
 */
public class PublicRecordActivity extends BaseMvpActivity<IPublicRecordView, PublicRecordPresenter> implements View.OnClickListener, IPublicRecordView {
    private ImageView ivBack;
    private AppCompatCheckedTextView tvIncome;
    private AppCompatCheckedTextView tvOutcome;

    private EditText etMoney;
    private TextView tvTime;
    private LinearLayout llTime;
    /**
     * Selected time as shown on screen, in TIME_FORMAT; submit parses it back with the same
     * pattern, so the two must stay in step.
     */
    private String dateString;
    private LinearLayout llSeller;
    private TextView tvSeller;
    private TextView tvSellerSelect;
    private ImageView ivSellerDelete;
    private EditText etNote;
    private FlowLayout flImg;
    /**
     * Local file paths of uploaded images, used for thumbnails and the image browser;
     * index-aligned with imgUrls.
     */
    private List<String> imgPaths;
    /**
     * URLs returned by each upload, in the same order as imgPaths; this list is what the presenter
     * receives on submit, and its size caps the grid at four.
     */
    private List<String> imgUrls;
    /**
     * Side of each square thumbnail in pixels, set in onCreate.
     */
    private int imgWidth;
    private Context context;
    private TextView tvSubmit;
    /**
     * Request code for the photo picker, matched again in onActivityResult.
     */
    private final int REQUEST_CODE_TAKE_PICTURE = 1;
    /**
     * Pattern shared by the default time, the string built from the picker result and the parse in
     * submit.
     */
    private final String TIME_FORMAT = "yyyy年MM月dd日 HH:mm";
    /**
     * Id of the chosen shop; null until a shop is picked and again after the delete icon is
     * tapped.
     */
    private String shopId;
    /**
     * Shops from the latest load; the index chosen in the option picker is looked up here.
     */
    private List<PublicShopListBean.ListBean> shopList;
    private TextView tvReceiptType1;
    private TextView tvReceiptType2;
    private EditText etTaxRate;
    /**
     * Tax values sent on submit; they are only refreshed from the inputs when receiptType is "1".
     */
    private String taxRate;
    private EditText etTaxAmount;
    private String taxAmount;
    private LinearLayout llTaxRate;
    private LinearLayout llTaxAmount;
    /**
     * Receipt type "1" shows the tax-amount row and relabels the amount as tax-inclusive; "2"
     * hides the tax rows.
     */
    private String receiptType;
    private LinearLayout llReceiptType;
    /**
     * Record direction: "1" when tvIncome is checked, "2" when tvOutcome is; starts as "2" to
     * match tvOutcome being checked in initView.
     */
    private String type = "2";
    private TextView tvAmountName;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_record;
    }

    @NonNull
    @Override
    public PublicRecordPresenter createPresenter() {
        return new PublicRecordPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        imgPaths = new ArrayList<>();
        imgUrls = new ArrayList<>();
        // Four square cells share the screen width minus 60 dp; with a 1080 px wide screen where
        // 60 dp converts to 180 px, each cell is (1080 - 180) / 4 = 225 px.
        imgWidth = (ScreenUtils.instance(this).getScreenWidth() - ScreenUtils.dp2px(60)) / 4;
        // Default receipt type, so no tax value is read on submit until a receipt-type button is
        // tapped.
        receiptType = "2";
        // Must run after the lists and imgWidth are set, because initView calls refreshImgView,
        // which reads them.
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvIncome = (AppCompatCheckedTextView) findViewById(R.id.tv_income);
        tvIncome.setOnClickListener(this);
        // Outcome starts checked, matching the default type "2".
        tvIncome.setChecked(false);
        tvOutcome = (AppCompatCheckedTextView) findViewById(R.id.tv_outcome);
        tvOutcome.setOnClickListener(this);
        tvOutcome.setChecked(true);
        etMoney = (EditText) findViewById(R.id.et_money);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTime.setOnClickListener(this);
        llSeller = (LinearLayout) findViewById(R.id.ll_seller);
        // The shop row stays hidden until a shop is picked; tvSellerSelect is shown in its place.
        llSeller.setVisibility(View.GONE);
        llSeller.setOnClickListener(this);
        tvSeller = (TextView) findViewById(R.id.tv_seller);
        ivSellerDelete = (ImageView) findViewById(R.id.iv_delete_seller);
        ivSellerDelete.setOnClickListener(this);
        etNote = (EditText) findViewById(R.id.et_note);
        flImg = (FlowLayout) findViewById(R.id.fl_img);
        // With no images yet, the grid built here holds only the add tile.
        refreshImgView();
        tvSellerSelect = (TextView) findViewById(R.id.tv_seller_select);
        tvSellerSelect.setOnClickListener(this);
        tvSellerSelect.setVisibility(View.VISIBLE);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        // Default time is stored, not only displayed, so submit has a value even if the picker is
        // never opened.
        dateString = DatePickerUtil.getInstance().getDateString(0, TIME_FORMAT);
        tvTime.setText(dateString);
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

    private TextWatcher moneyWatcher;
    private TextWatcher taxRateWatcher;
    private TextWatcher taxAmountWatcher;

    /**
     * Builds three watchers that keep the tax amount and the tax rate consistent with the amount,
     * each attached only while its own field has focus.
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
                //  taxAmount=amount/(1+taxRate)*taxRate
                Float taxRate = 0F;
                if (TextUtils.isEmpty(etTaxRate.getText().toString())) {
                    taxRate = 0F;
                } else {
                    taxRate = Float.parseFloat(etTaxRate.getText().toString()) / 100f;
                }
                Float amount = 0F;
                // An empty amount counts as 0, which makes the computed tax 0.00.
                if (TextUtils.isEmpty(etMoney.getText().toString())) {
                    amount = 0F;
                } else {
                    amount = Float.parseFloat(etMoney.getText().toString());
                }
                // The amount is treated as tax-inclusive: an amount of 113 at 13% gives 113 / 1.13
                // * 0.13 = 13.00.
                Float taxAmount = amount / (1 + taxRate) * taxRate;
                // Rounded half-up to two decimals before display, trimming the float's binary
                // error that new BigDecimal(float) keeps.
                etTaxAmount.setText(new BigDecimal(taxAmount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            }
        };
        // Same computation as moneyWatcher, run when the rate is edited instead of the amount.
        taxRateWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //  taxAmount=amount/(1+taxRate)*taxRate
                Float taxRate = 0F;
                if (TextUtils.isEmpty(etTaxRate.getText().toString())) {
                    taxRate = 0F;
                } else {
                    taxRate = Float.parseFloat(etTaxRate.getText().toString()) / 100f;
                }
                Float amount = 0F;
                if (TextUtils.isEmpty(etMoney.getText().toString())) {
                    amount = 0F;
                } else {
                    amount = Float.parseFloat(etMoney.getText().toString());
                }
                Float taxAmount = amount / (1 + taxRate) * taxRate;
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
                // Empty amount and tax fields both count as 0.
                Float amount = 0F;
                if (TextUtils.isEmpty(etMoney.getText().toString())) {
                    amount = 0F;
                } else {
                    amount = Float.parseFloat(etMoney.getText().toString());
                }
                Float taxAmount = 0F;
                if (TextUtils.isEmpty(etTaxAmount.getText().toString())) {
                    taxAmount = 0F;
                } else {
                    taxAmount = Float.parseFloat(etTaxAmount.getText().toString());
                }
                // Inverse of the formula above: a tax of 13 on an amount of 113 gives 13 / (113 -
                // 13) = 0.13, shown as 13.00 percent.
                Float taxRate = taxAmount / (amount - taxAmount);
                etTaxRate.setText(new BigDecimal(taxRate * 100f).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            }
        };
        // Because a watcher is attached only while its field has focus, the setText one watcher
        // makes on another field does not fire that field's watcher, so the fields cannot update
        // each other in a loop.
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
    }

    @Override
    public void onLoadSuccess(Object response, boolean mIsRefresh) {

    }

    @Override
    public void onError(int error, String msg) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Highlights the time row while the picker is open; onDateDismissListener restores
            // white. The pattern literal here matches TIME_FORMAT.
            case R.id.tv_time:
                DatePickerUtil.getInstance().onDateTimePicker(this.dateString, "yyyy年MM月dd日 HH:mm", this, onDateTimeListener, onDateDismissListener);
                llTime.setBackgroundColor(getResources().getColor(R.color.color_theme_alpha));
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
            // Both the empty prompt and the chosen shop row reload the list; the picker itself
            // opens in onLoadShopSuc.
            case R.id.ll_seller:
            case R.id.tv_seller_select:
                presenter.loadShopList();
                break;
            case R.id.iv_delete_seller:
                llSeller.setVisibility(View.GONE);
                tvSellerSelect.setVisibility(View.VISIBLE);
                // Cleared so the next submit sends no shop.
                shopId = null;
                break;
            // Tax-inclusive receipt: shows the tax-amount row and renames the amount label, so
            // submit will require a tax amount.
            case R.id.tv_receipt_type1:
                receiptType = "1";
                tvReceiptType1.setBackgroundResource(R.drawable.bg_border_black_yellow_radius15);
                tvReceiptType2.setBackgroundResource(R.drawable.bg_border_gray_white_radius15);
                tvReceiptType1.setTextColor(Color.parseColor("#333333"));
                tvReceiptType2.setTextColor(Color.parseColor("#999999"));
                llTaxAmount.setVisibility(View.VISIBLE);
                tvAmountName.setText("金额(含税)");
                break;
            case R.id.tv_receipt_type2:
                receiptType = "2";
                tvReceiptType1.setBackgroundResource(R.drawable.bg_border_gray_white_radius15);
                tvReceiptType2.setBackgroundResource(R.drawable.bg_border_black_yellow_radius15);
                tvReceiptType1.setTextColor(Color.parseColor("#999999"));
                tvReceiptType2.setTextColor(Color.parseColor("#333333"));
                // Hides both tax rows; submit then skips the tax checks and does not reread the
                // tax fields.
                llTaxRate.setVisibility(View.GONE);
                llTaxAmount.setVisibility(View.GONE);
                tvAmountName.setText("金额(元)");
                break;
            case R.id.tv_income:
                // Acts only when switching, so tapping the option that is already checked leaves
                // the state unchanged.
                if (!tvIncome.isChecked()) {
                    tvIncome.setChecked(true);
                    tvOutcome.setChecked(false);
                    type = "1";
                }
                break;
            case R.id.tv_outcome:
                if (!tvOutcome.isChecked()) {
                    tvIncome.setChecked(false);
                    tvOutcome.setChecked(true);
                    type = "2";
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: amount, then time, then for
     * receipt type "1" the tax amount and its size.
     */
    private void submit() {
        // Empty, blank, unreadable or zero amounts are all refused; for example "abc" parses to 0
        // through parseMoney and is rejected.
        if (TextUtils.isEmpty(etMoney.getText().toString()) || TextUtils.isEmpty(etMoney.getText().toString().trim()) || parseMoney(etMoney.getText().toString().trim()) == 0F) {
            XMToast.makeText("请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(dateString)) {
            XMToast.makeText("请选择时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (receiptType.equals("1")) {
            if (TextUtils.isEmpty(etTaxAmount.getText().toString()) || TextUtils.isEmpty(etTaxAmount.getText().toString().trim())) {
                XMToast.makeText("请输入税额", Toast.LENGTH_SHORT).show();
                return;
            }
            // The amount is parsed directly here because the first check already refused text that
            // parseMoney could not read; for example, a tax of 20 on an amount of 15 is refused.
            if (parseMoney(etTaxAmount.getText().toString().trim()) > Float.parseFloat(etMoney.getText().toString().trim())) {
                XMToast.makeText("税额不能大于金额", Toast.LENGTH_SHORT).show();
                return;
            }

        }
        String money = etMoney.getText().toString().trim();
        String note = etNote.getText().toString();
        // The time goes out as epoch seconds: the displayed string is parsed with TIME_FORMAT and
        // the milliseconds are divided by 1000.
        String date = String.valueOf(DatePickerUtil.getInstance().getCalendar(dateString, TIME_FORMAT).getTimeInMillis() / 1000);
        if (receiptType.equals("1")) {
            taxRate = etTaxRate.getText().toString().trim();
            taxAmount = etTaxAmount.getText().toString().trim();
        }
        // imgUrls, not imgPaths, is sent, so only images whose upload succeeded are included;
        // shopId may be null.
        presenter.submit(type, money, date, note, imgUrls, shopId, taxRate, taxAmount, receiptType);
    }

    /**
     * Returns 0 for any text Float.parseFloat rejects, including an empty string, so callers treat
     * unreadable input the same as zero.
     */
    private float parseMoney(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0F;
        }
    }

    /**
     * 选择图片
     */
    private void selectImage() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // Limits the picker to the free slots; with one image already uploaded it passes 3.
        intent.putExtra("max_num", 4 - imgUrls.size());
        intent.putExtra("extra_is_crop", false);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    private void refreshImgView() {
        // The whole grid is rebuilt each time so that tile positions and the indexes captured
        // below match the lists.
        flImg.removeAllViews();
        for (int i = 0; i < imgPaths.size(); i++) {
            View viewAdd = LayoutInflater.from(this).inflate(R.layout.item_public_record_img, null);
            ImageView ivAdd = (ImageView) viewAdd.findViewById(R.id.iv_desc);
            ImageView ivDelete = (ImageView) viewAdd.findViewById(R.id.iv_delete);
            ivAdd.getLayoutParams().width = imgWidth;
            ivAdd.getLayoutParams().height = imgWidth;
            // Load errors are caught so that one bad file does not stop the rest of the grid from
            // being built.
            try {
                Picasso.with(this).load(new File(imgPaths.get(i))).into(ivAdd);
            } catch (Exception e) {

            }
            // Index of this tile; it is valid only until the lists change, which is why a deletion
            // rebuilds the grid.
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
                            // Removes the same index from both lists to keep paths and URLs
                            // aligned, then refreshImgView rebuilds the tiles with fresh indexes.
                            flImg.removeViewAt(position);
                            imgPaths.remove(position);
                            imgUrls.remove(position);
                            refreshImgView();
                        }
                    });

                }
            });
            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BrowserImageActivity.class);
                    intent.putExtra("position", position);
                    // Opens the image browser at this tile's index over the local paths; the cast
                    // relies on imgPaths being the ArrayList created in onCreate.
                    intent.putExtra("filePath", (ArrayList<String>) imgPaths);
                    context.startActivity(intent);
                }
            });
            flImg.addView(viewAdd);
        }
        // The add tile is appended after the thumbnails, so it sits last, and it appears only
        // while fewer than four URLs are held.
        if (imgUrls.size() < 4) {
            flImg.addView(getViewAdd());
        }
    }

    /**
     * Uses the same tile layout as a thumbnail, with the delete icon hidden and a tap that opens
     * the picker.
     */
    private View getViewAdd() {
        View viewAdd = LayoutInflater.from(this).inflate(R.layout.item_public_record_img, null);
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
        // Cancelled picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    List<String> list = data.getStringArrayListExtra("extra_result");
                    if (list == null || list.isEmpty()) return;
                    //list是选中图片的文件地址
                    for (int i = 0; i < list.size(); i++) {
                        String imgPath = list.get(i);
                        presenter.upLoadImg(imgPath);
                    }
                    break;
            }
        }
    }

    //日期选择============
    private DateTimePicker.OnYearMonthDayTimePickListener onDateTimeListener = new DateTimePicker.OnYearMonthDayTimePickListener() {
        @Override
        public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
            // Rebuilds the picked parts in the TIME_FORMAT shape so getCalendar can parse them
            // back.
            dateString = year + "年" + month + "月" + day + "日" + " " + hour + ":" + minute;
            long tempTime = DatePickerUtil.getInstance().getCalendar(dateString, TIME_FORMAT).getTimeInMillis();
            long maxTime = DatePickerUtil.getInstance().getCalendar(null, TIME_FORMAT).getTimeInMillis();
            // A time after maxTime shows a toast and is replaced by the same default that initView
            // uses.
            if (tempTime > maxTime) {
                XMToast.makeText("不能超过当前时间", Toast.LENGTH_SHORT).show();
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

    @Override
    public void onUpLoadImgSuc(String url, String imgPath) {
        // Path and URL are appended together so both lists keep matching indexes.
        imgPaths.add(imgPath);
        imgUrls.add(url);
        refreshImgView();
    }

    @Override
    public void onSubmitSuc() {
        // Posts PublicRecordEvent on the default EventBus before closing, for any subscriber that
        // shows records.
        EventBus.getDefault().post(new PublicRecordEvent());
        XMToast.makeText("已保存", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onLoadShopSuc(PublicShopListBean response) {
        // A null response, a null list or an empty list shows a toast and opens no picker.
        if (response == null || response.getList() == null || response.getList().size() == 0) {
            XMToast.makeText("暂无商家", Toast.LENGTH_SHORT).show();
            return;
        }
        // Kept so the index chosen in optionPickListener maps back to a shop id; the names are
        // added in the same order.
        shopList = response.getList();
        ArrayList<String> sampleData = new ArrayList<>();
        for (PublicShopListBean.ListBean bean : response.getList()) {
            sampleData.add(bean.getName());
        }
        DatePickerUtil.getInstance().onWheelPicker(0, sampleData, this, optionPickListener, onOptionDismissListener);
        // Highlights the shop row while the picker is open; onOptionDismissListener restores
        // white.
        llSeller.setBackgroundColor(getResources().getColor(R.color.color_theme_alpha));
    }

    private OptionPicker.OnOptionPickListener optionPickListener = new OptionPicker.OnOptionPickListener() {
        @Override
        public void onOptionPicked(int position, String option) {
            tvSeller.setText(option);
            // position indexes the names built from shopList in onLoadShopSuc, so it also indexes
            // shopList.
            shopId = shopList.get(position).getShopId();
            // Swaps the prompt for the row that shows the chosen shop and its delete icon.
            llSeller.setVisibility(View.VISIBLE);
            tvSellerSelect.setVisibility(View.GONE);
        }
    };
    private DialogInterface.OnDismissListener onOptionDismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            llSeller.setBackgroundColor(Color.WHITE);
        }
    };
}
