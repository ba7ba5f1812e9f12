/*
 * Launch screen that first asks the server whether a newer app version exists, then routes to the
 * saved entry link or to the login page. A non-null version result shows an update dialog that
 * cannot be cancelled. A null result or a failed request schedules the routing two seconds later.
 * That delayed routing is posted only while the activity is started, cancelled in onStop and
 * posted again in onStart, with loginPending recording that it is still owed.
 */
package com.jalrodex.gongwubao.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.NetworkRequest;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.others.UserConfig;
import com.jalrodex.gongwubao.others.VersionBean;

import java.util.HashMap;

public class SplashActivity extends Activity {

    int roleType = -1;
    private String loginLink;
    private final Handler handler = new Handler();
    private boolean loginPending;
    private boolean started;
    /**
     * Clears the pending flag before routing, so a later onStart does not schedule the routing
     * again.
     */
    private final Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            loginPending = false;
            getLogin();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        // Restarts the full two-second wait on return to the foreground. Removing callbacks first
        // keeps a second copy from being queued.
        if (loginPending) {
            handler.removeCallbacks(loginRunnable);
            handler.postDelayed(loginRunnable, 2000);
        }
    }

    @Override
    protected void onStop() {
        started = false;
        // Cancels the post but leaves loginPending set, so the next onStart resumes the routing.
        handler.removeCallbacks(loginRunnable);
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        checkVersion();
    }

    private void checkVersion() {
        NetworkRequest networkRequest = new NetworkRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("platform", "android");
        // Sends the installed version code as a string. It is 0 if the package lookup failed.
        params.put("versionCode", getVersionCode() + "");
        networkRequest.get("http://app.backend.example/version", params, true, new NetworkCallback<VersionBean>() {
            @Override
            protected void onSuccess(final VersionBean versionBean) {
                if (versionBean != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                    builder.setTitle("有新版本");
                    builder.setMessage("新版本更新:" + versionBean.getUpdateLog() + "\n更新包大小:" + versionBean.getFileSize());
                    builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(versionBean.getLink()));
                            startActivity(intent);
                            // Closes the splash screen after handing the download link to whatever
                            // app views it.
                            finish();
                        }
                    });
                    // A forced update gets no skip button. Together with setCancelable(false), the
                    // user cannot continue to routing from this dialog.
                    if (!versionBean.isForce()) {
                        builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Skipping the update routes immediately, without the two-second
                                // delay.
                                getLogin();
                            }
                        });
                    }
                    builder.setCancelable(false);
                    builder.create().show();
                } else {
                    delayLogin();
                }
            }

            @Override
            protected void onFail(int errorCode, String errorMsg) {
                delayLogin();
            }
        });
    }

    private void delayLogin() {
        loginPending = true;
        // If the response arrives while the activity is stopped, only the flag is set, and onStart
        // posts the runnable later.
        if (started) {
            handler.postDelayed(loginRunnable, 2000);
        }
    }

    private int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private void getLogin() {
        String sign = UserConfig.getSign();
        loginLink = Preferences.getString("loginLink");
        // With no stored sign or no saved link, the plain login route is used. A signed-in buyer
        // whose link was saved by BuyerMainActivity goes to the buyer entrance instead.
        if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(loginLink)) {
            loginLink = "jalrodex://login";
        }
        UriDispatcher.getInstance().dispatch(this, loginLink);
        // Finishes so the splash screen is not left on the back stack behind the routed screen.
        finish();
    }

}
