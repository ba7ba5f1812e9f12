/*
 * Shows commodity rows for the goods picker and reports taps through OnItemClickListener. setData
 * swaps the rows and sets the isRecent mode, which is shared by all holders. In recent mode, extra
 * fields are shown and a tap reports full details through OnRecentItemClick. Otherwise a tap
 * reports only code, name and tax rate through OnItemClick. Either way, the tax rate is sent
 * without its percent sign.
 */
package com.jalrodex.gongwubao.partpublic.invoice.goodslist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsListRVAdapter extends RecyclerView.Adapter<GoodsListRVAdapter.ItemHolder> {

    Context context;
    /**
     * Owned by the adapter. setData copies rows into it rather than keeping the caller's list.
     */
    List<GoodsListBean.ListBean> data;
    /**
     * One flag covers the whole list and is replaced on every setData, so recent and catalogue
     * rows are never mixed.
     */
    private boolean isRecent;
    private OnItemClickListener onItemClickListener;

    public GoodsListRVAdapter(Context context) {

        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * Must be set before any row is tapped, because the click handlers call it without a null
     * check.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {

        // Only the last position gets finalItem true, which hides its divider.
        holder.onBind(data.get(position), position == data.size() - 1);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setData(List<GoodsListBean.ListBean> filter, boolean recent) {

        // Clears and refills the same list. The argument must be non-null because addAll reads it.
        data.clear();

        data.addAll(filter);

        this.isRecent = recent;

        notifyDataSetChanged();
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        TextView tvCode;
        TextView tvCommodityName;
        TextView tvTaxItem;
        TextView tvTaxRate;
        View vDivider;
        LinearLayout llItem;
        private final TextView tvUnit;
        private final TextView tvPrice;
        private final TextView tvSpec;
        private final TextView tvName;
        LinearLayout llRecentFields;

        public ItemHolder(View itemView) {
            super(itemView);

            llRecentFields = (LinearLayout) itemView.findViewById(R.id.ll_recent_fields);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tvCode = (TextView) itemView.findViewById(R.id.tv_code);
            tvCommodityName = (TextView) itemView.findViewById(R.id.tv_commodity_name);
            tvTaxItem = (TextView) itemView.findViewById(R.id.tv_tax_item);
            tvTaxRate = (TextView) itemView.findViewById(R.id.tv_tax_rate);
            vDivider = itemView.findViewById(R.id.v_divider);
            tvUnit = (TextView) itemView.findViewById(R.id.tv_unit);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvSpec = (TextView) itemView.findViewById(R.id.tv_spec);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }

        void onBind(final GoodsListBean.ListBean itemBean, boolean finalItem) {

            // Both branches set visibility, so a holder recycled from the other mode does not keep
            // stale extra fields.
            if (isRecent) {
                llRecentFields.setVisibility(View.VISIBLE);
                tvUnit.setText(itemBean.getUnit());
                tvPrice.setText(itemBean.getPrice());
                tvSpec.setText(itemBean.getSpec());
                tvName.setText(itemBean.getName());
            } else {
                llRecentFields.setVisibility(View.GONE);
            }
            //列表item监听
            llItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (isRecent) {
                        // The tax rate has "%" removed and is then trimmed, so " 6 %" becomes " 6
                        // " and then "6". getTaxRate must not be null here.
                        onItemClickListener.OnRecentItemClick(itemBean.getCode(),
                                itemBean.getCommodityName(),
                                itemBean.getName(),
                                itemBean.getSpec(),
                                itemBean.getUnit(),
                                itemBean.getPrice(),
                                itemBean.getTaxRate().replace("%", "").trim());
                    } else {
                        onItemClickListener.OnItemClick(itemBean.getCode(), itemBean.getCommodityName(), itemBean.getTaxRate().replace("%", "").trim());
                    }
                }
            });

            tvCode.setText(itemBean.getCode());
            tvCommodityName.setText(itemBean.getCommodityName());
            tvTaxItem.setText(itemBean.getTaxItem());
            tvTaxRate.setText(itemBean.getTaxRate());

            // Set on every bind because holders are recycled between the last row and other rows.
            if (finalItem) {
                vDivider.setVisibility(View.GONE);
            } else {
                vDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Package-private and implemented by the picker screen. Exactly one method fires for each tap,
     * depending on the list mode.
     */
    interface OnItemClickListener {
        void OnItemClick(String code, String commodityName, String taxRate);

        void OnRecentItemClick(String code, String commodityName, String name, String spec, String unit, String price, String taxRate);

    }
}
