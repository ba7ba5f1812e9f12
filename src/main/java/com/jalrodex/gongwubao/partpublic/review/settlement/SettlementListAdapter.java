/*
 * Flattens a SettlementListBean into one list of mixed rows for a RecyclerView: the bean itself
 * becomes a summary row, and each of its ListBean entries becomes an item row. The view type comes
 * from each element's class, and each holder binds its own layout. Item rows open their link
 * through UriDispatcher when tapped. The last row drops its divider and gains a bottom margin.
 */
package com.jalrodex.gongwubao.partpublic.review.settlement;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class SettlementListAdapter extends RecyclerView.Adapter {
    private final int VIEW_TYPE_TOP = 1;
    private final int VIEW_TYPE_ITEM = 2;
    private Context context;
    /**
     * Mixed elements: SettlementListBean summary entries and SettlementListBean.ListBean rows.
     */
    private List<Object> datas;

    public SettlementListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Replaces all data; a non-null bean sits at index 0 as the summary, followed by its rows,
     * while a null bean empties the list.
     */
    public void setDatas(SettlementListBean listBean) {
        datas.clear();
        if (listBean == null) {
            notifyDataSetChanged();
        } else {
            datas.add(listBean);
            if (listBean.getList() != null && listBean.getList().size() > 0) {
                datas.addAll(listBean.getList());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends only the new bean's rows, never another summary; a null bean changes nothing and
     * skips the notify.
     */
    public void addDatas(SettlementListBean listBean) {
        if (listBean != null) {
            if (listBean.getList() != null && listBean.getList().size() > 0) {
                datas.addAll(listBean.getList());
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_TOP:
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_settlement_list_top, parent, false);
                holder = new TopHolder(itemView);
                break;
            case VIEW_TYPE_ITEM:
                View itemView2 = LayoutInflater.from(context).inflate(R.layout.item_settlement_list_item, parent, false);
                holder = new ItemHolder(itemView2);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the element at this position, matching the holder created
        // for it.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_TOP:
                TopHolder topHolder = (TopHolder) holder;
                topHolder.onBind((SettlementListBean) datas.get(position));
                break;
            case VIEW_TYPE_ITEM:
                ItemHolder itemHolder = (ItemHolder) holder;
                // The total count is passed so the row can tell whether it is last.
                itemHolder.onBind((SettlementListBean.ListBean) datas.get(position), getItemCount());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Decided by the element's class: the summary bean gives VIEW_TYPE_TOP, a row bean gives
     * VIEW_TYPE_ITEM, and anything else gets the default type.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = datas.get(position);
        return item instanceof SettlementListBean ? VIEW_TYPE_TOP :
                item instanceof SettlementListBean.ListBean ? VIEW_TYPE_ITEM :
                        super.getItemViewType(position);
    }

    public class TopHolder extends RecyclerView.ViewHolder {
        private TextView tvTotal;
        private View viewMarginTop;

        public TopHolder(View itemView) {
            super(itemView);
            tvTotal = (TextView) itemView.findViewById(R.id.tv_total);
            viewMarginTop = itemView.findViewById(R.id.view_margin_top);
        }

        public void onBind(SettlementListBean bean) {
            tvTotal.setText(bean.getSummary());

            // The top spacer shows only when the summary is the first row, which is where setDatas
            // puts it.
            if (getAdapterPosition() == 0) {
                viewMarginTop.setVisibility(View.VISIBLE);
            } else {
                viewMarginTop.setVisibility(View.GONE);
            }
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tvMoney;
        private TextView tvDate;
        private TextView tvId;
        private View viewLine;
        private View viewMarginBottom;

        public ItemHolder(View itemView) {
            super(itemView);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvId = (TextView) itemView.findViewById(R.id.tv_id);
            viewLine = itemView.findViewById(R.id.view_line);
            viewMarginBottom = itemView.findViewById(R.id.view_margin_bottom);
        }

        public void onBind(final SettlementListBean.ListBean bean, int itemCount) {
            tvMoney.setText(bean.getAmount());
            tvDate.setText(bean.getDate());
            tvId.setText(bean.getCheckId());
            // E.g. a summary plus 3 rows gives an itemCount of 4, so only the row at position 3
            // hides its divider and shows the bottom margin.
            if (getAdapterPosition() == itemCount - 1) {
                viewLine.setVisibility(View.INVISIBLE);
                viewMarginBottom.setVisibility(View.VISIBLE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
                viewMarginBottom.setVisibility(View.GONE);
            }

            // A new listener is set on each bind, so the tap uses this bean's link; dispatch
            // errors are printed and ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String link = bean.getLink();
                    try {
                        UriDispatcher.getInstance().dispatch(context, link);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
