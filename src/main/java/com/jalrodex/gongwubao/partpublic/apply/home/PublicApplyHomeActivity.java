/*
 * Shows a fixed menu of entries in a list that cannot be pulled. On creation the screen sets up
 * the list and its adapter, then asks the presenter for data. The presenter calls back
 * onGetReviewHomeSuc, which passes the menu bean to the adapter. The generic onLoadSuccess and
 * onError callbacks are empty, so only the dedicated callback updates the screen.
 */
package com.jalrodex.gongwubao.partpublic.apply.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;

public class PublicApplyHomeActivity extends BaseMvpActivity<IPublicApplyHomeView, PublicApplyHomePresenter> implements IPublicApplyHomeView {

    private PublicApplyHomeAdapter reviewAdapter;
    private PtrRecyclerView rvReview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_apply_home;
    }

    @NonNull
    @Override
    public PublicApplyHomePresenter createPresenter() {
        return new PublicApplyHomePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before refreshData because the presenter answers synchronously, and
        // its callback writes into reviewAdapter, which initView creates.
        initView();
        refreshData();
    }

    private void refreshData() {
        presenter.loadData();
    }

    private void initView() {
        setTitle("报销/申报");
        rvReview = (PtrRecyclerView) findViewById(R.id.rv_list);
        // Mode NONE turns off pull-down and pull-up, since the menu is built locally and has
        // nothing to reload or page.
        rvReview.setMode(PtrRecyclerView.Mode.NONE);
        rvReview.setLayoutManager(new LinearLayoutManager(this));
        reviewAdapter = new PublicApplyHomeAdapter(this);
        rvReview.setAdapter(reviewAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(PublicApplyHomeBean publicReviewHomeBean, boolean isRefresh) {
    }

    @Override
    public void onGetReviewHomeSuc(PublicApplyHomeBean response) {
        // The whole menu bean is handed over at once; there is one call per load and no paging.
        reviewAdapter.setDatas(response);
    }

    @Override
    public void onError(int code, String message) {
    }
}
