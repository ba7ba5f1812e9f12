/*
 * Builds and submits a reimbursement form with an amount, an approval flow, a title, a note, up to
 * four images, a date-time and a list of bills. Bills can come from JSON in the launching intent,
 * from a detail load when a writeoffId query parameter is present, or from
 * PublicRepayBillSelectedEvent posts. Every change to the bills goes through refreshBills, which
 * keeps billList and billIds in step and rewrites the amount with the bills' sum. Picked images
 * are uploaded by the presenter and kept in imageBeanList, and refreshImgView rebuilds the grid
 * and the URLs sent on submit from that list. submit checks the amount, flow and bills before
 * calling reapplyRepay; on success it posts refresh events and finishes.
 */
package com.jalrodex.gongwubao.partpublic.repay;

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
import com.jalrodex.gongwubao.util.event.PublicProcessSelectedEvent;
import com.jalrodex.gongwubao.util.event.PublicRepayBillSelectedEvent;
import com.jalrodex.gongwubao.util.event.PublicRepaySucEvent;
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
 * Acts as both the presenter's view callback and the click listener for the flow row, time row,
 * add-bill button and submit button.
 */
public class PublicAccountRepayActivity extends BaseMvpActivity<IPublicAccountRepayView, PublicAccountRepayPresenter> implements IPublicAccountRepayView, View.OnClickListener {

    private EditText etMoney, etNote, etTitle;
    private LinearLayout llProcess, llTime, llBills;
    private TextView tvProcess, tvSubmit, tvTime, tvAddBill;
    private FlowLayout flImg;

    /**
     * This is the only source of image state; imgUrls and imgPaths are rebuilt from it on every
     * refreshImgView. The picker is asked for at most 4 minus its size.
     */
    private List<UploadImageBean> imageBeanList;
    /**
     * Kept in the same order as billIds, so index i in one matches index i in the other; the bill
     * delete handler removes the same position from both.
     */
    private List<PublicRepayBillListBean.ListBean> billList;
    /**
     * Holds one entry per image, in grid order: the local path if one is set, otherwise the URL.
     * The whole list goes to the image browser.
     */
    private List<String> imgPaths;
    /**
     * Holds the server URLs, in grid order, that submit sends as the images parameter.
     */
    private List<String> imgUrls;
    private List<String> billIds;

    /**
     * Stays null until the default-flow load or a PublicProcessSelectedEvent supplies it; while it
     * is empty, submit refuses to send.
     */
    private String flowId;
    private String bookId;
    private String writeoffId;

    /**
     * Side length in pixels of each square image cell: screen width minus 60 dp of margins,
     * divided by 4. For example, if dp2px(60) gives 180 px on a 1080 px wide screen, the result is
     * (1080 - 180) / 4 = 225.
     */
    private int imgWidth;

    private final int REQUEST_CODE_TAKE_PICTURE = 1;
    private Context context;
    /**
     * Date-time pattern covering year, month, day, hour and minute. dateString is always in this
     * form, so it can be parsed back both when checking a pick and when submitting.
     */
    private final String TIME_FORMAT = "yyyy年MM月dd日 HH:mm";
    /**
     * The chosen time, held only as text. submit converts it to epoch seconds.
     */
    private String dateString;

