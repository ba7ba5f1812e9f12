/*
 * Shows every staff member as a checkable row and reports each check change, by row index, to a
 * listener. setData supplies the staff bean and the preselected names, and setSearchContent
 * supplies a filter. Rows that fail the filter are collapsed to zero height instead of removed, so
 * adapter positions always match indexes in the staff list, which the checked list and the
 * activity's map depend on.
 */
package com.jalrodex.gongwubao.flow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseApproverAdapter extends RecyclerView.Adapter<ChooseApproverAdapter.ItemHolder> {

    private Context context;
    private CompanyEmployeeBean bean;
    /**
     * Row indexes checked by the user's clicks.
     */
    private List<Integer> approvalList;
    /**
     * Names that are shown checked and reported as checked each time their row is bound.
     */
    private List<String> approvers;
    private String search;
    public OnCheckApprovalChangeListener listener;

    public ChooseApproverAdapter(Context context) {
        this.context = context;
        approvalList = new ArrayList<>();
    }

    public void setData(CompanyEmployeeBean bean, List<String> approvers) {
        this.approvers = approvers;
        this.bean = bean;
        notifyDataSetChanged();
    }
    public void setSearchContent(String search) {
        this.search = search;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_chooseapprover, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // Zero until setData, so bindData never runs against a null bean.
        return bean == null ? 0 : bean.getStaffs().getList().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final ImageView ivCheck;
        private final TextView tvApprover;
        private final LinearLayout llItem;
        /**
         * The check state of the currently bound row, restored from approvalList on every bind.
         */
        private boolean isChecked = false;

        public ItemHolder(View itemView) {
            super(itemView);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_itemchooseapprover);
            // The unchecked icon is set when the holder is created. Every bind resets it from the
            // row's recorded state.
            ivCheck.setImageResource(R.drawable.ic_unchecked);
            tvApprover = (TextView) itemView.findViewById(R.id.tv_itemapprover);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_approverItem);
        }

        public void bindData(final int position) {
            String Name = bean.getStaffs().getList().get(position).getUserName();

            // Items not matching the search text are collapsed to zero height
            ViewGroup.LayoutParams params = llItem.getLayoutParams();
            if (!TextUtils.isEmpty(search)) {
                // Plain case-sensitive substring test on userName; an empty or null search shows
                // every row.
                if (Name.contains(search)) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    params.height = 0;
                }
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            llItem.setLayoutParams(params);

            // Holders are recycled, so the state is rebuilt from approvalList for this position
            // rather than kept from the previous row.
            isChecked = approvalList.contains(position);
            ivCheck.setImageResource(isChecked ? R.drawable.ic_checked : R.drawable.ic_unchecked);

            if (approvers != null) {
                // Matched by userName, not userId; the listener is called on each bind of this
                // row, and repeated reports just overwrite the same map key in the activity.
                if (approvers.contains(Name)) {
                    isChecked = true;
                    ivCheck.setImageResource(R.drawable.ic_checked);
                    if (listener != null) {
                        listener.checkChnage(position, isChecked);
                    }
                }
            }
            // A new listener is set on every bind so it captures this row's position; it flips the
            // holder's flag and mirrors it into approvalList.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isChecked = !isChecked;
                    if (isChecked) {
                        approvalList.add(position);
                        ivCheck.setImageResource(R.drawable.ic_checked);
                    } else {
                        // Integer.valueOf makes this remove by value; remove(int) would remove by
                        // index instead.
                        approvalList.remove(Integer.valueOf(position));
                        ivCheck.setImageResource(R.drawable.ic_unchecked);
                    }
                    if (listener != null) {
                        listener.checkChnage(position, isChecked);
                    }
                }
            });
            tvApprover.setText(bean.getStaffs().getList().get(position).getUserName());
        }
    }

    public void setOnCheckApprovalChangeListener(OnCheckApprovalChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckApprovalChangeListener {
        void checkChnage(int position, boolean isCheck);
    }
}
