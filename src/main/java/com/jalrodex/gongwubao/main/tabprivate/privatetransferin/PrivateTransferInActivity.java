/*
 * Screen for turning a private bill, identified by the billId query parameter, into a transfer-in
 * record. onCreate asks the presenter for the bill detail and the shop list, and the onLoadSuccess
 * and onRequestShopSuc callbacks fill the form. The account book comes back through an EventBus
 * event, the date comes from a wheel picker, and the shop comes from a bottom popup. Attached
 * images go through presenter uploads into imageBeanList, and the thumbnail grid is rebuilt from
 * that list. Both popups share the from/to offsets that slide the form up and back, and goSubmit
 * checks the inputs before sending everything to the presenter.
 */
package com.jalrodex.gongwubao.main.tabprivate.privatetransferin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.jalrodex.gongwubao.util.KeyBoardUtils;
import com.jalrodex.gongwubao.util.MyAnimationUtils;
import com.jalrodex.gongwubao.util.event.BillChangeSucEvent;
import com.jalrodex.gongwubao.util.event.ChooseAccountBookEvent;
import com.jalrodex.gongwubao.util.event.PrivateBillToPublicEvent;
import com.jalrodex.gongwubao.util.picker.DateNowUtils;
import com.jalrodex.gongwubao.util.picker.DatePickerUtil;
import com.jalrodex.gongwubao.widget.MyScrollView;
import com.jalrodex.gongwubao.widget.PickerScrollView;
import com.jalrodex.gongwubao.widget.Pickers;
import com.jalrodex.picker.wheelpicker.picker.DateTimePicker;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.jalrodex.gongwubao.partpublic.record.edit.PublicShopListBean;

/**
 * Serves as the presenter's view, receiving its callbacks, and as the single click listener for
 * every tappable row set up in initView.
 */
public class PrivateTransferInActivity extends BaseMvpActivity<IPrivateTransferInView, PrivateTransferInPresenter> implements IPrivateTransferInView, View.OnClickListener {

    /**
     * Set to true in onCreate and cleared only by goShop, so the shop list fetched at startup only
     * primes tempShopName and tempShopId, while a fetch after a tap on the shop row opens the
     * popup.
     */
    private boolean isFirstLoadCategory;

    private TextView tvCategoryName;
    private TextView tvMoney;
    /**
     * Non-null only while the shop popup is showing; its dismiss listener sets it back to null,
     * and showShopWindow checks that before building another popup.
     */
    private PopupWindow shopWindow;
    /**
     * Shop id sent on submit; goOperateShop(false) sets it to null, which removes the shop from
     * the request.
     */
    private String shopId;

