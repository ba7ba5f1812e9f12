/*
 * Builds three-per-row thumbnail grids of image paths inside a FlowLayout, loading each with
 * Picasso. showFlowImage makes a read-only grid whose taps open BrowserImageActivity at the tapped
 * index; insertFlowImage and preInsertFlowImage make editable grids where tapping a thumbnail
 * removes its path from the caller's lists and rebuilds the grid by calling itself. Every build
 * first clears the layout, so repeated calls replace rather than append. One shared instance holds
 * the Context last passed to getInstance.
 */
package com.jalrodex.gongwubao.util;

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

/**
 *  @描述  流式布局处理
 */
public class FlowViewUtils {
    /**
     * Each call's Context replaces the stored one; later calls with a different Context still get
     * this same instance.
     */
    private static FlowViewUtils instance;
    /**
     * Read at tap time inside the click handlers, so a tap uses whichever Context the most recent
     * getInstance call stored, not the one current when the grid was built.
     */
    private Context context;

    private FlowViewUtils(Context context) {
        this.context = context;
    }

    public static FlowViewUtils getInstance(Context context){
        if(instance == null){
            instance = new FlowViewUtils(context);
        } else {
            instance.context = context;
        }

        return instance;
    }

    /** 显示图片 */
    public void showFlowImage(final List<String> images, FlowLayout flImage,int currentNum) {
        if (flImage == null || images == null){
            // A null list or layout fails here, while an empty list just leaves the layout
            // cleared.
            throw new RuntimeException("Please check your parameter ....");
        }

        flImage.removeAllViews();

        for (int i = 0 ; i < images.size() ; i++){
            View view = LayoutInflater.from(context).inflate(R.layout.item_image, flImage, false);
            final ImageView iv = (ImageView) view.findViewById(R.id.iv_image);
            // The tag holds the loop index, read back in the click handler as the starting
            // position for the browser.
            iv.setTag(i);

            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) iv.getLayoutParams();
            // Integer division: on a 1080 px wide screen the third is 360, and if dp2px(12) gave
            // 36 each square side would be 324 px.
            param.width = ScreenUtils.instance(context).getScreenWidth()/3 - ScreenUtils.dp2px(12);   //每行三张图片
            param.height = param.width;
            iv.setLayoutParams(param);

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BrowserImageActivity.class);
                    intent.putExtra("position", (Integer) iv.getTag());
                    // The array is built when tapped, so it reflects the list's contents at that
                    // moment.
                    intent.putExtra("filePath", images.toArray(new String[images.size()]));
                    context.startActivity(intent);
                }
            });
            Picasso.with(context).load(images.get(i)).centerCrop().fit().into(iv);

            flImage.addView(view);
        }
    }

    /** 插入图片 */
    public void insertFlowImage(final List<String> images, final FlowLayout flSecPic, final ImageView ivNoPic, final int maxSize) {
        if (flSecPic == null || images == null){
            throw new RuntimeException("Please Check your parameter...");
        }
        // removeAllViews also detaches ivNoPic from this layout, which is what lets it be added
        // again below on each rebuild.
        flSecPic.removeAllViews();

        if (images.size() > 0){
            for (final String path : images) {
                final String myPath = path;
                View view = LayoutInflater.from(context).inflate(R.layout.item_upload_image, flSecPic, false);
                view.setOnClickListener(new View.OnClickListener() { //删除图片
                    @Override
                    public void onClick(View v) {
                        // Removes the first element equal to this path from the caller's list,
                        // then rebuilds everything; with duplicate paths one tap drops one copy.
                        images.remove(myPath);
                        insertFlowImage(images, flSecPic, ivNoPic, maxSize);
                    }
                });
                ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) ivImage.getLayoutParams();
                param.width = ScreenUtils.instance(context).getScreenWidth()/3 -  ScreenUtils.dp2px(20);
                param.height = param.width;
                ivImage.setLayoutParams(param);

                // A path starting with http loads as a URL; anything else is read as a local file.
                if (path.startsWith("http") || path.startsWith("https")) {
                    Picasso.with(context).load(path).centerCrop().fit().into(ivImage);
                } else {  //本地图片
                    Picasso.with(context).load(new File(path)).centerCrop().fit().into(ivImage);
                }
                flSecPic.addView(view);
            }

            // The placeholder goes last and only while below maxSize: with maxSize 3, two images
            // leave a third cell for it, three leave it out.
            if (images.size() < maxSize) {
                flSecPic.addView(ivNoPic);
                ivNoPic.setVisibility(View.VISIBLE);
            }

        } else {
            flSecPic.addView(ivNoPic);
            ivNoPic.setVisibility(View.VISIBLE);
        }
    }

    /** 事先加载已经有的图片 */
    public void preInsertFlowImage(final List<String> loadImages, final FlowLayout flShow, final List<String> netImages,  //loadImages--展示的图片集合，netImages--网络图片集合，localImages--本地图片集合
                                   final List<String> localImages, final ImageView ivNoPic) {
        // flShow is used without a null check, so it must be non-null; the placeholder, if given,
        // is placed first, ahead of every thumbnail.
        flShow.removeAllViews();
        if (ivNoPic != null) {
            flShow.addView(ivNoPic);
        }

        // A null loadImages leaves only the placeholder, with its visibility untouched.
        if (loadImages != null) {
            if (loadImages.size() > 0) {
                if (ivNoPic != null) {
                    // With images present the placeholder stays in the layout but is hidden.
                    ivNoPic.setVisibility(View.GONE);
                }
                for (final String path : loadImages) {
                    final String myPath = path;
                    View view = LayoutInflater.from(context).inflate(R.layout.item_upload_image, flShow, false);
                    view.setOnClickListener(new View.OnClickListener() {     //删除图片(无论是网络图片还是本地图片)
                        @Override
                        public void onClick(View v) {
                            // The path is removed from the shown list and from whichever source
                            // list holds it, keeping all three in step before the rebuild.
                            loadImages.remove(myPath);
                            if (netImages != null && netImages.size() > 0) {
                                netImages.remove(myPath);
                            }
                            if (localImages != null && localImages.size() > 0) {
                                localImages.remove(myPath);
                            }
                            preInsertFlowImage(loadImages, flShow, netImages, localImages, ivNoPic);
                        }
                    });
                    ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);
                    FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) ivImage.getLayoutParams();
                    param.width = ScreenUtils.instance(context).getScreenWidth()/3 -  ScreenUtils.dp2px(12);
                    param.height = param.width;
                    ivImage.setLayoutParams(param);

                    if (path.startsWith("http") || path.startsWith("https")) {
                        Picasso.with(context).load(path).centerCrop().fit().into(ivImage);
                    } else {  //本地图片
                        Picasso.with(context).load(new File(path)).centerCrop().fit().into(ivImage);
                    }
                    flShow.addView(view);
                }
            } else {
                if (ivNoPic != null) {
                    ivNoPic.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
