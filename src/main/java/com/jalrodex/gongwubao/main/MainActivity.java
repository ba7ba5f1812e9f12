/*
 * Supplies the tab table to CommonMainActivity, which builds the tabs from it. Each entry pairs a
 * title, a fragment class and an icon, and the last three share one login uri.
 */
package com.jalrodex.gongwubao.main;

import android.net.Uri;
import android.os.Bundle;

import com.jalrodex.common.activity.CommonMainActivity;
import com.jalrodex.common.widget.tab.TabInfo;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.main.tabmine.TabMineFragment;
import com.jalrodex.gongwubao.main.tabprivate.home.TabPrivateFragment;
import com.jalrodex.gongwubao.main.tabpublic.TabPublicFragment;
import com.jalrodex.gongwubao.main.tabwait.TabWaitFragment;

/**
 * The app's home (jalrodex://main): tab 0 private book, 1 public book, 2 to-do, 3 mine.
 * The private book works without a login; the other tabs open the login first.
 */
public class MainActivity extends CommonMainActivity {

    @Override
    protected TabInfo[] getTabInfos() {
        Uri login = Uri.parse("jalrodex://login");
        // The array is sized to the four entries filled below, so a new tab needs both a bigger
        // array and a new entry.
        TabInfo[] tabInfos = new TabInfo[4];
        tabInfos[0] = new TabInfo("私人页", TabPrivateFragment.class, null, R.drawable.tab_private, null, null);
        tabInfos[1] = new TabInfo("账本", TabPublicFragment.class, null, R.drawable.tab_public, login, null);
        tabInfos[2] = new TabInfo("待办", TabWaitFragment.class, null, R.drawable.tab_wait, login, null);
        tabInfos[3] = new TabInfo("我的", TabMineFragment.class, null, R.drawable.tab_mine, login, null);
        return tabInfos;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the base activity has built its title bar before it is
        // hidden.
        titleBar.hideTitleBar();
    }
}
