/*
 * Renders the flattened statistic rows: each HeadBean becomes a date summary header and each
 * ContentBean a bill entry row. getItemViewType picks the layout by the object's class, and
 * onCreateViewHolder inflates the matching holder. onBindViewHolder casts the object back and lets
 * the holder fill its views. setData replaces the whole list while addData appends a page, and
 * both redraw every row. Entry rows look at the row above to decide their divider, so the order of
 * the list decides how rows look.
 */
package com.jalrodex.gongwubao.privateaccount.personalstatistics.tabledis;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class TableDisAdapter extends RecyclerView.Adapter{
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; neither equals the base adapter's default of 0.
     */
    public static final int VIEW_TYPE_TOP = 1;
    public static final int VIEW_TYPE_ITEM = 2;

    private List<Object> datas;
    private Context context;

    public TableDisAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes the caller's list as is, so a later addData appends into that same list; null shows no
     * rows.
     */
    public void setData(List<Object> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addData(List<Object> newDatas){
        // an empty page yields no list
        if (newDatas == null) {
            return;
        }
        // A first page arriving through addData gets its own copy rather than sharing the caller's
        // list.
        if (datas == null) {
            datas = new ArrayList<>(newDatas);
        } else {
            datas.addAll(newDatas);
        }
        // Refreshes the whole list rather than inserting a range, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;
        if(viewType == VIEW_TYPE_TOP){
            itemView = LayoutInflater.from(context).inflate(R.layout.item_table_dis_top, parent, false);
            holder = new TopHolder(itemView);
        }else if (viewType == VIEW_TYPE_ITEM){
            itemView = LayoutInflater.from(context).inflate(R.layout.item_private_table_dis_item, parent, false);
            holder = new ItemHolder(itemView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Classification is by the runtime class of the object at this position, as built by the
        // fragment's flattening.
        Object obj = datas.get(position);
        int type;
        if (obj instanceof PrivateTableBean.ListBean.HeadBean){
            type = VIEW_TYPE_TOP;
        }else if (obj instanceof PrivateTableBean.ListBean.ContentBean){
            type = VIEW_TYPE_ITEM;
        }else {
            // Any other object falls to the base adapter's default type, which matches neither
            // constant.
            type = super.getItemViewType(position);
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        Object obj = datas.get(position);
        if(viewType == VIEW_TYPE_TOP){
            PrivateTableBean.ListBean.HeadBean headBean = (PrivateTableBean.ListBean.HeadBean) obj;
            ((TopHolder) holder).bindData(position, headBean);
        }else if(viewType == VIEW_TYPE_ITEM){
            PrivateTableBean.ListBean.ContentBean contentBean = (PrivateTableBean.ListBean.ContentBean) obj;
            ((ItemHolder) holder).bindData(position, contentBean);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, from setData(null) or before any load, counts as zero rows.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Header row showing a day's date and weekday together with its income, outgoing and balance
     * totals.
     */
    public class TopHolder extends RecyclerView.ViewHolder {
        private final TextView tvDate;
        private final TextView tvDay;
        private final TextView tvWeekDesc;
        private final TextView tvIncome;
        private final TextView tvOutLay;
        private final TextView tvBalance;
        private final View vTop;

        public TopHolder(View itemView) {
            super(itemView);
            vTop = itemView.findViewById(R.id.v_top);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvDay = (TextView) itemView.findViewById(R.id.tv_day);
            tvWeekDesc = (TextView) itemView.findViewById(R.id.tv_weekdesc);
            tvIncome = (TextView) itemView.findViewById(R.id.tv_income);
            tvOutLay = (TextView) itemView.findViewById(R.id.tv_outlay);
            tvBalance = (TextView) itemView.findViewById(R.id.tv_balance);
        }

        public void bindData(int pos, PrivateTableBean.ListBean.HeadBean headBean) {
            // The spacer above a header is hidden only for the very first row, so it separates
            // each later day group from the entries before it.
            if (pos == 0){
                vTop.setVisibility(View.GONE);
            }else {
                vTop.setVisibility(View.VISIBLE);
            }
            tvDate.setText(headBean.getYear());
            tvDay.setText(headBean.getDay());
            // A week value w shows as "/w", following the day text.
            tvWeekDesc.setText("/" + headBean.getWeek());
            tvIncome.setText(headBean.getIncome());
            tvOutLay.setText(headBean.getOutgo());
            tvBalance.setText(headBean.getBalance());
        }
    }

    /**
     * Entry row with logo, title, description, status, amount and date, which opens its link when
     * tapped.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView rivLogo;
        private final TextView tvClassify;
        private final TextView tvClassifyDesc;
        private final TextView tvMoney;
        private final TextView tvState;
        private final TextView tvTimeCash;
        private final View vTopLine;
        private final LinearLayout llItem;

        public ItemHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            rivLogo = (RoundedImageView) itemView.findViewById(R.id.riv_logo);
            tvClassify = (TextView) itemView.findViewById(R.id.tv_classify);
            tvClassifyDesc = (TextView) itemView.findViewById(R.id.tv_classify_desc);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            tvTimeCash = (TextView) itemView.findViewById(R.id.tv_time_cash);
            vTopLine = itemView.findViewById(R.id.v_top_line);
        }

        public void bindData(int position, final PrivateTableBean.ListBean.ContentBean contentBean) {
            // The divider above an entry shows only when the row above is another entry: for rows
            // Head, Content, Content the line is invisible at position 1 and visible at position
            // 2.
            if (position > 0){
                int topItemType = TableDisAdapter.this.getItemViewType(position - 1);
                if (topItemType == VIEW_TYPE_TOP){
                    vTopLine.setVisibility(View.INVISIBLE);
                }else {
                    vTopLine.setVisibility(View.VISIBLE);
                }
            }else {
                vTopLine.setVisibility(View.INVISIBLE);
            }
            // Picasso loads the logo URL, cropped to fill the image view's size.
            Picasso.with(context).load(contentBean.getLogo()).centerCrop().fit().into(rivLogo);
            tvClassify.setText(contentBean.getTitle());
            tvClassifyDesc.setText(contentBean.getDesc());
            tvState.setText(contentBean.getStatusDesc());
            tvMoney.setText(contentBean.getAmount());
            tvTimeCash.setText(contentBean.getDate());
            // The listener is set on every bind so that a recycled row dispatches the link of its
            // current entry.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, contentBean.getLink());
                }
            });
        }
    }
}
