/*
 * Shows one settlement record: subclasses supply the checkId, the title and the calls that load
 * and confirm it, while this base class binds the result. onCreate builds and empties the views,
 * then refreshData asks the presenter to load. onLoadSuccess clears everything again and fills in
 * the amounts, status, images, action buttons and linked repayment rows. imgUrls is shared between
 * the binding code and the thumbnail click handlers, which pass the whole list to the image
 * browser. Tapping the confirm button hands control to the subclass's settle.
 */
package com.jalrodex.gongwubao.partpublic.review.settlement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.BrowserImageActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Abstract so that each settlement kind can plug in its own endpoints and confirm flow through the
 * four hooks at the bottom.
 */
public abstract class SettlementDetailActivity extends BaseMvpActivity<ISettlementDetailView, SettlementDetailPresenter> implements ISettlementDetailView, View.OnClickListener {

    private Context context;
    private TextView tvTypeId;
    private TextView tvMoney;
    private LinearLayout llMoneyReturn;
    private TextView tvMoneyReturn;
    private LinearLayout llStatus;
    private ImageView ivStatus;
    private TextView tvStatus;
    private ImageView ivStatusArrow;
    private TextView tvSettlePerson;
    private TextView tvTime;
    private TextView tvNote;
    private TextView tvImgTip;
    private FlowLayout flImg;
    private LinearLayout llRepay;
    private LinearLayout llRepayList;
    private LinearLayout llBottom;
    private TextView tvConfirm;
    private TextView tvRepayTip;
    /**
     * Set by initParameter and sent with both the load request and the confirm request.
     */
    protected String checkId;
    /**
     * Image URLs of the current record; cleared and refilled on each load, and read by the
     * thumbnail click handlers.
     */
    protected List<String> imgUrls;
    /**
     * Side length in pixels of each square thumbnail, computed once in onCreate.
     */
    private int imgWidth;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settlement_detail;
    }

    @NonNull
    @Override
    public SettlementDetailPresenter createPresenter() {
        return new SettlementDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        // four thumbnails per row
        imgWidth=(ScreenUtils.instance(this).getScreenWidth()-ScreenUtils.dp2px(60.0F))/4;
        imgUrls=new ArrayList<>();
        // Order matters: checkId must be set before refreshData sends it, and the views must be
        // found before clearView touches them.
        initParameter();
        initView();
        clearView();
        setCurrentTitle();
        refreshData();
    }

    private void initView() {
        setTitle("结算详情");
        tvTypeId = (TextView) findViewById(R.id.tv_id);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        llMoneyReturn = (LinearLayout) findViewById(R.id.ll_money_return);
        llMoneyReturn.setVisibility(View.GONE);
        tvMoneyReturn = (TextView) findViewById(R.id.tv_money_return);
        llStatus = (LinearLayout) findViewById(R.id.ll_status);
        llStatus.setOnClickListener(this);
        ivStatus = (ImageView) findViewById(R.id.iv_status);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        ivStatusArrow = (ImageView) findViewById(R.id.iv_status_arrow);
        tvSettlePerson = (TextView) findViewById(R.id.tv_settle_person);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvNote = (TextView) findViewById(R.id.tv_note);
        tvImgTip = (TextView) findViewById(R.id.tv_img_tip);
        flImg = (FlowLayout) findViewById(R.id.fl_img);
        llRepay = (LinearLayout) findViewById(R.id.ll_repay);
        llRepayList = (LinearLayout) findViewById(R.id.ll_repay_list);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        tvRepayTip = (TextView) findViewById(R.id.tv_repay_tip);
    }

    /**
     * Resets every bound field and hides the optional sections, so a reload never mixes in values
     * from an earlier response.
     */
    private void clearView(){
        tvTypeId.setText("");
        tvMoney.setText("");
        llMoneyReturn.setVisibility(View.GONE);
        tvMoneyReturn.setText("");
        tvStatus.setText("");
        ivStatusArrow.setVisibility(View.GONE);
        tvSettlePerson.setText("");
        tvTime.setText("");
        tvNote.setText("");
        tvImgTip.setVisibility(View.GONE);
        flImg.removeAllViews();
        llRepay.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        tvConfirm.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * No-op here; the concrete screens override it to react to a confirmed settlement.
     */
    @Override
    public void onConfirmSuc() {

    }

    @Override
    public void onLoadSuccess(SettlementDetailBean response, boolean isRefresh) {
        // Start from a blank screen; if response is null, the text fields stay empty.
        clearView();
        if(response!=null){
            tvTypeId.setText(response.getCheckId());
            tvMoney.setText(response.getAmount());
            // The returned-amount row appears only when the server sends a non-empty value.
            if(!TextUtils.isEmpty(response.getReturnAmount())){
                llMoneyReturn.setVisibility(View.VISIBLE);
                tvMoneyReturn.setText(response.getReturnAmount());
            }
            // Any exception while starting the logo load is printed, and the binding goes on.
            try {
                Picasso.with(context).load(response.getStatusLogo()).fit().into(ivStatus);
            }catch (Exception e){
                e.printStackTrace();
            }
            tvStatus.setText(response.getStatusDesc());
            tvSettlePerson.setText(response.getChecker());
            tvTime.setText(response.getDate());
            tvNote.setText(response.getDesc());
            // Refill the shared URL list in place; a null image list leaves it empty.
            imgUrls.clear();
            if(response.getImages()!=null){
                imgUrls.addAll(response.getImages());
            }

            // The bottom bar shows for any non-empty button list, but the confirm button shows
            // only when that list holds the exact string "confirm".
            if(response.getButtons()!=null&&response.getButtons().size()>0){//有操作按钮（只判断确认一种）
                llBottom.setVisibility(View.VISIBLE);
                if(response.getButtons().contains("confirm")){//确认结算
                    tvConfirm.setVisibility(View.VISIBLE);
                }
            }
        }

        // Both refreshes run even for a null response; refreshRepayList then only empties its
        // rows.
        refreshImg();
        refreshRepayList(response);
    }

    @Override
    public void onError(int errorCode, String message) {

    }

    /**
     * Rebuilds the thumbnail grid from imgUrls; with no URLs, the grid stays empty and its tip
     * stays hidden.
     */
    private void refreshImg(){
        flImg.removeAllViews();

        if(imgUrls.size()>0){
            tvImgTip.setVisibility(View.VISIBLE);
            for(int i=0;i<imgUrls.size();i++){
                View view= LayoutInflater.from(context).inflate(R.layout.item_settlement_detail_img,null);
                ImageView ivImg= (ImageView) view.findViewById(R.id.iv_img);
                // Width and height get the same value, so each thumbnail is square.
                ivImg.getLayoutParams().width=imgWidth;
                ivImg.getLayoutParams().height=imgWidth;
                try {
                    Picasso.with(context).load(imgUrls.get(i)).into(ivImg);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Copied into a final local so that each click listener keeps its own index.
                final int position=i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context,BrowserImageActivity.class);
                        intent.putExtra("position",position);
                        // The cast holds because imgUrls is created as an ArrayList in onCreate.
                        intent.putExtra("filePath", (ArrayList) imgUrls);
                        context.startActivity(intent);
                    }
                });
                flImg.addView(view);
            }
        }
    }

    /**
     * Rebuilds the repayment rows; a null bean, a null list or an empty list leaves the section
     * hidden, as clearView left it.
     */
    private void refreshRepayList(SettlementDetailBean detailBean){
        llRepayList.removeAllViews();

        if(detailBean!=null&&detailBean.getList()!=null&&detailBean.getList().size()>=1){
            final List<SettlementDetailBean.ListBean> list=detailBean.getList();
            llRepay.setVisibility(View.VISIBLE);
            for(int i=0;i<list.size();i++){
                View view=LayoutInflater.from(this).inflate(R.layout.item_settlement_detail_repay,null);
                TextView tvMoney= (TextView) view.findViewById(R.id.tv_money);
                TextView tvTitle= (TextView) view.findViewById(R.id.tv_title);
                TextView tvDesc= (TextView) view.findViewById(R.id.tv_desc);
                TextView tvDate= (TextView) view.findViewById(R.id.tv_date);
                TextView tvId= (TextView) view.findViewById(R.id.tv_id);
                ImageView ivArrow= (ImageView) view.findViewById(R.id.iv_arrow);
                View viewLine=view.findViewById(R.id.view_line);
                tvMoney.setText(list.get(i).getAmount());
                tvTitle.setText(list.get(i).getDesc());
                tvDesc.setText(list.get(i).getName());
                tvDate.setText(list.get(i).getDate());
                // A row with a write-off id shows that id, otherwise its income id; each row also
                // rewrites the section tip, so the kind of the last row sets the heading.
                if(!TextUtils.isEmpty(list.get(i).getWriteoffId())){
                    tvId.setText(list.get(i).getWriteoffId());
                    tvRepayTip.setText("报销列表");
                }else {
                    tvId.setText(list.get(i).getIncomeId());
                    tvRepayTip.setText("收入申报列表");
                }
                // Only rows with a non-empty link get the arrow and a click that routes through
                // UriDispatcher; dispatch errors are printed.
                final String link=list.get(i).getLink();
                if(!TextUtils.isEmpty(link)){
                    ivArrow.setVisibility(View.VISIBLE);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                UriDispatcher.getInstance().dispatch(context,link);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else {
                    ivArrow.setVisibility(View.GONE);
                }
                // Hide the divider under the final row but keep its space; e.g. with 3 rows, only
                // index 2 loses it.
                if(i==list.size()-1){
                    viewLine.setVisibility(View.INVISIBLE);
                }else {
                    viewLine.setVisibility(View.VISIBLE);
                }
                llRepayList.addView(view);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the confirm button has a case here, and it delegates to the subclass's settle.
            case R.id.tv_confirm://确认结算

                settle();
                break;
        }
    }

    /**
     * Must set checkId; called from onCreate before the views are looked up.
     */
    protected abstract void initParameter();

    protected abstract void setCurrentTitle();

    /**
     * Called once from onCreate, after the views are built and cleared.
     */
    protected abstract void refreshData();

    /**
     * Runs when the confirm button is tapped.
     */
    protected abstract void settle();

}
