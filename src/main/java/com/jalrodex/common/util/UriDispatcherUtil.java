package com.jalrodex.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.jalrodex.common.route.UriDispatcher;

public class UriDispatcherUtil {

    /**
     * Opens the link through UriDispatcher; an empty link does nothing.
     */
    public static void jump(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        UriDispatcher.getInstance().dispatch(context, link);
    }
}
