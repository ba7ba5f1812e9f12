/*
 * Fills a FlowLayout with square image thumbnails, each a third of the screen width less 12dp,
 * loaded with Picasso and center-cropped to fit. showFlowImage builds a read-only gallery whose
 * taps open BrowserImageActivity at the tapped position with all paths. insertFlowImage and
 * preInsertFlowImage build editable upload grids in which tapping a thumbnail removes its path
 * from the backing lists and rebuilds the whole layout by calling the same method again. The lists
 * passed in are therefore mutated and must support removal. One shared instance is kept, and it
 * uses the context most recently passed to getInstance.
 */
package com.jalrodex.gongwubao.others;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BrowserImageActivity;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.gongwubao.R;

import java.io.File;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class FlowViewUtils {

    private static FlowViewUtils instance;
    private Context context;

    private FlowViewUtils(Context context) {
        this.context = context;
    }

    public static FlowViewUtils getInstance(Context mContext) {
        if (instance == null) {
            instance = new FlowViewUtils(mContext);
        }
        instance.context = mContext;
        return instance;
    }

    public void showFlowImage(final List<String> images, FlowLayout flImage, int currentNum) {
        if (flImage == null || images == null) {
            throw new RuntimeException("Please check your parameter ....");
        }
        // Clearing first makes a repeated call redraw the gallery instead of appending to it.
        flImage.removeAllViews();

        for (int i = 0; i < images.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_image, flImage, false);
            final ImageView iv = (ImageView) view.findViewById(R.id.iv_image);
            // The loop index is stored as the tag so the click handler knows which image was
            // tapped; the third thumbnail, for example, opens the viewer at position 2.
            iv.setTag(i);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv.getLayoutParams();
            // Example: on a 1080px-wide screen where dp2px(12) returns 36, each side is 1080 / 3 -
            // 36 = 324px; integer division drops any remainder.
            params.width = ScreenUtils.instance(context).getScreenWidth() / 3 - ScreenUtils.dp2px(12);
            params.height = params.width;
            iv.setLayoutParams(params);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BrowserImageActivity.class);
                    intent.putExtra("position", (Integer) iv.getTag());
                    // The list is copied into an array at tap time, so the viewer gets the paths
                    // as they stand at that moment.
                    intent.putExtra("filePath", images.toArray(new String[images.size()]));
                    context.startActivity(intent);
                }
            });
            Picasso.with(context).load(images.get(i)).centerCrop().fit().into(iv);
            flImage.addView(view);
        }
    }

    public void insertFlowImage(final List<String> images, final FlowLayout flSecPic, final ImageView ivNoPic) {
        if (flSecPic == null || images == null) {
            throw new RuntimeException("Please Check your parameter...");
        }
        flSecPic.removeAllViews();
        // ivNoPic must be non-null here. It is re-added as the first child on each rebuild and
        // only hidden or shown, so it stays in the layout even when images exist.
        flSecPic.addView(ivNoPic);
        if (images.size() > 0) {
            ivNoPic.setVisibility(View.GONE);
            for (String path : images) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_upload_image, flSecPic, false);
                final String myPath = path;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // List.remove(Object) drops only the first equal path, so with duplicate
                        // paths one tap removes one copy; the rebuild then draws the shorter list.
                        images.remove(myPath);
                        insertFlowImage(images, flSecPic, ivNoPic);
                    }
                });
                ImageView iv = (ImageView) view.findViewById(R.id.iv_image);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv.getLayoutParams();
                params.width = ScreenUtils.instance(context).getScreenWidth() / 3 - ScreenUtils.dp2px(12);
                params.height = params.width;
                iv.setLayoutParams(params);
                // Paths starting with http are loaded as URLs; anything else is opened as a local
                // file.
                if (path.startsWith("http") || path.startsWith("https")) {
                    Picasso.with(context).load(path).centerCrop().fit().into(iv);
                } else {
                    Picasso.with(context).load(new File(path)).centerCrop().fit().into(iv);
                }
                flSecPic.addView(view);
            }
        } else {
            ivNoPic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike insertFlowImage, this accepts a null ivNoPic or loadImages. With a null list it
     * leaves only the placeholder, keeping whatever visibility the placeholder already had.
     */
    public void preInsertFlowImage(final List<String> loadImages, final FlowLayout flShow, final List<String> netImages, final List<String> localImages, final ImageView ivNoPic) {
        flShow.removeAllViews();
        if (ivNoPic != null)
            flShow.addView(ivNoPic);
        if (loadImages == null) {
            return;
        }
        if (loadImages.size() > 0) {
            if (ivNoPic != null)
                ivNoPic.setVisibility(View.GONE);
            for (String path : loadImages) {
                final String myPath = path;
                View view = LayoutInflater.from(context).inflate(R.layout.item_upload_image, flShow, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadImages.remove(myPath);
                        // The tapped path is also removed from netImages and localImages,
                        // whichever holds it, so all three lists stay in step; null or empty lists
                        // are skipped.
                        if (netImages!=null&&netImages.size()>0){
                            netImages.remove(myPath);
                        }
                        if (localImages!=null&&localImages.size()>0) {
                            localImages.remove(myPath);
                        }
                        preInsertFlowImage(loadImages, flShow, netImages, localImages, ivNoPic);
                    }
                });
                ImageView iv = (ImageView) view.findViewById(R.id.iv_image);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv.getLayoutParams();
                params.width = ScreenUtils.instance(context).getScreenWidth() / 3 - ScreenUtils.dp2px(12);
                params.height = params.width;
                iv.setLayoutParams(params);
                if (path.startsWith("http") || path.startsWith("https")) {
                    Picasso.with(context).load(path).centerCrop().fit().into(iv);
                } else {
                    Picasso.with(context).load(new File(path)).centerCrop().fit().into(iv);
                }
                flShow.addView(view);
            }
        } else {
            if (ivNoPic != null)
                ivNoPic.setVisibility(View.VISIBLE);
        }
    }
}
