package com.jalrodex.common.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.network.NetworkRequest;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;

import java.util.HashMap;
import java.util.List;

/**
 * Sets up the library with the application context: settings, toasts, screen sizes, the HTTP
 * connection, links, and the addresses of {@link #getUrls()}.
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Preferences.init(this);
        XMToast.init(this);
        ScreenUtils.instance(this);
        HttpConnection.getInstance();
        UriDispatcher.getInstance().init(this);
        NetworkRequest.setUrls(getUrls());
    }

    /**
     * The addresses behind the UrlName constants; may be null.
     */
    protected abstract HashMap<UrlName, String> getUrls();

    /**
     * Whether this runs in the app's main process (named after the package), not in another
     * process of the app.
     */
    protected boolean inMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return getPackageName().equals(process.processName);
                }
            }
        }
        return true;
    }
}
