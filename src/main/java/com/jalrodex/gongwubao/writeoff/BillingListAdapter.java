/*
 * Shows one row per bill held in a single BillingListBean, each with the check id, amount and
 * time. setData replaces the bean and addData appends a later page's entries into the held bean's
 * list, so addData must follow a setData. Tapping a row starts BillingDetailActivity with that
 * bill's id in the "checkId" extra, which the detail screen reads first.
 */
package com.jalrodex.gongwubao.writeoff;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.gongwubao.R;

/**
 * @desc BillingListAdapter
 */
public class BillingListAdapter extends RecyclerView.Adapter<BillingListAdapter.ItemHolder> {

    private Context context;
    private BillingListBean bean;

    BillingListAdapter(Context context) {
        this.context = context;
    }

    public void setData(BillingListBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    public void addData(BillingListBean newBean) {
        // Appends into the existing list object rather than swapping beans; for example 10 rows
        // plus a page of 10 gives 20.
        bean.getChecks().getList().addAll(newBean.getChecks().getList());
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_billinglist, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // Zero until the first setData, so no row binds before a bean exists.
        return bean == null ? 0 : bean.getChecks().getList().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llBillingListItem;
        private final TextView tvBillingNum;
        private final TextView tvBillingMoney;
        private final TextView tvBillingTime;

        public ItemHolder(View itemView) {
            super(itemView);
            llBillingListItem = (LinearLayout) itemView.findViewById(R.id.ll_billinglistitem);
            tvBillingNum = (TextView) itemView.findViewById(R.id.tv_billingNum);
            tvBillingMoney = (TextView) itemView.findViewById(R.id.tv_billingmoney);
            tvBillingTime = (TextView) itemView.findViewById(R.id.tv_billingTime);
        }

        public void bindData(final int position) {
            // The click handler looks up the bill by position when tapped, reading the list as it
            // is then.
            llBillingListItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,BillingDetailActivity.class);
                    // The key matches the extra BillingDetailActivity reads first in onCreate.
                    intent.putExtra("checkId", bean.getChecks().getList().get(position).getCheckId());
                    context.startActivity(intent);
                }
            });
            tvBillingNum.setText(bean.getChecks().getList().get(position).getCheckId());
            tvBillingMoney.setText(bean.getChecks().getList().get(position).getAmount());
            tvBillingTime.setText(bean.getChecks().getList().get(position).getTime());
        }
    }

}
