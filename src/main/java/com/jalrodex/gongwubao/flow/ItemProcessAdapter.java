/*
 * Shows an approval flow from a ProcessDetailBean as a list with a title row for the flow name,
 * one row per approval step listing its staff names, and a final add row. The row count is the
 * number of steps plus two, and getItemViewType picks title, step or add row from the position
 * alone; onBindViewHolder then dispatches to the matching holder's bindData. Clicks and the title
 * EditText go to an OnProcessItemClickListener. Every position it passes on is an adapter
 * position, not a step index. Until setData is called the list has no rows.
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

public class ItemProcessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types are derived only from position: 0 is the title, the last position is the add row,
     * and everything between is a step.
     */
    public static final int VIEW_TYPE_TITLE=0;
    public static final int VIEW_TYPE_ITEM=1;
    public static final int VIEW_TYPE_BOTTOM=2;
    private Context context;
    /**
     * Stays null until setData, and getItemCount returns 0 while it is null, so no holder ever
     * binds against a null bean.
     */
    private ProcessDetailBean bean;
    private OnProcessItemClickListener listener;

    public ItemProcessAdapter(Context context) {
        this.context=context;
    }

    /**
     * Changes no data itself; it rebinds every row from the current bean reference, so changes
     * made to that same bean object become visible.
     */
    public void add(){
        notifyDataSetChanged();
    }

    public void setData(ProcessDetailBean bean) {
        this.bean=bean;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        View itemView=null;
        // Any view type other than title or item falls through to the add-row layout.
        if (viewType==VIEW_TYPE_TITLE){
            itemView= LayoutInflater.from(context).inflate(R.layout.item_itemprocesstitle,parent,false);
            holder=new TitleHolder(itemView);
        }else if (VIEW_TYPE_ITEM==viewType){
            itemView=LayoutInflater.from(context).inflate(R.layout.item_itemprocess,parent,false);
            holder=new ItemHolder(itemView);
        }else {
            itemView=LayoutInflater.from(context).inflate(R.layout.item_itemprocessadd,parent,false);
            holder=new BottomHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The raw adapter position is passed to the step and add holders; ItemHolder converts it
        // to a step index itself.
        if (getItemViewType(position)==VIEW_TYPE_TITLE) ((TitleHolder)holder).bindData();
        else if (getItemViewType(position)==VIEW_TYPE_BOTTOM) ((BottomHolder)holder).bindData(position);
        else ((ItemHolder)holder).bindData(position);
    }

    // First row is the title, last row is the add button, the rows in between are the steps
    @Override
    public int getItemViewType(int position) {
        // Example with 3 steps: the count is 5, so position 0 is the title, 1 to 3 are steps and 4
        // is the add row. With no steps the count is 2 and only the title and add row appear.
        return (position == 0) ? VIEW_TYPE_TITLE
                : (position == getItemCount() - 1) ? VIEW_TYPE_BOTTOM
                : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        if (bean==null) return 0;
        return bean.getFlowInfo().size()+2;
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        private EditText etTitle;

        public TitleHolder(View itemView) {
            super(itemView);
            etTitle=itemView.findViewById(R.id.et_itemprocesstitle);
            // The listener receives the EditText only when the holder is constructed, so
            // setOnProcessItemListener has to be called before the title row is first created or
            // that row is never handed over.
            if (listener!=null)
            listener.editFlowName(etTitle);
        }
        public void bindData(){
            // Each bind overwrites the field with the bean's flow name, replacing whatever text it
            // held.
            etTitle.setText(bean.getFlowName());
        }
    }
    public class ItemHolder extends RecyclerView.ViewHolder{

        private final TextView tvName;
        private final TextView tvContent;
        private final LinearLayout llTrash;
        private final LinearLayout llEdit;

        public ItemHolder(View itemView) {
            super(itemView);
            tvName=itemView.findViewById(R.id.tv_itemprocessname);
            tvContent=itemView.findViewById(R.id.tv_itemprocesscontent);
            llEdit=itemView.findViewById(R.id.ll_itemprocess_edit);
            llTrash=itemView.findViewById(R.id.ll_itemprocess_trash);
        }
        public void bindData(final int position){
            // position 0 is the title row, so the step index is one less
            int pos=position-1;
            StringBuilder sb=new StringBuilder();
            // The label is built from the adapter position rather than pos, which makes it the
            // 1-based step number; for example, position 1 (step index 0) is labelled with 1.
            String s="\u7b2c"+position+"\u7ea7\u5ba1\u6279";
            tvName.setText(s);

            int count = bean.getFlowInfo().get(pos).getStaffs().size();
            // Joins the staff names with commas and no trailing comma; for example, staff A, B and
            // C give "A,B,C", and a step with no staff gives an empty string.
            for (int i = 0; i < count; i++) {
                if (i != count - 1) {
                    sb.append(bean.getFlowInfo().get(pos).getStaffs().get(i).getUserName()+",");
                }else {
                    sb.append(bean.getFlowInfo().get(pos).getStaffs().get(i).getUserName());
                }
            }
            tvContent.setText(sb.toString());

            llEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the adapter position (step index plus one) and the name
                    // string as it was joined at bind time.
                    if (listener!=null) listener.editApprovals(position,sb.toString());
                }
            });
            llTrash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the adapter position, so the receiver must subtract one to reach the
                    // step in getFlowInfo.
                    if (listener!=null) listener.checkDelete(position);
                }
            });
        }
    }
    public class BottomHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rlAdd;

        public BottomHolder(View itemView) {
            super(itemView);
            rlAdd=itemView.findViewById(R.id.rl_itemprocessadd);
        }

        public void bindData(final int position) {
            rlAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add row's position equals the step count plus one, for example 4 when
                    // there are 3 steps.
                    if (listener!=null) listener.checkAdd(position);
                }
            });
        }
    }
    public void setOnProcessItemListener(OnProcessItemClickListener listener){
        this.listener=listener;
    }
    public interface OnProcessItemClickListener{
        void editFlowName(EditText title);
        void checkAdd(int position);
        void checkDelete(int position);
        void editApprovals(int position,String content);
    }

}
