/*
 * Backs a reorderable, swipe-to-delete list of categories held in one CategoryListBean. setData
 * replaces the list and setEditable switches every row between plain and edit mode, and both
 * rebind all rows. In edit mode, a long press on a row's move handle asks the OnStartDragListener
 * to start a drag. Each resulting move swaps the two items' priority strings before swapping their
 * list positions. Tapping the minus icon opens the row's swipe menu, whose delete button reports
 * the row to the OnDelListener; the adapter itself never removes an item.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite.editclassify.classifymanage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.widget.helper.ItemTouchHelperAdapter;
import com.jalrodex.gongwubao.widget.helper.OnStartDragListener;

import java.util.Collections;

public class ClassifyManageAdapter extends RecyclerView.Adapter<ClassifyManageAdapter.ItemHolder> implements ItemTouchHelperAdapter {
    /**
     * Read in bindData to show or hide the minus and move icons; it starts false, so rows begin in
     * plain mode.
     */
    private boolean isEditable = false;
    private Context context;
    /**
     * Null until setData is called; getItemCount then reports zero, so no row is bound.
     */
    private CategoryListBean bean;  //数据源
    private OnDelListener listener;
    private OnStartDragListener onStartDragListener;

    public ClassifyManageAdapter(Context context) {
        this.context = context;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
        notifyDataSetChanged();
    }

    public void setData(CategoryListBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_classify_manage_item, parent, false);
        return new ItemHolder(itemView);
    }

    public void setOnStartDragListener(OnStartDragListener l) {
        this.onStartDragListener = l;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        // Only reached when getItemCount is above zero, which requires bean to be set.
        final CategoryListBean.ListBean itemBean = bean.getList().get(position);
        holder.bindData(position, itemBean);
    }

    @Override
    public int getItemCount() {
        return bean == null ? 0 : bean.getList().size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Priorities are swapped before positions so each priority stays with its slot: with A
        // (priority "1") at 0 and B ("2") at 1, moving 0 to 1 leaves [B, A] with B holding "1" and
        // A holding "2".
        changeItemPropertity(fromPosition, toPosition);
        //交换数据源中两项的位置
        Collections.swap(bean.getList(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Nothing is removed here; rebinding every row closes any swipe menu left open, because
        // bindData closes each one.
        notifyDataSetChanged();
    }

    public void setOnDelListener(OnDelListener listener) {
        this.listener = listener;
    }

    public interface OnDelListener {
        /**
         * Receives the adapter position, category id and name of the row whose delete button was
         * tapped.
         */
        void OnDelItem(int position, String id, String name);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final TextView tvClassifyName;
        private final ImageView ivMove;
        private final ImageView ivMinus;
        private final LinearLayout llItem;
        private final TextView tvDel;
        private final SwipeLayout swlItem;

        public ItemHolder(View itemView) {
            super(itemView);
            //item项的菜单的布局
            swlItem = (SwipeLayout) itemView.findViewById(R.id.sw_category_item);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_menu_item);
            tvDel = (TextView) itemView.findViewById(R.id.tv_del);
            ivMinus = (ImageView) itemView.findViewById(R.id.iv_minus_account);
            ivMove = (ImageView) itemView.findViewById(R.id.iv_move);
            tvClassifyName = (TextView) itemView.findViewById(R.id.tv_classify_name);
        }

        public void bindData(final int position, final CategoryListBean.ListBean itemBean) {
            // Holders are recycled, so a menu left open on a previous row is closed before the new
            // data is shown.
            swlItem.close();
            ViewGroup.LayoutParams lp = llItem.getLayoutParams();
            // Fixes the swipe menu width at 87dp, converted to pixels for the layout params.
            lp.width = ScreenUtils.dp2px(87);
            llItem.setLayoutParams(lp);
            ivMinus.setVisibility(isEditable ? View.VISIBLE : View.GONE);
            ivMove.setVisibility(isEditable ? View.VISIBLE : View.GONE);
            tvClassifyName.setText(itemBean.getName());

            // Only the move handle starts a drag, and only on a long press; the handle is hidden
            // outside edit mode.
            ivMove.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onStartDragListener.onStartDrag(ItemHolder.this);
                    return true;
                }
            });
            // The minus listener is attached only in edit mode, where tapping it reveals the
            // delete menu.
            if (ivMinus.getVisibility() == View.VISIBLE) {
                ivMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swlItem.open();
                    }
                });
            }

            tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With no listener set, the tap is ignored.
                    if (listener != null) {
                        listener.OnDelItem(position, itemBean.getCategoryId(), itemBean.getName());
                    }
                }
            });
        }
    }

    /**
     * 交换两个item的优先级
     *
     * @param fromPos
     * @param toPos
     */
    private void changeItemPropertity(int fromPos, int toPos) {
        // Only the priority strings are exchanged here; the items stay where they are until
        // onItemMove swaps them right after.
        CategoryListBean.ListBean fromItem = bean.getList().get(fromPos);
        CategoryListBean.ListBean toItem = bean.getList().get(toPos);

        String fromPos_str = fromItem.getPriority();
        String toPos_str = toItem.getPriority();

        //交换它们的优先级
        String tempPos = fromPos_str;
        fromPos_str = toPos_str;
        toPos_str = tempPos;

        fromItem.setPriority(fromPos_str);
        toItem.setPriority(toPos_str);
    }
}
