package com.jalrodex.gongwubao.widget.helper;

/**
 * An adapter whose rows can be dragged to a new place (SimpleItemTouchHelperCallback).
 */
public interface ItemTouchHelperAdapter {

    /**
     * A dragged row passed over another one; both are adapter positions.
     *
     * @return true if the row was moved
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * A row was swiped away.
     */
    void onItemDismiss(int position);
}
