/*
 * Screen for filing an income declaration: an amount, approval flow, title, note, time, up to four
 * images and a set of bills, all submitted through DeclareIncomePresenter. Bills come from a JSON
 * intent extra, from a detail load when incomeId is present, or from a
 * PublicDeclareBillSelectedEvent. Each bill change runs refreshBills, which rebuilds the rows and
 * rewrites the amount from their sum. Images are uploaded as they are picked, and refreshImgView
 * rebuilds both the thumbnail grid and the URL list sent on submit. EventBus stays registered from
 * onCreate to onDestroy.
 */
package com.jalrodex.gongwubao.partpublic.declare;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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
import com.jalrodex.gongwubao.util.event.PublicDeclareBillSelectedEvent;
import com.jalrodex.gongwubao.util.event.PublicDeclareSucEvent;
import com.jalrodex.gongwubao.util.event.PublicProcessSelectedEvent;
import com.jalrodex.gongwubao.util.event.RefreshWaitEvent;
import com.jalrodex.gongwubao.util.picker.DatePickerUtil;
import com.jalrodex.picker.wheelpicker.picker.DateTimePicker;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.jalrodex.gongwubao.partpublic.budget.PublicProcessDefaultBean;

/**
 * 申报收入
 */
public class DeclareIncomeActivity extends BaseMvpActivity<IDeclareIncomeView, DeclareIncomePresenter>
        implements IDeclareIncomeView, View.OnClickListener {

    private Context context;
    /**
     * Request code for the photo picker; onActivityResult only handles results that carry this
     * code.
     */
    private final int REQUEST_CODE_TAKE_PICTURE = 1;
    /**
     * Source of truth for attached images. Each entry has a server URL and, for images picked on
     * this device, a local path. Never more than four, because the picker limit and the add tile
     * both stop there.
     */
    private List<UploadImageBean> imageBeanList;
    private List<String> imgPaths; //显示路径（本地路径或url）
    private List<String> imgUrls; //服务器url集合
    private int imgWidth; //图片宽高
    private TextView tvProcess; //审批流程
    private LinearLayout llProcess;
    private EditText etMoney; //金额
    private String flowId;
    private EditText etTitle; //标题
    private EditText etNote; //备注
    private FlowLayout flImg; //图片集合
    private TextView tvSubmit; //提交审批
    private LinearLayout llBills; //账单集合（动态添加）
    private TextView tvAddBill; //添加账单
    /**
     * billList and billIds are kept index-aligned: every add and remove touches both at the same
     * position, and billIds is what gets submitted.
     */
    private List<PublicDeclareBillListBean.ListBean> billList; //账单集合
    private List<String> billIds; //账单id集合
    private LinearLayout llTime;
    private TextView tvTime;
    /**
     * Every date string in this screen is parsed and formatted with this one pattern, so
     * dateString must always follow it.
     */
    private final String TIME_FORMAT = "yyyy年MM月dd日 HH:mm";
    private String dateString;
    private String bookId;
    /**
     * Sum of the bills' numeric amounts, rebuilt from zero on every refreshBills.
     */
    private float totalMoney = 0.f;
    /**
     * Non-empty only in edit mode. It drives the detail load and is sent back on submit.
     */
    private String incomeId; //申报详情id

    @Override
    protected int getLayoutId() {
        return R.layout.activity_declare_income;
    }

    @Override
    @NonNull
    public DeclareIncomePresenter createPresenter() {
        return new DeclareIncomePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        imgPaths = new ArrayList<>();
        imgUrls = new ArrayList<>();
        // Four thumbnails per row after 60dp of horizontal space is taken out. For example, a
        // 1080px screen where dp2px(60) returns 180 gives (1080 - 180) / 4 = 225px squares.
        imgWidth = (ScreenUtils.instance(this).getScreenWidth() - ScreenUtils.dp2px(60.0f)) / 4;
        billList = new ArrayList<>();
        billIds = new ArrayList<>();
        PublicDeclareBillListBean billListBean = null;
        try {
            // A missing or malformed extra is caught, which leaves billList empty.
            billListBean = new Gson().fromJson(getIntent().getStringExtra("billListBean"), PublicDeclareBillListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != billListBean) {
            billList.addAll(billListBean.getList());
        }
        try {
            bookId = getIntent().getStringExtra("bookId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            incomeId = getQueryParameter("incomeId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The lists have to exist before initView and refreshImgView run, because the refresh
        // reads imageBeanList.
        imageBeanList = new ArrayList<>();
        initView();
        refreshImgView();
        // Registration must come before any event can arrive and is matched by unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Bills passed in through the intent are mirrored into billIds and rendered. With none,
        // refreshBills is not called here and the amount field starts blank.
        if (billList.size() > 0) {
            for (int i = 0; i < billList.size(); i++) {
                billIds.add(billList.get(i).getBillId());
            }
            refreshBills();
        }
        // The detail request runs only in edit mode. The default flow is requested every time.
        loadData();
        loadProcessDefault();
    }

    private void loadData() {
        if (!TextUtils.isEmpty(incomeId)) {
            presenter.loadDataDeclare(incomeId);
        }
    }

    private void loadProcessDefault() {
        presenter.loadProcessDefault(bookId);
    }


    private void initView() {
        setTitle("收入申报");
        etMoney = (EditText) findViewById(R.id.et_money);
        llProcess = (LinearLayout) findViewById(R.id.ll_process);
        llProcess.setOnClickListener(this);
        tvProcess = (TextView) findViewById(R.id.tv_process);
        etTitle = (EditText) findViewById(R.id.et_title);
        etNote = (EditText) findViewById(R.id.et_note);
        flImg = (FlowLayout) findViewById(R.id.fl_img);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        tvAddBill = (TextView) findViewById(R.id.tv_add_bill);
        tvAddBill.setOnClickListener(this);
        llBills = (LinearLayout) findViewById(R.id.ll_bills);
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llTime.setOnClickListener(this);
        // Initial time is whatever getDateString returns for 0L, formatted with TIME_FORMAT.
        dateString = DatePickerUtil.getInstance().getDateString(0L, TIME_FORMAT);
        tvTime.setText(dateString);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onUpLoadImgSuc(String imgUrl, String imgPath) {
        UploadImageBean bean = new UploadImageBean();
        bean.setUrl(imgUrl);
        bean.setPath(imgPath);
        imageBeanList.add(bean);
        refreshImgView();
    }

    @Override
    public void onSubmitSuc(DeclareResult response) {
        XMToast.makeText("已提交", 0).show();
        try {
            // A failure to dispatch the returned link is swallowed, so the refresh events are
            // still posted and the screen still closes.
            UriDispatcher.getInstance().dispatch(context, response.getLink());
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new RefreshWaitEvent());
        EventBus.getDefault().post(new PublicDeclareSucEvent());
        finish();
    }

    @Override
    public void onLoadDetailSuc(DeclareDetailBean response) {
        billList.clear();
        imageBeanList.clear();
        billIds.clear();
        if (null != response) {
            // refreshBills runs at the end, so this amount is then replaced by the bills' sum, and
            // the note by the first non-empty bill description when one exists.
            etMoney.setText(response.getAmount());
            etTitle.setText(response.getName());
            etNote.setText(response.getDesc());
            if (null != response.getBills() && response.getBills().size() > 0) {
                for (DeclareDetailBean.BillsBean bean : response.getBills()) {
                    PublicDeclareBillListBean.ListBean bill = new PublicDeclareBillListBean.ListBean();
                    bill.setAmountNum(bean.getAmountNum());
                    bill.setAmount(bean.getAmount());
                    bill.setBillId(bean.getBillId());
                    bill.setDesc(bean.getDesc());
                    billList.add(bill);
                    billIds.add(bill.getBillId());
                }
            }
            if (null != response.getImages() && response.getImages().size() > 0) {
                for (int i = 0; i < response.getImages().size(); i++) {
                    //不需要传path
                    UploadImageBean imageBean = new UploadImageBean();
                    imageBean.setUrl(response.getImages().get(i));
                    imageBeanList.add(imageBean);
                }
            }
            // A zero timestamp keeps the current time string.
            if (response.getTimestamp() != 0f) {
                dateString = DatePickerUtil.getInstance().getDateString(response.getTimestamp(), TIME_FORMAT);
                tvTime.setText(dateString);
            }
        }
        refreshBills();
        refreshImgView();
    }

    @Override
    public void onLoadProcessDefaultSuc(PublicProcessDefaultBean response) {
        // The server default is applied only when it carries a flow id. A flow picked later
        // through PublicProcessSelectedEvent overwrites it.
        if (null != response && !TextUtils.isEmpty(response.getFlowId())) {
            flowId = response.getFlowId();
            tvProcess.setText(response.getFlowName());
        }
    }

    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String message) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_process: //审批流程选择
                UriDispatcher.getInstance().dispatch(context, "jalrodex://publicRepayProcessList?bookId=" + bookId);
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.ll_time:
                selectTime();
                break;
            case R.id.tv_add_bill:
                UriDispatcher.getInstance().dispatch(context, "jalrodex://publicDeclareBillList?from=from&bookId=" + bookId);
                break;
        }
    }

    private void submit() {
        // The amount must be non-blank and parse to a non-zero number. For example, "abc" and "0"
        // both fall through to the "请输入金额" toast. After that, a flow and at least one bill are
        // required in that order, while title, note and images are optional.
        if (!TextUtils.isEmpty(etMoney.getText().toString()) && !TextUtils.isEmpty(etMoney.getText().toString().trim()) && parseAmount(etMoney.getText().toString().trim()) != 0f) {
            if (TextUtils.isEmpty(flowId)) {
                XMToast.makeText("请选择流程", 0).show();
            } else if (billIds.size() < 1) {
                XMToast.makeText("请添加账单", 0).show();
            } else {
                String money = etMoney.getText().toString().trim();
                String title = etTitle.getText().toString();
                String note = etNote.getText().toString();
                // The chosen time is converted to Unix seconds. For example, 1700000000123 ms
                // becomes "1700000000".
                String date = String.valueOf(DatePickerUtil.getInstance().getCalendar(dateString, TIME_FORMAT).getTimeInMillis() / 1000);
                // billIds goes out as a JSON array string and imgUrls as the URLs from the last
                // image refresh.
                presenter.reapplyDeclare(money, flowId, title, note, imgUrls, incomeId, new Gson().toJson(billIds), date, bookId);
            }
        } else {
            XMToast.makeText("请输入金额", 0).show();
        }
    }

    /**
     * Any text that is not a number maps to 0, which submit treats as no amount.
     */
    private static float parseAmount(String text) {
        try {
            return Float.valueOf(text);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * 选择照片
     */
    private void selectImage() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // Limits the picker to the free slots. For example, with one image attached the picker
        // allows three more.
        intent.putExtra("max_num", 4 - imageBeanList.size());
        intent.putExtra("extra_is_crop", false);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    /**
     * 刷新图片集合
     */
    private void refreshImgView() {
        // Rebuilds the grid, imgPaths and imgUrls from imageBeanList on every call, so the three
        // always match by index.
        flImg.removeAllViews();
        imgPaths.clear();
        imgUrls.clear();
        for (int i = 0; i < imageBeanList.size(); i++) {
            imgUrls.add(imageBeanList.get(i).getUrl());
            View viewAdd = LayoutInflater.from(this).inflate(R.layout.item_declare_imcome_img, null);
            ImageView ivAdd = (ImageView) viewAdd.findViewById(R.id.iv_desc);
            ImageView ivDelete = (ImageView) viewAdd.findViewById(R.id.iv_delete);
            ivAdd.getLayoutParams().width = imgWidth;
            ivAdd.getLayoutParams().height = imgWidth;
            String imgPath;
            // A local path is preferred over the URL. Anything that does not start with "http",
            // including an empty string, is loaded as a file.
            if (!TextUtils.isEmpty(imageBeanList.get(i).getPath())) {
                imgPath = imageBeanList.get(i).getPath();
            } else {
                imgPath = imageBeanList.get(i).getUrl();
            }
            imgPaths.add(imgPath);
            if (TextUtils.isEmpty(imgPath) || !imgPath.startsWith("http")) {
                try {
                    Picasso.with(this).load(new File(imgPath)).into(ivAdd);
                } catch (Exception e) {

                }
            } else {
                try {
                    Picasso.with(this).load(imgPath).into(ivAdd);
                } catch (Exception e) {

                }
            }
            // Captured index for the delete and preview listeners. It stays valid because every
            // removal triggers a full rebuild.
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
                            flImg.removeViewAt(position);
                            imageBeanList.remove(position);
                            refreshImgView();
                        }
                    });
                    alertDialog.show();
                }
            });
            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BrowserImageActivity.class);
                    intent.putExtra("position", position);
                    // The preview screen gets every display path plus the index of the tapped
                    // image.
                    intent.putExtra("filePath", (ArrayList<String>) imgPaths);
                    context.startActivity(intent);
                }
            });
            flImg.addView(viewAdd);
        }
        // The add tile appears only while fewer than four images are attached.
        if (imageBeanList.size() < 4) {
            flImg.addView(getViewAdd());
        }
    }

    /**
     * 获取添加图片
     */
    private View getViewAdd() {
        View viewAdd = LayoutInflater.from(this).inflate(R.layout.item_declare_imcome_img, null);
        ImageView ivAdd = (ImageView) viewAdd.findViewById(R.id.iv_desc);
        // The add tile reuses the image item layout with its delete button hidden.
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


    /**
     * 账单列表更新
     */
    private void refreshBills() {
        llBills.removeAllViews();
        // The amount field is always rewritten here, as the bills' sum or as "0.0" when there are
        // none, so typed amounts are lost on any bill change.
        totalMoney = 0.f;
        if (billList.size() >= 1) {
            for (int i = 0; i < billList.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_public_declare_bill, null);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
                TextView tvId = (TextView) view.findViewById(R.id.tv_id);
                ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
                tvTitle.setText(billList.get(i).getAmount());
                tvDesc.setText(billList.get(i).getDesc());
                tvId.setText(billList.get(i).getBillId());
                final int position = i;
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the same index from both lists to keep them aligned, then
                        // rebuilds the rows.
                        billList.remove(position);
                        billIds.remove(position);
                        refreshBills();
                    }
                });
                // Sums through BigDecimal built from decimal strings to avoid float drift. For
                // example, 12.5 and 7.25 give exactly 19.75.
                totalMoney = new BigDecimal(String.valueOf(totalMoney)).add(new BigDecimal(String.valueOf(billList.get(i).getAmountNum()))).floatValue();
                llBills.addView(view);
            }
            // The note is filled with the first bill that has a non-empty description. If none has
            // one, the note is left as it is.
            for (int i = 0; i < billList.size(); i++) {
                if (!TextUtils.isEmpty(billList.get(i).getDesc())) {
                    etNote.setText(billList.get(i).getDesc());
                    break;
                }
            }
            etMoney.setText(new BigDecimal(String.valueOf(totalMoney)).toPlainString());
        } else {
            etMoney.setText(String.valueOf(totalMoney));
        }
    }

    private void selectTime() {
        DatePickerUtil.getInstance().onDateTimePicker(dateString, TIME_FORMAT, DeclareIncomeActivity.this, new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // Rebuilds the string in TIME_FORMAT from the picked parts so that later parsing
                // matches.
                dateString = year + "年" + month + "月" + day + "日 " + hour + ":" + minute;
                long tempTime = DatePickerUtil.getInstance().getCalendar(dateString, TIME_FORMAT).getTimeInMillis();
                // The calendar returned for a null string is the upper limit. A later pick is
                // rejected and reset to the default time string.
                long maxTime = DatePickerUtil.getInstance().getCalendar(null, TIME_FORMAT).getTimeInMillis();
                if (tempTime > maxTime) {
                    XMToast.makeText("不能超过当前时间", 0).show();
                    dateString = DatePickerUtil.getInstance().getDateString(0L, TIME_FORMAT);
                }
                tvTime.setText(dateString);
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                llTime.setBackgroundColor(Color.WHITE);
            }
        });
        // The time row is highlighted while the picker is open, and the dismiss listener turns it
        // back to white.
        llTime.setBackgroundColor(getResources().getColor(R.color.color_theme_alpha));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    // Each selected path is uploaded separately, and each success appends one
                    // image through onUpLoadImgSuc.
                    List<String> list = data.getStringArrayListExtra("extra_result");
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            String imgPath = list.get(i);
                            presenter.upLoadImg(imgPath);
                        }
                    }
                    break;
            }
        }
    }

    @Subscribe
    public void onEvent(PublicProcessSelectedEvent event) {
        if (null != event) {
            flowId = event.flowId;
            tvProcess.setText(event.flowName);
        }
    }

    @Subscribe
    public void onEvent(PublicDeclareBillSelectedEvent event) {
        if (null != event && !TextUtils.isEmpty(event.billListBeanGson)) {
            PublicDeclareBillListBean billListBean = new Gson().fromJson(event.billListBeanGson, PublicDeclareBillListBean.class);
            if (null != billListBean && null != billListBean.getList() && billListBean.getList().size() > 0) {
                for (PublicDeclareBillListBean.ListBean bean : billListBean.getList()) {
                    // Bills are de-duplicated by id, so picking an already attached bill changes
                    // nothing.
                    if (!billIds.contains(bean.getBillId())) {
                        billIds.add(bean.getBillId());
                        billList.add(bean);
                    }
                }
            }
            refreshBills();
        }
    }
}
