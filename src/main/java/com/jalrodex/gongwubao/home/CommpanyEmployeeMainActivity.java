/*
 * Main screen for company employees, with an approval tab and a personal tab. On creation it saves
 * the staff entry link under "loginLink", where SplashActivity reads it to route later launches.
 * It then registers for push messages and sends the device's registration id to the server through
 * MainPresenter.
 */
package com.jalrodex.gongwubao.home;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.jalrodex.common.activity.CommonMainActivity;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.widget.tab.TabInfo;
import com.jalrodex.gongwubao.R;

public class CommpanyEmployeeMainActivity extends CommonMainActivity {
    private final String TAG = "BuyerMainActivity";
    private MainPresenter mainPresenter;

    @Override
    protected TabInfo[] getTabInfos() {
        TabInfo[] tabInfos = new TabInfo[2];

        tabInfos[0] = new TabInfo("审批", TabEnterpriseApprovalFragment.class, null, R.drawable.tab_enterpriseapproval, null, null);
        tabInfos[1] = new TabInfo("我的", TabCompanyEmoloyeeMineFragment.class, null, R.drawable.tab_buyer_mine, Uri.parse("jalrodex://logingongwubao"), null);

        return tabInfos;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.hideTitleBar();
        // Replaces any earlier saved link, so the next launch with a stored sign routes to the
        // staff entrance rather than the buyer one.
        Preferences.putString("loginLink", "jalrodex://staffEntrance");
        upLoadDeviceToken();
    }

    /**
     * A stored registration id is sent immediately. An empty one enables push and waits for the
     * registration callback, which sends the new id or shows a toast if that id is also empty.
     */
    private void upLoadDeviceToken() {
        final PushAgent mPushAgent = PushAgent.getInstance(this);
        String device_token = UmengRegistrar.getRegistrationId(this);
        Log.i(TAG, "device_token=" + device_token);
        // Assigned before the branches, because the asynchronous callback reads it later.
        mainPresenter = new MainPresenter();
        if (TextUtils.isEmpty(device_token)) {
            mPushAgent.enable(new IUmengRegisterCallback() {
                                  @Override
                                  public void onRegistered(String deviceToken) {
                                      Log.i(TAG, "device_token1=" + deviceToken);
                                      if (TextUtils.isEmpty(deviceToken)) {
                                          Toast.makeText(CommpanyEmployeeMainActivity.this, "获取设备号失败" + deviceToken, Toast.LENGTH_SHORT).show();
                                      } else {
                                          mainPresenter.unLoadDeviceToken(deviceToken);
                                      }
                                  }
                              }
            );
        } else {
            mainPresenter.unLoadDeviceToken(device_token);
        }
    }
}
