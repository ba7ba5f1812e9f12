package com.jalrodex.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PicassoUtil {

    /**
     * Loads the image scaled down to fit inside the view, keeping its proportions.
     */
    public static void setCenterInsideImage(Context context, String url, ImageView imageView) {
        Picasso.with(context).load(url).fit().centerInside().into(imageView);
    }
}
