/*
 * Lets the user enter a shop name and save it from the title bar's right button. An empty name
 * shows a warning dialog. Otherwise the name goes to CreateShopPresenter and the current time in
 * seconds is remembered. On success an AddShopSucEvent is posted and the screen closes. On error
 * code -1 or 1003, the shop is instead written to the local shop draft with the next free
 * priority, and the same event and close follow unless a draft shop with that name already exists.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite.editshop.createshop;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.privateaccount.personalwrite.PrivateCatesBean;
import com.jalrodex.gongwubao.util.draft.DraftUtil;
import com.jalrodex.gongwubao.util.event.AddShopSucEvent;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class CreateShopActivity extends BaseMvpActivity<ICreateShopView, CreateShopPresenter> implements ICreateShopView {

    private EditText etNewShopName;
    /**
     * Trimmed name kept from the last save attempt; saveDraftShop reads it.
     */
    private String name;
    /**
     * Epoch time in seconds of the last save attempt, stored as the draft shop's time.
     */
    private long tempTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_shop;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("新建商家");
        titleBar.setRightText("保存");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAdd();
            }
        });
        etNewShopName = (EditText) findViewById(R.id.et_newshop_name);
    }

    private void goAdd() {
        // Trimming means a name made only of spaces counts as empty.
        name = etNewShopName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showWarnDialog();
        } else {
            presenter.requestAddShop(name);
            tempTime = Calendar.getInstance().getTimeInMillis() / 1000;
        }
    }

    private void showWarnDialog() {
        CommonAlertDialog saveDialog = new CommonAlertDialog(this);
        saveDialog.setTitle("提示");
        saveDialog.setMessage("商家名称不能为空");
        saveDialog.hideNegativeButton();
        saveDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
            }
        });
    }

    @NonNull
    @Override
    public CreateShopPresenter createPresenter() {
        return new CreateShopPresenter();
    }

    @Override
    public void onLoadSuccess(Object data, boolean isRefresh) {
        EventBus.getDefault().post(new AddShopSucEvent());
        XMToast.makeText("添加商户成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onError(int errorCode, String message) {
        // Only these two codes turn the shop into a draft; any other code just shows the server's
        // message and keeps the screen open.
        if (errorCode == -1 || errorCode == 1003) {
            saveDraftShop();
        } else {
            XMToast.makeText(message, Toast.LENGTH_SHORT).show();
        }

    }

    private void saveDraftShop() {
        String shopGson = DraftUtil.getInstance().getLocalPrivateShop();
        PrivateCatesBean localShop = null;
        if (!TextUtils.isEmpty(shopGson)) {
            localShop = new Gson().fromJson(shopGson, PrivateCatesBean.class);
        }
        PrivateCatesBean.ShopsBean shopsBean = new PrivateCatesBean.ShopsBean();
        shopsBean.setName(name);
        shopsBean.setTime(String.valueOf(tempTime));
        boolean needChange = false;
        // Becomes the highest existing priority, so the new shop gets one more: drafts with
        // priorities "2" and "5" give the new shop "6".
        int priority = 0;
        if (localShop != null && localShop.getShops() != null) {
            for (PrivateCatesBean.ShopsBean bean : localShop.getShops()) {
                // The whole list is still scanned after a match, so priority reflects every draft
                // shop.
                if (TextUtils.equals(name, bean.getName())) {
                    needChange = true;
                }
                if (Integer.parseInt(bean.getPriority()) > priority) {
                    priority = Integer.parseInt(bean.getPriority());
                }
            }
            shopsBean.setPriority(String.valueOf(priority + 1));
            if (needChange) {
                // A duplicate name saves nothing and leaves the screen open so the user can change
                // it.
                XMToast.makeText("已存在相同的商家名,请重试", Toast.LENGTH_SHORT).show();
            } else {
                // An existing list, even an empty one, gets the new shop appended at the end.
                localShop.getShops().add(shopsBean);
            }
        } else {
            // With no shop list yet, the shop is inserted at index 0 with the first priority.
            shopsBean.setPriority(String.valueOf(priority + 1));
            if (localShop == null) {
                localShop = new PrivateCatesBean();
            }
            if (localShop.getShops() == null) {
                localShop.setShops(new ArrayList<PrivateCatesBean.ShopsBean>());
            }
            localShop.getShops().add(0, shopsBean);
        }
        // Reached after both branches; only a non-duplicate is written back, announced, and closes
        // the screen.
        if (!needChange) {
            DraftUtil.getInstance().setLocalPrivateShop(new Gson().toJson(localShop));
            XMToast.makeText("已存入草稿", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new AddShopSucEvent());
            finish();
        }
    }

}