    private TextView tvAccountBookName;
    private String bookName;
    private String bookId;
    private EditText etMoneyInput;
    private EditText etNoted;
    /**
     * Pattern used both to render dateStr and to parse it back in goSubmit, so the display text
     * and the parse rule must stay in step.
     */
    private final String TIME_FORMAT = "yyyy年MM月dd日 HH:mm";
    private final String DECIMAL_FORMAT = "######0.00";
    private String dateStr;
    private LinearLayout llDate;
    private TextView tvDate;
    private DatePickerUtil pickerUtil;
    private LinearLayout llShop;
    private TextView tvShopName;
    private ImageView ivShopDel;
    private TextView tvTagShop;
    private TextView tvSureSubmit;
    private LinearLayout llRootView;
    private List<Pickers> pickerses;
    private MyScrollView mySlTransfer;
    private LinearLayout llContent;
    /**
     * Latest vertical scroll offset reported by MyScrollView; startComputeAnimation adds it when
     * working out how far the form must slide.
     */
    private int slDistance;
    private View mRootView;
    private LinearLayout llImg;
    private FlowLayout flImg;
    private Activity context;
    private final int REQUEST_CODE_TAKE_PICTURE = 1;
    /**
     * Request code for the photo picker, matched in onActivityResult.
     */
    public static final int REQUEST_PIC_CODE = 1;
    public static final int SELECT_MAX_PIC_SIZE = 6;
    /**
     * Side length of one square thumbnail, sized so four fit across: with a 1080px screen at 3x
     * density, (1080 - 180) / 4 = 225px.
     */
    private int imgWidth;
    /**
     * Display source for each image, in the same order as imageBeanList; refreshImgView rebuilds
     * it and hands it to the image viewer.
     */
    private List<String> imgPaths;
    /**
     * Uploaded image URLs sent on submit; refreshImgView regenerates it from imageBeanList, so
     * changes must go through that list and a refresh.
     */
    private List<String> imgUrls;
    /**
     * Source of truth for attachments; each entry holds a server URL and, for images picked on
     * this device, a local path.
     */
    private List<UploadImageBean> imageBeanList;
    private EditText etTaxRate;
    private LinearLayout llTaxRate;
    private String taxRate;
    private EditText etTaxAmount;
    private LinearLayout llTaxAmount;
    private String taxAmount;
    private LinearLayout llReceiptType;
    /**
     * Receipt type code, "1" or "2"; only "1" shows the tax amount row and makes goSubmit require
     * a tax amount.
     */
    private String receiptType;
    private TextView tvReceiptType1;
    private TextView tvReceiptType2;
    private TextWatcher moneyWatcher;
    private TextWatcher taxRateWatcher;
    private TextWatcher taxAmountWatcher;
    private TextView tvAmountName;
    private String desc;
    private String amount;
    private String date;
    private String billId;
    /**
     * Last known shop name and id, filled from the first shop in the list and updated by the
     * picker, so a removed shop row can be restored with its previous choice.
     */
    private String tempShopName;
    private String tempShopId;
    private boolean isShopOpen = false;
    private int type;
    /**
     * Start and end offsets shared by startComputeAnimation and endComputeAnimation; end reverses
     * whatever the most recent start computed, so every start must be paired with its end.
     */
    private float to;
    private float from;
    private RelativeLayout rlAccount;

    public static final int TYPE_WINDOW_NONE = 0;
    public static final int TYPE_WINDOW_SHOP = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_private_transfer_in;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        imgPaths = new ArrayList<>();
        imgUrls = new ArrayList<>();
        imageBeanList = new ArrayList<>();
        // Subtracts 60dp of margins from the screen width and splits what is left into four
        // columns.
        imgWidth = (ScreenUtils.instance(context).getScreenWidth() - ScreenUtils.dp2px(60)) / 4;

        // Read from the launching URI; billId keys both the detail request and the submit request.
        bookName = getQueryParameter("bookName");
        bookId = getQueryParameter("bookId");
        billId = getQueryParameter("billId");

        // Registered before any request is sent and unregistered in onDestroy; it receives
        // ChooseAccountBookEvent.
        EventBus.getDefault().register(this);
        // Views must be bound before the presenter requests, because their callbacks write
        // straight into these views.
        initView();
        presenter.requestDetail(billId);
        presenter.requestPublicShopList();

