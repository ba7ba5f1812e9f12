/*
 * Renders a loaded bill list as one title row followed by one checkable row per bill, keeping each
 * check mark on the bill object itself. setData stores the caller's FilterAccountBean by
 * reference, and addData appends a later page into its list, so the caller sees the same check
 * states. A row tap flips that bill's flag, reports through OnItemCheckedListener whether every
 * bill is now checked, and redraws the whole list. setChecked sets all flags at once.
 */
package com.jalrodex.gongwubao.privateaccount.presonalaccount.filteraccount;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.gongwubao.R;

public class FilterAccountAdapter extends RecyclerView.Adapter {
    /**
     * Row types: the title only ever sits at position 0, and every other position is a bill.
     */
    public static final int VIEW_TYPE_TITLE = 1;
    public static final int VIEW_TYPE_ITEM = 2;
    private Context context;
    private FilterAccountBean bean;
    private OnItemCheckedListener listener;

    public FilterAccountAdapter(Context context) {
        this.context = context;
    }

    public void setData(FilterAccountBean bean){
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Requires an earlier setData with a non-null list: the new page's bills are added to the held
     * list rather than stored as a separate bean.
     */
    public void addData(FilterAccountBean bean){

        this.bean.getList().addAll(bean.getList());
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView = null;
        if (viewType == VIEW_TYPE_TITLE){
            itemView = LayoutInflater.from(context).inflate(R.layout.item_filter_account_title,parent,false);
            holder = new TitleHolder(itemView);
        } else if (viewType == VIEW_TYPE_ITEM){
            itemView = LayoutInflater.from(context).inflate(R.layout.item_filter_account_item,parent,false);
            holder = new ItemHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions shift by one for the title row: with three bills, positions 1 to 3 bind list
        // entries 0 to 2.
        int type = getItemViewType(position);
        if (type == VIEW_TYPE_TITLE){
            ((TitleHolder)holder).bindData();
        } else if (type == VIEW_TYPE_ITEM){
            // position 0 is the title row
            final FilterAccountBean.ListBean itemBean = bean.getList().get(position - 1);
            ((ItemHolder)holder).bindData(itemBean);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the title row, so 5 bills give 6 rows; with no bills the title is not
        // shown either, and the count is 0.
        if (bean!=null&&bean.getList()!=null&&bean.getList().size()!=0){
            return bean.getList().size()+1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
      return position==0?VIEW_TYPE_TITLE:VIEW_TYPE_ITEM;
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener){
        this.listener = listener;
    }

    private int getSelectedSize(FilterAccountBean data){
        int selectedSize = 0;
        if (data != null && data.getList() != null && data.getList().size() != 0) {
            for (FilterAccountBean.ListBean itemBean : data.getList()) {
                if (itemBean.isChecked()) {
                    selectedSize++;
                }
            }
        }
        return selectedSize;
    }

    /**
     * Sets every bill in the given bean to the same state; the activity passes the bean this
     * adapter holds. Null or empty data changes nothing and skips the redraw.
     */
    public void setChecked(boolean isChecked, FilterAccountBean data) {
        if (data != null && data.getList() != null && data.getList().size() > 0) {
            for (FilterAccountBean.ListBean itemBean : data.getList()) {
                itemBean.setChecked(isChecked);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * True only when the list is non-empty and no bill is unchecked: [checked, unchecked] gives
     * false, and an empty list also gives false.
     */
    public boolean isAllChecked(FilterAccountBean data) {
        if (data != null && data.getList() != null && data.getList().size() > 0) {
            for (FilterAccountBean.ListBean itemBean : data.getList()) {
                if (!itemBean.isChecked()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }


    public class TitleHolder extends RecyclerView.ViewHolder{
        private final TextView tvTitleDesc;

        public TitleHolder(View itemView) {
            super(itemView);
            tvTitleDesc = (TextView)itemView.findViewById(R.id.tv_desc);
        }

        /**
         * Counts the bills loaded so far, including appended pages, not a total from the server.
         */
        public void bindData() {
            tvTitleDesc.setText("已筛选出" + bean.getList().size()+"条账单");
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder{

        private final RelativeLayout  rlItem;
        private final ImageView ivChoose;
        private final TextView tvClassify;
        private final TextView tvClassifyDesc;
        private final TextView tvMoney;

        public ItemHolder(View itemView) {
            super(itemView);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            ivChoose = (ImageView) itemView.findViewById(R.id.iv_choose);
            tvClassify = (TextView)itemView.findViewById(R.id.tv_classify);
            tvClassifyDesc = (TextView)itemView.findViewById(R.id.tv_classify_desc);
            tvMoney = (TextView)itemView.findViewById(R.id.tv_money);

        }

        /**
         * Each bind attaches a fresh click listener tied to this row's current bill, so recycled
         * rows toggle the right item.
         */
        public void bindData(final FilterAccountBean.ListBean itemBean) {
            tvClassify.setText(itemBean.getCategory());
            tvMoney.setText(itemBean.getAmount());
            tvClassifyDesc.setText(itemBean.getCategory());
            ivChoose.setImageResource(itemBean.isChecked()?R.drawable.ic_checked_true:R.drawable.ic_checked_false);
            rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the bill, tells the listener the new all-checked state, then redraws
                    // every row so the check icon updates.
                    itemBean.setChecked(!itemBean.isChecked());
                    if (listener!=null){
                        listener.onChecked(isAllChecked(bean));
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Callback for the hosting screen; isAllCheck is true when every loaded bill is checked.
     */
    public interface OnItemCheckedListener{
        void onChecked(boolean isAllCheck);
    }
}
