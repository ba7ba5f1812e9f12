/*
 * Hosts the reimbursement approval screen: a back icon that closes the activity and a TabLayout
 * bound to a ViewPager whose pages come from ApprovalStatePagerAdapter. The two tab titles and two
 * list addresses are built as parallel lists, so index 0 pairs the pending title with the pending
 * fragment and index 1 the approved ones. The presenter adds no behaviour of its own and the load
 * and error callbacks do nothing.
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

public class ApprovalReimburseActivity extends BaseMvpActivity<IApprovalReimburseView, ApprovalReimbursePresenter>
        implements IApprovalReimburseView, View.OnClickListener {

    private List<String> urls;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_approvalreimburse;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_approvalreim_back);
        ivBack.setOnClickListener(this);
        TabLayout tl = (TabLayout) findViewById(R.id.tab_approvalTitle);
        ViewPager vp = (ViewPager) findViewById(R.id.vp_approvalState_pager);

        ApprovalStatePagerAdapter pagerAdapter =new ApprovalStatePagerAdapter(getSupportFragmentManager(),getStrList(),getUrls());
        vp.setAdapter(pagerAdapter);

        // The tabs take their text from the adapter's getPageTitle, one tab per title, so the
        // title list decides how many tabs appear.
        tl.setupWithViewPager(vp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_approvalreim_back:
                goBack();
                break;
        }
    }

    private void goBack() {
        finish();
    }

    @Override
    public void onLoadSuccess(Object o, boolean b) {

    }

    @Override
    public void onError(int i, String s) {

    }

    private List<String> getStrList(){
        List<String> titles = new ArrayList<>();
        titles.add("待审批");
        titles.add("已审批");
        return  titles;
    }

    private List<String> getUrls(){
        List<String> urls = new ArrayList<>();
        // Both entries are the same address, so the pending and approved fragments receive
        // identical "URL" arguments.
        urls.add("http://app.example/gongwubao_approval_writeoff/list");
        urls.add("http://app.example/gongwubao_approval_writeoff/list");
        return urls;
    }

    @Override
    @NonNull
    public ApprovalReimbursePresenter createPresenter() {
        return new ApprovalReimbursePresenter();
    }
}
