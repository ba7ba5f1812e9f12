package com.jalrodex.gongwubao.widget.helper;

import android.support.v7.widget.RecyclerView;

/**
 * Called by an adapter when the user takes a row's drag handle; the listener starts the drag
 * (ItemTouchHelper.startDrag).
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
