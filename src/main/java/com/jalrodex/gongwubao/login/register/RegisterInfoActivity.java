/*
 * Collects the second registration step: avatar, name, password and gender, together with the
 * phone and code passed in by RegisterActivity. Tapping the avatar opens PhotoPickerActivity for
 * one cropped image, whose local path is stored and previewed. Submit checks that an avatar, a
 * name and a password are present, then hands everything to RegisterInfoPresenter.register, which
 * posts the image file with the form. On success the login state is stored and the app moves to
 * the main screen.
 */
package com.jalrodex.gongwubao.login.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.eventBus.LoginEvent;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.UserConfig;
import com.jalrodex.gongwubao.util.draft.DraftUtil;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RegisterInfoActivity extends BaseMvpActivity<IRegisterInfoView, RegisterInfoPresenter> implements IRegisterInfoView, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Request code that onActivityResult matches to recognise the photo picker's result.
     */
    private final int REQUEST_CODE_TAKE_PICTURE = 0;

    private RoundedImageView ivAvatar;
    private EditText etName;
    private EditText etPassword;
    private TextView tvSubmit;
    private RadioGroup radioGroup;
    private AppCompatRadioButton rbMale;
    private AppCompatRadioButton rbFemale;

    /**
     * Gender values sent to the server: male is "1", female "2".
     */
    private final String GENDER_MALE = "1";
    private final String GENDER_FEMALE = "2";
    /**
     * Always holds one of the two gender codes: initView sets it to male and onCheckedChanged
     * updates it.
     */
    private String genderCode;
    private String phone;
    private String code;
    private String imgUrl;
    /**
     * Local path of the picked avatar; submit requires it, and register posts this file.
     */
    private String imgPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_info;
    }

    @Override
    public @NonNull
    RegisterInfoPresenter createPresenter() {
        return new RegisterInfoPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These extras are passed to register as received, so starting the activity without them
        // sends null values.
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        initView();
    }

    private void initView() {
        setTitle("注册");
        ivAvatar = (RoundedImageView) findViewById(R.id.iv_avatar);
        ivAvatar.setOnClickListener(this);
        etName = (EditText) findViewById(R.id.et_name);
        etPassword = (EditText) findViewById(R.id.et_password);
        radioGroup = (RadioGroup) findViewById(R.id.rg_gender);
        radioGroup.setOnCheckedChangeListener(this);
        rbMale = (AppCompatRadioButton) findViewById(R.id.rb_male);
        rbFemale = (AppCompatRadioButton) findViewById(R.id.rb_female);
        // Checking male here already triggers onCheckedChanged, since the listener is set; the
        // explicit assignment below sets the same default.
        radioGroup.check(rbMale.getId());
        genderCode = GENDER_MALE;
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(Object o, boolean isCache) {
    }

    @Override
    public void onUpLoadImgSuc(String imgUrl, String imgPath) {
        this.imgUrl = imgUrl;
        try {
            Picasso.with(this).load(new File(imgPath)).into(ivAvatar);
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    @Override
    public void onRegisterSuc(LoginBean response) {
        // Follows the same steps as RegisterActivity.onRegisterSuc, except that it does not call
        // initUmeng.
        DraftUtil.getInstance().setLocalPrivatePhone(response.getUser().getPhone());
        //登录成功后保存userId
        UserConfig.setUserInfo(response.getUser().getUserId(), response.getUser().getSign());
        HttpConnection.getInstance().setSign(response.getUser().getSign());
        //发去通知告诉Activity注册成功了
        EventBus.getDefault().post(new LoginEvent(response));
        Intent intent = UriDispatcher.getInstance().getUriIntent(this, Uri.parse("jalrodex://main"));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // The checks run in the order avatar, name, password; the first failure shows its
                // toast and stops, so each tap shows at most one message.
                if (TextUtils.isEmpty(imgPath)) {
                    XMToast.makeText("请上传头像", 0).show();
                    return;
                }
                if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                    XMToast.makeText("请输入姓名", 0).show();
                    return;
                }
                if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                    XMToast.makeText("请输入密码", 0).show();
                    return;
                }
                // Name and password are sent trimmed, so leading or trailing spaces in the
                // password are dropped.
                String name = etName.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                // The image URL argument is empty, so register leaves out the "image" field and
                // the avatar travels as the file at imgPath.
                presenter.register(imgPath, "", phone, password,name,code,genderCode);
                break;
            case R.id.iv_avatar:
                selectImage();
                break;
            default:
                break;
        }
    }

    private void selectImage() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // Asks the picker for a single cropped image.
        intent.putExtra("max_num", 1);
        intent.putExtra("extra_is_crop", true);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves imgPath and the avatar unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PICTURE:
                // Only the first path is used, matching max_num of 1; an empty or missing list
                // keeps the previous choice.
                List<String> list = data.getStringArrayListExtra("extra_result");
                if (list == null || list.isEmpty()) {
                    return;
                }
                imgPath = list.get(0);
                // imgPath is stored before loading, so even if Picasso throws, submit still sends
                // this file.
                try {
                    Picasso.with(this).load(new File(imgPath)).into(ivAvatar);
                } catch (Exception e) {
                    return;
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the male button maps to female, so the group is treated as strictly
        // two-way.
        if (checkedId == rbMale.getId()) {
            genderCode = GENDER_MALE;
        } else {
            genderCode = GENDER_FEMALE;
        }
    }
}
