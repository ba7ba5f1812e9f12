package com.jalrodex.common.widget.tab;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;

/**
 * One tab of CommonMainActivity's bottom bar: its title and icon, the fragment it shows (made
 * once with args), the link opened instead while nobody is logged in (null: no login needed),
 * and the tag of its fragment (null: a tag made from the tab's position).
 */
public class TabInfo {
    private String title;
    private Class<? extends Fragment> fragmentClass;
    private Bundle args;
    private int iconSelector;
    private Uri loginUri;
    private String tag;

    public TabInfo(String title, Class<? extends Fragment> fragmentClass, Bundle args,
                   @DrawableRes int iconSelector, Uri loginUri, String tag) {
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.args = args;
        this.iconSelector = iconSelector;
        this.loginUri = loginUri;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public Bundle getArgs() {
        return args;
    }

    public int getIconSelector() {
        return iconSelector;
    }

    public Uri getLoginUri() {
        return loginUri;
    }

    public String getTag() {
        return tag;
    }
}
