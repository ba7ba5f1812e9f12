/*
 * Wraps an Android NetworkInfo in a public field, stored exactly as the sender passed it, null
 * included.
 */
package com.jalrodex.gongwubao.util.event;

import android.net.NetworkInfo;

/** 网络链接变化 */
public class NetConnChangeEvent {

    public NetworkInfo networkInfo ;

    public NetConnChangeEvent(NetworkInfo networkInfo){
        this.networkInfo = networkInfo ;
    }

}
