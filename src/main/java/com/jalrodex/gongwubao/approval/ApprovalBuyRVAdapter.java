/*
 * Lists approvals held in an ApprovalBuyBean, one row per entry, showing the applicant, the time
 * and a labelled description. Tapping a row opens ApprovalBuyDetailActivity with that entry's
 * approvalId. setData replaces the bean and addData appends the next page's entries to the list of
 * the current bean, so setData has to come first.
 */
package com.jalrodex.gongwubao.approval;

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
 * 审批领用的RecyclerView的适配器
 */
public class ApprovalBuyRVAdapter extends RecyclerView.Adapter<ApprovalBuyRVAdapter.ItemHolder> {
    private Context context;
    private boolean isApproval;
    private ApprovalBuyBean bean;

    public ApprovalBuyRVAdapter(Context context, boolean isApproval) {
        this.isApproval = isApproval;
        this.context = context;
    }

    public void setData(ApprovalBuyBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list the current bean already holds, so bean must have been set by setData
     * before this is called.
     */
    public void addData(ApprovalBuyBean newBean) {
        bean.getApprovals().getList().addAll(newBean.getApprovals().getList());
        notifyDataSetChanged();
    }


    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_unapproved, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // Reports 0 until setData supplies a bean.
        return bean == null ? 0 : bean.getApprovals().getList().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final TextView tvApplyName;
        private final TextView tvDesc;
        private final TextView tvDateTime;
        private final LinearLayout llItem;

        public ItemHolder(View itemView) {
            super(itemView);
            tvApplyName = (TextView) itemView.findViewById(R.id.tv_applyName);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvDateTime = (TextView) itemView.findViewById(R.id.tv_applyTime);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item_buyerpurchase);
        }

        /**
         * The click listener is replaced on every bind and reads the list by the captured position
         * at click time, so the id matches the entry shown at that position.
         */
        public void bindData(final int position) {
            tvApplyName.setText(bean.getApprovals().getList().get(position).getUname());
            tvDateTime.setText(bean.getApprovals().getList().get(position).getTime());
            tvDesc.setText("差旅/采购描述：" + bean.getApprovals().getList().get(position).getDesc());
            //item的点击事件
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ApprovalBuyDetailActivity.class);
                    intent.putExtra("approvalId", bean.getApprovals().getList().get(position).getApprovalId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