    /**
     * Float copy of the bill total. refreshBills resets it to 0 every time, so with no bills the
     * amount field shows "0.0".
     */
    private float totalMoney = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_account_repay;
    }

    @NonNull
    @Override
    public PublicAccountRepayPresenter createPresenter() {
        return new PublicAccountRepayPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        imgPaths = new ArrayList<>();
        imgUrls = new ArrayList<>();
        // Must be computed before refreshImgView, which sizes every cell with it.
        imgWidth = (ScreenUtils.instance(this).getScreenWidth() - ScreenUtils.dp2px(60)) / 4;
        billList = new ArrayList<>();
        billIds = new ArrayList<>();
        PublicRepayBillListBean billListBean = null;
        try {
            Gson gson = new Gson();
            // A missing extra or unparsable JSON leaves billListBean null, and the screen then
            // starts with no bills.
            billListBean = gson.fromJson(getIntent().getStringExtra("billListBean"), PublicRepayBillListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (billListBean != null) {
            billList.addAll(billListBean.getList());
        }
        try {
            bookId = getIntent().getStringExtra("bookId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // When set, the form edits an existing write-off: loadData fetches it and submit sends
            // the id back.
            writeoffId = getQueryParameter("writeoffId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView and this list must both exist before refreshImgView, which touches the views
        // and reads the list.
        imageBeanList = new ArrayList<>();
        initView();
        refreshImgView();
        // Stays registered until onDestroy, so flow and bill selections made on other screens
        // reach the onEvent handlers while this screen is alive.
        EventBus.getDefault().register(this);
        // Seeds billIds from the intent bills in the same order before the first refreshBills.
        if (billList.size() > 0) {
            for (int i = 0; i < billList.size(); i++) {
                billIds.add(billList.get(i).getBillId());
            }
            refreshBills();
        }
        // loadData runs after the intent bills are shown. A detail response clears them and
        // replaces them with the server's bills.
        loadData();
        loadProcessDefault();
    }

    private void loadData() {
        if (!TextUtils.isEmpty(writeoffId)) {
            presenter.loadDataRepay(writeoffId);
        }
    }

    private void loadProcessDefault() {
        presenter.loadProcessDefault(bookId);
    }

    private void initView() {
        setTitle("报销");
        etMoney = (EditText) findViewById(R.id.et_money);
        llProcess = (LinearLayout) findViewById(R.id.ll_process);
        llProcess.setOnClickListener(this);
        tvProcess = (TextView) findViewById(R.id.tv_process);
        etTitle = (EditText) findViewById(R.id.et_title);
        etNote = (EditText) findViewById(R.id.et_note);
        flImg = (FlowLayout) findViewById(R.id.fl_img);
        tvAddBill = (TextView) findViewById(R.id.tv_add_bill);
        tvAddBill.setOnClickListener(this);
        llBills = (LinearLayout) findViewById(R.id.ll_bills);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        llTime = (LinearLayout) findViewById(R.id.ll_time);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llTime.setOnClickListener(this);
        // Starts with the same value that selectTime uses to reset a pick that is too late.
        dateString = DatePickerUtil.getInstance().getDateString(0, TIME_FORMAT);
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
    public void onSubmitSuc(PublicRepayResult response) {
        XMToast.makeText("已提交", Toast.LENGTH_SHORT).show();
        // A failed dispatch of the returned link is swallowed, so the refresh events are still
        // posted and the screen still finishes.
        try {
            UriDispatcher.getInstance().dispatch(context, response.getLink());
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new RefreshWaitEvent());
        EventBus.getDefault().post(new PublicRepaySucEvent());
        finish();
    }

    @Override
    public void onLoadDetailSuc(RepayDetailBean response) {
        billList.clear();
        imageBeanList.clear();
        billIds.clear();
        if (response != null) {
            etMoney.setText(response.getAmount());
            etTitle.setText(response.getName());
            etNote.setText(response.getDesc());
            if (response.getBills() != null && response.getBills().size() > 0) {
                for (RepayDetailBean.BillsBean bean : response.getBills()) {
                    PublicRepayBillListBean.ListBean bill = new PublicRepayBillListBean.ListBean();
                    bill.setAmount(bean.getAmount());
                    bill.setAmountNum(bean.getAmountNum());
                    bill.setBillId(bean.getBillId());
                    bill.setDesc(bean.getDesc());
                    billList.add(bill);
                    billIds.add(bill.getBillId());
                }
            }
            if (response.getImages() != null && response.getImages().size() > 0) {
                for (int i = 0; i < response.getImages().size(); i++) {
                    UploadImageBean imageBean = new UploadImageBean();
                    imageBean.setUrl(response.getImages().get(i));
                    imageBeanList.add(imageBean);
                }
            }
            // A zero timestamp keeps the current dateString.
            if (response.getTimestamp() != 0) {
                dateString = DatePickerUtil.getInstance().getDateString(response.getTimestamp(), TIME_FORMAT);
                tvTime.setText(dateString);
            }
        }
        refreshBills();
        refreshImgView();
    }

    @Override
    public void onLoadProcessDefaultSuc(PublicProcessDefaultBean response) {
        // A response without a flow id is ignored, which leaves any flow already chosen through
        // the event.
        if (response != null && !TextUtils.isEmpty(response.getFlowId())) {
            flowId = response.getFlowId();
            tvProcess.setText(response.getFlowName());
        }
    }

    @Override
    public void onLoadSuccess(Object object, boolean hasNextPage) {

    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_process:
                // The activity receives a flow only from the default load or from
                // onEvent(PublicProcessSelectedEvent).
                UriDispatcher.getInstance().dispatch(context, "jalrodex://publicRepayProcessList?bookId=" + bookId);
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.ll_time:
                selectTime();
                break;
            case R.id.tv_add_bill:
                // Bills picked there arrive through onEvent(PublicRepayBillSelectedEvent), which
                // skips ids already in the list.
                UriDispatcher.getInstance().dispatch(context, "jalrodex://publicAccountBillList?from=from&bookId=" + bookId);
                break;
        }
    }

    private void submit() {
        // Rejects empty or blank input, input that is not a number, and any value that parses to
        // zero, such as "0.00".
        float amount;
        try {
            // Blank input trims to "", and Float.valueOf throws NumberFormatException on it, so
            // amount falls back to 0 and the check below rejects it.
            amount = Float.valueOf(etMoney.getText().toString().trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (TextUtils.isEmpty(etMoney.getText().toString()) || TextUtils.isEmpty(etMoney.getText().toString().trim()) || amount == 0) {
            XMToast.makeText("请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(flowId)) {
            XMToast.makeText("请选择流程", Toast.LENGTH_SHORT).show();
            return;
        }
        if (billIds.size() < 1) {
            XMToast.makeText("请添加账单", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends the trimmed text as typed, not the parsed float, so "12.50" goes out unchanged.
        String money = etMoney.getText().toString().trim();
        String title = etTitle.getText().toString();
        String note = etNote.getText().toString();
        // Parses dateString back with TIME_FORMAT and divides milliseconds by 1000 to get epoch
        // seconds; for example, 90061000 ms becomes "90061".
        String date = String.valueOf(DatePickerUtil.getInstance().getCalendar(dateString, TIME_FORMAT).getTimeInMillis() / 1000);
        // billIds goes out as a JSON array string such as ["a","b"]. imgUrls is the list as
        // rebuilt by the last refreshImgView.
        presenter.reapplyRepay(money, flowId, title, note, imgUrls, writeoffId, new Gson().toJson(billIds), date, bookId);
    }

    private void selectImage() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // Asks only for the free slots; with one image already present, max_num is 3.
        intent.putExtra("max_num", 4 - imageBeanList.size());
        intent.putExtra("extra_is_crop", false);
        // The chosen paths come back in onActivityResult under REQUEST_CODE_TAKE_PICTURE.
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    private void refreshImgView() {
        // Rebuilds the whole grid. imgUrls and imgPaths are cleared and refilled in the same order
        // as the cells, so a browser position i shows cell i.
        flImg.removeAllViews();
        imgUrls.clear();
        imgPaths.clear();
        for (int i = 0; i < imageBeanList.size(); i++) {
            imgUrls.add(imageBeanList.get(i).getUrl());
            View viewAdd = LayoutInflater.from(this).inflate(R.layout.item_public_account_repay_img, null);
            ImageView ivAdd = (ImageView) viewAdd.findViewById(R.id.iv_desc);
            ImageView ivDelete = (ImageView) viewAdd.findViewById(R.id.iv_delete);
            ivAdd.getLayoutParams().width = imgWidth;
            ivAdd.getLayoutParams().height = imgWidth;
            String imgPath;
            if (!TextUtils.isEmpty(imageBeanList.get(i).getPath())) {
                imgPath = imageBeanList.get(i).getPath();
            } else {
                imgPath = imageBeanList.get(i).getUrl();
            }
            imgPaths.add(imgPath);
            // Paths starting with "http" load from the network; anything else is treated as a file
            // path. Load exceptions are swallowed so one bad image does not stop the loop.
            if (!TextUtils.isEmpty(imgPath) && imgPath.startsWith("http")) {
                try {
                    Picasso.with(this).load(imgPath).into(ivAdd);
                } catch (Exception e) {
                }
            } else {
                try {
                    Picasso.with(this).load(new File(imgPath)).into(ivAdd);
                } catch (Exception e) {
                }
            }
            // The captured index stays valid because the grid is rebuilt after every removal.
            final int position = i;
            ivDelete.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommonAlertDialog alertDialog = new CommonAlertDialog(PublicAccountRepayActivity.this);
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
                            // Removes the image and rebuilds; the rebuild also recomputes imgUrls,
                            // so a deleted image is no longer submitted.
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
                    Intent intent = new Intent(PublicAccountRepayActivity.this, BrowserImageActivity.class);
                    intent.putExtra("position", position);
                    // The cast picks the Serializable overload of putExtra for the shared path
                    // list.
                    intent.putExtra("filePath", (ArrayList) imgPaths);
                    startActivity(intent);
                }
            });
            flImg.addView(viewAdd);
        }
        // The "add" tile is shown only while fewer than four images are present.
        if (imageBeanList.size() < 4) {
            flImg.addView(getViewAdd());
        }
    }

    private View getViewAdd() {
        // Uses the same item layout as an image cell, with the delete icon hidden; tapping it
        // opens the picker.
        View viewAdd = LayoutInflater.from(this).inflate(R.layout.item_public_account_repay_img, null);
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

    private void refreshBills() {
        // Rebuilds the bill rows from scratch on every call, so row indexes always match billList.
        llBills.removeAllViews();
        totalMoney = 0;
        BigDecimal sum = BigDecimal.ZERO;
        if (billList.size() >= 1) {
            for (int i = 0; i < billList.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_public_account_repay_bill, null);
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
                        // Removes the bill without confirmation, taking the same index from both
                        // lists.
                        billList.remove(position);
                        billIds.remove(position);
                        refreshBills();
                    }
                });
                // Summing through BigDecimal built from the string form avoids binary float error:
                // bills of 0.1 and 0.2 give "0.3" rather than 0.30000000000000004.
                sum = sum.add(new BigDecimal(String.valueOf(billList.get(i).getAmountNum())));
                // Updated on each pass, so after the loop it holds the full sum as a float.
                totalMoney = sum.floatValue();
                llBills.addView(view);
            }
            // Overwrites the note with the first non-empty bill description, replacing any text
            // the user typed.
            for (int i = 0; i < billList.size(); i++) {
                if (!TextUtils.isEmpty(billList.get(i).getDesc())) {
                    etNote.setText(billList.get(i).getDesc());
                    break;
                }
            }
            // toPlainString avoids exponent notation in the amount field.
            etMoney.setText(sum.toPlainString());
        } else {
            // With no bills, totalMoney is 0 and the field shows "0.0", which submit reads as zero
            // and rejects.
            etMoney.setText(String.valueOf(totalMoney));
        }
    }

    private void selectTime() {
        // The row is highlighted while the picker is open, and the dismiss listener restores it to
        // white.
        DatePickerUtil.getInstance().onDateTimePicker(dateString, TIME_FORMAT, this,
                new DateTimePicker.OnYearMonthDayTimePickListener() {
                    @Override
                    public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                        // Rebuilds the text in TIME_FORMAT so that getCalendar and submit can
                        // parse it.
                        dateString = year + "年" + month + "月" + day + "日 " + hour + ":" + minute;
                        long tempTime = DatePickerUtil.getInstance().getCalendar(dateString, TIME_FORMAT).getTimeInMillis();
                        long maxTime = DatePickerUtil.getInstance().getCalendar(null, TIME_FORMAT).getTimeInMillis();
                        // maxTime is the bound from getCalendar(null). A pick later than that
                        // shows a toast and resets dateString before it is displayed.
                        if (tempTime > maxTime) {
                            XMToast.makeText("不能超过当前时间", Toast.LENGTH_SHORT).show();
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
        llTime.setBackgroundColor(getResources().getColor(R.color.color_theme_alpha));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker gives a result other than RESULT_OK and changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    final List<String> list = data.getStringArrayListExtra("extra_result");
                    if (list != null && !list.isEmpty()) {
                        // Each path is uploaded with its own request, and each success appends one
                        // image, so images are added in the order their uploads succeed.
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
        if (event != null) {
            flowId = event.flowId;
            tvProcess.setText(event.flowName);
        }
    }

    @Subscribe
    public void onEvent(PublicRepayBillSelectedEvent event) {
        // A null or empty selection is ignored without a refresh. Bills whose id is already
        // present are skipped, so each id appears once in both lists.
        if (event != null && event.billListBean != null && event.billListBean.getList() != null && event.billListBean.getList().size() > 0) {
            for (PublicRepayBillListBean.ListBean bean : event.billListBean.getList()) {
                if (!billIds.contains(bean.getBillId())) {
                    billIds.add(bean.getBillId());
                    billList.add(bean);
                }
            }
            refreshBills();
        }
    }
}
