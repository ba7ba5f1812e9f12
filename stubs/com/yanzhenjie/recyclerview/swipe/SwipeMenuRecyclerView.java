/*
 * Stand-in for the 1.0.x API of yanzhenjie's SwipeRecyclerView (com.yanzhenjie.recyclerview.swipe),
 * written from the app's calls.
 * SwipeMenuRecyclerView: a RecyclerView that holds the menu creator and the menu click listener
 * for the rows a SwipeMenuAdapter wraps in SwipeMenuLayouts.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SwipeMenuRecyclerView extends RecyclerView {

    /** Direction of a click in the left menu. */
    public static final int LEFT_DIRECTION = 1;
    /** Direction of a click in the right menu. */
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator swipeMenuCreator;
    private OnSwipeMenuItemClickListener swipeMenuItemClickListener;
    // This stand-in has no built-in drag or swipe-to-dismiss; the app turns both off and attaches
    // its own ItemTouchHelper where it needs dragging.
    private boolean longPressDragEnabled;
    private boolean itemViewSwipeEnabled;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Used for the rows created from now on (set it before the list is first laid out). */
    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        this.swipeMenuCreator = swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener swipeMenuItemClickListener) {
        this.swipeMenuItemClickListener = swipeMenuItemClickListener;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
    }

    public void setItemViewSwipeEnabled(boolean enabled) {
        itemViewSwipeEnabled = enabled;
    }

    SwipeMenuCreator getSwipeMenuCreator() {
        return swipeMenuCreator;
    }

    OnSwipeMenuItemClickListener getSwipeMenuItemClickListener() {
        return swipeMenuItemClickListener;
    }
}
