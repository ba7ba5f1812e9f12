/*
 * Builds one tab view per TabInfo in the bottom bar and keeps one fragment per tab in the content
 * frame, found by tag. A fragment is created the first time its tab is shown and is only shown or
 * hidden after that. selectTab checks the index range and the login rule, then calls switchTab,
 * which hides the old fragment, shows or adds the new one and moves the selected state. The tab
 * views, dots and infos share indexes, so the three arrays have the same length.
 */
package com.jalrodex.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.R;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.widget.tab.TabInfo;

/**
 * A home screen of fragments switched by a bottom tab bar. The tab shown first comes from the
 * int extra "tabIndex" (0 when absent); a new intent to a running instance selects its tab.
 * A tab with a login link opens that link instead while nobody is logged in.
 */
public abstract class CommonMainActivity extends BaseActivity {
    private static final String EXTRA_TAB_INDEX = "tabIndex";

    private TabInfo[] tabInfos;
    private View[] tabViews;
    private View[] tabDots;
    /**
     * -1 means no tab is shown yet; switchTab then has nothing to hide, and onCreate falls back to
     * tab 0.
     */
    private int currentIndex = -1;

    protected abstract TabInfo[] getTabInfos();

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabInfos = getTabInfos();
        tabViews = new View[tabInfos.length];
        tabDots = new View[tabInfos.length];
        LinearLayout tabBar = (LinearLayout) findViewById(R.id.common_ll_main_tabs);
        for (int i = 0; i < tabInfos.length; i++) {
            View tabView = getLayoutInflater().inflate(R.layout.common_item_main_tab, tabBar, false);
            ((ImageView) tabView.findViewById(R.id.common_iv_tab_icon)).setImageResource(tabInfos[i].getIconSelector());
            ((TextView) tabView.findViewById(R.id.common_tv_tab_title)).setText(tabInfos[i].getTitle());
            tabDots[i] = tabView.findViewById(R.id.common_view_tab_dot);
            final int index = i;
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the bar.
            tabBar.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabViews[i] = tabView;
        }
        // Fragments restored after a process death are hidden until their tab is shown again.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabInfos.length; i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag(i));
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();

        // An out-of-range index is also ignored by selectTab, which leaves currentIndex at -1 so
        // the check below shows tab 0.
        selectTab(getIntent().getIntExtra(EXTRA_TAB_INDEX, 0));
        // The asked-for tab needs a login that is now being opened: show the first tab behind it.
        if (currentIndex < 0) {
            switchTab(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see its extras.
        setIntent(intent);
        // A running instance that gets an intent without tabIndex goes to tab 0.
        selectTab(intent.getIntExtra(EXTRA_TAB_INDEX, 0));
    }

    /**
     * index must be a valid tab index, because the dot array is not range-checked here.
     */
    public void showTabDot(int index) {
        tabDots[index].setVisibility(View.VISIBLE);
    }

    public void hideTabDot(int index) {
        tabDots[index].setVisibility(View.GONE);
    }

    private void selectTab(int index) {
        if (index < 0 || index >= tabInfos.length) {
            return;
        }
        TabInfo tabInfo = tabInfos[index];
        // A tab with a login link opens only when a sign is set; a null or empty sign dispatches
        // the login link instead and leaves the current tab unchanged.
        if (tabInfo.getLoginUri() != null && TextUtils.isEmpty(HttpConnection.getInstance().getSign())) {
            UriDispatcher.getInstance().dispatch(this, tabInfo.getLoginUri().toString());
            return;
        }
        switchTab(index);
    }

    private void switchTab(int index) {
        // Reselecting the visible tab does nothing, so its fragment is never added twice.
        if (index == currentIndex) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentIndex >= 0) {
            Fragment current = fragmentManager.findFragmentByTag(fragmentTag(currentIndex));
            if (current != null) {
                transaction.hide(current);
            }
            tabViews[currentIndex].setSelected(false);
        }
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag(index));
        if (fragment == null) {
            TabInfo tabInfo = tabInfos[index];
            // Built from the class name and the tab's args, then added under the same tag that
            // later lookups use.
            fragment = Fragment.instantiate(this, tabInfo.getFragmentClass().getName(), tabInfo.getArgs());
            transaction.add(R.id.common_fl_main_content, fragment, fragmentTag(index));
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
        // Run now, so the next switch finds the fragment by its tag.
        fragmentManager.executePendingTransactions();
        tabViews[index].setSelected(true);
        currentIndex = index;
    }

    private String fragmentTag(int index) {
        // A tag from TabInfo is used first; otherwise tab 2, for example, gets
        // "common_main_tab_2".
        String tag = tabInfos[index].getTag();
        return tag != null ? tag : "common_main_tab_" + index;
    }
}
