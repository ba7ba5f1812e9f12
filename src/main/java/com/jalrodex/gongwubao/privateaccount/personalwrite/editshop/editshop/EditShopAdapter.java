/*
 * A RecyclerView adapter that shows a summary row at adapter position 0, followed by one row per
 * entry of the ShopHomeListBean list, so list index is always adapter position minus one. In edit
 * mode each row shows a minus icon and a move handle. The minus icon opens the row's swipe layout
 * so its delete text can be tapped, and that tap reports the list index and shop id through
 * OnDelItemListener. A long press on the move handle asks OnStartDragListener to start a drag.
 * Each resulting onItemMove swaps the two entries' priority values and then the entries
 * themselves.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite.editshop.editshop;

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

public class EditShopAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {

    /**
     * Position 0 always maps to VIEW_TYPE_TOP and every other position to VIEW_TYPE_ITEM, as
     * decided in getItemViewType.
     */
    public static final int VIEW_TYPE_TOP = 1;
    public static final int VIEW_TYPE_ITEM = 2;

    /**
     * Stays null until setData is called; until then getItemCount returns 0, so no row is ever
     * bound against a null bean.
     */
    private ShopHomeListBean bean;
    private Context context;
    private OnStartDragListener onStartDragListener;
    /**
     * Read by ItemHolder.bindData on every bind; setEditable calls notifyDataSetChanged so already
     * visible rows pick up the new value.
     */
    private boolean isEditable = false;
    public OnDelItemListener listener;

    public EditShopAdapter(Context context) {
        this.context = context;
    }

    public void setData(ShopHomeListBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_TOP) {
            view = LayoutInflater.from(context).inflate(R.layout.item_edit_shop_top, parent, false);
            holder = new TopHolder(view);
        } else if (viewType == VIEW_TYPE_ITEM) {
            view = LayoutInflater.from(context).inflate(R.layout.item_edit_shop_item, parent, false);
            holder = new ItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_ITEM) {
            // Shifts by one to skip the summary row, so adapter position 3 binds list index 2.
            final ShopHomeListBean.ListBean itemBean = bean.getList().get(position - 1);
            ((ItemHolder) holder).bindData(position - 1, itemBean);
        } else if (viewType == VIEW_TYPE_TOP) {
            ShopHomeListBean.SummaryBean topBean = bean.getSummary();
            ((TopHolder) holder).bindData(topBean);
        }
    }

    @Override
    public int getItemCount() {
        // A null bean gives 0 rows and a null list gives only the summary row; otherwise the count
        // is list size plus one, so 4 shops make 5 rows.
        return bean == null ? 0 : bean.getList() == null ? 1 : bean.getList().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_TOP : VIEW_TYPE_ITEM;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Priorities are swapped before the entries so each priority value stays at its list slot.
        // For example, entry A (priority "1") at index 0 and entry B (priority "2") at index 1
        // become B with "1" at index 0 and A with "2" at index 1.
        changeItemProprity(fromPosition - 1, toPosition - 1);
        Collections.swap(bean.getList(), fromPosition - 1, toPosition - 1);
        // Uses adapter positions rather than list indices, and animates the move without rebinding
        // either row.
        notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Only refreshes all rows; no entry is removed from the list here.
        notifyDataSetChanged();
    }

    public void setOnStartDragListener(OnStartDragListener onStartDragListener) {
        this.onStartDragListener = onStartDragListener;
    }

    public void setOnDelItemListener(OnDelItemListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the list index (adapter position minus one) and the shop id; the adapter itself
     * never removes the entry.
     */
    public interface OnDelItemListener {
        void onDelItem(int position, String shopId);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final TextView tvAccountName;
        private final TextView tvAccountDesc;
        private final ImageView ivMove;
        private final ImageView ivMinus;
        private final TextView tvLeft;
        private final TextView tvTop;
        private final TextView tvBottom;
        private final TextView tvDel;
        private final SwipeLayout swlItem;
        private final LinearLayout llDelItem;

        public ItemHolder(View itemView) {
            super(itemView);
            swlItem = (SwipeLayout) itemView.findViewById(R.id.swl_item);
            llDelItem = (LinearLayout) itemView.findViewById(R.id.ll_del_item);
            tvDel = (TextView) itemView.findViewById(R.id.tv_del);
            ivMinus = (ImageView) itemView.findViewById(R.id.iv_minus_account);
            tvAccountName = (TextView) itemView.findViewById(R.id.tv_account_name);
            tvAccountDesc = (TextView) itemView.findViewById(R.id.tv_account_desc);
            // Hidden once at creation; bindData never makes it visible again.
            tvAccountDesc.setVisibility(View.GONE);
            tvLeft = (TextView) itemView.findViewById(R.id.tv_left);
            tvTop = (TextView) itemView.findViewById(R.id.tv_top);
            tvBottom = (TextView) itemView.findViewById(R.id.tv_bottom);
            ivMove = (ImageView) itemView.findViewById(R.id.iv_move);
        }

        public void bindData(final int position, final ShopHomeListBean.ListBean itemBean) {
            // Holders are recycled, so an opened swipe layout is closed on each bind; otherwise a
            // reused row could appear with its delete panel already showing.
            swlItem.close();
            ViewGroup.LayoutParams lp = llDelItem.getLayoutParams();
            // Resets the delete panel to 87dp, converted to pixels, on every bind.
            lp.width = ScreenUtils.dp2px(87.0F);
            llDelItem.setLayoutParams(lp);
            tvAccountName.setText(itemBean.getName());
            tvLeft.setText(itemBean.getBalance());
            tvTop.setText(itemBean.getIncome());
            tvBottom.setText(itemBean.getOutgo());
            ivMinus.setVisibility(isEditable ? View.VISIBLE : View.GONE);
            ivMove.setVisibility(isEditable ? View.VISIBLE : View.GONE);
            // The listener is attached only in edit mode; outside it the icon is GONE, so any
            // listener left from an earlier bind cannot be tapped.
            if (ivMinus.getVisibility() == View.VISIBLE) {
                ivMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swlItem.open();
                    }
                });
            }

            // itemBean is captured at bind time, but a drag moves the row together with its entry,
            // so the shop id stays matched to the row. NO_POSITION taps are ignored.
            tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPos = getAdapterPosition();
                    if (listener != null && adapterPos != RecyclerView.NO_POSITION) {
                        // Uses the current adapter position, since a later drag moves this row
                        // without rebinding it.
                        listener.onDelItem(adapterPos - 1, itemBean.getShopId());
                    }
                }
            });

            // setOnStartDragListener must be called before a row's move handle is long-pressed,
            // because the listener is used here without a null check.
            ivMove.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onStartDragListener.onStartDrag(ItemHolder.this);
                    return true;
                }
            });
        }
    }

    public class TopHolder extends RecyclerView.ViewHolder {

        private final TextView tvBalance;
        private final TextView tvIncome;
        private final TextView tvoutLay;

        public TopHolder(View itemView) {
            super(itemView);
            tvBalance = (TextView) itemView.findViewById(R.id.tv_balance);
            tvoutLay = (TextView) itemView.findViewById(R.id.tv_outlay);
            tvIncome = (TextView) itemView.findViewById(R.id.tv_income);

        }

        /**
         * Copies the summary's balance, income and outgo strings straight into the three text
         * views.
         */
        public void bindData(ShopHomeListBean.SummaryBean topBean) {
            tvBalance.setText(topBean.getBalance());
            tvIncome.setText(topBean.getIncome());
            tvoutLay.setText(topBean.getOutgo());
        }
    }

    // Swaps the priority values of the two list items being moved
    private void changeItemProprity(int fromPos, int toPos) {
        // fromPos and toPos are list indices, already shifted by one in onItemMove.
        ShopHomeListBean.ListBean fromItem = bean.getList().get(fromPos);
        ShopHomeListBean.ListBean toItem = bean.getList().get(toPos);
        String fromPos_str = fromItem.getPriority();
        String toPos_str = toItem.getPriority();
        // Exchanges the two local strings through a temporary, then writes each back to the
        // opposite entry.
        String tempPos_str = fromPos_str;
        fromPos_str = toPos_str;
        toPos_str = tempPos_str;
        fromItem.setPriority(fromPos_str);
        toItem.setPriority(toPos_str);
    }


}
