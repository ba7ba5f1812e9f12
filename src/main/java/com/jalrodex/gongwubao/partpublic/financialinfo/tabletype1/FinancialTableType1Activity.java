/*
 * Shows one financial statement as tabbed pages, one fragment per page. onCreate reads statementId
 * and date from the launch query parameters before initViews runs, because initViews sends them
 * straight to the presenter. When the response arrives, onLoadSuccess builds a TabViewAdapter from
 * its pages and sets it on the ViewPager that the TabLayout is already bound to. With exactly one
 * page, the single-title bar is shown instead of the tab header and takes that page's title.
 */
package com.jalrodex.gongwubao.partpublic.financialinfo.tabletype1;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;

public class FinancialTableType1Activity extends BaseMvpActivity<IFinancialTableType1View, FinancialTableType1Presenter> implements IFinancialTableType1View {

    /**
     * Single-title bar, made visible only when the response has exactly one page.
     */
    private RelativeLayout llTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statementId = getQueryParameter("statementId");
        dateString = getQueryParameter("date");
        initViews();
    }

    private void initViews() {
        llTitle = (RelativeLayout) findViewById(R.id.title_bar);
        llMultiTitle = (LinearLayout) findViewById(R.id.ll_multi_title);
        ivBack2 = (ImageView) findViewById(R.id.iv_back_2);
        // Back button inside the multi-title header, doing the same as the system back.
        ivBack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //初始化tabLayout
        tlTitle = (TabLayout) findViewById(R.id.tl_title);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Binding now means the tabs are built from the adapter's page titles once onLoadSuccess
        // sets an adapter.
        tlTitle.setupWithViewPager(viewPager);
        getPresenter().requestData(statementId, dateString);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_financial_table_type1;
    }

    @NonNull
    @Override
    public FinancialTableType1Presenter createPresenter() {
        return new FinancialTableType1Presenter();
    }

    @Override
    public void onLoadSuccess(FinancialTableType1Bean response, boolean needRefresh) {
        if (response != null && response.getPages() != null) {
            // The cast requires getPages() to return an ArrayList. Any other List type would throw
            // ClassCastException.
            ArrayList<FinancialTableType1Bean.PagesBean> pages = (ArrayList<FinancialTableType1Bean.PagesBean>) response.getPages();
            if (pages.size() == 1) {
                llTitle.setVisibility(View.VISIBLE);
                llMultiTitle.setVisibility(View.GONE);
                setTitle(pages.get(0).getTitle());
            }
            // Each response builds a new adapter, and every page fragment receives the same
            // statementId and date.
            tabViewAdapter = new TabViewAdapter(getSupportFragmentManager(), pages, statementId, dateString);
            viewPager.setAdapter(tabViewAdapter);
        }
    }

    @Override
    public void onError(int errorCode, String message) {

    }

    private TabLayout tlTitle;
    private ViewPager viewPager;
    private TabViewAdapter tabViewAdapter;
    private LinearLayout llMultiTitle;
    private ImageView ivBack2;
    /**
     * Read from the launch query parameters in onCreate and forwarded both to the request and to
     * every page fragment.
     */
    private String statementId;
    private String dateString;
}
