package com.jalrodex.common.widget.ptr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.jalrodex.common.widget.PtrRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * The pull-to-refresh wrapper of {@link PtrRecyclerView} around a list whose rows have swipe
 * menus. Mode and OnRefreshListener are PtrRecyclerView's.
 */
public class PtrSlidRecyclerView extends PtrRecyclerView {

    public PtrSlidRecyclerView(Context context) {
        super(context);
    }

    public PtrSlidRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshContentView(Context context) {
        return new SwipeMenuRecyclerView(context);
    }

    public SwipeMenuRecyclerView getSwipeMenuRecyclerView() {
        return (SwipeMenuRecyclerView) getRefreshContentView();
    }
}
