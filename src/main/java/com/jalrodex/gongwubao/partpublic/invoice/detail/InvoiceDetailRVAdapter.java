/*
 * Shows an invoice's commodity lines in a RecyclerView, with one inflated row for each
 * CommoditiesBean. Callers supply the rows through setData and the tax mode through
 * setTaxIncluded, and each call rebinds every row. Each bound row reads the shared taxIncluded
 * value to choose its price and amount header labels. The last row hides its divider.
 */
package com.jalrodex.gongwubao.partpublic.invoice.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class InvoiceDetailRVAdapter extends RecyclerView.Adapter<InvoiceDetailRVAdapter.ItemHolder> {

    private Context context;
    /**
     * Starts as an empty list. setData stores the caller's list reference instead of copying it,
     * so later edits to that list appear on the next rebind.
     */
    private List<InvoiceDetailBean.CommoditiesBean> bean;
    /**
     * Set only through setTaxIncluded. onBind calls equals on it for every row, so it must be set
     * before the first row binds.
     */
    private String taxIncluded;

    public InvoiceDetailRVAdapter(Context context) {
        this.context = context;
        bean = new ArrayList<>();

    }

    /**
     * Refreshes the whole list. A null list is allowed here because getItemCount then reports zero
     * rows.
     */
    public void setData(List<InvoiceDetailBean.CommoditiesBean> commodities) {
        this.bean = commodities;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_invoice_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The position is passed along so the holder can tell whether it is binding the last row.
        holder.onBind(bean.get(position), position);

    }

    @Override
    public int getItemCount() {
        return bean == null ? 0 : bean.size();
    }

    /**
     * Rebinds every row so all price and amount headers switch to the new mode together.
     */
    public void setTaxIncluded(String taxIncluded) {
        this.taxIncluded = taxIncluded;
        notifyDataSetChanged();
    }

    /**
     * A non-static inner class, so onBind can read the adapter's current bean list and
     * taxIncluded.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        TextView tvCode;
        TextView tvCodeName;
        TextView tvName;
        TextView tvSpec;
        TextView tvUnit;
        TextView tvQuantity;
        TextView tvPrice;
        TextView tvAmount;
        TextView tvTaxRate;
        TextView tvTaxAmount;
        View vDivider;
        TextView tvPriceName;
        TextView tvAmountName;

        public ItemHolder(View itemView) {
            super(itemView);

            tvCode = (TextView) itemView.findViewById(R.id.tv_code);
            tvCodeName = (TextView) itemView.findViewById(R.id.tv_code_name);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvSpec = (TextView) itemView.findViewById(R.id.tv_spec);
            tvUnit = (TextView) itemView.findViewById(R.id.tv_unit);
            tvQuantity = (TextView) itemView.findViewById(R.id.tv_quantity);
            tvPriceName = (TextView) itemView.findViewById(R.id.tv_price_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvAmountName = (TextView) itemView.findViewById(R.id.tv_amount_name);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_amount);
            tvTaxRate = (TextView) itemView.findViewById(R.id.tv_tax_rate);
            tvTaxAmount = (TextView) itemView.findViewById(R.id.tv_tax_amount);
            vDivider = itemView.findViewById(R.id.v_divider);
        }

        public void onBind(InvoiceDetailBean.CommoditiesBean itemBean, int position) {
            // Compares against the current list size. With 3 rows, only position 2 hides its
            // divider. Because holders are recycled, the else branch must make the divider visible
            // again.
            if (position == bean.size() - 1) {
                vDivider.setVisibility(View.GONE);
            } else {
                vDivider.setVisibility(View.VISIBLE);
            }
            // "0" selects the tax-excluded labels, and any other value selects the tax-included
            // ones. The price and amount values below are shown exactly as the bean holds them.
            if (taxIncluded.equals("0")) {
                tvPriceName.setText("单价（不含税）");
                tvAmountName.setText("金额（不含税）");
            } else {
                tvPriceName.setText("单价（含税）");
                tvAmountName.setText("金额（含税）");
            }
            tvCode.setText(itemBean.getCode());
            tvCodeName.setText(itemBean.getCommodityName());
            tvName.setText(itemBean.getName());
            tvSpec.setText(itemBean.getSpec());
            tvUnit.setText(itemBean.getUnit());
            tvQuantity.setText(itemBean.getQuantity());
            tvPrice.setText(itemBean.getPrice());
            tvAmount.setText(itemBean.getAmount());
            tvTaxRate.setText(itemBean.getTaxRate());
            tvTaxAmount.setText(itemBean.getTaxAmount());

        }
    }
}
