/*
 * Drives a budget application form that collects an amount, title, note, up to four images and an
 * approval flow, and sends them through PublicApplyBudgetPresenter. Results come back through the
 * IPublicApplyBudgetView methods. imageBeanList is the single source for the images, and
 * refreshImgView rebuilds the tile grid and the derived imgUrls and imgPaths lists from it after
 * every change. When a budgetId query parameter is present, the form is prefilled from the server.
 * flowId starts from the server default and can be replaced by a PublicProcessSelectedEvent.
 */
package com.jalrodex.gongwubao.partpublic.budget;

import android.content.Context;
import android.content.Intent;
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
import com.jalrodex.gongwubao.util.event.PublicBudgetSucEvent;
import com.jalrodex.gongwubao.util.event.PublicProcessSelectedEvent;
import com.jalrodex.gongwubao.util.event.RefreshWaitEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PublicApplyBudgetActivity extends BaseMvpActivity<IPublicApplyBudgetView, PublicApplyBudgetPresenter>
        implements IPublicApplyBudgetView, View.OnClickListener {
    /**
     * Request code matched in onActivityResult to recognise results from the photo picker.
     */
    private final int REQUEST_CODE_TAKE_PICTURE = 1;
    private Context context;
    private TextView tvSubmit;
    private FlowLayout flImg;
    private EditText etMoney;
    private EditText etTitle;
    private EditText etNote;
    /**
     * Remote URLs of the images, rebuilt from imageBeanList on each refresh; this is the list
     * submit sends and the count that bounds the picker.
     */
    private List<String> imgUrls;
    /**
     * Display sources, one per tile in tile order: the local path when known, else the URL; passed
     * to the image browser so its index matches the tapped tile.
     */
    private List<String> imgPaths;
    /**
     * Authoritative image list; every add or remove goes through it and is followed by
     * refreshImgView.
     */
    private List<UploadImageBean> imageBeanList;
    /**
     * Side length in pixels of each square tile, computed once in onCreate.
     */
    private int imgWidth;
    private LinearLayout llProcess;
    private TextView tvProcess;
    /**
     * Selected approval flow; submit refuses to send while it is empty.
     */
    private String flowId;
    /**
     * Present when editing an existing budget; null for a new application.
     */
    private String budgetId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_apply_budget;
    }

    @Override
    @NonNull
    public PublicApplyBudgetPresenter createPresenter() {
        return new PublicApplyBudgetPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        imgPaths = new ArrayList<>();
        imgUrls = new ArrayList<>();
        // Four tiles per row after 60dp of margins: with a 1080px screen and dp2px(60) = 180, each
        // tile is (1080 - 180) / 4 = 225px, and integer division drops any remainder.
        imgWidth = (ScreenUtils.instance(this).getScreenWidth() - ScreenUtils.dp2px(60)) / 4;
        // A missing or unreadable parameter leaves budgetId null, so the screen behaves as a new
        // application.
        try {
            budgetId = getQueryParameter("budgetId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageBeanList = new ArrayList<>();
        // Views must be bound before refreshImgView, which adds tiles to flImg; with an empty list
        // it shows only the add tile.
        initView();
        refreshImgView();
        // Registered here and unregistered in onDestroy, so onEvent receives flow selections only
        // while the activity exists.
        EventBus.getDefault().register(this);
        loadData();
        loadProcessDefault();
    }

    private void loadData() {
        // Detail is fetched only when editing, while the default flow is requested in every case.
        if(!TextUtils.isEmpty(budgetId)){
            presenter.loadDataBudget(budgetId);
        }
    }

    private void loadProcessDefault() {
        presenter.loadProcessDefault();
    }

    private void initView() {
        setTitle("申请预算");
        etMoney = (EditText) findViewById(R.id.et_money);

        llProcess = (LinearLayout) findViewById(R.id.ll_process);
        llProcess.setOnClickListener(this);
        tvProcess = (TextView) findViewById(R.id.tv_process);

        etTitle = (EditText) findViewById(R.id.et_title);
        etNote = (EditText) findViewById(R.id.et_note);
        flImg = (FlowLayout) findViewById(R.id.fl_img);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onUpLoadImgSuc(String imgUrl,String imgPath) {
        // The bean keeps both the server URL, used for submission, and the local path, used for
        // display.
        UploadImageBean bean = new UploadImageBean();
        bean.setUrl(imgUrl);
        bean.setPath(imgPath);
        imageBeanList.add(bean);
        refreshImgView();
    }

    @Override
    public void onSubmitSuc(PublicApplyBudgetResult response) {
        XMToast.makeText("已提交", Toast.LENGTH_SHORT).show();
        // Dispatching the returned link is guarded so that a bad or missing link still lets the
        // events be posted and the screen close.
        try {
            UriDispatcher.getInstance().dispatch(context, response.getLink());
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new RefreshWaitEvent());
        EventBus.getDefault().post(new PublicBudgetSucEvent());
        finish();
    }

    @Override
    public void onLoadDetailSuc(BudgetDetailBean response) {
        // Cleared first so a reload replaces rather than appends; a null response leaves the form
        // with no images.
        imageBeanList.clear();
        if(response!=null){
            etMoney.setText(response.getAmount());
            etTitle.setText(response.getName());
            etNote.setText(response.getDesc());
            if(response.getImages()!=null && response.getImages().size()>0){
                for (int i = 0; i < response.getImages().size(); i++) {
                    // Beans built from server data carry only a URL, so refreshImgView loads them
                    // from the network.
                    UploadImageBean imageBean = new UploadImageBean();
                    imageBean.setUrl(response.getImages().get(i));
                    imageBeanList.add(imageBean);
                }
            }
        }
        refreshImgView();
    }

    @Override
    public void onLoadProcessDefaultSuc(PublicProcessDefaultBean response) {
        // A response without a flowId is ignored, leaving flowId unset until the user picks one.
        if (response != null && !TextUtils.isEmpty(response.getFlowId())) {
            flowId = response.getFlowId();
            tvProcess.setText(response.getFlowName());
        }
    }

    /**
     * Nothing is done with this generic success callback.
     */
    @Override
    public void onLoadSuccess(Object o, boolean b) {

    }

    /**
     * Upload, submit and detail failures from the presenter arrive here, and nothing is shown to
     * the user.
     */
    @Override
    public void onError(int errorNo, String strMsg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_process:
                // Dispatches a fixed route; flowId and its label change only through onEvent or
                // the default load.
                UriDispatcher.getInstance().dispatch(context, "jalrodex://publicRepayProcessList");
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Text that is empty or not a number parses to 0, so "", "abc" and "0.00" are all rejected
        // below as a missing amount.
        float amount;
        try {
            amount = Float.valueOf(etMoney.getText().toString().trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (TextUtils.isEmpty(etMoney.getText().toString()) || TextUtils.isEmpty(etMoney.getText().toString().trim())
                || amount == 0) {
            XMToast.makeText("请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(flowId)) {
            XMToast.makeText("请选择流程", Toast.LENGTH_SHORT).show();
            return;
        }
        // The trimmed text, not the parsed float, is sent, so "12.50" reaches the server as typed.
        String money = etMoney.getText().toString().trim();
        String title = etTitle.getText().toString();
        String note = etNote.getText().toString();
        // imgUrls holds the server URLs of all current images, including those prefilled from the
        // detail.
        presenter.submit(money,flowId,title,note,imgUrls,budgetId);
    }

    private void selectImage() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // Limits the picker to the free slots: with one image already present it may return up to
        // three.
        intent.putExtra("max_num", 4 - imgUrls.size());
        intent.putExtra("extra_is_crop", false);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    private void refreshImgView() {
        // Removes every tile and clears both derived lists so they are rebuilt in step with
        // imageBeanList.
        flImg.removeAllViews();
        imgUrls.clear();
        imgPaths.clear();
        for (int i = 0; i < imageBeanList.size(); i++) {
            imgUrls.add(imageBeanList.get(i).getUrl());
            View viewAdd = LayoutInflater.from(this).inflate(R.layout.item_public_apply_budget_img, null);
            ImageView ivAdd = viewAdd.findViewById(R.id.iv_desc);
            ImageView ivDelete = viewAdd.findViewById(R.id.iv_delete);
            ivAdd.getLayoutParams().width = imgWidth;
            ivAdd.getLayoutParams().height = imgWidth;
            // Prefer the local file of a fresh upload, else the remote url
            String imgPath;
            if(!TextUtils.isEmpty(imageBeanList.get(i).getPath())){
                imgPath = imageBeanList.get(i).getPath();
            }else {
                imgPath = imageBeanList.get(i).getUrl();
            }
            imgPaths.add(imgPath);
            // Anything not starting with http, including an empty value, is treated as a local
            // file; load errors are swallowed so one bad image does not stop the rebuild.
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
            // Effectively final copy of i for the listeners; each refresh reassigns positions, so
            // the indices match the list again after a delete.
            int position = i;
            ivDelete.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonAlertDialog alertDialog = new CommonAlertDialog(context);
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
                            // Removing the bean is what persists; refreshImgView then rebuilds
                            // every tile and both derived lists.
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
                    // imgPaths is filled in the same loop as the tiles, so position indexes the
                    // tapped image.
                    intent.putExtra("filePath", (ArrayList<String>) imgPaths);
                    context.startActivity(intent);
                }
            });
            flImg.addView(viewAdd);
        }
        // At most four images; a trailing tile adds another one
        if (imageBeanList.size() < 4) {
            flImg.addView(getViewAdd());
        }
    }

    private View getViewAdd() {
        // Same tile layout with the delete icon hidden; tapping it opens the picker.
        View viewAdd = LayoutInflater.from(this).inflate(R.layout.item_public_apply_budget_img, null);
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
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    // Each selected path is uploaded separately and becomes a tile only when its
                    // upload succeeds; a failed upload adds nothing.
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
        // Overrides both the default flow and any earlier choice.
        if (event != null) {
            flowId = event.flowId;
            tvProcess.setText(event.flowName);
        }
    }
}
