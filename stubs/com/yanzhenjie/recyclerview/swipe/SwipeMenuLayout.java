/*
 * Stand-in for the 1.0.x API of yanzhenjie's SwipeRecyclerView (com.yanzhenjie.recyclerview.swipe),
 * written from the app's calls.
 * SwipeMenuLayout: the row wrapper made by SwipeMenuAdapter. It holds the row's content view
 * and, just right of it (out of sight), the right menu's buttons. Swiping the row left scrolls
 * the menu in; letting go past half its width opens it, otherwise it closes. Tapping the content
 * of an open row closes it. A button tap calls the list's OnSwipeMenuItemClickListener with
 * (this, adapter position, button index, SwipeMenuRecyclerView.RIGHT_DIRECTION).
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import java.util.List;

/**
 * Wraps a row's content view together with buttons built from the right SwipeMenu, which are laid
 * out just past the right edge and scrolled into view by dragging the row left. On release, a drag
 * past half the menu width opens the menu with a 200 ms scroll; a shorter drag closes it. Unlike
 * the library, which also builds and shows a left menu from the creator's swipeLeftMenu, this stub
 * takes only the right menu. Items added to the left menu therefore never appear, and a button
 * click always reports RIGHT_DIRECTION.
 */
public class SwipeMenuLayout extends FrameLayout implements Closeable {

    private static final int SCROLL_DURATION = 200;

    private final OverScroller scroller;
    private final int touchSlop;
    private View contentView;
    private LinearLayout rightMenuView;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private boolean closeOnUp;

    public SwipeMenuLayout(Context context) {
        super(context);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Puts in the row's content view and builds the buttons of the right menu. */
    void setContentView(View contentView, SwipeMenu rightMenu) {
        this.contentView = contentView;
        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (contentParams != null) {
            width = contentParams.width;
            height = contentParams.height;
        }
        RecyclerView.LayoutParams ownParams = new RecyclerView.LayoutParams(width, height);
        if (contentParams instanceof MarginLayoutParams) {
            MarginLayoutParams margins = (MarginLayoutParams) contentParams;
            ownParams.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
        }
        setLayoutParams(ownParams);
        addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        List<SwipeMenuItem> items = rightMenu.getMenuItems();
        if (items.isEmpty()) {
            return;
        }
        rightMenuView = new LinearLayout(getContext());
        rightMenuView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < items.size(); i++) {
            rightMenuView.addView(createButton(items.get(i), i));
        }
        addView(rightMenuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private TextView createButton(SwipeMenuItem item, final int menuPosition) {
        TextView button = new TextView(getContext());
        button.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), item.getHeight()));
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(item.getBackgroundColor());
        button.setText(item.getText());
        button.setTextColor(item.getTextColor());
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTextSize());
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuItemClick(menuPosition);
            }
        });
        return button;
    }

    private void onMenuItemClick(int menuPosition) {
        ViewParent parent = getParent();
        if (!(parent instanceof SwipeMenuRecyclerView)) {
            return;
        }
        SwipeMenuRecyclerView recyclerView = (SwipeMenuRecyclerView) parent;
        OnSwipeMenuItemClickListener listener = recyclerView.getSwipeMenuItemClickListener();
        int adapterPosition = recyclerView.getChildAdapterPosition(this);
        if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
            listener.onItemClick(this, adapterPosition, menuPosition, SwipeMenuRecyclerView.RIGHT_DIRECTION);
        }
    }

    /** Scrolls the right menu fully into view. */
    public void smoothOpenRightMenu() {
        smoothScrollTo(getMenuWidth());
    }

    /** Scrolls the menu back out of view. */
    @Override
    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        scroller.abortAnimation();
        if (getScrollX() != x) {
            scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, SCROLL_DURATION);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    private int getMenuWidth() {
        return rightMenuView != null ? rightMenuView.getMeasuredWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (rightMenuView != null) {
            int menuLeft = right - left - getPaddingRight();
            rightMenuView.layout(menuLeft, getPaddingTop(), menuLeft + rightMenuView.getMeasuredWidth(),
                    getPaddingTop() + rightMenuView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (rightMenuView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A touch on the visible part of the content of an open row closes the menu.
                closeOnUp = getScrollX() > 0 && ev.getX() < getWidth() - getScrollX();
                return closeOnUp;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfHorizontal(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (rightMenuView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfHorizontal(ev);
                }
                if (dragging) {
                    int x = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    if (getScrollX() > getMenuWidth() / 2) {
                        smoothOpenRightMenu();
                    } else {
                        smoothCloseMenu();
                    }
                } else if (closeOnUp) {
                    smoothCloseMenu();
                }
                dragging = false;
                closeOnUp = false;
                return true;
            default:
                return true;
        }
    }

    /** Starts dragging once the finger has moved sideways more than the touch slop. */
    private boolean startDragIfHorizontal(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            scroller.abortAnimation();
            lastX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }
}
