/*
 * Shows one review-status response as a flat list: a summary header row followed by entry rows
 * whose fields depend on the list type. datas mixes the response object and its entries, and
 * getItemViewType tells them apart by class, so creation and binding pick the matching holder.
 * setDatas rebuilds the list with a new header, while addDatas appends entries only. Entry rows
 * show the id caption and amounts for the type given to setType, draw a divider on every row but
 * the last, and open the entry's link when tapped.
 */
package com.jalrodex.gongwubao.partpublic.review.status;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class PublicReviewStatusAdapter extends RecyclerView.Adapter {

    /**
     * Type 1 is the header built from the whole response; type 2 is a single list entry.
     */
    private final int VIEW_TYPE_TOP = 1;
    private final int VIEW_TYPE_ITEM = 2;

    /**
     * Holds PublicReviewStatusBean headers and ListBean entries in display order, and
     * getItemViewType depends on that mix.
     */
    private List<Object> datas;
    private Context context;
    /**
     * The activity sets this before attaching the adapter. Null or an unrecognised value falls to
     * the generic caption branch in ItemHolder.onBind.
     */
    private String type;

    public PublicReviewStatusAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(PublicReviewStatusBean datas) {
        // Clearing first means a refresh never keeps rows from an earlier response. A null
        // response leaves the list empty.
        this.datas.clear();
        if (datas == null) {
            notifyDataSetChanged();
        } else {
            // The response itself becomes row 0 and its entries follow it. A null or empty entry
            // list still shows the header alone.
            this.datas.add(datas);
            if (datas.getList() != null && datas.getList().size() > 0) {
                this.datas.addAll(datas.getList());
            }

            notifyDataSetChanged();
        }
    }

    public void addDatas(PublicReviewStatusBean datas) {
        // Appends entries only, so later pages never add a second header. A null response or an
        // empty list changes nothing and skips the notify.
        if (datas != null && datas.getList() != null && datas.getList().size() > 0) {
            this.datas.addAll(datas.getList());
            notifyDataSetChanged();
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_TOP:
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_public_review_status_top, parent, false);
                holder = new TopHolder(itemView);
                break;
            case VIEW_TYPE_ITEM:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_public_review_status, parent, false);
                holder = new ItemHolder(itemView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the object at this position, so each cast below
        // matches the holder created for that type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_TOP:
                ((TopHolder) holder).onBind((PublicReviewStatusBean) datas.get(position));
                break;
            case VIEW_TYPE_ITEM:
                ((ItemHolder) holder).onBind((PublicReviewStatusBean.ListBean) datas.get(position), getItemCount(), type);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = datas.get(position);
        if (obj instanceof PublicReviewStatusBean) {
            return VIEW_TYPE_TOP;
        }

        if (obj instanceof PublicReviewStatusBean.ListBean) {
            return VIEW_TYPE_ITEM;
        }

        return super.getItemViewType(position);
    }

    /**
     * Header row that shows the response summary.
     */
    public class TopHolder extends RecyclerView.ViewHolder {

        private TextView tvTotal;
        private View viewMarginTop;

        public TopHolder(View itemView) {
            super(itemView);

            tvTotal = (TextView) itemView.findViewById(R.id.tv_total);
            viewMarginTop = itemView.findViewById(R.id.view_margin_top);
        }

        public void onBind(PublicReviewStatusBean bean) {
            tvTotal.setText(bean.getSummary());

            // setDatas always puts the header at index 0, so the spacer shows there; at any other
            // position it is hidden.
            if (getAdapterPosition() == 0) {
                viewMarginTop.setVisibility(View.VISIBLE);
            } else {
                viewMarginTop.setVisibility(View.GONE);
            }
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvDesc;
        private TextView tvDate;
        private TextView tvId;
        private View viewMarginTop;
        private View viewMarginBottom;
        private View viewLine;
        private TextView tvTip;
        private LinearLayout llBudget;
        private TextView tvBudget;
        private TextView tvUsed;
        private TextView tvUnused;
        private TextView tvMoney;

        public ItemHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvId = (TextView) itemView.findViewById(R.id.tv_id);
            viewMarginTop = itemView.findViewById(R.id.view_margin_top);
            viewMarginBottom = itemView.findViewById(R.id.view_margin_bottom);
            viewLine = itemView.findViewById(R.id.view_line);
            tvTip = (TextView) itemView.findViewById(R.id.tv_tip);
            // Entry rows never show the top spacer; only the header carries it.
            viewMarginTop.setVisibility(View.GONE);

            llBudget = (LinearLayout) itemView.findViewById(R.id.ll_budget);
            tvBudget = (TextView) itemView.findViewById(R.id.tv_budget);
            tvUsed = (TextView) itemView.findViewById(R.id.tv_used);
            tvUnused = (TextView) itemView.findViewById(R.id.tv_unused);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
        }

        /**
         * itemCount is the full row count, including the header, and is used to find the last row.
         */
        public void onBind(final PublicReviewStatusBean.ListBean bean, int itemCount, String type) {
            tvTitle.setText(bean.getDesc());
            tvDesc.setText(bean.getName());
            tvDate.setText(bean.getDate());

            // Hiding the budget block and the amount first stops a recycled holder from keeping
            // the previous layout. The branches below show again only what the type needs.
            llBudget.setVisibility(View.GONE);
            tvMoney.setVisibility(View.GONE);
            tvMoney.setText(bean.getAmount());

            tvTitle.setTextColor(context.getResources().getColor(R.color.color_common_text_light));

            // For example, type "1" shows the budget id with the budget, used and unused figures,
            // while "2" and "3" show the reimbursement or income id with the single amount line.
            if (TextUtils.equals(type, "1")) {
                tvId.setText(bean.getBudgetId());
                tvTip.setText("预算编号:");
                llBudget.setVisibility(View.VISIBLE);
                tvBudget.setText(bean.getAmount());
                tvUsed.setText(bean.getUsed());
                tvUnused.setText(bean.getUnused());
            } else if (TextUtils.equals(type, "2")) {
                tvId.setText(bean.getWriteoffId());
                tvTip.setText("报销编号:");
                tvMoney.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(type, "3")) {
                tvId.setText(bean.getIncomeId());
                tvTip.setText("收入申报编号:");
                tvMoney.setVisibility(View.VISIBLE);
            } else {
                tvTip.setText("编号:");
            }

            // With a header and three entries, itemCount is 4. Only the entry at position 3 gets
            // the bottom margin and loses its divider.
            if (getAdapterPosition() == itemCount - 1) {
                viewMarginBottom.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.GONE);
            } else {
                viewMarginBottom.setVisibility(View.GONE);
                viewLine.setVisibility(View.VISIBLE);
            }

            // A new listener on each bind captures this row's bean, so a recycled holder opens the
            // link of the entry it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception from dispatching the link is printed and swallowed, so a bad
                    // link leaves the screen as it is.
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
