/*
 * Shows a paged, pull-to-refresh list of pay entries. onCreate builds the title bar and list, asks
 * PublicPayListPresenter for the first page, then registers with EventBus. The presenter answers
 * through onLoadSuccess or onError, and both end the pull animation. Pulling down reloads page
 * one. Pulling up asks for more only while the presenter reports more pages, and each
 * PublicPayEvent also reloads page one.
 */
package com.jalrodex.gongwubao.partpublic.pay.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicPayEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PublicPayListActivity extends BaseMvpActivity<IPublicPayListView, PublicPayListPresenter> implements IPublicPayListView, PtrRecyclerView.OnRefreshListener {
	private PtrRecyclerView rvList;
	private PublicPayListAdapter listAdapter;
	/**
	 * Holds this activity so the anonymous title-bar listener, where this means the listener, can
	 * pass it to UriDispatcher.
	 */
	private PublicPayListActivity activity;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_public_pay_list;
	}

	@NonNull
	@Override
	public PublicPayListPresenter createPresenter() {
		return new PublicPayListPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		initView();
		refreshData();
		// Registration comes after the first load request; onDestroy unregisters, so events stop
		// once the screen is gone.
		EventBus.getDefault().register(this);
	}

	private void refreshData() {
		presenter.loadData();
	}

	private void initView() {
		setTitle("公账支付");
		titleBar.setRightText("去支付");
		titleBar.setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UriDispatcher.getInstance().dispatch(activity, "jalrodex://caPayment");
			}
		});
		rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
		rvList.setRefreshListener(this);
		rvList.setLayoutManager(new LinearLayoutManager(this));
		listAdapter = new PublicPayListAdapter(this);
		rvList.setAdapter(listAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onLoadSuccess(PublicPayListBean response, boolean isRefresh) {
		// isRefresh true means page one, so rows are replaced; otherwise the new page is appended
		// to the rows already shown.
		rvList.refreshComplete();
		if (isRefresh) {
			listAdapter.setDatas(response);
		} else {
			listAdapter.addDatas(response);
		}
	}

	@Override
	public void onError(int i, String s) {
		rvList.refreshComplete();
	}

	@Override
	public void onPullDown() {
		refreshData();
	}

	@Override
	public void onPullUp() {
		if (!presenter.isEnd()) {
			presenter.loadDataMore();
		}
	}

	@Subscribe
	public void onEvent(PublicPayEvent event) {
		refreshData();
	}
}
