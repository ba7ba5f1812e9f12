/*
 * Shows a pull-to-refresh list of workmates and lets the user pick one. PublicWorkmatesPresenter
 * loads the list when the screen is created and again on each pull-down. The result fills
 * PublicWorkmatesAdapter. Tapping a row serializes that row's bean to JSON with Gson, posts it in
 * a PublicWorkmatesSelectedEvent on the default EventBus for any subscriber, and closes the
 * screen.
 */
package com.jalrodex.gongwubao.partpublic.receipt.share;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicWorkmatesSelectedEvent;

import org.greenrobot.eventbus.EventBus;

public class PublicWorkmatesActivity extends BaseMvpActivity<IPublicWorkmatesView, PublicWorkmatesPresenter>
        implements IPublicWorkmatesView, PtrRecyclerView.OnRefreshListener{

    private Context context;
    private PtrRecyclerView rvList;
    private PublicWorkmatesAdapter listAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_workmates;
    }

    @NonNull
    @Override
    public PublicWorkmatesPresenter createPresenter() {
        return new PublicWorkmatesPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // initView must run before refreshData, because the load callbacks use rvList and
        // listAdapter.
        initView();

        refreshData();
    }

    private void refreshData() {
        presenter.loadData();
    }

    private void initView() {
        setTitle("同事列表");

        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setRefreshListener(this);
        // With only pull-down enabled, the list can be refreshed but is never paged.
        rvList.setMode(PtrRecyclerView.Mode.PULL_DOWN);
        listAdapter = new PublicWorkmatesAdapter(this);
        listAdapter.setOnClickChildListener(onClickChildListener);
        rvList.setAdapter(listAdapter);
    }

    private PublicWorkmatesAdapter.OnClickChildListener onClickChildListener = new PublicWorkmatesAdapter.OnClickChildListener() {
        @Override
        public void onClickItem(String userId, int position) {
            // RecyclerView reports -1 when the holder no longer maps to an item, for example
            // during a data change. Returning here stops get(-1) from throwing.
            if (position < 0) {
                return;
            }
            // The whole bean at that position is sent as a JSON string, not just the userId given
            // to this callback.
            String workmateGson = new Gson().toJson(listAdapter.getDatas().get(position));
            EventBus.getDefault().post(new PublicWorkmatesSelectedEvent(workmateGson));
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(PublicWorkmatesBean response, boolean isRefresh) {
        // The refresh indicator is stopped whether or not the data is used.
        rvList.refreshComplete();
        // Only a refresh replaces the rows. A call with false leaves the current list as it is.
        if (isRefresh) {
            listAdapter.setDatas(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        // On error, the rows already shown are kept.
        rvList.refreshComplete();
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {

    }
}
