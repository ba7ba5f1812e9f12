/*
 * Form for recording a personal advance against a purchase, with an amount, a description and up
 * to MAX_PICSIZE local images. Confirming opens a password dialog. After a non-empty password, any
 * picked images are uploaded through the presenter, and uploadImageSuccess turns the returned urls
 * into a JSON array before submitting the payment; with no images, the payment is submitted at
 * once. On success the new payment's detail page opens and this screen finishes with RESULT_OK.
 * The images list is shared by picker results, thumbnail removal and upload.
 */
package com.jalrodex.gongwubao.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.purchase.UpLoadImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class PersonalAdvanceActivity extends BaseMvpActivity<IPersonalAdvanceView, PersonalAdvancePersenter> implements IPersonalAdvanceView, View.OnClickListener {

    private static final int REQUEST_CODE_SELECT_PICTURE = 0;
    private TextView tvSure;
    private ImageView ivBack;
    private TextView tvPurchaseName;
    private EditText etMoney;
    /**
     * Local file paths of the picked images, in pick order; selectPic keeps new picks from
     * starting once MAX_PICSIZE is reached.
     */
    private List<String> images;
    private LinearLayout llUpLoad;
    private FlowLayout flSecPic;
    /**
     * Upper bound on picked images, read each time the picker opens.
     */
    public static int MAX_PICSIZE = 6;
    private View vDesc;
    private LinearLayout llDesc;
    private EditText etDesc;
    private TextView tvBalance;
    private String balance;
    private ImageView ivNoPic;
    private String purchaseId;
    /**
     * JSON array of uploaded image urls, set by uploadImageSuccess just before it submits.
     */
    private String json;
    private String pruchaseName;
    private AlertDialog pwdDialog;
    /**
     * Password from the last confirmed dialog; it is read when the payment is submitted, which may
     * happen only after the image upload returns.
     */
    private String strPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personaladvance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        purchaseId = intent.getStringExtra("purchaseId");
        pruchaseName = intent.getStringExtra("purchaseName");
        balance = intent.getStringExtra("balance");
        images = new ArrayList<>();
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_personadvanceback);
        ivBack.setOnClickListener(this);
        tvSure = (TextView) findViewById(R.id.tv_personadvancesure);
        tvSure.setOnClickListener(this);
        tvPurchaseName = (TextView) findViewById(R.id.tv_purchaseNaem);
        tvPurchaseName.setText("差旅/采购名称：" + pruchaseName);
        etMoney = (EditText) findViewById(R.id.et_amount);
        llUpLoad = (LinearLayout) findViewById(R.id.ll_upload);
        llUpLoad.setOnClickListener(this);
        flSecPic = (FlowLayout) findViewById(R.id.fl_selectpic);
        vDesc = findViewById(R.id.v_desc);
        llDesc = (LinearLayout) findViewById(R.id.ll_desc);
        etDesc = (EditText) findViewById(R.id.et_desc);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvBalance.setText(balance);
        ivNoPic = (ImageView) findViewById(R.id.iv_personadvance_nopic);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_personadvanceback:
                advanceBack();
                break;
            case R.id.tv_personadvancesure:
                advanceSure();
                break;
            case R.id.ll_upload:
                upLoadImage();
                break;
        }
    }

    private void showPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Each confirm tap builds a new dialog and replaces the previous reference, so the sure
        // button's dismiss always acts on the latest one.
        pwdDialog = builder.create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.item_alert_input_pwd, null);
        final EditText etPwd = (EditText) dialogView.findViewById(R.id.et_pwd);
        TextView tvDesc = (TextView) dialogView.findViewById(R.id.tv_pwd_desc);
        tvDesc.setVisibility(View.GONE);
        TextView tvSure = (TextView) dialogView.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = etPwd.getText().toString().trim();
                // A blank password after trimming only shows a toast, and the dialog stays open.
                if (TextUtils.isEmpty(pwd)) {
                    XMToast.makeText("密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (pwdDialog != null) {
                        pwdDialog.dismiss();
                    }
                    // The password is stored in a field because submission may run later, from the
                    // upload callback.
                    strPwd = pwd;
                    // images are uploaded first; the payment is sent once their urls are known
                    if (images.size() < 1) {
                        uploadContent(null);
                    } else {
                        presenter.uploadImage(images);
                    }
                }
            }
        });
        pwdDialog.setView(dialogView, 0, 0, 0, 0);
        pwdDialog.show();
    }

    private void advanceBack() {
        finish();
    }

    private void advanceSure() {
        showPasswordDialog();
    }

    private void upLoadImage() {
        selectPic();
    }

    @Override
    public void requestSuccess(PayBean payBean) {
        // Opens the detail page of the new payment by its id, then returns RESULT_OK so the caller
        // can close too.
        Intent intent = new Intent(this, PayDetailActivity.class);
        intent.putExtra("payId", payBean.getPayId());
        startActivity(intent);
        setResult(Activity.RESULT_OK, null);
        finish();
    }

    private void selectPic() {
        // The picker is opened for the remaining slots only; for example, with 4 picked it allows
        // 2 more, and at 6 it only shows a toast.
        if (images.size() >= MAX_PICSIZE) {
            XMToast.makeText("最多上传" + MAX_PICSIZE + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(PersonalAdvanceActivity.this, PhotoPickerActivity.class);
            intent.putExtra("max_num", MAX_PICSIZE - images.size());
            startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_PICTURE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ArrayList<String> timages = data.getStringArrayListExtra("extra_result");
                // Returned paths are appended to those already chosen, so repeated picks add up.
                images.addAll(timages);
                addPicWithFlow();
            }
        }
    }

    private void addPicWithFlow() {
        // Rebuilds the whole grid from images each time; the placeholder is added back first and
        // is hidden when any image exists.
        flSecPic.removeAllViews();
        flSecPic.addView(ivNoPic);
        if (images.size() > 0) {
            ivNoPic.setVisibility(View.GONE);
            for (String path : images) {
                final String myPath = path;
                View view = LayoutInflater.from(this).inflate(R.layout.item_upload_image, flSecPic, false);
                // tapping a thumbnail removes it
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // List.remove drops only the first equal path, so a file picked twice
                        // loses one copy per tap before the grid is rebuilt.
                        images.remove(myPath);
                        addPicWithFlow();
                    }
                });
                ImageView iv = (ImageView) view.findViewById(R.id.iv_image);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv.getLayoutParams();
                // Three thumbnails per row: the width is a third of the screen width minus 12dp in
                // pixels (a 1080 px screen gives 360 px less that margin), and the height equals
                // the width.
                params.width = ScreenUtils.instance(this).getScreenWidth() / 3 - ScreenUtils.dp2px(12.0F);
                params.height = params.width;
                iv.setLayoutParams(params);
                Picasso.with(this).load(new File(path)).fit().into(iv);
                flSecPic.addView(view);
            }
        } else {
            ivNoPic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void uploadImageSuccess(UpLoadImageBean result) {
        // "url" holds either a single url or a list of urls
        if (result.get("url") instanceof String) {
            List<String> list = new ArrayList<String>();
            list.add((result.get("url")).toString());
            // Wrapping a single url in a one-element list means the payment always receives a JSON
            // array, such as ["u"].
            json = new Gson().toJson(list);
        } else {
            json = new Gson().toJson(result.get("url"));
        }
        uploadContent(json);
    }

    private void uploadContent(String json) {
        String desc = etDesc.getText().toString().trim();
        String amount = etMoney.getText().toString().trim();
        // Amount and description are both required; without them only a toast appears, and the
        // next confirm uploads every image again.
        if (!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(desc)) {
            // json here is the parameter, so a payment with no images sends null for the images.
            // The leading "1" is the code that PayDetailActivity later reads back as an advance.
            presenter.requestPaersonalPay("1", amount, purchaseId, json, strPwd, desc);
        } else {
            XMToast.makeText("请检查是否填写金额和描述", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadSuccess(Object result, boolean isHistory) {

    }

    @Override
    public void onError(int code, String message) {

    }

    @NonNull
    @Override
    public PersonalAdvancePersenter createPresenter() {
        return new PersonalAdvancePersenter();
    }
}
