/*
 * Binds the entries of one ApprovalReimburseBean to item_prv_reimburse rows, showing each entry's
 * user name, labelled description and time. setData swaps in a new bean, and addData appends
 * another page's entries to the current bean's list. Both end with a full data-set refresh.
 * Tapping a row opens ApprovalReimburseDetailActivity for that entry's approvalId through
 * startActivityForResult on the hosting activity.
 */
package com.jalrodex.gongwubao.approval;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.gongwubao.R;

public class UnApprovalRVAdapter extends RecyclerView.Adapter<UnApprovalRVAdapter.ItemHolder> {

    /**
     * Null until setData runs, and getItemCount reports zero rows while it is null.
     */
    private ApprovalReimburseBean bean;
    private boolean isApproval;
    private Context context;

    /**
     * context must be an Activity, because row clicks cast it to one to start the detail screen;
     * the fragments pass getActivity().
     */
    public UnApprovalRVAdapter(Context context, boolean isApproval) {
        this.isApproval = isApproval;
        this.context=context;
    }

    public void setData(ApprovalReimburseBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    public void addData(ApprovalReimburseBean reimburseBean) {
        // Needs a prior setData, since it appends into the list owned by the current bean and
        // drops the new bean itself; for example, 10 rows plus a 10-entry page gives 20 rows.
        bean.getApprovals().getList().addAll(reimburseBean.getApprovals().getList());
        notifyDataSetChanged();
    }

    @Override
    public UnApprovalRVAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_prv_reimburse, parent, false));
    }

    @Override
    public void onBindViewHolder(final UnApprovalRVAdapter.ItemHolder holder, int position) {
        // Row content comes straight from the shared bean by position, so the holder keeps no copy
        // of the entry.
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return bean == null ? 0 : bean.getApprovals().getList().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final TextView tvApplyName;
        private final TextView tvDesc;
        private final TextView tvTime;
        private final LinearLayout llView;

        public ItemHolder(View itemView) {
            super(itemView);
            llView = (LinearLayout) itemView.findViewById(R.id.ll_item_buyerpurchase);
            tvApplyName = (TextView) itemView.findViewById(R.id.tv_applyName);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvTime = (TextView) itemView.findViewById(R.id.tv_applyTime);
        }

        public void bindData(final int position) {
            tvApplyName.setText(bean.getApprovals().getList().get(position).getUname());
            // A fixed label is prepended to the description before display.
            tvDesc.setText("报销描述：" + bean.getApprovals().getList().get(position).getDesc());
            tvTime.setText(bean.getApprovals().getList().get(position).getTime());
            // A fresh listener is set on each bind to capture this row's position, and the entry
            // is looked up at click time against the list as it is then.
            llView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        Intent intent = new Intent(context, ApprovalReimburseDetailActivity.class);
                        // Every row uses request code 0, so the result cannot tell which row was
                        // opened.
                        intent.putExtra("approvalId", bean.getApprovals().getList().get(position).getApprovalId());
                        ((Activity) context).startActivityForResult(intent, 0);
                }
            });
        }
    }
}
