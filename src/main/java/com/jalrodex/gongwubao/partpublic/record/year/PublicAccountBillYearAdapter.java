/*
 * Lays out the yearly bill as up to three rows: a summary card, a year title row and a row of
 * month buttons. setDatas flattens a PublicAccountBillYearBean into the mixed datas list.
 * getItemViewType picks a row type from each item's class, and onCreateViewHolder and
 * onBindViewHolder use that type to reach the matching holder. Month buttons are sized to fit
 * three per line, and each opens its month's link through UriDispatcher.
 */
package com.jalrodex.gongwubao.partpublic.record.year;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class PublicAccountBillYearAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_TOP = 1;
    private static final int VIEW_TYPE_TITLE = 2;
    private static final int VIEW_TYPE_MONTH= 3;

    private Context context;
    /**
     * Mixed items in display order: the SummaryBean, then the year bean itself, then a MonthBean.
     * Each item's runtime class decides its view type.
     */
    private List<Object> datas;

    public PublicAccountBillYearAdapter(Context context) {

        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Clears and rebuilds the list on each call. A null bean leaves the list empty. The summary
     * row is added only when a summary exists, and the month row only when the month list is
     * non-empty, so a bean with neither yields just the title row. For example, a bean with a
     * summary and 12 months gives three rows.
     */
    public void setDatas(PublicAccountBillYearBean yearBean) {
        datas.clear();
        if(yearBean == null) {
            notifyDataSetChanged();
        } else {
            if(yearBean.getSummary() != null) {
                datas.add(yearBean.getSummary());
            }
            datas.add(yearBean);
            if(yearBean.getList()!=null && yearBean.getList().size() > 0)
            datas.add(new MonthBean(yearBean.getList()));
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;
        switch (viewType) {
            case VIEW_TYPE_TOP:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_public_account_bill_year_top, parent, false);
                holder = new TopHolder(itemView);
                break;
            case VIEW_TYPE_TITLE:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_public_account_bill_year_title, parent, false);
                holder = new TitleHolder(itemView);
                break;
            case VIEW_TYPE_MONTH:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_public_account_bill_year_month, parent, false);
                holder = new MonthHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is derived again from the item, so each cast below matches the holder that
        // was created for that type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_TOP:
                TopHolder topHolder = (TopHolder) holder;
                topHolder.onBind((PublicAccountBillYearBean.SummaryBean) datas.get(position));
                break;
            case VIEW_TYPE_TITLE:
                TitleHolder titleHolder = (TitleHolder) holder;
                titleHolder.onBind((PublicAccountBillYearBean) datas.get(position));
                break;
            case VIEW_TYPE_MONTH:
                MonthHolder monthHolder = (MonthHolder) holder;
                monthHolder.onBind((MonthBean) datas.get(position));
                break;

        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = datas.get(position);
        // Checks for SummaryBean, then the year bean, then MonthBean, in that order. Any other
        // class falls back to RecyclerView's default view type.
        return item instanceof PublicAccountBillYearBean.SummaryBean ? VIEW_TYPE_TOP: item instanceof PublicAccountBillYearBean ? VIEW_TYPE_TITLE: item instanceof MonthBean ? VIEW_TYPE_MONTH : super.getItemViewType(position);
    }


    /**
     * Wraps the month list so that it has its own class and view type. The constructor copies the
     * entries into its own list, so later changes to the source list do not reach it.
     */
    private class MonthBean {
        private List<PublicAccountBillYearBean.ListBean> list = new ArrayList<>();

        private MonthBean(List<PublicAccountBillYearBean.ListBean> list) {
            this.list.addAll(list);
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        private TextView tvYear, tvIncrease,tvDecrease,tvMoney;

        public TitleHolder(View itemView) {
            super(itemView);
        tvYear = (TextView)itemView.findViewById(R.id.tv_year);
        tvIncrease = (TextView)itemView.findViewById(R.id.tv_increase);
        tvDecrease = (TextView)itemView.findViewById(R.id.tv_decrease);
        tvMoney = (TextView)itemView.findViewById(R.id.tv_money);
        }

        /**
         * The year is always set. The amounts come from the summary when it exists; otherwise they
         * are cleared.
         */
        public void onBind(PublicAccountBillYearBean bean) {
            tvYear.setText(bean.getYear());
            if (bean.getSummary() != null) {
                tvIncrease.setText(bean.getSummary().getIncome());
                tvDecrease.setText(bean.getSummary().getOutgo());
                tvMoney.setText(bean.getSummary().getBalance());
            } else {
                tvIncrease.setText("");
                tvDecrease.setText("");
                tvMoney.setText("");
            }
        }
    }

    public class TopHolder extends RecyclerView.ViewHolder {
        private TextView tvSurplus,tvOut,tvIn;
        public TopHolder(View itemView) {
            super(itemView);
            tvSurplus = (TextView)itemView.findViewById(R.id.tv_surplus);
            tvOut = (TextView)itemView.findViewById(R.id.tv_out);
            tvIn = (TextView)itemView.findViewById(R.id.tv_in);
        }

        public void onBind(PublicAccountBillYearBean.SummaryBean bean) {
            tvSurplus.setText(bean.getBalance());
            tvOut.setText(bean.getOutgo());
            tvIn.setText(bean.getIncome());
        }
    }

    public class MonthHolder extends RecyclerView.ViewHolder {
        private FlowLayout flowLayout;

        public MonthHolder(View itemView) {
            super(itemView);
            flowLayout = (FlowLayout)itemView.findViewById(R.id.fl_months);
        }

        /**
         * Removes and rebuilds the month buttons on every bind, because a recycled holder may
         * still carry buttons from an earlier bind.
         */
        public void onBind(MonthBean bean) {
            List<PublicAccountBillYearBean.ListBean> list = bean.list;
            flowLayout.removeAllViews();
            // screen width calculates item width
            int screenWidth = ScreenUtils.instance(context).getScreenWidth();
            // Allows four 24dp gaps around three columns: left, two between and right. For
            // example, on a 1080px-wide screen where dp2px(24) returns 72px, the width is (1080 -
            // 288) / 3 = 264px per button.
            int width = (screenWidth - ScreenUtils.dp2px(24.0F) * 4 ) / 3;
            for(int i = 0; i < list.size(); i++) {
                final PublicAccountBillYearBean.ListBean month = list.get(i);
               View view = LayoutInflater.from(context).inflate(R.layout.item_public_account_bill_year_item,null);
                TextView tvMonth = (TextView)view.findViewById(R.id.tv_month);
                // Writes the computed width into the month text's existing layout params, so every
                // button gets the same width.
                tvMonth.getLayoutParams().width = width;
                tvMonth.setText(month.getName());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Exceptions from dispatching the month link are caught and printed, so a
                        // bad link does not crash the click.
                        try {
                            UriDispatcher.getInstance().dispatch(context, month.getLink());
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                flowLayout.addView(view);
            }
        }
    }
}
