/*
 * Shows the review home screen as a single list whose rows come from one server request made
 * through the presenter. Data flows from presenter.requestPending to onGetHomeDataSuc and then to
 * the adapter's setData, which replaces the whole list. The screen stays registered on the default
 * EventBus for its lifetime. It reloads the list whenever a review detail changes or a repay or
 * budget success event is posted.
 */
package com.jalrodex.gongwubao.partpublic.review.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicBudgetSucEvent;
import com.jalrodex.gongwubao.util.event.PublicRepaySucEvent;
import com.jalrodex.gongwubao.util.event.PublicReviewDetailChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PublicReviewHomeActivity
        extends BaseMvpActivity<IPublicReviewHomeView, PublicReviewHomePresenter>
        implements IPublicReviewHomeView {

    private PtrRecyclerView rvReview;
    private PublicReviewHomeAdapter reviewAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_review_home;
    }

    @NonNull
    @Override
    public PublicReviewHomePresenter createPresenter() {
        return new PublicReviewHomePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before the first request so reviewAdapter already exists when
        // onGetHomeDataSuc delivers a response.
        initView();
        refreshData();
        // This registration is paired with the unregister in onDestroy; without that pairing the
        // destroyed activity would stay subscribed.
        EventBus.getDefault().register(this);
    }

    private void refreshData() {
        presenter.requestPending();
    }

    private void initView() {
        setTitle("待审核");
        rvReview = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvReview.setMode(PtrRecyclerView.Mode.NONE);
        rvReview.setLayoutManager(new LinearLayoutManager(this));
        reviewAdapter = new PublicReviewHomeAdapter(this);
        rvReview.setAdapter(reviewAdapter);
    }

    @Override
    public void onLoadSuccess(PublicReviewHomeBean publicReviewHomeBean, boolean isRefresh) {
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(PublicReviewDetailChangeEvent event) {
        // Each of the three subscribed events simply reruns the full pending request; no event
        // data is read.
        refreshData();
    }

    @Subscribe
    public void onEvent(PublicRepaySucEvent event) {
        refreshData();
    }

    @Subscribe
    public void onEvent(PublicBudgetSucEvent event) {
        refreshData();
    }

    @Override
    public void onGetReviewHomeSuc(PublicReviewHomeBean response) {
    }

    @Override
    public void onGetHomeDataSuc(PublicReviewNewHomeBean bean) {
        reviewAdapter.setData(bean);
    }
}
