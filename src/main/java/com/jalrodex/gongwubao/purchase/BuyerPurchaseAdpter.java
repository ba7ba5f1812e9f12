/*
 * Adapts a PurchaseListBean to RecyclerView rows showing each purchase's name, description and
 * time. setData replaces the held bean. addData appends a new page's items into the held bean's
 * list. Both redraw every row. Tapping a row opens PurchaseDetailActivity with that purchase's id.
 */
package com.jalrodex.gongwubao.purchase;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.gongwubao.R;

public class BuyerPurchaseAdpter extends RecyclerView.Adapter<BuyerPurchaseAdpter.BuyerHolder> {
    private Context context;
    private PurchaseListBean bean;
    public BuyerPurchaseAdpter(Context context) {
        this.context = context;
    }

    public void setData(PurchaseListBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list of the bean given to setData, so setData must come first; all pages
     * then share that one list.
     */
    public void addData(PurchaseListBean newbean) {
        bean.getPurchases().getList().addAll(newbean.getPurchases().getList());
        notifyDataSetChanged();
    }

    @Override
    public BuyerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BuyerHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_layout_purchase, parent, false));
    }

    @Override
    public void onBindViewHolder(BuyerHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // Zero rows until setData supplies a bean.
        return bean == null ? 0 : bean.getPurchases().getList().size();
    }

    public class BuyerHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llBuy;
        private final TextView tvBuyName;
        private final TextView tvDesc;
        private final TextView tvBuyTime;

        public BuyerHolder(View itemView) {
            super(itemView);
            llBuy = (LinearLayout) itemView.findViewById(R.id.ll_item_buyerpurchase);
            tvBuyName = (TextView) itemView.findViewById(R.id.tv_buyName);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvBuyTime = (TextView) itemView.findViewById(R.id.tv_buyTime);
        }

        /**
         * Reads the item at this position on each bind, and the click listener captures the same
         * position; row 2 opens the detail for list item 2.
         */
        public void bindData(final int position) {
            llBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PurchaseDetailActivity.class);
                    // The id is put as a string extra by concatenation, whatever its type in the
                    // item.
                    intent.putExtra("purchaseId", "" + bean.getPurchases().getList().get(position).getPurchaseId());
                    context.startActivity(intent);
                }
            });
            tvBuyName.setText(bean.getPurchases().getList().get(position).getPurchaseName());
            tvDesc.setText(bean.getPurchases().getList().get(position).getDesc());
            tvBuyTime.setText(bean.getPurchases().getList().get(position).getTime());
        }
    }
}
