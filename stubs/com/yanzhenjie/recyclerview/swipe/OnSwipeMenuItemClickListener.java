/*
 * Stand-in for the 1.0.x API of yanzhenjie's SwipeRecyclerView (com.yanzhenjie.recyclerview.swipe),
 * written from the app's calls.
 * OnSwipeMenuItemClickListener: a menu button was tapped. menuPosition is the index in the order
 * of addMenuItem; direction is SwipeMenuRecyclerView.RIGHT_DIRECTION for the right menu.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {

    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
