/*
 * Builds an approval flow in a list with a header row whose flow-name EditText is handed to a
 * listener, one row per step showing its step label and comma-joined staff names, and a bottom add
 * row. The count reports two rows even before setData, so the header and add row show for an empty
 * or not-yet-loaded flow. onBindViewHolder converts adapter positions to step indices before
 * binding step rows, so the step callbacks receive indices into getFlowInfo, while the add
 * callback takes no position.
 */
package com.jalrodex.gongwubao.flow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.gongwubao.R;

public class Process1Adapter extends RecyclerView.Adapter {
    /**
     * These values are only compared inside this adapter; they start at 1, unlike the title, item
     * and bottom constants of ItemProcessAdapter.
     */
    private static final int VIEW_TYPE_HEADER=1;
    private static final int VIEW_TYPE_ITEM=2;
    private static final int VIEW_TYPE_BOTTOM=3;
    private Context context;
    /**
     * May stay null; getItemCount then still returns 2, and only the header and bottom holders are
     * bound, neither of which reads the bean.
     */
    private ProcessDetailBean bean;
    private Process1Adapter.OnProcessItemClickListener listener;


    public Process1Adapter(Context context) {
        this.context=context;

    }
    public void setData(ProcessDetailBean bean) {
        this.bean=bean;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        View itemView=null;
        // Any view type other than bottom or header falls through to the step layout, which is the
        // same step layout ItemProcessAdapter inflates.
        if (viewType==VIEW_TYPE_BOTTOM){
            itemView= LayoutInflater.from(context).inflate(R.layout.item_process1_bottom,parent,false);
            holder=new BottomHolder(itemView);
        }else if (viewType==VIEW_TYPE_HEADER){
            itemView=LayoutInflater.from(context).inflate(R.layout.item_process1_header,parent,false);
            holder=new HeaderHolder(itemView);
        }else {
            itemView=LayoutInflater.from(context).inflate(R.layout.item_itemprocess,parent,false);
            holder=new ItemHolder(itemView);
        }

        return holder;
    }

    // Last row is the add button, first row is the header, the rows in between are the steps
    @Override
    public int getItemViewType(int position) {
        // The count is never below 2, so position 0 and the last position never coincide. Example
        // with 2 steps: the count is 4, 0 is the header, 1 and 2 are steps and 3 is the bottom
        // row.
        return (position == getItemCount()-1) ? VIEW_TYPE_BOTTOM
                : (position==0) ? VIEW_TYPE_HEADER
                : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position)==VIEW_TYPE_BOTTOM){
            ((BottomHolder)holder).bindData();
        }else if (getItemViewType(position)==VIEW_TYPE_HEADER){
            ((HeaderHolder)holder).bindData();
        }else{
            ((ItemHolder)holder).bindData(position-1);
        }

    }

    @Override
    public int getItemCount() {
        return bean==null?2:bean.getFlowInfo().size()+2;
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        private final EditText etFlowName;

        public HeaderHolder(View itemView) {
            super(itemView);
            etFlowName=itemView.findViewById(R.id.et_flowName);
        }

        public void bindData() {
            // The EditText goes to the listener on every bind, so the listener may be called again
            // for the same view as the row is rebound. The field is never filled from the bean
            // here.
            if (listener!=null) listener.addFlowName(etFlowName);

        }
    }
    public class ItemHolder extends RecyclerView.ViewHolder {

        private final TextView tvApprovaName;
        private final LinearLayout llTrash;
        private final LinearLayout llEdit;
        private final TextView tvContent;

        public ItemHolder(View itemView) {
            super(itemView);
            tvApprovaName=itemView.findViewById(R.id.tv_itemprocessname);
            llTrash=itemView.findViewById(R.id.ll_itemprocess_trash);
            llEdit=itemView.findViewById(R.id.ll_itemprocess_edit);
            tvContent=itemView.findViewById(R.id.tv_itemprocesscontent);
        }
        public void bindData(final int position) {
            // The label comes from the step's own getStep value rather than its position, so it
            // follows whatever numbering the bean carries.
            tvApprovaName.setText("\u7b2c"+bean.getFlowInfo().get(position).getStep()+"\u7ea7\u5ba1\u6279");
            StringBuilder sb=new StringBuilder();
            int count = bean.getFlowInfo().get(position).getStaffs().size();
            // Joins the names with commas and no trailing comma; two staff A and B give "A,B", and
            // no staff gives an empty string.
            for (int i = 0; i < count; i++) {
                if (i != count - 1) {
                    sb.append(bean.getFlowInfo().get(position).getStaffs().get(i).getUserName()+",");
                }else {
                    sb.append(bean.getFlowInfo().get(position).getStaffs().get(i).getUserName());
                }
            }
            tvContent.setText(sb.toString());

            llEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Receives the 0-based step index, unlike ItemProcessAdapter, which passes
                    // adapter positions.
                    if (listener!=null) listener.editApprovals(position);
                }
            });
            llTrash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same 0-based step index as the edit click, usable directly with getFlowInfo.
                    if (listener!=null) listener.checkDelete(position);
                }
            });

        }

    }

    public class BottomHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rlState;

        public BottomHolder(View itemView) {
            super(itemView);
            rlState=itemView.findViewById(R.id.rl_itemprocessadd);
        }

        public void bindData() {
            rlState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No position is passed; the receiver decides where the new step goes.
                    if (listener!=null) listener.addGrade();

                }
            });

        }
    }
    public void setOnProcessItemListener(Process1Adapter.OnProcessItemClickListener listener){
        this.listener=listener;
    }
    /**
     * Every int position in these callbacks is a step index into getFlowInfo, not an adapter
     * position.
     */
    public interface OnProcessItemClickListener{
        void addFlowName(EditText editFlowName);
        void addGrade();
        void checkDelete(int position);
        void editApprovals(int position);
    }
}
