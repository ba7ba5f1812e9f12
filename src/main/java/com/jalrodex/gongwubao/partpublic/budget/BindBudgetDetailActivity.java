/*
 * Shows one budget's details. onCreate reads the budgetId query parameter, builds the views and
 * asks the presenter to fetch that budget. The onLoadSuccess callback fills the text fields and
 * rebuilds the image grid. Each thumbnail opens a full-screen image browser at its own index, and
 * tapping the process row dispatches an in-app route that carries the same budgetId. budgetId is
 * read once and shared by the fetch and the route, so it must be set before initView and
 * refreshData run.
 */
package com.jalrodex.gongwubao.partpublic.budget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.BrowserImageActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.RefreshWaitEvent;
import com.squareup.picasso.Picasso;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BindBudgetDetailActivity extends BaseMvpActivity<IBindBudgetDetailView, BindBudgetDetailPresenter> implements IBindBudgetDetailView, View.OnClickListener {

    private TextView tvTypeName;
    private TextView tvTypeId;
    private TextView tvMoney;
    private LinearLayout llProcess;
    private TextView tvTime;
    private TextView tvNote;
    private FlowLayout flImg;

    private Context context;
    private String budgetId;
    /**
     * Side length in pixels of each square thumbnail, computed once in onCreate and reused for
     * every image.
     */
    private int imgWidth;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_budget_detail;
    }

    @NonNull
    @Override
    public BindBudgetDetailPresenter createPresenter() {
        return new BindBudgetDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // Sets four thumbnails per row: the screen width minus 60dp of margins, divided by 4. For
        // a 1080px screen at density 3, (1080 - 180) / 4 = 225px.
        imgWidth = (ScreenUtils.instance(this).getScreenWidth() - ScreenUtils.dp2px(60)) / 4;
        budgetId = getQueryParameter("budgetId");
        initView();
        refreshData();
    }

    private void refreshData() {
        presenter.loadData(budgetId);
    }

    private void initView() {
        setTitle("预算详情");
        // The refresh-wait event is posted when the screen opens, before the budget has loaded.
        EventBus.getDefault().post(new RefreshWaitEvent());
        tvTypeName = (TextView) findViewById(R.id.tv_type_name);
        tvTypeId = (TextView) findViewById(R.id.tv_id);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        llProcess = (LinearLayout) findViewById(R.id.ll_process);
        llProcess.setOnClickListener(this);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvNote = (TextView) findViewById(R.id.tv_note);
        flImg = (FlowLayout) findViewById(R.id.fl_img);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(BindBudgetDetailBean response, boolean isRefresh) {
        // A null response leaves every field as laid out; onError changes nothing either.
        if (response != null) {
            tvTypeName.setText(response.getName());
            tvTypeId.setText(response.getBudgetId());
            tvMoney.setText(response.getAmount());
            tvTime.setText(response.getDate());
            tvNote.setText(response.getDesc());
            // The image grid is rebuilt on every successful load, using the same response.
            refreshImg(response.getImages());
        }
    }

    @Override
    public void onError(int code, String message) {
    }

    private void refreshImg(final List<String> images) {
        // Clearing first lets a repeated load replace the thumbnails instead of adding to them.
        flImg.removeAllViews();
        // A null image list gives an empty grid, because the loop test checks for null before each
        // size call.
        for (int i = 0; images != null && i < images.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_bind_budget_detail_img, null);
            ImageView ivImg = (ImageView) view.findViewById(R.id.iv_img);
            // Width and height are both set to imgWidth so that each cell is square.
            ivImg.getLayoutParams().width = imgWidth;
            ivImg.getLayoutParams().height = imgWidth;
            // A failed Picasso load is caught and printed, so one bad entry does not stop the
            // remaining thumbnails from being added.
            try {
                Picasso.with(context).load(images.get(i)).into(ivImg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The loop index is copied into a final local so that each click listener keeps its
            // own position rather than the final loop value.
            final int position = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BrowserImageActivity.class);
                    intent.putExtra("position", position);
                    // The list is copied into an ArrayList so that it can go into the intent as a
                    // serializable extra together with the clicked position.
                    intent.putExtra("filePath", new ArrayList<>(images));
                    context.startActivity(intent);
                }
            });
            flImg.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_process:
                // The route reuses budgetId exactly as it was read from the query, appended as is
                // to the query string.
                UriDispatcher.getInstance().dispatch(context, "jalrodex://publicReviewProcess?budgetId=" + budgetId);
                break;

        }
    }
}
