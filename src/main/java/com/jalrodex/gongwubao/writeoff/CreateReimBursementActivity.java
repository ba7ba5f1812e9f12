/*
 * Screen for submitting a reimbursement against a payment, or resubmitting one when the intent
 * carries a non-empty "type" extra. It gets the default approval flow through the presenter on
 * start, lets the user pick up to six pictures and choose a flow, and shows the pictures as tiles.
 * Confirming first uploads any newly picked local pictures. uploadImageSuccess then turns the
 * returned URLs, plus the earlier images when resubmitting, into a JSON array and sends the apply
 * or reapply request. On success it opens the writeoff detail link and finishes. Three lists are
 * shared across these steps: images, preImages and fakeImages.
 */
package com.jalrodex.gongwubao.writeoff;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.flow.CreateProcessActivity;
import com.jalrodex.gongwubao.purchase.DefaultApprovalProcessBean;
import com.jalrodex.gongwubao.purchase.UpLoadImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Function:申请报销
 */

public class CreateReimBursementActivity extends BaseMvpActivity<ICreateReimBursementView, CreateReimbursementPresenter> implements ICreateReimBursementView, View.OnClickListener {

    /**
     * Picture cap checked in selectPic. It counts images when creating and fakeImages when
     * resubmitting.
     */
    private static final int MAX_PICSIZE = 6;
    private ImageView ivBack;
    private TextView tvSure, tvPayNum, tvProcess;
    private RelativeLayout rlApprovalProcess;
    private String payId;
    private String flowId;
    private String flowName;
    private LinearLayout llUploadPic;
    private FlowLayout flSecPic;
    private ImageView ivNoPic;
    /**
     * Only these local paths are sent to the upload endpoint. Earlier images are never uploaded
     * again.
     */
    private ArrayList<String> images;//本地图片
    private String json;//图片上传后的json
    private EditText etDesc;
    private String type;
    private String desc;
    /**
     * Image strings passed in when resubmitting. They are appended after freshly uploaded URLs in
     * uploadImageSuccess.
     */
    private ArrayList<String> preImages;//之前的图片
    /**
     * What is displayed when resubmitting. It starts as a copy of preImages and, after each pick,
     * is rebuilt as images followed by preImages.
     */
    private ArrayList<String> fakeImages;//假的图片集合
    /**
     * Sent only with the reapply request.
     */
    private String writeoffId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reimbursement;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // An empty type means create mode, where payId comes from the routed URI's query.
        // Otherwise every field is read from intent extras.
        if (TextUtils.isEmpty(type)) {
            payId = getQueryParameter("payId");
        } else {
            payId = intent.getStringExtra("payId");
            writeoffId = intent.getStringExtra("writeoffId");
            desc = intent.getStringExtra("desc");
            preImages = intent.getStringArrayListExtra("image");
            fakeImages = new ArrayList<>();
            fakeImages.addAll(preImages);
        }
        initView();
    }

    private void initView() {
        // The null check keeps images from being replaced with an empty list if initView runs
        // again.
        if (images == null) {
            images = new ArrayList<>();
        }
        ivBack = (ImageView) findViewById(R.id.iv_createreimbursesback);
        ivBack.setOnClickListener(this);
        tvSure = (TextView) findViewById(R.id.tv_createreimbursesure);
        tvSure.setOnClickListener(this);
        tvPayNum = (TextView) findViewById(R.id.tv_createreimburseNum);
        tvPayNum.setText("支付编号:" + payId);
        etDesc = (EditText) findViewById(R.id.et_Desc);
        if (!TextUtils.isEmpty(desc)) {
            etDesc.setText(desc);
        }
        rlApprovalProcess = (RelativeLayout) findViewById(R.id.rl_createreimburseprocess);
        rlApprovalProcess.setOnClickListener(this);
        tvProcess = (TextView) findViewById(R.id.tv_createreimburseprocessname);
        llUploadPic = (LinearLayout) findViewById(R.id.ll_reimburseupload);
        llUploadPic.setOnClickListener(this);
        flSecPic = (FlowLayout) findViewById(R.id.fl_reimburseselectpic);
        ivNoPic = (ImageView) findViewById(R.id.iv_reimburse_nopic);
        // Only resubmission sets fakeImages, so create mode starts with just the empty-state
        // placeholder.
        if (fakeImages != null && fakeImages.size() > 0) {
            addPicWithFlowPre();
        }
        // The answer arrives in getDefaultApproval. It fills flowId unless the user has already
        // picked a flow.
        presenter.requestDefaultApprovalProcess();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_reimburseupload://上传附件
                uploadPic();
                break;
            case R.id.iv_createreimbursesback:
                reimburseBack();//返回
                break;
            case R.id.tv_createreimbursesure://确定
                reimburseSure();//确定
                break;
            case R.id.rl_createreimburseprocess:
                approvalProcess();//审批流程
                break;
            default:
                break;
        }
    }

    private void reimburseBack() {
        finish();
    }

    /**
     * In create mode at least one new picture is needed, and it is uploaded first. When
     * resubmitting, at least one displayed picture is needed. New pictures are uploaded first.
     * With none, fakeImages holds only remaining earlier entries and is sent directly. The
     * description and flow are checked only in uploadContent or reuplaodContent, so after an
     * upload.
     */
    private void reimburseSure() {
        if (TextUtils.isEmpty(type)) {
            if (images.size() < 1) {
                XMToast.makeText("请上传凭证截图", Toast.LENGTH_SHORT).show();
            } else {
                presenter.uploadImage(images);
            }
        } else {
            if (fakeImages.size() < 1) {
                XMToast.makeText("请上传凭证截图", Toast.LENGTH_SHORT).show();
            } else if (images.size() > 0) {
                presenter.uploadImage(images);
            } else {
                String json = new Gson().toJson(fakeImages);
                reuplaodContent(json);
            }
        }


    }

    /**
     * Request code 1 is matched in onActivityResult to read the chosen flow.
     */
    private void approvalProcess() {
        Intent intent = new Intent(this, CreateProcessActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the current flow and pictures stay unchanged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1://审批流程
                    flowId = data.getStringExtra("flowId");
                    flowName = data.getStringExtra("flowName");
                    tvProcess.setText("已选流程：" + flowName);
                    break;
                case 0://选择图库回来
                    // New picks are appended to images. When resubmitting, fakeImages is rebuilt
                    // with new paths first. Example: preImages [a,b], pick x gives fakeImages
                    // [x,a,b]; then pick y gives images [x,y] and fakeImages [x,y,a,b].
                    List<String> timages = data.getStringArrayListExtra("extra_result");
                    images.addAll(timages);
                    if (!TextUtils.isEmpty(type)) {
                        fakeImages.clear();
                        fakeImages.addAll(images);
                        if (preImages != null && preImages.size() > 0) {
                            fakeImages.addAll(preImages);
                        }
                        addPicWithFlowPre();
                    } else {
                        addPicWithFlow();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void getDefaultApproval(DefaultApprovalProcessBean bean) {
        // The flow is applied only when the name is non-null. Appending "" turns the id into the
        // string form used as a request parameter.
        if (bean.getFlowName() != null) {
            tvProcess.setText("默认流程：" + bean.getFlowName());
            flowId = bean.getFlowId() + "";
        }
    }

    /**
     * Rebuilds the tiles from images. It clears the layout, puts the placeholder back first, hides
     * it when any path exists, and adds one tile per path. Tapping a tile removes that path and
     * rebuilds.
     */
    private void addPicWithFlow() {
        flSecPic.removeAllViews();
        flSecPic.addView(ivNoPic);
        if (images != null && images.size() > 0) {
            ivNoPic.setVisibility(View.GONE);
            for (final String path : images) {
                // remove(Object) drops only the first equal entry, so a duplicated path needs one
                // tap per copy.
                final String myPath = path;
                View view = LayoutInflater.from(this).inflate(R.layout.item_upload_image, flSecPic, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        images.remove(myPath);
                        addPicWithFlow();
                    }
                });
                ImageView iv = view.findViewById(R.id.iv_image);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv.getLayoutParams();
                // Square tiles, a third of the screen width less ScreenUtils.dp2px(12). Example:
                // on a 1080-pixel screen where dp2px(12) returns 36, tiles are 324 by 324.
                params.width = ScreenUtils.instance(this).getScreenWidth() / 3 - ScreenUtils.dp2px(12);
                params.height = params.width;
                iv.setLayoutParams(params);
                // Strings starting with http load as URLs and anything else as a local file, so
                // earlier server images and new local picks can share one grid.
                if (path.startsWith("http") || path.startsWith("https")) {
                    Picasso.with(this).load(path).fit().into(iv);
                } else {
                    Picasso.with(this).load(new File(path)).fit().into(iv);
                }
                flSecPic.addView(view);
            }
        } else {
            ivNoPic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same grid built from fakeImages. A tapped entry is also removed from preImages and images,
     * so the submit paths leave it out too.
     */
    private void addPicWithFlowPre() {
        flSecPic.removeAllViews();
        flSecPic.addView(ivNoPic);
        if (fakeImages.size() > 0) {
            ivNoPic.setVisibility(View.GONE);
            for (final String path : fakeImages) {
                final String myPath = path;
                View view = LayoutInflater.from(this).inflate(R.layout.item_upload_image, flSecPic, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fakeImages.remove(myPath);
                        if (preImages != null && preImages.size() > 0) {
                            preImages.remove(myPath);
                        }
                        if (images != null && images.size() > 0) {
                            images.remove(myPath);
                        }
                        addPicWithFlowPre();
                    }
                });
                ImageView iv = view.findViewById(R.id.iv_image);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv.getLayoutParams();
                params.width = ScreenUtils.instance(this).getScreenWidth() / 3 - ScreenUtils.dp2px(12);
                params.height = params.width;
                iv.setLayoutParams(params);
                if (path.startsWith("http") || path.startsWith("https")) {
                    Picasso.with(this).load(path).fit().into(iv);
                } else {
                    Picasso.with(this).load(new File(path)).fit().into(iv);
                }
                flSecPic.addView(view);
            }
        } else {
            ivNoPic.setVisibility(View.VISIBLE);
        }
    }

    private void uploadPic() {
        selectPic();
    }

    private void selectPic() {
        // The limit uses whichever list the current mode displays.
        if ((TextUtils.isEmpty(type) ? images.size() : fakeImages.size()) >= MAX_PICSIZE) {
            XMToast.makeText("最多上传6张图片", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, PhotoPickerActivity.class);
            if (TextUtils.isEmpty(type)) {
                // The picker is told how many slots remain. Example: with 4 pictures shown,
                // max_num is 2. Request code 0 routes the result back to the gallery case.
                intent.putExtra("max_num", MAX_PICSIZE - images.size());
            } else {
                intent.putExtra("max_num", MAX_PICSIZE - fakeImages.size());
            }
            startActivityForResult(intent, 0);
        }
    }

    /**
     * The "url" entry is either a single String, for one image, or a collection of strings. In
     * both branches earlier images follow the new URLs when resubmitting. Example: upload returns
     * u1 and preImages is [a], giving ["u1","a"].
     */
    @Override
    public void uploadImageSuccess(UpLoadImageBean bean) {
        if (bean.get("url") instanceof String) {
            List<String> list = new ArrayList<>();
            list.add(bean.get("url").toString());
            if (!TextUtils.isEmpty(type)) {
                if (preImages != null && preImages.size() > 0) {
                    list.addAll(preImages);
                }
            }
            json = new Gson().toJson(list);
        } else {
            List<String> list = new ArrayList<>();
            list.addAll((Collection<? extends String>) bean.get("url"));
            if (!TextUtils.isEmpty(type)) {
                if (preImages != null && preImages.size() > 0) {
                    list.addAll(preImages);
                }
            }
            json = new Gson().toJson(list);
        }
        // Create mode sends a new apply. Otherwise the existing writeoff is reapplied with its
        // writeoffId.
        if (TextUtils.isEmpty(type)) {
            uploadContent(json);
        }else{
            reuplaodContent(json);
        }
    }

    /**
     * Stops at the first missing field with a toast and sends nothing. Tapping confirm again in
     * create mode repeats the upload.
     */
    private void uploadContent(String json) {
        String desc = etDesc.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            XMToast.makeText("请填写描述", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(flowId)) {
            XMToast.makeText("请选择审批流程", Toast.LENGTH_SHORT).show();
        } else {
            presenter.requestReimbburseApply(payId, flowId, desc, json);
        }
    }

    /**
     * Same checks as uploadContent, but calls reapply with writeoffId.
     */
    private void reuplaodContent(String json) {
        String desc = etDesc.getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            XMToast.makeText("请填写描述", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(flowId)) {
            XMToast.makeText("请选择审批流程", Toast.LENGTH_SHORT).show();
        } else {
            presenter.rerequestApply(payId, flowId, desc, json, writeoffId);
        }
    }

    /**
     * Opens the detail screen for the returned writeoff id, then hands RESULT_OK to the caller
     * before closing.
     */
    @Override
    public void onLoadSuccess(ReimburseApplyBean bean, boolean isSuccess) {
        String link = "jalrodex://writeoffDetail?writeoffId=" + bean.getWriteoffId();
        UriDispatcher.getInstance().dispatch(this, link);
        setResult(RESULT_OK, null);
        finish();
    }

    @Override
    public void onError(int code, String msg) {

    }

    @NonNull
    @Override
    public CreateReimbursementPresenter createPresenter() {
        return new CreateReimbursementPresenter();
    }

}
