package com.jalrodex.common.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.R;

/**
 * The bar at the top of a screen: a back button, the title, and on the right a text button
 * (tv_right) and an image button (iv_setting). Both right buttons share one click listener.
 * The back button finishes the activity that hosts the bar.
 */
public class TitleBar extends LinearLayout {
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivRight;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.common_view_title_bar, this, true);
        ivBack = (ImageView) findViewById(R.id.common_iv_back);
        tvTitle = (TextView) findViewById(R.id.common_tv_title);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ivRight = (ImageView) findViewById(R.id.iv_setting);
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * An empty text hides the right text button.
     */
    public void setRightText(String text) {
        tvRight.setText(text);
        tvRight.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setRightImage(@DrawableRes int resId) {
        ivRight.setImageResource(resId);
        ivRight.setVisibility(VISIBLE);
    }

    /**
     * Listens to both right buttons; null removes the listener.
     */
    public void setRightListener(OnClickListener listener) {
        tvRight.setOnClickListener(listener);
        ivRight.setOnClickListener(listener);
    }

    public void hideTitleBar() {
        setVisibility(GONE);
    }

    /**
     * The button keeps its room so the title stays centred.
     */
    public void hideBackButton() {
        ivBack.setVisibility(INVISIBLE);
    }
}
