/*
 * Stand-in for the 1.0.x API of yanzhenjie's SwipeRecyclerView (com.yanzhenjie.recyclerview.swipe),
 * written from the app's calls.
 * SwipeMenuAdapter: an adapter whose rows are wrapped in a SwipeMenuLayout together with the
 * menus made by the list's SwipeMenuCreator. The holder is built around that wrapper.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** The row's own view, inflated with parent but not attached. */
    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    /** The holder for a row; realContentView is the SwipeMenuLayout around the content view. */
    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        SwipeMenu leftMenu = new SwipeMenu();
        SwipeMenu rightMenu = new SwipeMenu();
        if (parent instanceof SwipeMenuRecyclerView) {
            SwipeMenuCreator creator = ((SwipeMenuRecyclerView) parent).getSwipeMenuCreator();
            if (creator != null) {
                creator.onCreateMenu(leftMenu, rightMenu, viewType);
            }
        }
        SwipeMenuLayout swipeMenuLayout = new SwipeMenuLayout(parent.getContext());
        swipeMenuLayout.setContentView(contentView, rightMenu);
        return onCompatCreateViewHolder(swipeMenuLayout, viewType);
    }
}
