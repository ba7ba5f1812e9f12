/*
 * On each broadcast it receives, it reads the mobile, Wi-Fi and active network state from
 * ConnectivityManager and logs all three. It then posts a NetConnChangeEvent carrying only the
 * active network to the default EventBus for subscribers elsewhere.
 */
package com.jalrodex.gongwubao.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.jalrodex.gongwubao.util.event.NetConnChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class MyReceiver extends BroadcastReceiver {
    public MyReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getActiveNetworkInfo returns null when there is no default network, so subscribers can
        // receive an event holding null.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        Log.i("MyReceiver", "mobile:" + mobNetInfo + "\nwifi:" + wifiNetInfo + "\nactive:" + activeNetInfo);
        EventBus.getDefault().post(new NetConnChangeEvent(activeNetInfo));
    }
}
