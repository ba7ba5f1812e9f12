/*
 * Renders a YearAccountBean as a grid: adapter position 0 is a full-width summary row, and each
 * later position n shows list entry n - 1 as a one-column month cell. setData swaps in the whole
 * bean and redraws every row. The holders are inner classes that read the adapter's bean and
 * context directly. Until setData is called the count is 0, so no holder is bound against a null
 * bean. Tapping a month dispatches that entry's link.
 */
package com.jalrodex.gongwubao.main.tabprivate.yearaccount;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.gongwubao.R;

public class YearAccountAdapter extends RecyclerView.Adapter{

    public static final int VIEW_TYPE_TOP = 1;
    public static final int VIEW_TYPE_ITEM = 2;
    private Context context;
    /**
     * Null until setData; getItemCount then reports 0, so neither holder reads it while it is
     * null.
     */
    private YearAccountBean bean;

    public YearAccountAdapter(Context context) {
        this.context = context;
    }

    public void setData(YearAccountBean bean){
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Stays null only for an unknown view type, which cannot occur because getItemViewType
        // returns just the two constants above.
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_TOP) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_year_account_top, parent, false);
            holder = new TopHolder(itemView);
        } else if (viewType == VIEW_TYPE_ITEM){
            itemView = LayoutInflater.from(context).inflate(R.layout.item_year_account_item, parent, false);
            holder = new ItemHolder(itemView);
        }
        return holder;

    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the summary, so the summary row exists whenever the count is
        // non-zero.
        return position == 0 ? VIEW_TYPE_TOP : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_TOP){
            ((TopHolder)holder).bindData();
        } else {
            // Positions are shifted by one for the summary row: position 3 reads list index 2.
            final YearAccountBean.ListBean itemBean = bean.getList().get(position - 1);
            ((ItemHolder)holder).bindData(itemBean);
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the summary row, so a bean with an empty list still shows the summary
        // alone (count 1).
        return bean == null ? 0 : bean.getList().size() + 1;
    }

    public class TopHolder extends RecyclerView.ViewHolder{

        /**
         * The three "other" views below receive the same balance, income and outgo values as these
         * three, so the summary shows each figure twice.
         */
        private final TextView tvBalance;
        private final TextView tvOutLay;
        private final TextView tvIncome;
        private final TextView tvYear;
        private final TextView tvOtherIncome;
        private final TextView tvOtherOutlay;
        private final TextView tvOtherBalance;
        /**
         * Kept so bindData can change the grid layout params of the row's root view.
         */
        private View itemView;

        public TopHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvBalance = (TextView)itemView.findViewById(R.id.tv_balance);
            tvOutLay = (TextView)itemView.findViewById(R.id.tv_outlay);
            tvIncome = (TextView)itemView.findViewById(R.id.tv_income);
            tvYear = (TextView)itemView.findViewById(R.id.tv_year);
            tvOtherIncome = (TextView)itemView.findViewById(R.id.tv_other_income);
            tvOtherOutlay = (TextView)itemView.findViewById(R.id.tv_other_outlay);
            tvOtherBalance = (TextView)itemView.findViewById(R.id.tv_other_balance);
        }

        public void bindData(){
            ((StaggeredGridLayoutManager.LayoutParams)itemView.getLayoutParams()).setFullSpan(true);
            tvBalance.setText(bean.getSummary().getBalance());
            tvIncome.setText(bean.getSummary().getIncome());
            tvOutLay.setText(bean.getSummary().getOutgo());
            tvOtherBalance.setText(bean.getSummary().getBalance());
            tvOtherIncome.setText(bean.getSummary().getIncome());
            tvOtherOutlay.setText(bean.getSummary().getOutgo());
            tvYear.setText(bean.getYear());

        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder{
        private final TextView tvMonth;
        private View itemView;

        public ItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvMonth = (TextView)itemView.findViewById(R.id.tv_month);
        }

        public void bindData(final YearAccountBean.ListBean itemBean){
            ((StaggeredGridLayoutManager.LayoutParams)itemView.getLayoutParams()).setFullSpan(false);
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) tvMonth.getLayoutParams();
            // Picks the column from the adapter position, counting the summary at 0: positions 1,
            // 4, 7 give remainder 1 (left), 2, 5, 8 give 2 (middle), and 3, 6, 9 give 0 (right).
            // The outer edge gets 15dp and the inner gaps 7dp plus 8dp. This assumes the cells
            // fill the columns left to right in position order.
            int pos = getAdapterPosition();
            if ((pos % 3) == 1){
                llp.leftMargin = ScreenUtils.dp2px(15);
                llp.rightMargin = ScreenUtils.dp2px(7);
            } else if ((pos % 3) == 2){
                llp.leftMargin = ScreenUtils.dp2px(8);
                llp.rightMargin = ScreenUtils.dp2px(7);
            } else {
                llp.leftMargin = ScreenUtils.dp2px(8);
                llp.rightMargin = ScreenUtils.dp2px(15);
            }
            // The params are set back on the view so the changed margins are applied.
            tvMonth.setLayoutParams(llp);

            tvMonth.setText(itemBean.getName());
            tvMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the adapter's context and the link captured for this entry at bind
                    // time.
                    UriDispatcher.getInstance().dispatch(context, itemBean.getLink());
                }
            });
        }
    }


}
