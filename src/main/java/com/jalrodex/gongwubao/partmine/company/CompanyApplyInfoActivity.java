/*
 * Collects a company name, an optional description and a single license image, then submits them
 * as a company application through CompanyApplyInfoPresenter. onCreate reads an optional companyId
 * and, when present, asks the presenter for existing details, which onLoadDataSuc copies into the
 * fields and the image list. Picking an image goes through onActivityResult to the presenter's
 * upload, and onUpLoadImgSuc appends the result to imageBeanList before refreshImgView rebuilds
 * the tiles and the imgUrls and imgPaths lists. A successful submit dispatches the returned link,
 * posts a CompanyChangeEvent and closes the screen.
 */
package com.jalrodex.gongwubao.partmine.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.jalrodex.gongwubao.util.event.CompanyChangeEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;

public class CompanyApplyInfoActivity extends BaseMvpActivity<ICompanyApplyInfoView,CompanyApplyInfoPresenter>
        implements ICompanyApplyInfoView,View.OnClickListener{

    private EditText etName;
    private EditText etDesc;
    private FlowLayout flImg;
    private TextView tvSubmit;
    /**
     * Server URLs in imageBeanList order, rebuilt by refreshImgView; submit sends only the first
     * entry.
     */
    private List<String> imgUrls;
    /**
     * What each tile displays, in the same order: the local file path when one is known, otherwise
     * the URL. It is handed to the image browser.
     */
    private List<String> imgPaths;

    private Context context;
    private String companyId;
    /**
     * The list refreshImgView renders from; imgUrls and imgPaths are derived from it on every
     * refresh.
     */
    private List<UploadImageBean> imageBeanList;
    /**
     * Side length in pixels of each square image tile, set once in onCreate.
     */
    private int imgWidth;
    private final int REQUEST_CODE_TAKE_PICTURE = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_apply_info;
    }

    @Override
    @NonNull
    public CompanyApplyInfoPresenter createPresenter() {
        return new CompanyApplyInfoPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        imgPaths =new ArrayList<>();
        imgUrls =new ArrayList<>();
        // Four tiles share the screen width after 60dp of spacing, e.g. a 1080px screen with
        // dp2px(60) giving 180 yields (1080 - 180) / 4 = 225px.
        imgWidth=(ScreenUtils.instance(this).getScreenWidth()-ScreenUtils.dp2px(60))/4;
        imageBeanList=new ArrayList<>();
        // If reading the parameter throws, companyId stays null, the screen acts as a new
        // application and refreshData skips the detail request.
        try {
            companyId=getQueryParameter("companyId");
        }catch (Exception e){
            e.printStackTrace();
        }
        // initView must run first because refreshImgView uses flImg; the empty refresh shows the
        // add tile before any details arrive.
        initView();
        refreshImgView();
        refreshData();
    }

    private void refreshData(){
        if (!TextUtils.isEmpty(companyId)) {
            presenter.loadData(companyId);
        }
    }

    private void initView(){
        setTitle("添加公司");
        etName=(EditText)findViewById(R.id.et_name);
        etDesc=(EditText)findViewById(R.id.et_desc);
        flImg=(FlowLayout)findViewById(R.id.fl_img);
        tvSubmit=(TextView)findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
    }

    private void selectImage(){
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // Only one image is picked and it is not cropped; the result comes back to
        // onActivityResult under REQUEST_CODE_TAKE_PICTURE.
        intent.putExtra("max_num", 1);
        intent.putExtra("extra_is_crop",false);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    /**
     * Discards all tiles and rebuilds them from imageBeanList, so every add or delete only changes
     * that list and calls this method.
     */
    private void refreshImgView(){
        flImg.removeAllViews();
        // Cleared with the views so repeated refreshes do not append duplicate entries.
        imgPaths.clear();
        imgUrls.clear();
        for (int i=0;i<imageBeanList.size();i++){
            imgUrls.add(imageBeanList.get(i).getUrl());
            View viewAdd=LayoutInflater.from(this).inflate(R.layout.item_company_apply_info_img,null);
            ImageView ivAdd=viewAdd.findViewById(R.id.iv_desc);
            ImageView ivDelete=viewAdd.findViewById(R.id.iv_delete);
            ivAdd.getLayoutParams().width=imgWidth;
            ivAdd.getLayoutParams().height=imgWidth;
            String imgPath;
            // A freshly uploaded image keeps its local path and is shown from disk; an image
            // loaded from details has only a URL and is fetched from it.
            if (!TextUtils.isEmpty(imageBeanList.get(i).getPath())){
                imgPath=imageBeanList.get(i).getPath();
                try {
                    Picasso.with(this).load(new File(imgPath)).into(ivAdd);
                }catch (Exception e){

                }
            }else {
                imgPath=imageBeanList.get(i).getUrl();
                try {
                    Picasso.with(this).load(imgPath).into(ivAdd);
                }catch (Exception e){

                }
            }
            imgPaths.add(imgPath);
            // Captured per iteration so each tile's delete and preview listeners refer to their
            // own index.
            int position=i;
            ivDelete.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonAlertDialog alertDialog=new CommonAlertDialog(context);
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
                            // The view removal is immediately superseded by the full rebuild in
                            // refreshImgView.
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
                    intent.putExtra("position", position);
                    // The cast holds because imgPaths is created as an ArrayList in onCreate.
                    intent.putExtra("filePath", (ArrayList<String>) imgPaths);
                    context.startActivity(intent);
                }
            });
            flImg.addView(viewAdd);
        }
        // The add tile appears only while the list is empty, so at most one license image can be
        // attached.
        if (imageBeanList.size()<1){
            flImg.addView(getViewAdd());
        }
    }

    private View getViewAdd(){
        View viewAdd=LayoutInflater.from(this).inflate(R.layout.item_company_apply_info_img,null);
        ImageView ivAdd=viewAdd.findViewById(R.id.iv_desc);
        viewAdd.findViewById(R.id.iv_delete).setVisibility(View.GONE);
        ivAdd.getLayoutParams().width=imgWidth;
        ivAdd.getLayoutParams().height=imgWidth;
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
        // A cancelled picker is ignored, and of the returned list only the first path is uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    List<String> list = data.getStringArrayListExtra("extra_result");
                    if (list != null && !list.isEmpty()) {
                        String imgPath=list.get(0);
                        presenter.upLoadImg(imgPath);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onLoadSuccess(Object o, boolean isReset) {

    }

    @Override
    public void onError(int code, String error) {

    }

    /**
     * Keeps both the server URL used for submission and the local path used for display.
     */
    @Override
    public void onUpLoadImgSuc(String imgUrl, String imgPath) {
        UploadImageBean imageBean=new UploadImageBean();
        imageBean.setUrl(imgUrl);
        imageBean.setPath(imgPath);
        imageBeanList.add(imageBean);
        refreshImgView();
    }

    @Override
    public void onApplySuc(CompanyApplyInfoResult response) {
        XMToast.makeText("已申请",0).show();
        try {
            // A failing dispatch is swallowed so the change event is still posted and the screen
            // still finishes.
            UriDispatcher.getInstance().dispatch(this,response.getLink());
        }catch (Exception e){
            e.printStackTrace();
        }
        EventBus.getDefault().post(new CompanyChangeEvent());
        finish();
    }

    @Override
    public void onLoadDataSuc(CompanyApplyDetailBean response) {
        // Cleared first so a repeated load replaces rather than adds images; the license gets a
        // URL but no path, so its tile loads from the network.
        imageBeanList.clear();
        if (response !=null){
            etName.setText(response.getName());
            etDesc.setText(response.getDesc());
            if (!TextUtils.isEmpty(response.getLicense())){
                UploadImageBean imageBean=new UploadImageBean();
                imageBean.setUrl(response.getLicense());
                imageBeanList.add(imageBean);
            }
        }
        refreshImgView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void submit(){
        // A name that is empty or only whitespace is rejected before any request.
        if (TextUtils.isEmpty(etName.getText().toString())||TextUtils.isEmpty(etName.getText().toString().trim())){
            XMToast.makeText("请输入公司名称",0).show();
            return;
        }
        // Submission requires an uploaded license; imgUrls is non-empty only after an upload or a
        // loaded license.
        if (imgUrls.size()<1){
            XMToast.makeText("请先上传营业执照",0).show();
            return;
        }
        String name=etName.getText().toString().trim();
        String desc=etDesc.getText().toString().trim();
        // companyId is null or empty for a new application, and the presenter then leaves it out
        // of the request.
        presenter.apply(name,imgUrls.get(0),desc,companyId);
    }
}
