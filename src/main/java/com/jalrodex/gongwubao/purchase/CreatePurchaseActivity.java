/*
 * Creates a purchase request, or in reapply mode resubmits one with its earlier values filled in.
 * The form needs a name, an amount, a description and an approval flow. The flow starts as the
 * presenter's default and can be replaced through CreateProcessActivity. Pictures picked through
 * PhotoPickerActivity are uploaded first; their returned URLs, plus any earlier URLs in reapply
 * mode, go with the form as a JSON array. images, preImages and fakeImages track the new, earlier
 * and displayed pictures, and onActivityResult keeps them in step.
 */
package com.jalrodex.gongwubao.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.flow.CreateProcessActivity;
import com.jalrodex.gongwubao.others.FlowViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class CreatePurchaseActivity extends BaseMvpActivity<ICreatePurchaseView1,CreatePurchasePresenter1> implements ICreatePurchaseView1 ,View.OnClickListener {

    private ImageView ivBack;
    private TextView tvSure;
    private EditText etUserName,etDesc;
    private EditText etCredit;
    private RelativeLayout rlApproval;
    private String processName,flowId;
    /**
     * Local pictures picked on this screen that are not yet uploaded; the list grows with every
     * picker result.
     */
    private ArrayList<String> images;
    /**
     * preImages holds the earlier picture URLs from the intent in reapply mode. fakeImages is the
     * displayed list, with new pictures first and earlier ones after; it stays null outside
     * reapply mode.
     */
    private ArrayList<String > preImages,fakeImages;
    private String purchaseName,amount,desc,flowName;
    private TextView tvApprovalProcessName;
    private String name;
    private String json;
    private LinearLayout llupLoadPic;
    private FlowLayout flSecPic;
    private ImageView ivNoPic;
    /**
     * Cap on pictures per request, counted against images for a new request and against fakeImages
     * when reapplying.
     */
    private static final int MAX_PICSIZE=6;
    private String purchaseId;
    /**
     * Read from the "type" extra with a default of 0, so only a value equal to REAPPLY turns on
     * reapply mode.
     */
    private int type;
    public final static int REAPPLY=1;//重新申请

    @Override
    protected int getLayoutId() {
        return R.layout.activity_createpurchase1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        type=intent.getIntExtra("type",0);
        purchaseId=intent.getStringExtra("purchaseId");
        if(type==REAPPLY){
            purchaseName=intent.getStringExtra("purchaseName");
            amount=intent.getStringExtra("amount");
            desc=intent.getStringExtra("desc");
            flowName=intent.getStringExtra("flowName");
            preImages=intent.getStringArrayListExtra("image");
            // fakeImages starts as a copy of the earlier pictures so that the picker limit counts
            // them.
            fakeImages=new ArrayList<>();
            if(preImages!=null){
                fakeImages.addAll(preImages);
            }
        }
        initView();
    }

    private void initView() {
        if (images==null) {
            images = new ArrayList<>();
        }
        ivBack=(ImageView)findViewById(R.id.iv_purchaseback);
        ivBack.setOnClickListener(this);
        tvSure=(TextView)findViewById(R.id.tv_purchase1sure);
        tvSure.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        etUserName=(EditText)findViewById(R.id.et_createpurchase1name);
        rlApproval=(RelativeLayout)findViewById(R.id.rl_approval);
        tvApprovalProcessName=(TextView) findViewById(R.id.tv_approvalprocessName);
        rlApproval.setOnClickListener(this);



        etCredit=(EditText)findViewById(R.id.et_purchase1Credit);
        etDesc=(EditText)findViewById(R.id.et_purchase1desc);


        //图片上传模块view初始化
        flSecPic = (FlowLayout)findViewById(R.id.fl_reimburseselectpic);
        ivNoPic = (ImageView)findViewById(R.id.iv_reimburse_nopic);
        llupLoadPic=(LinearLayout)findViewById(R.id.ll_reimburseupload);
        llupLoadPic.setOnClickListener(this);
        if(fakeImages!=null && fakeImages.size()>0){
            // Earlier pictures are drawn only when there are some.
            FlowViewUtils.getInstance(this).preInsertFlowImage(fakeImages, flSecPic, preImages, images, ivNoPic);
        }
        if(type==REAPPLY){
            etUserName.setText(purchaseName);
            // Drops the first character of the passed amount before showing it, so in reapply mode
            // the amount extra must be non-null and at least one character long.
            etCredit.setText(amount.substring(1).trim());
            etDesc.setText(desc);
        }

        //默认审批流程
        presenter.requestDefaultApprovalProcess();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_purchaseback:
                finish();
                break;
            case R.id.tv_purchase1sure:
                createSure();
                break;
            case R.id.rl_approval:
                ChooseApproval();
                break;
            case R.id.ll_reimburseupload:
                uploadPic();
                break;
        }
    }


    //上传图片
    private void uploadPic(){
        selectPic();
    }

    private void selectPic() {
        // Example: reapplying with 2 earlier pictures and 1 new one gives fakeImages a size of 3,
        // so the picker may return at most 3 more.
        if((type!=REAPPLY?images.size():fakeImages.size())>=MAX_PICSIZE){
            XMToast.makeText("最多上传6张图片",Toast.LENGTH_SHORT).show();
        }else {
            Intent intent=new Intent(this, PhotoPickerActivity.class);
            if(type!=REAPPLY){
                intent.putExtra("max_num",(MAX_PICSIZE-images.size()));
            }else{
                intent.putExtra("max_num",(MAX_PICSIZE-fakeImages.size()));
            }

            // Request code 0 marks the picker result in onActivityResult; code 1 is used for the
            // flow chooser.
            startActivityForResult(intent,0);
        }
    }


    //提交审批
    private void createSure() {
        // Pictures are uploaded before the form, and the form then goes out from
        // uploadImageSuccess with the returned URLs; with no pictures, the form is sent directly
        // with a null picture list.
        if(type!=REAPPLY){
            if(images.size()<1){
                uploadContent(null);
            }else{
                presenter.uploadImage(images);
            }
        }else{
            if(fakeImages.size()<1){
                reuplaodContent(null);
            }else{
                // In reapply mode with no new picks, the earlier URLs are sent as they are,
                // without an upload.
                if(images.size()>0){
                    presenter.uploadImage(images);
                }else{
                    String json = new Gson().toJson(fakeImages);
                    reuplaodContent(json);
                }
            }
        }


    }

    private void uploadContent(String json) {
        name = etUserName.getText().toString().trim();
        desc = etDesc.getText().toString().trim();
        amount = etCredit.getText().toString().trim();

        // One toast names the first missing field in the order name, flow, amount, description;
        // for example, an empty amount and an empty description together produce the amount
        // prompt.
        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(flowId) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(amount)){

            String introText = null;
            if(TextUtils.isEmpty(name)){
                introText = "请填写差旅/采购名称";
            } else if(TextUtils.isEmpty(flowId)){
                introText = "请选择审批流程";
            } else if(TextUtils.isEmpty(amount)){
                introText = "请填写差旅/采购金额";
            }  else if(TextUtils.isEmpty(desc)){
                introText = "请填写差旅/采购描述";
            }
            XMToast.makeText(introText,Toast.LENGTH_SHORT).show();
        }else{
            presenter.uploadCreatePurchaseDetails(name,flowId,amount,desc,json);
        }
    }


    @Override
    public void uploadImageSuccess(UpLoadImageBean bean){
        // The server reports a single URL as a String and several as a collection. Both cases
        // yield the uploaded URLs followed by the earlier ones when reapplying; for example,
        // ["u1","u2"] plus ["p1"] gives ["u1","u2","p1"].
        if(bean.get("url") instanceof String){
            List<String> list=new ArrayList<>();
            list.add(bean.get("url").toString());
            if(type==REAPPLY&&preImages!=null&&preImages.size()>0){
                list.addAll(preImages);
            }

            json=new Gson().toJson(list);
        }else {
            List<String> list=new ArrayList<>();
            list.addAll((Collection)bean.get("url"));
            if(type==REAPPLY&&preImages!=null&&preImages.size()>0){
                list.addAll(preImages);
            }
            json=new Gson().toJson(list);
        }
        // The same picture JSON is routed to the create request or the reapply request depending
        // on the mode.
        if(type!=REAPPLY) {
            uploadContent(json);
        }else{
            reuplaodContent(json);
        }

    }

    private void reuplaodContent(String json) {
        name = etUserName.getText().toString().trim();
        desc = etDesc.getText().toString().trim();
        amount = etCredit.getText().toString().trim();

        // Reapply mode uses one general prompt instead of naming the missing field.
        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(flowId) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(amount) ){
            XMToast.makeText("请将信息填写完整",Toast.LENGTH_SHORT).show();
        }else{
            presenter.requestReApply(amount,desc,name,purchaseId,flowId,json);
        }
    }

    /**
     * Uses request code 1; the chosen flow comes back in onActivityResult.
     */
    private void ChooseApproval() {
        Intent intent=new Intent(this,CreateProcessActivity.class);
        startActivityForResult(intent,1);
    }

    @Override
    public void onLoadSuccess(DefaultApprovalProcessBean bean, boolean isRefresh) {
        if(bean!=null){
           // Concatenation turns the flow id into a String; a flow chosen later through
           // onActivityResult replaces it.
           flowId=bean.getFlowId()+"";
            flowName=bean.getFlowName();
            tvApprovalProcessName.setText("默认流程："+bean.getFlowName());
        }
    }

    @Override
    public void createSuccess(PurchaseBean bean) {
        // Opens the detail screen for the new purchase and also returns that same intent, carrying
        // purchaseId, to the caller with RESULT_OK.
        Intent intent=new Intent(this,PurchaseDetailActivity.class);
        intent.putExtra("purchaseId",bean.getPurchaseId());
        startActivity(intent);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or chooser changes nothing.
        if (RESULT_OK == resultCode) {
            if(requestCode==1){
                flowId=data.getStringExtra("flowId");
                flowName=data.getStringExtra("flowName");
                tvApprovalProcessName.setText("已选流程："+flowName);
            }else if(requestCode==0){
                //获取返回的图片
                List<String> resultImages = data.getStringArrayListExtra("extra_result");
                // Picks accumulate, so images holds every picture chosen since the screen opened.
                images.addAll(resultImages);
                if(type==REAPPLY){
                    // fakeImages is rebuilt rather than appended to, so the display order is new
                    // pictures first and earlier ones after, the same order uploadImageSuccess
                    // sends.
                    fakeImages.clear();
                    fakeImages.addAll(images);
                    if(preImages!=null){
                        fakeImages.addAll(preImages);
                    }
                    FlowViewUtils.getInstance(this).preInsertFlowImage(fakeImages, flSecPic, preImages, images, ivNoPic);
                }else {
                    FlowViewUtils.getInstance(this).insertFlowImage(images, flSecPic, ivNoPic);
                }
            }
        }
    }


    @NonNull
    @Override
    public CreatePurchasePresenter1 createPresenter() {
        return new CreatePurchasePresenter1();
    }
}
