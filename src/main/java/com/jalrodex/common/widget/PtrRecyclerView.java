/*
 * Wraps a RecyclerView in a ViewGroup that places a header indicator just above the list and a
 * footer just below it, and shows one of them by scrolling the wrapper itself.
 * onInterceptTouchEvent takes a mostly vertical drag once the list can scroll no further that way.
 * onTouchEvent then follows the finger at half speed and, when the finger lifts past the indicator
 * height, starts a refresh or a load-more. The refreshing and loading flags stop any new pull
 * until refreshComplete() clears them, and mode limits which directions are allowed.
 */
package com.jalrodex.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Pull-to-refresh wrapper around a RecyclerView (the wrapper is not itself a RecyclerView; the
 * list is {@link #getRefreshContentView()}).
 * <p>
 * Pulling down at the top of the list past the header's height calls
 * {@link OnRefreshListener#onPullDown()}. Scrolling to the end of the list, or pulling up past the
 * end, calls {@link OnRefreshListener#onPullUp()}. Both indicators stay until
 * {@link #refreshComplete()}; the load-more footer also goes away by itself after a while, since a
 * listener may decide to load nothing (last page).
 */
public class PtrRecyclerView extends ViewGroup {

    /**
     * NONE also makes onTouchEvent refuse a touch that reaches it on ACTION_DOWN, and checkPull
     * never finds a pull.
     */
    public enum Mode {
        NONE, PULL_DOWN, PULL_UP, BOTH
    }

    /**
     * Without a listener, a pull down still shows the refreshing header until refreshComplete(),
     * while load-more does not start at all.
     */
    public interface OnRefreshListener {
        void onPullDown();

        void onPullUp();
    }

    private static final String TEXT_PULL_DOWN = "下拉刷新";
    private static final String TEXT_RELEASE_TO_REFRESH = "释放立即刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_PULL_UP = "上拉加载更多";
    private static final String TEXT_RELEASE_TO_LOAD = "释放立即加载";
    private static final String TEXT_LOADING = "加载中...";

    /** How long the load-more footer stays when refreshComplete() does not come. */
    private static final long LOAD_MORE_TIMEOUT = 2000;

    /**
     * Values of pullDirection, signed as the finger moves: PULL_DOWN when dy > 0, although the
     * wrapper then scrolls negative.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = -1;

    private RecyclerView contentView;
    private TextView tvHeader;
    private TextView tvFooter;
    /**
     * 50 dp in px, for example 150 px at density 3; it is both the indicators' height and the pull
     * distance that counts as a release.
     */
    private int indicatorHeight;
    private int touchSlop;

    private Mode mode = Mode.BOTH;
    private OnRefreshListener refreshListener;
    /**
     * Set by startRefresh and startLoadMore, cleared only by refreshComplete(); while either is
     * true checkPull returns PULL_NONE.
     */
    private boolean refreshing;
    private boolean loading;

    private float downX;
    private float downY;
    /**
     * Reset on each ACTION_DOWN, UP and CANCEL; refreshComplete() scrolls back only when it is
     * PULL_NONE, so the wrapper does not jump under a dragging finger.
     */
    private int pullDirection = PULL_NONE;

    private final Runnable loadMoreTimeout = new Runnable() {
        @Override
        public void run() {
            if (loading) {
                refreshComplete();
            }
        }
    };

    public PtrRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public PtrRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The inner list. PtrSlidRecyclerView hands in a swipe-menu list instead.
     */
    protected RecyclerView createRefreshContentView(Context context) {
        return new RecyclerView(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());

        tvHeader = createIndicator(context, TEXT_PULL_DOWN);
        tvFooter = createIndicator(context, TEXT_PULL_UP);
        // Built through the overridable method, so a subclass's list also gets the settings and
        // scroll listener below.
        contentView = createRefreshContentView(context);
        contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        contentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Reaching the end while scrolling down asks for the next page.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    // startLoadMore returns at once while a load is running, so repeated
                    // onScrolled calls at the end start only one load.
                    startLoadMore();
                }
            }
        });

        addView(tvHeader, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tvFooter, new LayoutParams(LayoutParams.MATCH_PARENT, indicatorHeight));
    }

    private TextView createIndicator(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setText(text);
        return textView;
    }

    public RecyclerView getRefreshContentView() {
        return contentView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        contentView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        contentView.setAdapter(adapter);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Ends the refresh and the load-more indicators.
     */
    public void refreshComplete() {
        refreshing = false;
        loading = false;
        // Without this, an old timeout could end a later load-more early.
        removeCallbacks(loadMoreTimeout);
        tvHeader.setText(TEXT_PULL_DOWN);
        tvFooter.setText(TEXT_PULL_UP);
        if (pullDirection == PULL_NONE) {
            scrollTo(0, 0);
        }
    }

    private boolean canPullDown() {
        return mode == Mode.PULL_DOWN || mode == Mode.BOTH;
    }

    private boolean canPullUp() {
        return mode == Mode.PULL_UP || mode == Mode.BOTH;
    }

    private void startRefresh() {
        if (refreshing || loading || !canPullDown()) {
            return;
        }
        refreshing = true;
        tvHeader.setText(TEXT_REFRESHING);
        // Pins the whole header in view; ACTION_UP has just scrolled to 0, so this brings it back.
        scrollTo(0, -indicatorHeight);
        if (refreshListener != null) {
            refreshListener.onPullDown();
        }
    }

    private void startLoadMore() {
        if (refreshing || loading || !canPullUp() || refreshListener == null) {
            return;
        }
        loading = true;
        tvFooter.setText(TEXT_LOADING);
        scrollTo(0, indicatorHeight);
        // Posted before onPullUp, so a listener that calls refreshComplete() at once also removes
        // it.
        postDelayed(loadMoreTimeout, LOAD_MORE_TIMEOUT);
        refreshListener.onPullUp();
    }

    /**
     * Which pull the move from (downX, downY) to (x, y) starts, or PULL_NONE. Only a mostly
     * vertical move is a pull.
     */
    private int checkPull(float x, float y) {
        float dy = y - downY;
        // A move at least as wide as it is tall stays with the list.
        if (refreshing || loading || Math.abs(dy) <= Math.abs(x - downX)) {
            return PULL_NONE;
        }
        // canScrollVertically(-1) false means the list is at its top. Example: with touchSlop 24,
        // dx 10 and dy 30 give PULL_DOWN; dy 20 gives PULL_NONE.
        if (dy > touchSlop && canPullDown() && !contentView.canScrollVertically(-1)) {
            return PULL_DOWN;
        }
        if (dy < -touchSlop && canPullUp() && !contentView.canScrollVertically(1)) {
            return PULL_UP;
        }
        return PULL_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false keeps the list getting the gesture; returning true on a move cancels it
        // for the list and sends the rest here.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pullDirection = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                pullDirection = checkPull(ev.getX(), ev.getY());
                return pullDirection != PULL_NONE;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when the list did not take the touch (e.g. no layout manager yet).
                downX = ev.getX();
                downY = ev.getY();
                pullDirection = PULL_NONE;
                // Claiming the down makes the rest of the gesture come here.
                return mode != Mode.NONE;
            case MotionEvent.ACTION_MOVE:
                // A direction already found by onInterceptTouchEvent is kept; an undecided gesture
                // is checked again on each move.
                if (pullDirection == PULL_NONE) {
                    pullDirection = checkPull(ev.getX(), ev.getY());
                }
                if (pullDirection == PULL_DOWN) {
                    // Half of the finger's way, so the pull feels heavier than a scroll.
                    int offset = (int) Math.max(0, (ev.getY() - downY - touchSlop) / 2);
                    // Example: touchSlop 24 and the finger 224 px below downY give offset 100;
                    // with indicatorHeight 150 the header still reads pull down.
                    scrollTo(0, -offset);
                    tvHeader.setText(offset >= indicatorHeight ? TEXT_RELEASE_TO_REFRESH : TEXT_PULL_DOWN);
                } else if (pullDirection == PULL_UP) {
                    int offset = (int) Math.max(0, (downY - ev.getY() - touchSlop) / 2);
                    scrollTo(0, offset);
                    tvFooter.setText(offset >= indicatorHeight ? TEXT_RELEASE_TO_LOAD : TEXT_PULL_UP);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = pullDirection;
                pullDirection = PULL_NONE;
                // Only a real lift counts, never ACTION_CANCEL; the distance is read before
                // scrollTo(0, 0) clears it.
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(getScrollY()) >= indicatorHeight;
                scrollTo(0, 0);
                if (released && direction == PULL_DOWN) {
                    startRefresh();
                } else if (released && direction == PULL_UP) {
                    startLoadMore();
                } else {
                    // A pull that fell short resets both indicator texts.
                    tvHeader.setText(TEXT_PULL_DOWN);
                    tvFooter.setText(TEXT_PULL_UP);
                }
                return true;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(contentView.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(contentView.getMeasuredHeight(), heightMeasureSpec);
        // The list is measured again at exactly the wrapper's size when its own measure came out
        // different.
        if (contentView.getMeasuredWidth() != width || contentView.getMeasuredHeight() != height) {
            contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        int indicatorWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int indicatorHeightSpec = MeasureSpec.makeMeasureSpec(indicatorHeight, MeasureSpec.EXACTLY);
        tvHeader.measure(indicatorWidthSpec, indicatorHeightSpec);
        tvFooter.measure(indicatorWidthSpec, indicatorHeightSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // The header sits just above the visible area and the footer just below it; pulling
        // scrolls the wrapper to bring one of them in.
        tvHeader.layout(0, -indicatorHeight, width, 0);
        contentView.layout(0, 0, width, height);
        // The footer starts at the bottom edge, so scrollY = indicatorHeight shows all of it.
        tvFooter.layout(0, height, width, height + indicatorHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps the pending timeout from running after the view leaves the window.
        removeCallbacks(loadMoreTimeout);
        super.onDetachedFromWindow();
    }
}
