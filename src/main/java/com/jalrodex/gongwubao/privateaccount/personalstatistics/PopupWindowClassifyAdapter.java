/*
 * Lists the values of one statistics filter group as checkable rows in a popup. The checked flag
 * lives on each value object of the bean passed to setData, so clicks and setAllCheck change that
 * bean directly and the caller reads the choices back from it. Multiple mode toggles rows freely,
 * while single mode moves the check to the clicked row. After each change, the listener is told
 * whether every value is now checked.
 */
package com.jalrodex.gongwubao.privateaccount.personalstatistics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.privateaccount.personalstatistics.histogram.PrivateHistogramBean;

public class PopupWindowClassifyAdapter extends RecyclerView.Adapter<PopupWindowClassifyAdapter.ItemHolder> {
    private Context context;
    private PrivateHistogramBean.FiltersBean bean;
    private int min;
    private boolean isMultiple;
    private OnItemCheckListener listener;

    public PopupWindowClassifyAdapter(Context context,int min,boolean isMultiple) {
        this.context = context;
        this.min = min;
        this.isMultiple = isMultiple;
    }

    /**
     * Keeps a reference to the bean rather than a copy, then redraws every row.
     */
    public void setData(PrivateHistogramBean.FiltersBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Does nothing, not even a listener call, when there are no values. Otherwise it sets every
     * flag and reports true for checking or false for clearing.
     */
    public void setAllCheck(boolean isChecked) {
        if (bean == null || bean.getValues() == null || bean.getValues().size() == 0) return;
        for (PrivateHistogramBean.FiltersBean.ValuesBean itemBean : bean.getValues()) {
            itemBean.setChecked(isChecked);
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onCheckState(detectIsAllChecked(bean));
        }
    }

    /**
     * Returns false for a missing or empty list, so an empty group never counts as all checked.
     */
    public boolean detectIsAllChecked(PrivateHistogramBean.FiltersBean bean){
        if (bean == null || bean.getValues() == null || bean.getValues().size() == 0) return false;

        for(PrivateHistogramBean.FiltersBean.ValuesBean itemBean : bean.getValues()){
            if(!itemBean.isChecked()){
                return false;
            }
        }
        return true;
    }
    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_popupwindow_classify, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        // bean needs no null check here because getItemCount returns 0 when there are no values,
        // so no row is bound.
        final PrivateHistogramBean.FiltersBean.ValuesBean itemBean = bean.getValues().get(position);
        holder.bindData(itemBean);
    }

    @Override
    public int getItemCount() {
        if (bean == null || bean.getValues() == null || bean.getValues().size() == 0) return 0;
        return bean.getValues().size();
    }

    public void setOnItemCheckListener(OnItemCheckListener listener){
        this.listener = listener;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llItem;
        private final TextView tvItemName;
        private final ImageView ivCheckState;

        public ItemHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tvItemName = (TextView) itemView.findViewById(R.id.tv_item_desc);
            ivCheckState = (ImageView) itemView.findViewById(R.id.iv_check_state);

        }

        public void bindData(final PrivateHistogramBean.FiltersBean.ValuesBean itemBean) {
            tvItemName.setText(itemBean.getName());
            ivCheckState.setImageResource(itemBean.isChecked() ? R.drawable.ic_checked_true : R.drawable.ic_checked_false);
            // The click listener is replaced on every bind, so a recycled row always acts on the
            // value it now shows.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isMultiple){
                        itemBean.setChecked(itemBean.isChecked() ? false : true);
                    }else{
                        // Clicking an unchecked row clears all rows first, which already fires the
                        // listener with false, then checks this row. With three values the
                        // listener is called twice, both times with false. Clicking the checked
                        // row changes nothing but still redraws and reports.
                        if(!itemBean.isChecked()) {//不允许取消当前选择的，只能重新选择另外一个
                            setAllCheck(false);
                            itemBean.setChecked(true);
                        }
                    }
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onCheckState(detectIsAllChecked(bean));
                    }
                }
            });

        }
    }

    /**
     * Counts the values whose flag is set, in one pass over the list.
     */
    private int getCheckNum(PrivateHistogramBean.FiltersBean filterBean){
        int checkNum = 0;
        for(PrivateHistogramBean.FiltersBean.ValuesBean bean : filterBean.getValues()){
            if(bean.isChecked()){
                checkNum++;
            }
        }
        return checkNum;
    }

    /**
     * Receives true when every value of the group is checked and false otherwise.
     */
    public interface OnItemCheckListener {
        void onCheckState(boolean isAllChecked);
    }

}
