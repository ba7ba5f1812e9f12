/*
 * Shows a personal account screen as a swipeable, draggable list. Row 0 is a summary of balance,
 * income and outgo, row 1 is a title with the outgo total, and each row from 2 on shows list entry
 * position-2. setData supplies the model and setEditable switches edit mode, which shows the minus
 * and drag handles and stops click navigation. A long-press on the drag handle goes to
 * onStartDragListener, and onItemMove then swaps both the priority strings and the list order, so
 * the new order can be read back from the model.
 */
package com.jalrodex.gongwubao.privateaccount.presonalaccount;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.widget.helper.ItemTouchHelperAdapter;
import com.jalrodex.gongwubao.widget.helper.OnStartDragListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import java.util.Collections;

public class PersonalAccountAdapter extends SwipeMenuAdapter
        implements
        ItemTouchHelperAdapter {
    /**
     * View types are chosen from the position alone in getItemViewType, never from the data.
     */
    public static final int VIEW_TYPE_TOP=1;
    public static final int VIEW_TYPE_TITLE=2;
    public static final int VIEW_TYPE_ITEM=3;
    /**
     * While this is null getItemCount returns 0, so none of the bind paths run.
     */
    private PersonalAccountDetailBean bean;
    private Context context;
    /**
     * The ItemHolder listeners read this when clicked, not when bound, so switching mode takes
     * effect even before the rows rebind.
     */
    private boolean isEditable=false;
    /**
     * A long-press on the drag handle calls this directly, so it must be set before edit mode is
     * turned on.
     */
    private OnStartDragListener onStartDragListener;

    public PersonalAccountAdapter(Context context) {
        this.context=context;
    }

    /**
     * Replaces the whole model and rebinds every row, because the row count and the summary rows
     * may both change.
     */
    public void setData(PersonalAccountDetailBean bean) {
        this.bean=bean;
        notifyDataSetChanged();
    }

    /**
     * A full refresh is needed because every item row sets the visibility of its minus and drag
     * handles during bind.
     */
    public void setEditable(boolean editable) {
        isEditable=editable;
        notifyDataSetChanged();
    }

    public boolean isEditable() {
        return isEditable;
    }

    /**
     * Returns null for a view type outside the three constants.
     */
    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View itemView=null;
        if (viewType==VIEW_TYPE_TOP) {
            itemView=LayoutInflater.from(context).inflate(R.layout.item_personal_account_top,parent,false);
        } else if (viewType==VIEW_TYPE_TITLE) {
            itemView=LayoutInflater.from(context).inflate(R.layout.item_personal_account_title,parent,false);
        } else if (viewType==VIEW_TYPE_ITEM) {
            itemView=LayoutInflater.from(context).inflate(R.layout.item_personal_account_item,parent,false);
        }
        return itemView;
    }

    /**
     * ItemHolder casts the view it receives to SwipeMenuLayout, so item rows depend on getting the
     * swipe wrapper here.
     */
    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return viewType==VIEW_TYPE_ITEM ? new ItemHolder(realContentView) : viewType==VIEW_TYPE_TITLE ? new TitleHolder(realContentView) : viewType==VIEW_TYPE_TOP ? new TopHolder(realContentView) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType=getItemViewType(position);
        if (viewType==VIEW_TYPE_ITEM) {

            // Subtracting 2 skips the summary and title rows, so adapter position 2 maps to list
            // index 0.
            final PersonalAccountDetailBean.ListBean itemBean=bean.getList().get(position-2);
            ItemHolder itemHolder=(ItemHolder)holder;
            itemHolder.bindData(position-2,itemBean);
        } else if (viewType==VIEW_TYPE_TOP) {
            PersonalAccountDetailBean.SummaryBean topBean=bean.getSummary();
            TopHolder topHolder=(TopHolder)holder;
            topHolder.bindData(topBean);
        } else if (viewType==VIEW_TYPE_TITLE) {
            // The title row reads the same summary object as the top row.
            PersonalAccountDetailBean.SummaryBean titleBean=bean.getSummary();
            TitleHolder titleHolder=(TitleHolder)holder;
            titleHolder.bindData(titleBean);
        }

    }

    public void setOnStartDragListener(OnStartDragListener onStartDragListener) {
        this.onStartDragListener=onStartDragListener;
    }

    /**
     * For example, position 0 gives the summary, 1 the title, and 5 an item that shows list index
     * 3.
     */
    @Override
    public int getItemViewType(int position) {
        return position==0 ? VIEW_TYPE_TOP : position==1 ? VIEW_TYPE_TITLE : VIEW_TYPE_ITEM;
    }

    /**
     * A list of 3 gives 5 rows. A null or empty list gives 1 row, so only the summary shows and
     * the title is hidden. A null bean gives 0 rows.
     */
    @Override
    public int getItemCount() {

        return bean==null ? 0 : (bean.getList()!=null && bean.getList().size()!=0) ? 2+bean.getList().size() : 1;
    }

    /**
     * Takes adapter positions during a drag. Moving from 3 to 4 swaps list indices 1 and 2 and
     * their priorities, so each slot keeps the priority value it had before the move.
     */
    @Override
    public boolean onItemMove(int fromPosition,int toPosition) {
        changeProrityByItem(fromPosition-2,toPosition-2);
        Collections.swap(bean.getList(),fromPosition-2,toPosition-2);
        notifyItemMoved(fromPosition,toPosition);
        return true;
    }

    /**
     * No entry is removed from the list here; the whole list is only redrawn.
     */
    @Override
    public void onItemDismiss(int position) {
        notifyDataSetChanged();
    }

    public class TopHolder extends RecyclerView.ViewHolder {
        private final TextView tvBalance;
        private final TextView tvOutlay;
        private final TextView tvIncome;

        public TopHolder(View itemView) {
            super(itemView);
            tvBalance=(TextView)itemView.findViewById(R.id.tv_balance);
            tvOutlay=(TextView)itemView.findViewById(R.id.tv_outlay);
            tvIncome=(TextView)itemView.findViewById(R.id.tv_income);
        }

        public void bindData(PersonalAccountDetailBean.SummaryBean topBean) {
            tvBalance.setText(topBean.getBalance());
            tvIncome.setText(topBean.getIncome());
            tvOutlay.setText(topBean.getOutgo());
        }

    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        private final TextView tvAllmount;

        public TitleHolder(View itemView) {
            super(itemView);
            tvAllmount=(TextView)itemView.findViewById(R.id.tv_allmount);
        }

        /**
         * The title shows the outgo total from the summary, the same value as the top row's
         * outlay.
         */
        public void bindData(PersonalAccountDetailBean.SummaryBean titleBean) {
            tvAllmount.setText(titleBean.getOutgo());
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final SwipeMenuLayout smlItem;
        private final LinearLayout llItem;
        private final TextView tvAccountName;
        private final TextView tvMoney;
        private final ImageView ivMinus;
        private final ImageView ivMove;
        private final LinearLayout llLeftItem;

        public ItemHolder(View itemView) {

            super(itemView);
            smlItem=(SwipeMenuLayout)itemView;
            llItem=(LinearLayout)itemView.findViewById(R.id.ll_item);
            llLeftItem=(LinearLayout)itemView.findViewById(R.id.ll_topItem);
            ivMinus=(ImageView)itemView.findViewById(R.id.iv_minus_account);
            tvAccountName=(TextView)itemView.findViewById(R.id.tv_account_name);
            tvMoney=(TextView)itemView.findViewById(R.id.tv_money);
            ivMove=(ImageView)itemView.findViewById(R.id.iv_move);
        }

        /**
         * Holders are recycled, so every listener and visibility below is set again, or cleared,
         * on each bind.
         */
        public void bindData(final int position,final PersonalAccountDetailBean.ListBean itemBean) {
            // A recycled row may still have its menu open from another entry, so it is closed
            // first.
            smlItem.smoothCloseMenu();
            // Navigation is wired only when a link is present, but the dispatched URI is built
            // from the account ID, not from the link. Otherwise the listener is cleared so a
            // recycled row does not keep an old one.
            if (!TextUtils.isEmpty(itemBean.getLink())) {
                llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isEditable) {
                            UriDispatcher.getInstance().dispatch(context,"jalrodex://filterAccount?accountId="+itemBean.getAccountId());
                        }
                    }
                });
            } else {
                llItem.setOnClickListener(null);
            }
            // In edit mode, tapping minus only opens the right swipe menu and does not delete
            // anything.
            ivMinus.setVisibility(isEditable ? View.VISIBLE : View.GONE);
            if (ivMinus.getVisibility()==View.VISIBLE) {
                ivMinus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        smlItem.smoothOpenRightMenu();
                    }
                });
            }
            ivMove.setVisibility(isEditable ? View.VISIBLE : View.GONE);
            tvAccountName.setText(itemBean.getName());
            tvMoney.setText(itemBean.getBalance());
            // This is set in every mode, but the handle is GONE outside edit mode, so a drag can
            // only start while editing.
            ivMove.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onStartDragListener.onStartDrag(ItemHolder.this);
                    return true;
                }
            });
        }
    }

    /**
     * Swaps only the priority strings of two entries and leaves the list order alone. For example,
     * A with "1" at index 0 and B with "2" at index 1 become A "2" and B "1". The list swap in
     * onItemMove then gives [B "1", A "2"].
     */
    private void changeProrityByItem(int fromPos,int toPos) {
        PersonalAccountDetailBean.ListBean fromItem=bean.getList().get(fromPos);
        PersonalAccountDetailBean.ListBean toItem=bean.getList().get(toPos);
        String fromPos_str=fromItem.getPriority();
        String toPos_str=toItem.getPriority();
        String tempPos_str=fromPos_str;
        fromPos_str=toPos_str;
        toPos_str=tempPos_str;
        fromItem.setPriority(fromPos_str);
        toItem.setPriority(toPos_str);
    }

}
