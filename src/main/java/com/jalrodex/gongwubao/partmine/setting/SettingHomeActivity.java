/*
 * Settings screen that shows the user's avatar, name, account and a list of per-type no-password
 * switches, and lets the user change the avatar, rename or log out. The screen renders data but
 * sends every change through SettingHomePresenter, which calls back through the ISettingHomeView
 * methods. The screen then redraws from the stored SettingHomeBean. An avatar change runs picker,
 * then upload, then display of the local file. A switch tap sends the flipped value and redraws
 * only once the server confirms. The screen listens on EventBus between onCreate and onDestroy, so
 * a ModifyNameEvent triggers a reload.
 */
package com.jalrodex.gongwubao.partmine.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.eventBus.LogoutEvent;
import com.jalrodex.common.eventBus.ModifyNameEvent;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.login.LoginActivity;
import com.jalrodex.gongwubao.util.UserConfig;
import com.jalrodex.gongwubao.util.draft.DraftUtil;
import com.jalrodex.gongwubao.util.event.UserInfoChangeEvent;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingHomeActivity extends BaseMvpActivity<ISettingHomeView, SettingHomePresenter> implements ISettingHomeView, View.OnClickListener {

    /**
     * Request code for the photo picker; onActivityResult only acts on results that carry it.
     */
    private final int REQUEST_CODE_TAKE_PICTURE = 1;

    private LinearLayout llAvatar;
    private RoundedImageView ivAvatar;
    private TextView tvName;
    private TextView tvAccount;
    private LinearLayout llCheckList;
    private TextView tvLogout;
    private LinearLayout llName;
    /**
     * Last response from onLoadSuccess, possibly null; onSetNeedPasswordSuc edits its switch list
     * in place and rebuilds the rows from it.
     */
    private SettingHomeBean settingHomeBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_home;
    }

    @Override
    @NonNull
    public SettingHomePresenter createPresenter() {
        return new SettingHomePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before the request is sent, so the load callback finds them bound.
        initView();
        refreshData();
        EventBus.getDefault().register(this);
    }

    private void refreshData() {
        presenter.loadData();
    }

    private void initView() {
        setTitle("设置");
        llAvatar = (LinearLayout) findViewById(R.id.ll_avatar);
        llAvatar.setOnClickListener(this);
        ivAvatar = (RoundedImageView) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        tvLogout = (TextView) findViewById(R.id.tv_logout);
        tvLogout.setOnClickListener(this);
        llName = (LinearLayout) findViewById(R.id.ll_name);
        llName.setOnClickListener(this);
        llCheckList = (LinearLayout) findViewById(R.id.ll_check_list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadSuccess(SettingHomeBean response, boolean isRefresh) {
        // Stored even when null, so the switch list is cleared rather than left stale; an
        // image-loading exception is printed and the text fields are still filled.
        settingHomeBean = response;
        if (response != null) {
            try {
                Picasso.with(this).load(response.getAvatar()).into(ivAvatar);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvName.setText(response.getName());
            tvAccount.setText(response.getUserId());
        }
        refreshCheckList(response);
    }

    private void refreshCheckList(SettingHomeBean response) {
        // Rows are rebuilt from scratch on every call, so clearing first keeps a redraw from
        // duplicating them; null or empty data leaves the list empty.
        llCheckList.removeAllViews();
        if (response == null || response.getNoPassword() == null || response.getNoPassword().size() < 1) {
            return;
        }
        for (int i = 0; i < response.getNoPassword().size(); i++) {
            final SettingHomeBean.NoPasswordBean bean = response.getNoPassword().get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_setting_check, null);
            TextView tvTypeName = view.findViewById(R.id.tv_type_name);
            FrameLayout flCheck = view.findViewById(R.id.fl_check_pay);
            final AppCompatCheckedTextView tvCheck = view.findViewById(R.id.tv_check_pay);
            tvTypeName.setText(bean.getName());
            // Only the exact string "0" shows as off; any other value, including null, shows as
            // on.
            if (TextUtils.equals(bean.getChecked(), "0")) {
                tvCheck.setChecked(false);
            } else {
                tvCheck.setChecked(true);
            }
            // The tap does not flip the box itself: it sends the opposite of the stored value,
            // e.g. "0" sends "1" while "1" or null sends "0", and the row changes only when
            // onSetNeedPasswordSuc redraws after the server succeeds.
            flCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String checked = "";
                    if (TextUtils.equals(bean.getChecked(), "0")) {
                        checked = "1";
                    } else {
                        checked = "0";
                    }
                    presenter.setNeedPassword(bean.getType(), checked);
                }
            });
            llCheckList.addView(view);
        }
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_avatar:
                clickAvatar();
                break;
            case R.id.ll_name:
                // Renaming happens on another screen reached by route; this screen learns of it
                // through the ModifyNameEvent handled below.
                UriDispatcher.getInstance().dispatch(this, "jalrodex://modifyName");
                break;
            case R.id.tv_logout:
                clickLogout();
                break;
        }
    }

    private void clickAvatar() {
        final CommonAlertDialog alertDialog = new CommonAlertDialog(this);
        alertDialog.setMessage("修改头像?");
        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Confirming starts the pick, upload and change chain that ends in
                // onChangeAvatarSuc.
                selectImage();
            }
        });
    }

    private void selectImage() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // Asks for one cropped image; onActivityResult reads only the first entry of the returned
        // list.
        intent.putExtra("max_num", 1);
        intent.putExtra("extra_is_crop", true);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    private void clickLogout() {
        final CommonAlertDialog alertDialog = new CommonAlertDialog(this);
        alertDialog.setMessage("确认退出登录吗?");
        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                logout();
            }
        });
    }

    private void logout() {
        // Local user data and the request signature are blanked before the event is posted, so
        // handlers of LogoutEvent run after the session values are already empty.
        DraftUtil.getInstance().setLocalPrivatePhone("");
        UserConfig.setUserInfo("", "");
        HttpConnection.getInstance().setSign("");
        //通知相关页面清理数据
        EventBus.getDefault().post(new LogoutEvent());

        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP removes activities above an existing LoginActivity in the task and SINGLE_TOP
        // reuses that instance instead of creating a new one; finish also closes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, and a missing or empty result list returns
        // without uploading.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    List<String> list = data.getStringArrayListExtra("extra_result");
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    String imgPath = list.get(0);
                    presenter.upLoadImg(imgPath);
                    break;
            }
        }
    }

    @Override
    public void onUpLoadImgSuc(String imgUrl, String imgPath) {
        // Hands the server URL on to the avatar change, carrying the local path along so the final
        // callback can display it.
        presenter.changeAvatar(imgUrl, imgPath);
    }

    @Override
    public void onChangeAvatarSuc(String imgPath) {
        XMToast.makeText("修改头像成功", Toast.LENGTH_SHORT).show();
        try {
            // Shows the picked local file instead of downloading the new URL again;
            // UserInfoChangeEvent then tells other screens the profile changed.
            Picasso.with(this).load(new File(imgPath)).into(ivAvatar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new UserInfoChangeEvent());
    }

    @Override
    public void onSetNeedPasswordSuc(String type, String checked) {
        // Relies on the bean stored by onLoadSuccess; only the first row whose type matches is
        // updated, then the whole list is rebuilt so its box reflects the confirmed value.
        for (int i = 0; i < settingHomeBean.getNoPassword().size(); i++) {
            if (TextUtils.equals(type, settingHomeBean.getNoPassword().get(i).getType())) {
                settingHomeBean.getNoPassword().get(i).setChecked(checked);
                break;
            }
        }
        refreshCheckList(settingHomeBean);
    }

    @Subscribe
    public void onEvent(ModifyNameEvent event) {
        refreshData();
    }
}
