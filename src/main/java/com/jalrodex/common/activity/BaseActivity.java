/*
 * Builds each screen's content view in code: a vertical LinearLayout with a full-width TitleBar on
 * top and the subclass layout below it. titleBar is set inside onCreate, so subclasses can use it
 * once super.onCreate has returned.
 */
package com.jalrodex.common.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalrodex.common.widget.TitleBar;

/**
 * Base of every screen: the content view is the title bar above the layout of getLayoutId().
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected TitleBar titleBar;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(this);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View content = getLayoutInflater().inflate(getLayoutId(), root, false);
        // Height 0 with weight 1 makes the content take all the height left under the title bar,
        // whatever the inflated layout asked for.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /**
     * Shows the title in the title bar.
     */
    public void setTitle(String title) {
        super.setTitle(title);
        titleBar.setTitle(title);
    }
}
