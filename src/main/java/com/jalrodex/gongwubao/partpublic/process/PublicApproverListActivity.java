/*
 * Lets the user pick approvers from an alphabetised list and reports the picks back through
 * EventBus. onCreate reads the already chosen user ids and a bookId from the query parameters,
 * then PublicApproverListPresenter loads the list. The list arrives in onLoadSuccess, is kept in
 * approver, and is shown by the adapter with those ids pre-checked. Row taps flip a bean's checked
 * flag, and the side bar scrolls to a letter's section. The confirm button posts the checked beans
 * as JSON and closes the screen.
 */
package com.jalrodex.gongwubao.partpublic.process;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.SideBar;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicApproverSelectedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublicApproverListActivity extends BaseMvpActivity<IPublicApproverListView, PublicApproverListPresenter> implements IPublicApproverListView {
	private RecyclerView rvApprover;
	private PublicApproverListAdapter listAdapter;
	private SideBar sideBar;
	private TextView tvSidebarDialog;
	private PublicApproverListBean approver;
	private List<String> userIds;
	private String bookId;
	/**
	 * The adapter's rows are the same bean objects as approver's list, so setting the flag here is
	 * what the confirm button later reads; refreshChecked then redraws the matching row.
	 */
	private PublicApproverListAdapter.OnClickChildListener onClickChildListener = new PublicApproverListAdapter.OnClickChildListener() {
		@Override
		public void onClickCheck(String userId, boolean isChecked) {
			for (PublicApproverListBean.ListBean bean : approver.getList()) {
				if (TextUtils.equals(bean.getUserId(), userId)) {
					bean.setChecked(isChecked);
					listAdapter.refreshChecked(userId, isChecked);
					break;
				}
			}
		}
	};
	private SideBar.OnTouchingLetterChangedListener onTouchingLetterChangedListener = new SideBar.OnTouchingLetterChangedListener() {
		@Override
		public void onTouchingLetterChanged(String s) {
			if (listAdapter == null || s == null || listAdapter.getItemCount() <= 0) return;
			// The presenter sorts rows by header, so the first match is the top of that letter's
			// section; no match leaves the scroll where it is.
			for (int i = 0; i < listAdapter.getItemCount(); i++) {
				if (TextUtils.equals(listAdapter.getData().get(i).getHeader(), s)) {
					rvApprover.scrollToPosition(i);
					return;
				}
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_public_approver_list;
	}

	@NonNull
	@Override
	public PublicApproverListPresenter createPresenter() {
		return new PublicApproverListPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userIds = new ArrayList<>();
		try {
			// The parameter is parsed as one ListBean and its user id list is copied; any failure
			// leaves userIds empty, so nothing starts checked.
			userIds.addAll(new Gson().fromJson(getQueryParameter("userIds"), PublicApproverListBean.ListBean.class).getUserIds());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// If this throws, bookId stays null and the presenter sends no bookId filter.
			bookId = getQueryParameter("bookId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		initView();
		refreshData();
	}


	private void refreshData() {
		presenter.loadData(bookId);
	}

	private void initView() {
		setTitle("选择审批人");
		titleBar.setRightText("确定");
		titleBar.setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublicApproverListBean approverListBean = new PublicApproverListBean();
				List<PublicApproverListBean.ListBean> list = new ArrayList<>();
				// Posts an empty list when nothing loaded or nothing is checked, so listeners
				// still receive a JSON object.
				if (approver != null && approver.getList() != null && approver.getList().size() > 0) {
					for (PublicApproverListBean.ListBean bean : approver.getList()) {
						if (bean.isChecked()) list.add(bean);
					}
				}
				approverListBean.setList(list);
				String gson = new Gson().toJson(approverListBean);
				EventBus.getDefault().post(new PublicApproverSelectedEvent(gson));
				finish();
			}
		});
		rvApprover = (RecyclerView) findViewById(R.id.rv_approver_list);
		rvApprover.setLayoutManager(new LinearLayoutManager(this));
		listAdapter = new PublicApproverListAdapter(this);
		listAdapter.setOnClickChildListener(onClickChildListener);
		rvApprover.setAdapter(listAdapter);
		tvSidebarDialog = (TextView) findViewById(R.id.sidebar_dialog);
		tvSidebarDialog.setVisibility(View.GONE);
		sideBar = (SideBar) findViewById(R.id.sidebar);
		sideBar.setOnTouchingLetterChangedListener(onTouchingLetterChangedListener);
		sideBar.setTextView(tvSidebarDialog);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoadSuccess(PublicApproverListBean response, boolean isRefresh) {
		approver = response;
		// User ids must reach the adapter before setDatas, since setDatas marks matching beans
		// checked as it copies them.
		listAdapter.setUserIds(userIds);
		listAdapter.setDatas(response);
	}

	@Override
	public void onError(int i, String s) {

	}
}
