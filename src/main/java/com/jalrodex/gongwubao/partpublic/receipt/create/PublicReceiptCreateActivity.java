/*
 * Screen for adding a receipt: the user picks up to four photos, each photo is uploaded through
 * the presenter, and the user then submits the uploaded URLs with an optional description and a
 * receipt type. imageBeanList holds the uploaded images, and refreshImgView rebuilds the thumbnail
 * grid and the parallel images and imgUrls lists from it after every add or delete. Picker results
 * go from onActivityResult to presenter.upLoadImg, come back through onUpLoadImgSuc and land in
 * the grid. Submitting sends imgUrls as JSON; on success the screen shows a toast, posts a
 * PublicReceiptCreateEvent on EventBus and closes.
 */
package com.jalrodex.gongwubao.partpublic.receipt.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.BrowserImageActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicReceiptCreateEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;

public class PublicReceiptCreateActivity extends BaseMvpActivity<IPublicReceiptCreateView, PublicReceiptCreatePresenter> implements IPublicReceiptCreateView, View.OnClickListener {
    /**
     * Request code that ties the photo picker's result back to onActivityResult.
     */
    private final int REQUEST_CODE_TAKE_PICTURE = 1;
    //已经上传成功的图片
    private List<UploadImageBean> imageBeanList;
    private FlowLayout flImg;
    private TextView tvSubmit;
    private EditText etDesc;
    private Context context;
    /**
     * Side length in pixels of each square thumbnail, computed once in onCreate.
     */
    private int imgWidth;
    /**
     * Display sources in grid order: the local path when one is known, otherwise the URL. The list
     * is handed to the image browser along with the tapped index.
     */
    private ArrayList<String> images;
    /**
     * Server URLs of the uploaded images in grid order; submit sends this list, so it is current
     * only after refreshImgView has run.
     */
    private ArrayList<String> imgUrls;
    private TextView tvReceiptType1;
    private TextView tvReceiptType2;
    //票据类型 "1" 或 "2"
    private String receiptType;
    private LinearLayout llReceiptType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_receipt_create;
    }

    @NonNull
    @Override
    public PublicReceiptCreatePresenter createPresenter() {
        return new PublicReceiptCreatePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        imageBeanList = new ArrayList<>();
        images = new ArrayList<>();
        imgUrls = new ArrayList<>();
        // Four tiles share the width left after 60dp of margins; for example, if 60dp is 180px on
        // a 1080px-wide screen, each tile is (1080 - 180) / 4 = 225px.
        imgWidth = (ScreenUtils.instance(this).getScreenWidth() - ScreenUtils.dp2px(60.0F)) / 4;
        //默认类型为 "2"
        receiptType = "2";
        // initView must run before refreshImgView, which uses flImg; with an empty list the
        // refresh draws only the add tile.
        initView();
        refreshImgView();
    }

    private void initView() {
        setTitle("添加票据");
        flImg = (FlowLayout) findViewById(R.id.fl_img);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        etDesc = (EditText) findViewById(R.id.et_desc);

        tvReceiptType1 = (TextView) findViewById(R.id.tv_receipt_type1);
        tvReceiptType2 = (TextView) findViewById(R.id.tv_receipt_type2);

        tvReceiptType1.setOnClickListener(this);
        tvReceiptType2.setOnClickListener(this);
        llReceiptType = (LinearLayout) findViewById(R.id.ll_receipt_type);
    }

    private void selectImage() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // Asks the picker only for the slots still free, e.g. with one image already uploaded it
        // allows 3 more.
        intent.putExtra("max_num", 4 - imageBeanList.size());
        intent.putExtra("extra_is_crop", false);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    /**
     * 刷新图片
     */
    private void refreshImgView() {
        // Everything is rebuilt from imageBeanList, so the views, images and imgUrls stay
        // index-aligned with it.
        flImg.removeAllViews();
        images.clear();
        imgUrls.clear();
        for (int i = 0; i < imageBeanList.size(); i++) {
            imgUrls.add(imageBeanList.get(i).getUrl());
            View viewAdd = LayoutInflater.from(this).inflate(R.layout.item_public_receipt_create_img, null);
            ImageView ivAdd = viewAdd.findViewById(R.id.iv_desc);
            ImageView ivDelete = viewAdd.findViewById(R.id.iv_delete);
            ivAdd.getLayoutParams().width = imgWidth;
            ivAdd.getLayoutParams().height = imgWidth;
            String imgPath;
            // A local path is preferred so a freshly uploaded photo shows from disk; entries
            // without a path fall back to their URL.
            if (!TextUtils.isEmpty(imageBeanList.get(i).getPath())) {
                imgPath = imageBeanList.get(i).getPath();
            } else {
                imgPath = imageBeanList.get(i).getUrl();
            }
            images.add(imgPath);
            // Anything not starting with "http" is treated as a file; the catch blocks swallow
            // load errors, so a bad entry leaves its tile blank.
            if (TextUtils.isEmpty(imgPath) || !imgPath.startsWith("http")) {
                try {
                    Picasso.with(this).load(new File(imgPath)).into(ivAdd);
                } catch (Exception e) {
                }
            } else {
                try {
                    Picasso.with(this).load(imgPath).into(ivAdd);
                } catch (Exception e) {
                }
            }
            // The captured index matches this tile's position both in imageBeanList and in flImg,
            // because thumbnails are added in list order before the add tile.
            final int position = i;
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonAlertDialog alertDialog = new CommonAlertDialog(context);
                    alertDialog.setMessage("确认删除?");
                    alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            // After the removal the full refresh re-indexes every remaining tile,
                            // so the captured positions of the other tiles stay valid.
                            flImg.removeViewAt(position);
                            imageBeanList.remove(position);
                            //图片删除后 刷新
                            refreshImgView();
                        }
                    });
                }
            });
            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BrowserImageActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("filePath", images);
                    context.startActivity(intent);
                }
            });
            flImg.addView(viewAdd);
        }
        // The add tile appears only below the four-image cap, so at four images the grid shows
        // just thumbnails.
        if (imageBeanList.size() < 4) {
            flImg.addView(getViewAdd());
        }
    }

    /**
     * 绘制添加
     */
    private View getViewAdd() {
        View viewAdd = LayoutInflater.from(this).inflate(R.layout.item_public_receipt_create_img, null);
        ImageView ivAdd = viewAdd.findViewById(R.id.iv_desc);
        // The add tile reuses the thumbnail layout but hides its delete button; tapping it opens
        // the picker.
        viewAdd.findViewById(R.id.iv_delete).setVisibility(View.GONE);
        ivAdd.getLayoutParams().width = imgWidth;
        ivAdd.getLayoutParams().height = imgWidth;
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        return viewAdd;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onUpLoadImgSuc(String imgUrl, String imgPath) {
        UploadImageBean bean = new UploadImageBean();
        bean.setUrl(imgUrl);
        bean.setPath(imgPath);
        // Images are appended in the order their uploads succeed, and the grid and URL list are
        // rebuilt each time.
        imageBeanList.add(bean);
        refreshImgView();
    }

    @Override
    public void onSubmitSuc() {
        XMToast.makeText("已添加", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new PublicReceiptCreateEvent());
        finish();
    }

    @Override
    public void onLoadSuccess(Object data, boolean sure) {

    }

    @Override
    public void onError(int status, String error) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled picker leaves the grid unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    // The picker returns the chosen local file paths under "extra_result".
                    List<String> list = data.getStringArrayListExtra("extra_result");
                    if (list != null && !list.isEmpty()) {
                        // Each path is uploaded in its own request and only appears in the grid
                        // once that request succeeds.
                        for (int i = 0; i < list.size(); i++) {
                            String imgPath = list.get(i);
                            //上传图片
                            presenter.upLoadImg(imgPath);

                        }
                    }
                    break;
                case R.id.tv_receipt_type1:
                    receiptType = "1";
                    tvReceiptType1.setBackgroundResource(R.drawable.bg_border_black_yellow_radius15);
                    tvReceiptType2.setBackgroundResource(R.drawable.bg_border_gray_white_radius15);
                    tvReceiptType1.setTextColor(Color.parseColor("#333333"));
                    tvReceiptType2.setTextColor(Color.parseColor("#999999"));
                    break;
                case R.id.tv_receipt_type2:
                    receiptType = "2";
                    tvReceiptType1.setBackgroundResource(R.drawable.bg_border_gray_white_radius15);
                    tvReceiptType2.setBackgroundResource(R.drawable.bg_border_black_yellow_radius15);
                    tvReceiptType1.setTextColor(Color.parseColor("#999999"));
                    tvReceiptType2.setTextColor(Color.parseColor("#333333"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // At least one uploaded URL is required before submitting.
                if (imgUrls.size() < 1) {
                    XMToast.makeText("请上传票据", Toast.LENGTH_SHORT).show();
                    return;
                }
                // imgUrls is serialized as a JSON array, e.g. ["u1","u2"], with the current
                // receipt type ("2" unless the user picked type 1).
                presenter.submit(new Gson().toJson(imgUrls), etDesc.getText().toString(), receiptType);
                break;
            case R.id.tv_receipt_type1:
                // Marks type 1 as selected by giving it the highlighted background and dark text
                // and dimming type 2; the next case does the reverse.
                receiptType = "1";
                tvReceiptType1.setBackgroundResource(R.drawable.bg_border_black_yellow_radius15);
                tvReceiptType2.setBackgroundResource(R.drawable.bg_border_gray_white_radius15);
                tvReceiptType1.setTextColor(Color.parseColor("#333333"));
                tvReceiptType2.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.tv_receipt_type2:
                receiptType = "2";
                tvReceiptType1.setBackgroundResource(R.drawable.bg_border_gray_white_radius15);
                tvReceiptType2.setBackgroundResource(R.drawable.bg_border_black_yellow_radius15);
                tvReceiptType1.setTextColor(Color.parseColor("#999999"));
                tvReceiptType2.setTextColor(Color.parseColor("#333333"));
                break;
            default:
                break;
        }
    }
}