        isFirstLoadCategory = true;
        // Default plain receipt type; goSubmit calls equals on this field, so it must not be null
        // before a submit.
        receiptType = "2";
    }

    private void initView() {
        setTitle("私账转入");
        mySlTransfer = (MyScrollView) findViewById(R.id.mysl_transfer);
        // Keeps slDistance current so the popup offset calculation accounts for how far the form
        // has been scrolled.
        mySlTransfer.setOnScrollDistanceListener(new MyScrollView.OnScrollDistanceListener() {
            @Override
            public void onScroll(int y) {
                slDistance = y;
            }
        });

        llContent = (LinearLayout) findViewById(R.id.ll_content);

        rlAccount = (RelativeLayout) findViewById(R.id.rl_account);
        rlAccount.setOnClickListener(this);

        llRootView = (LinearLayout) findViewById(R.id.ll_rootView);
        etNoted = (EditText) findViewById(R.id.et_remarks);
        tvCategoryName = (TextView) findViewById(R.id.tv_category_name);
        tvMoney = (TextView) findViewById(R.id.tv_money);

        tvAccountBookName = (TextView) findViewById(R.id.tv_account_book_name);
        tvAccountBookName.setText(bookName);
        etMoneyInput = (EditText) findViewById(R.id.et_money_input);

        llDate = (LinearLayout) findViewById(R.id.ll_date);
        llDate.setOnClickListener(this);
        tvDate = (TextView) findViewById(R.id.tv_date);
        // Initial date text in TIME_FORMAT; the date picker starts from this string, and goSubmit
        // parses it back.
        dateStr = DatePickerUtil.getInstance().getDateString(0, TIME_FORMAT);
        tvDate.setText(dateStr);

        llShop = (LinearLayout) findViewById(R.id.ll_shop);
        llShop.setOnClickListener(this);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        ivShopDel = (ImageView) findViewById(R.id.iv_shop_del);
        ivShopDel.setOnClickListener(this);

        tvTagShop = (TextView) findViewById(R.id.tv_tag_shop);
        tvTagShop.setOnClickListener(this);

        tvSureSubmit = (TextView) findViewById(R.id.tv_sure_submit);
        tvSureSubmit.setOnClickListener(this);

        // Window decor view, used as the anchor when the shop popup is shown at the bottom of the
        // screen.
        mRootView = getWindow().getDecorView().getRootView();

        llImg = (LinearLayout) findViewById(R.id.ll_img);
        flImg = (FlowLayout) findViewById(R.id.fl_img);
        // Runs while imageBeanList is still empty, so the grid starts with only the add tile.
        refreshImgView();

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

    private void initEvent() {
        moneyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //金额
                Float taxRate = 0.0f;
                Float money = 0.0f;
                if (TextUtils.isEmpty(etTaxRate.getText().toString())) {
                    taxRate = 0.0f;
                } else {
                    taxRate = Float.parseFloat(etTaxRate.getText().toString()) / 100;
                }
                if (TextUtils.isEmpty(etMoneyInput.getText().toString())) {
                    money = 0.0f;
                } else {
                    money = Float.parseFloat(etMoneyInput.getText().toString());
                }
                //金额/（1+税率）*税率
                Float taxAmount = money / (1 + taxRate) * (taxRate);
                etTaxAmount.setText(new BigDecimal(taxAmount).setScale(2, 4).toPlainString());
            }
        };

        taxRateWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //税率
                Float taxRate = 0.0f;
                Float money = 0.0f;
                if (TextUtils.isEmpty(etTaxRate.getText().toString())) {
                    taxRate = 0.0f;
                } else {
                    taxRate = Float.parseFloat(etTaxRate.getText().toString()) / 100;
                }
                if (TextUtils.isEmpty(etMoneyInput.getText().toString())) {
                    money = 0.0f;
                } else {
                    money = Float.parseFloat(etMoneyInput.getText().toString());
                }
                //金额/（1+税率）*税率
                Float taxAmount = money / (1 + taxRate) * (taxRate);
                etTaxAmount.setText(new BigDecimal(taxAmount).setScale(2, 4).toPlainString());
            }
        };

        taxAmountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //税率 = 税额/(收入金额-税额)
                Float taxRate = 0f;
                Float money = 0.0f;
                if (TextUtils.isEmpty(etMoneyInput.getText().toString())) {
                    money = 0.0f;
                } else {
                    money = Float.parseFloat(etMoneyInput.getText().toString());
                }

                Float taxAmount = 0f;
                if (TextUtils.isEmpty(etTaxAmount.getText().toString())) {
                    taxAmount = 0f;
                } else {
                    taxAmount = Float.parseFloat(etTaxAmount.getText().toString());
                }

                //税额/(收入金额-税额)
                taxRate = taxAmount / (money - taxAmount);

                etTaxRate.setText(new BigDecimal(taxRate * 100).setScale(2, 4).toPlainString());
            }
        };

        etMoneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    etMoneyInput.addTextChangedListener(moneyWatcher);
                } else {
                    etMoneyInput.removeTextChangedListener(moneyWatcher);
                }
            }
        });

        etTaxRate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    etTaxRate.addTextChangedListener(taxRateWatcher);
                } else {
                    etTaxRate.removeTextChangedListener(taxRateWatcher);
                }
            }
        });

        etTaxAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    etTaxAmount.addTextChangedListener(taxAmountWatcher);
                } else {
                    etTaxAmount.removeTextChangedListener(taxAmountWatcher);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Sends each registered view id to its handler; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.ll_shop:
                goShop();
                break;
            case R.id.iv_shop_del:
                goShopDel();
                break;
            // Tapping the shop tag shows the shop row again and restores the last known shop, if
            // there is one.
            case R.id.tv_tag_shop:
                goOperateShop(true);
                break;
            case R.id.ll_date:
                goDateShow();
                break;
            // Selects the taxed receipt: highlights the first option, shows the tax amount row and
            // labels the amount as tax-inclusive.
            case R.id.tv_receipt_type1:
                receiptType = "1";
                tvReceiptType1.setBackgroundResource(R.drawable.bg_border_black_yellow_radius15);
                tvReceiptType2.setBackgroundResource(R.drawable.bg_border_gray_white_radius15);
                tvReceiptType1.setTextColor(Color.parseColor("#333333"));
                tvReceiptType2.setTextColor(Color.parseColor("#999999"));
                llTaxAmount.setVisibility(View.VISIBLE);
                tvAmountName.setText("金额(含税)");
                break;
            // Selects the plain receipt: highlights the second option and hides both tax rows.
            case R.id.tv_receipt_type2:
                receiptType = "2";
                tvReceiptType1.setBackgroundResource(R.drawable.bg_border_gray_white_radius15);
                tvReceiptType2.setBackgroundResource(R.drawable.bg_border_black_yellow_radius15);
                tvReceiptType1.setTextColor(Color.parseColor("#999999"));
                tvReceiptType2.setTextColor(Color.parseColor("#333333"));
                llTaxRate.setVisibility(View.GONE);
                llTaxAmount.setVisibility(View.GONE);
                tvAmountName.setText("金额(元)");
                break;
            case R.id.rl_account:
                goChooseAccountBook();
                break;
            case R.id.tv_sure_submit:
                goSubmit();
                break;
        }
    }

    @Override
    public void onUpLoadImgSuc(String imgUrl, String imgPath) {
        UploadImageBean bean = new UploadImageBean();
        bean.setUrl(imgUrl);
        bean.setPath(imgPath);
        imageBeanList.add(bean);
        refreshImgView();
    }

    private void selectImage() {
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        // Limits the picker to the free slots, for example 4 - 3 = 1. The add tile exists only
        // below four images, so this is never asked for zero.
        intent.putExtra("max_num", 4 - imageBeanList.size());
        intent.putExtra("extra_is_crop", false);
        startActivityForResult(intent, REQUEST_PIC_CODE);
    }

    private void refreshImgView() {
        // Rebuilds the whole grid from imageBeanList, so the index captured by each tile's
        // listeners matches its list position.
        flImg.removeAllViews();
        imgPaths.clear();
        imgUrls.clear();
        for (int i = 0; i < imageBeanList.size(); i++) {
            imgUrls.add(imageBeanList.get(i).getUrl());
            View viewAdd = LayoutInflater.from(context).inflate(R.layout.item_private_bill_to_public, null);
            final ImageView ivAdd = (ImageView) viewAdd.findViewById(R.id.iv_desc);
            final ImageView ivDelete = (ImageView) viewAdd.findViewById(R.id.iv_delete);
            ivAdd.getLayoutParams().width = imgWidth;
            ivAdd.getLayoutParams().height = imgWidth;
            String imgPath;
            // Prefers the local path for display, falling back to the URL for images that came
            // from the bill detail and have no path.
            if (!TextUtils.isEmpty(imageBeanList.get(i).getPath())) {
                imgPath = imageBeanList.get(i).getPath();
            } else {
                imgPath = imageBeanList.get(i).getUrl();
            }

            imgPaths.add(imgPath);

            // Paths starting with http load as remote URLs; anything else loads as a local file.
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

            // Captured index stays valid only until the next rebuild, which is why a confirmed
            // delete rebuilds the grid at once.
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
                            flImg.removeViewAt(position);
                            // Removing the bean drops its URL and path together, because the next
                            // refresh regenerates imgUrls and imgPaths.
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
                    intent.putExtra("position", position);
                    // Passes the full path list and the tapped index, so the viewer opens on this
                    // image and can page through the others.
                    intent.putExtra("filePath", (ArrayList<String>) imgPaths);
                    context.startActivity(intent);
                }
            });

            flImg.addView(viewAdd);
        }

        // The add tile is appended last and only while fewer than four images are attached.
        if (imageBeanList.size() < 4) {
            flImg.addView(getViewAdd());
        }
    }

    /**
     * Builds the trailing add tile: same layout and size as a thumbnail, with its delete icon
     * hidden and a tap opening the photo picker.
     */
    private View getViewAdd() {
        View viewAdd = LayoutInflater.from(context).inflate(R.layout.item_private_bill_to_public, null);
        final ImageView ivAdd = (ImageView) viewAdd.findViewById(R.id.iv_desc);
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

    private void goSubmit() {
        amount = etMoneyInput.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            // An empty amount stops the submit with a toast before anything else is read.
            XMToast.makeText("请输入金额", Toast.LENGTH_SHORT).show();
        } else {
            // For a taxed receipt, the tax fields are read fresh from their inputs. The tax amount
            // must be non-blank and not larger than the amount: 100 with tax 13 passes, and 100
            // with tax 120 is rejected.
            if (receiptType.equals("1")) {
                taxAmount = etTaxAmount.getText().toString();
                taxRate = etTaxRate.getText().toString();
                if (TextUtils.isEmpty(taxAmount) || TextUtils.isEmpty(taxAmount.trim())) {
                    XMToast.makeText("请输入税额", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Float.parseFloat(etTaxAmount.getText().toString().trim()) > Float.parseFloat(amount)) {
                    XMToast.makeText("税额不能大于金额", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // The remark is taken as typed, and empty text is allowed.
            desc = etNoted.getText().toString();

            // Parses the displayed date back with TIME_FORMAT and sends Unix seconds as text, for
            // example 1700000000000 ms becomes "1700000000".
            date = String.valueOf(DatePickerUtil.getInstance().getCalendar(dateStr, TIME_FORMAT).getTimeInMillis() / 1000);

            // taxRate and taxAmount are only re-read from the inputs when receiptType is "1";
            // otherwise the values already held in the fields are sent.
            presenter.requestTransferAccount(billId, bookId, desc, amount, imgUrls, shopId, date, taxRate, taxAmount, receiptType);
        }
    }

    @Override
    public void onTransferSuc(TransferInResultBean bean) {
        // Posts both change events so listening screens can reload, opens the link returned by the
        // server, then finishes so Back does not return to the submitted form.
        EventBus.getDefault().post(new BillChangeSucEvent());
        EventBus.getDefault().post(new PrivateBillToPublicEvent());
        XMToast.makeText("转账成功", Toast.LENGTH_SHORT).show();
        UriDispatcher.getInstance().dispatch(this, bean.getLink());
        finish();
    }

    private void goShopDel() {
        goOperateShop(false);
    }

    /**
     * true shows the shop row in place of the tag and restores tempShopId and tempShopName, if a
     * name is known; false hides the row and clears shopId, so the submit carries no shop.
     */
    private void goOperateShop(boolean isShowShop) {
        tvTagShop.setVisibility(isShowShop ? View.GONE : View.VISIBLE);
        llShop.setVisibility(isShowShop ? View.VISIBLE : View.GONE);
        if (!isShowShop) {
            shopId = null;
            tvShopName.setText("");
        } else {
            if (!TextUtils.isEmpty(tempShopName)) {
                shopId = tempShopId;
                tvShopName.setText(tempShopName);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //获取成功
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PIC_CODE:
                    // The picker returns its paths under "extra_result". Each path is uploaded
                    // separately, and each success comes back through onUpLoadImgSuc.
                    List<String> list = data.getStringArrayListExtra("extra_result");
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            String imgPath = list.get(i);
                            presenter.upLoadImg(imgPath);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clearing the first-load flag makes the next shop list response open the popup; the list is
     * fetched again on every tap.
     */
    private void goShop() {
        isFirstLoadCategory = false;
        isShopOpen = true;
        presenter.requestPublicShopList();
    }

    @Override
    public void onRequestShopSuc(PublicShopListBean bean) {
        // getShops returns null for a missing or empty list, and the single placeholder entry is
        // used instead, so the picker always has at least one row.
        pickerses = getShops(bean);
        if (pickerses == null) {
            pickerses = getEmpty();
        } else if (pickerses != null) {
            // Seeds the last known shop with the first entry, which goOperateShop(true) relies on.
            tempShopName = bean.getList().get(0).getName();
            tempShopId = bean.getList().get(0).getShopId();
        }
        // The popup opens only for fetches started by goShop, not for the one sent from onCreate.
        if (!isFirstLoadCategory) {
            type = TYPE_WINDOW_SHOP;
            isFirstLoadCategory = false;
            KeyBoardUtils.hideKeyBoard(context);
            showShopWindow(pickerses);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChooseAccountBookEvent event) {
        bookName = event.bookName;
        bookId = event.bookId;
        tvAccountBookName.setText(bookName);
    }

    /**
     * Opens the book chooser through a route URI; the choice comes back as a
     * ChooseAccountBookEvent, not through onActivityResult.
     */
    private void goChooseAccountBook() {
        //选择账本
        UriDispatcher.getInstance().dispatch(this, "jalrodex://chooseAccountBook");
    }

    private void goDateShow() {
        // Closing the shop popup first lets its dismiss listener undo the shop slide before the
        // date picker works out its own from/to.
        if (shopWindow != null) {
            shopWindow.dismiss();
        }
        showNewDateWindow();
    }

    private void showNewDateWindow() {
        // A non-null pickerUtil means a picker is already open; the dismiss listener clears it,
        // which allows the picker to open again.
        if (pickerUtil == null) {
            llDate.setBackgroundColor(Color.parseColor("#64FED955"));
            startComputeAnimation(llContent, llDate);
            pickerUtil = new DatePickerUtil();
            DateTimePicker.OnYearMonthDayTimePickListener dateTimePickerListener = new DateTimePicker.OnYearMonthDayTimePickListener() {
                @Override
                public void onDateTimePicked(String s, String s1, String s2, String s3, String s4) {
                    // Builds the display text from the picked year, month, day, hour and minute,
                    // then formats it through DateNowUtils; the result must still parse with
                    // TIME_FORMAT in goSubmit.
                    dateStr = s + "年" + s1 + "月" + s2 + "日 " + s3 + ":" + s4;
                    dateStr = DateNowUtils.getInstance().getDateString(dateStr);
                    tvDate.setText(dateStr);
                }
            };
            DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Slides the form back down, resets the row's highlight and allows the date
                    // picker to open again.
                    endComputeAnimation(llContent, llDate);
                    llDate.setBackgroundColor(Color.WHITE);
                    pickerUtil = null;
                }
            };
            pickerUtil.onDateTimePicker(dateStr, TIME_FORMAT, this, dateTimePickerListener, onDismissListener);
        }
    }

    @NonNull
    @Override
    public PrivateTransferInPresenter createPresenter() {
        return new PrivateTransferInPresenter();
    }

    /**
     * Fills the form from the bill detail; with a null bean, only the image grid is refreshed.
     */
    @Override
    public void onLoadSuccess(TransferPrepareBean transferPrepareBean, boolean b) {
        if (transferPrepareBean != null) {
            // The category label and the read-only money label show the bill's own values, while
            // the editable amount below starts from the same amount.
            tvCategoryName.setText(transferPrepareBean.getCategory());
            tvMoney.setText(transferPrepareBean.getAmount());

            desc = transferPrepareBean.getDesc();
            if (!TextUtils.isEmpty(desc)) {
                etNoted.setText(desc);
            }

            amount = transferPrepareBean.getAmount();
            if (!TextUtils.isEmpty(amount)) {
                etMoneyInput.setText(amount);
            }

            receiptType = transferPrepareBean.getReceiptType();
            receiptType = "2";
            if (receiptType != null) {
                if (receiptType.equals("1")) {
                    tvReceiptType1.setBackgroundResource(R.drawable.bg_border_black_yellow_radius15);
                    tvReceiptType2.setBackgroundResource(R.drawable.bg_border_gray_white_radius15);
                    tvReceiptType1.setTextColor(Color.parseColor("#333333"));
                    tvReceiptType2.setTextColor(Color.parseColor("#999999"));
                    tvAmountName.setText("金额(含税)");
                    llTaxAmount.setVisibility(View.VISIBLE);

                    taxRate = transferPrepareBean.getTaxRate();
                    if (!TextUtils.isEmpty(taxRate)) {
                        etTaxRate.setText(taxRate);
                    }

                    taxAmount = transferPrepareBean.getTaxAmount();
                    if (!TextUtils.isEmpty(taxAmount)) {
                        etTaxAmount.setText(taxAmount);
                    }
                } else {
                    tvReceiptType1.setBackgroundResource(R.drawable.bg_border_gray_white_radius15);
                    tvReceiptType2.setBackgroundResource(R.drawable.bg_border_black_yellow_radius15);
                    tvReceiptType1.setTextColor(Color.parseColor("#999999"));
                    tvReceiptType2.setTextColor(Color.parseColor("#333333"));
                    tvAmountName.setText("金额(元)");
                    llTaxRate.setVisibility(View.GONE);
                    llTaxAmount.setVisibility(View.GONE);
                }
            } else {
                llTaxAmount.setVisibility(View.GONE);
                llTaxRate.setVisibility(View.GONE);
                llReceiptType.setVisibility(View.GONE);
                tvAmountName.setText("金额(元)");
            }

            // Images from the bill carry only a URL, so refreshImgView displays them by URL and
            // submits the same URL again.
            if (transferPrepareBean.getImages() != null && transferPrepareBean.getImages().size() > 0) {
                llImg.setVisibility(View.VISIBLE);
                for (int i = 0; i < transferPrepareBean.getImages().size(); i++) {
                    UploadImageBean imageBean = new UploadImageBean();
                    imageBean.setUrl(transferPrepareBean.getImages().get(i));
                    imageBeanList.add(imageBean);
                }
            }
        }
        refreshImgView();
    }

    @Override
    public void onError(int code, String msg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    private void showShopWindow(List<Pickers> pickerses) {
        // Builds a popup only when none is showing, so a repeated tap does not stack a second one.
        if (shopWindow == null) {
            isShopOpen = true;
            KeyBoardUtils.hideKeyBoard(context);
            llShop.setBackgroundColor(Color.parseColor("#99FED955"));
            startComputeAnimation(llContent, llShop);

            // When no shop is chosen yet and the list is not the placeholder, the first shop is
            // preselected.
            if (TextUtils.isEmpty(shopId) && !pickerses.get(0).getShowConetnt().equals("请到后台添加内容")) {
                shopId = pickerses.get(0).getShowId();
                tvShopName.setText(pickerses.get(0).getShowConetnt());
            }

            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_private_write_shop, null, false);
            // Full screen width and 268dp tall; startComputeAnimation uses the same 268dp height
            // to decide how far the form must slide.
            shopWindow = new PopupWindow(rootView, ScreenUtils.instance(context).getScreenWidth(), ScreenUtils.dp2px(268));
            shopWindow.setOutsideTouchable(true);
            // Dismissing slides the form back, clears the row highlight and nulls shopWindow so
            // the next tap can build a new popup.
            shopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    endComputeAnimation(llContent, llShop);
                    isShopOpen = false;
                    llShop.setBackgroundColor(Color.WHITE);
                    shopWindow = null;
                }
            });

            final LinearLayout llEdit = (LinearLayout) rootView.findViewById(R.id.ll_edit);
            llEdit.setVisibility(View.GONE);
            ImageView ivExit = (ImageView) rootView.findViewById(R.id.iv_dismiss);
            ivExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shopWindow.dismiss();
                }
            });

            PickerScrollView psShop = (PickerScrollView) rootView.findViewById(R.id.ps_shop);
            psShop.setOnSelectListener(new PickerScrollView.onSelectListener() {
                @Override
                public void onSelect(Pickers pickers) {
                    // Selecting the placeholder row changes nothing, so its id "0" is never stored
                    // as a shop.
                    if (!pickers.getShowConetnt().equals("请到后台添加内容")) {
                        shopId = pickers.getShowId();
                        tempShopId = shopId;
                        tempShopName = pickers.getShowConetnt();
                        tvShopName.setText(pickers.getShowConetnt());
                    }
                }
            });

            psShop.setData(pickerses);
            // Opens the wheel on the currently chosen shop, or on the first row.
            psShop.setSelected(getSelectedId(shopId));

            shopWindow.setFocusable(false);
            shopWindow.setOutsideTouchable(true);
            shopWindow.setAnimationStyle(R.style.dialogstyle);
            shopWindow.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Returns the index of the entry whose id matches, for example 2 for "c" in the ids [a, b, c].
     * It returns 0 when there is one entry, when the id is empty, or when nothing matches.
     */
    private int getSelectedId(String id) {
        int position = 0;
        if (pickerses.size() == 1) {
            position = 0;
        } else {
            if (!TextUtils.isEmpty(id)) {
                int index = 0;
                for (Pickers item : pickerses) {
                    if (item.getShowId().equals(id)) {
                        return index;
                    }
                    index++;
                }
            }
        }
        return position;
    }

    private void startComputeAnimation(View parent, View view) {
        // from is the row's bottom edge inside its parent. to is the lowest position that stays
        // visible above a 268dp popup, adjusted by the scroll offset. For example, with a 1920px
        // screen, an 804px popup, a 150px row and no scroll, to is 966. A row bottom of 1200 then
        // slides the parent up by 234px.
        from = view.getBottom();
        to = ScreenUtils.instance(context).getScreenHeight() - MyAnimationUtils.dip2px(context, 268) - view.getHeight() + slDistance;
        if (from > to) {
            MyAnimationUtils.getInstance().goUpAnimation(parent, 0, to - from);
        }
    }

    private void endComputeAnimation(View view, View view1) {
        // Reverses the slide using the from and to stored by the matching start, and moves nothing
        // if no slide was made.
        if (from > to) {
            MyAnimationUtils.getInstance().goUpAnimation(view, to - from, 0);
        }
    }

    private List<Pickers> getShops(PublicShopListBean bean) {
        List<Pickers> list = null;
        // Maps each shop to a picker entry of name and shop id, in list order; it returns null
        // rather than an empty list when there are no shops.
        if (bean != null && bean.getList() != null && bean.getList().size() != 0) {
            list = new ArrayList<>();
            for (PublicShopListBean.ListBean itemBean : bean.getList()) {
                Pickers pickers = new Pickers(itemBean.getName(), itemBean.getShopId());
                list.add(pickers);
            }
        }
        return list;
    }

    private List<Pickers> getEmpty() {
        List<Pickers> list = new ArrayList<>();
        // Single placeholder entry with id "0"; other code compares against its text to keep it
        // from being chosen as a shop.
        Pickers pickers = new Pickers("请到后台添加内容", "0");
        list.add(pickers);
        return list;
    }
}
