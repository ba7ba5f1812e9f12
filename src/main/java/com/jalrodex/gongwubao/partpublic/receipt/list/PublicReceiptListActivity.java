/*
 * Hosts a four-tab ViewPager of PublicReceiptListFragment pages and keeps those pages up to date
 * through EventBus. onCreate restores the selected tab, builds the pager and then registers for
 * events; onDestroy unregisters. The fragments for positions 0 to 3 are cast from
 * TabViewAdapter.getItem and kept in fields. Each event handler refreshes its own subset of those
 * fields. The title bar's right action dispatches the route to the receipt-create screen.
 */
package com.jalrodex.gongwubao.partpublic.receipt.list;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalrodex.common.activity.BaseActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicReceiptCreateEvent;
import com.jalrodex.gongwubao.util.event.PublicReceiptHandleEvent;
import com.jalrodex.gongwubao.util.event.PublicReceiptShareSucEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 票据列表页
 */
public class PublicReceiptListActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Context context;
    private TabViewAdapter tabViewAdapter;
    /**
     * Tab index to open, saved and restored under the key "currentItem". It defaults to 0 on a
     * fresh start.
     */
    private int currentItem;
    /**
     * The four page fields map to adapter positions 0 to 3 in declaration order. The event
     * handlers null-check them before use.
     */
    private PublicReceiptListFragment fragmentShare;
    private PublicReceiptListFragment fragmentHandle;
    private PublicReceiptListFragment fragmentReview;
    private PublicReceiptListFragment fragmentAccount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_receipt_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentItem = 0;
        if (savedInstanceState != null) {
            currentItem = savedInstanceState.getInt("currentItem");
        }
        context = this;
        // initView runs before registration, so the fragment fields are already assigned when the
        // first event can arrive.
        initView();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the pager's live page rather than the field, so a recreated activity reopens the
        // tab the user was actually on.
        outState.putInt("currentItem",viewPager.getCurrentItem());
    }

    private void initView() {
        setTitle("票据列表");

        titleBar.setRightText("添加票据");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(context, "jalrodex://publicReceiptCreate");
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tab_receipt_list);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter must be set on the pager before setupWithViewPager, because the tabs are
        // built from the adapter's pages.
        tabViewAdapter = new TabViewAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabViewAdapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    if (fragmentShare == null) {
                        fragmentShare = (PublicReceiptListFragment) tabViewAdapter.getItem(position);
                    }
                } else if (position == 1) {
                    if (fragmentHandle == null) {
                        fragmentHandle = (PublicReceiptListFragment) tabViewAdapter.getItem(position);
                    }
                } else if (position == 2) {
                    if (fragmentReview == null) {
                        fragmentReview = (PublicReceiptListFragment) tabViewAdapter.getItem(position);
                    }
                } else if (position == 3) {
                    if (fragmentAccount == null) {
                        fragmentAccount = (PublicReceiptListFragment) tabViewAdapter.getItem(position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Selects page 2 first and then the restored index. For example, restored index 0 ends on
        // tab 0, while restored index 2 makes the second call a no-op.
        viewPager.setCurrentItem(2);
        viewPager.setCurrentItem(currentItem);
        // Assigns all four fields after selection, overwriting any reference the page listener
        // cached a moment earlier.
        fragmentShare = (PublicReceiptListFragment) tabViewAdapter.getItem(0);
        fragmentHandle = (PublicReceiptListFragment) tabViewAdapter.getItem(1);
        fragmentReview = (PublicReceiptListFragment) tabViewAdapter.getItem(2);
        fragmentAccount = (PublicReceiptListFragment) tabViewAdapter.getItem(3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(PublicReceiptCreateEvent event) {
        if (fragmentShare != null) {
            fragmentShare.refreshData();
        }
    }

    @Subscribe
    public void onEvent(PublicReceiptShareSucEvent event) {
        if (fragmentShare != null) {
            fragmentShare.refreshData();

        }
        if (fragmentHandle != null) {
            fragmentHandle.refreshData();
        }
        if (fragmentAccount != null) {
            fragmentAccount.refreshData();
        }
    }

    @Subscribe
    public void onEvent(PublicReceiptHandleEvent event) {
        if (fragmentShare != null) {
            fragmentShare.refreshData();
        }
        if (fragmentHandle != null) {
            fragmentHandle.refreshData();
        }
        if (fragmentReview != null) {
            fragmentReview.refreshData();
        }
    }
}
