/*
 * Shows self-funded purchase approvals in two tabs, pending and approved, each a page of
 * ApprovalBuyStatePagerAdapter. initView builds the adapter from getTitles and getUrls, then links
 * the TabLayout to the ViewPager so tab labels come from the adapter and selection follows
 * swiping.
 */
package com.jalrodex.gongwubao.approval;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

/**
 *自费采购审批Activity
 */
public class ApprovalBuyActivity extends BaseMvpActivity<IApprovalBuyView,ApprovalBuyPresenter> implements IApprovalBuyView,View.OnClickListener {

	private TabLayout tl;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_approvalbuy;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		ImageView ivBack = (ImageView) findViewById(R.id.iv_approvalbuy_back);
		ivBack.setOnClickListener(this);
		TabLayout tl = (TabLayout) findViewById(R.id.tab_approvalTitle);
		ViewPager vpApproval = (ViewPager) findViewById(R.id.vp_approvalState_pager);
		ApprovalBuyStatePagerAdapter pagerAdapter = new ApprovalBuyStatePagerAdapter(getSupportFragmentManager(),getTitles(),getUrls());
		vpApproval.setAdapter(pagerAdapter);
		// Tab 0, the pending list, is shown first.
		vpApproval.setCurrentItem(0);
		tl.setupWithViewPager(vpApproval);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_approvalbuy_back:
				goBack();
				break;
		}
	}

	private void goBack() {
		finish();
	}

	/**
	 * Titles and URLs are paired by index, so both lists must keep the same length and order.
	 */
	private List<String> getTitles(){
		List<String> titles = new ArrayList<>();
		titles.add("待审批");
		titles.add("已审批");
		return titles;
	}

	private List<String> getUrls(){
		List<String> urls = new ArrayList<>();
		urls.add("http://app.server.example/gongwubao_approval_purchase/list");
		urls.add("http://app.server.example/gongwubao_approval_purchase/list");
		return urls;
	}

	@Override
	public void onLoadSuccess(Object o, boolean b) {

	}

	@Override
	public void onError(int i, String s) {

	}

	@NonNull
	@Override
	public ApprovalBuyPresenter createPresenter() {
		return new ApprovalBuyPresenter();
	}
}
