/*
 * Stand-in for the 1.0.x API of yanzhenjie's SwipeRecyclerView (com.yanzhenjie.recyclerview.swipe),
 * written from the app's calls.
 * Closeable: what a menu click hands back to close the opened menu.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {

    void smoothCloseMenu();
}
