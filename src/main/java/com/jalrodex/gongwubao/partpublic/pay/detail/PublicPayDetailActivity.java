/*
 * Payment detail screen that reads payOrderId from the launching link, asks
 * PublicPayDetailPresenter for that order, and renders the response as key-value rows plus a grid
 * of square images. Views are looked up before the first request so the success callback can fill
 * them, and each load clears and rebuilds both sections. Tapping an image opens
 * BrowserImageActivity at that image's position with the full image list.
 */
package com.jalrodex.gongwubao.partpublic.pay.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.BrowserImageActivity;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class PublicPayDetailActivity extends BaseMvpActivity<IPublicPayDetailView, PublicPayDetailPresenter> implements IPublicPayDetailView {


    private Context context;
    private String payOrderId;
    private LinearLayout llContent;
    private FlowLayout flImg;
    private int imgWidth;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_pay_detail;
    }

    @Override
    @NonNull
    public PublicPayDetailPresenter createPresenter() {
        return new PublicPayDetailPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        // Four images per row
        imgWidth = (ScreenUtils.instance(this).getScreenWidth() - ScreenUtils.dp2px(60)) / 4;


        payOrderId = getQueryParameter("payOrderId");
        // initView must run before refreshData so llContent and flImg are non-null when the
        // response arrives.
        initView();


        refreshData();

    }


    private void refreshData() {

        presenter.loadData(payOrderId);
    }

    private void initView() {
        setTitle("支付详情");

        llContent = (LinearLayout) findViewById(R.id.ll_content);
        flImg = (FlowLayout) findViewById(R.id.fl_img);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onLoadSuccess(PublicPayDetailBean response, boolean isRefresh) {


        refreshContent(response);
        refreshImg(response);


    }


    private void refreshContent(final PublicPayDetailBean detailBean) {

        // Clearing first keeps repeated loads from stacking duplicate rows; a null bean or empty
        // kvs leaves the section empty.
        llContent.removeAllViews();
        if (detailBean != null && detailBean.getKvs() != null && detailBean.getKvs().size() > 0) {
            for (int i = 0; i < detailBean.getKvs().size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_public_pay_detail_content, null);
                TextView tvTip = (TextView) view.findViewById(R.id.tv_content_tip);
                TextView tvDesc = (TextView) view.findViewById(R.id.tv_content_desc);
                tvTip.setText(detailBean.getKvs().get(i).getKey());
                tvDesc.setText(detailBean.getKvs().get(i).getValue());
                llContent.addView(view);
            }
        }
    }


    private void refreshImg(final PublicPayDetailBean detailBean) {

        flImg.removeAllViews();
        if (detailBean != null && detailBean.getImages() != null && detailBean.getImages().size() > 0) {
            for (int i = 0; i < detailBean.getImages().size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_public_pay_detail_img, null);
                ImageView ivImg = (ImageView) view.findViewById(R.id.iv_img);

                // Width and height both take imgWidth, making every cell a square sized for four
                // per row.
                ivImg.getLayoutParams().width = imgWidth;
                ivImg.getLayoutParams().height = imgWidth;

                // A failure while starting the Picasso load is printed and skipped, so the cell is
                // still added and clickable.
                try {
                    Picasso.with(context).load(detailBean.getImages().get(i)).into(ivImg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BrowserImageActivity.class);
                        intent.putExtra("position", position);
                        // getImages must actually return an ArrayList, since the cast fails
                        // otherwise; the list is passed as a serializable extra.
                        ArrayList<String> strings = (ArrayList<String>) detailBean.getImages();
                        intent.putExtra("filePath", strings);
                        context.startActivity(intent);
                    }
                });


                flImg.addView(view);
            }
        }
    }

    /**
     * Errors are not shown here; the screen keeps whatever rows and images it already has.
     */
    @Override
    public void onError(int code, String message) {

    }



}
