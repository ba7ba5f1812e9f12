/*
 * Binds each flow in a ProcessListBean to a row showing its name and a default checkmark. The
 * row's default, edit, delete and select areas report the flow to an OnCheckListener. It owns no
 * list of its own: every count, bind and click reads bean.getFlows().getList(), so the data passed
 * to setData is what all rows use. Until setData is called, the adapter reports zero rows.
 */
package com.jalrodex.gongwubao.flow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.gongwubao.R;

public class CreateProcessAdapter extends RecyclerView.Adapter<CreateProcessAdapter.ProcessHolder> {

    private Context context;
    /**
     * Stays null until setData is called. getItemCount returns 0 while it is null, so bindData
     * never runs without data.
     */
    private ProcessListBean bean;
    private OnCheckListener listener;


    public CreateProcessAdapter(Context context) {
        this.context = context;
    }

    public void setData(ProcessListBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public ProcessHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProcessHolder(LayoutInflater.from(context).inflate(R.layout.item_createprocess,parent,false));
    }

    @Override
    public void onBindViewHolder(ProcessHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the flows list. For example, a bean holding 3 flows gives 3
        // rows.
        return bean == null ? 0 : bean.getFlows().getList().size();
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    /**
     * checkDefault receives the row position, while the other callbacks receive ids read from the
     * bean, so the listener must index the same bean for positions to match.
     */
    public interface OnCheckListener {
        void checkDefault (int position);
        void getFlowProcess(String flowId, String flowName);
        void editProcess (String flowId);
        void trashProcess (String flowId);
    }

    /**
     * A non-static inner class, so click handlers read the adapter's current bean and listener
     * when clicked, not when bound.
     */
    public class ProcessHolder extends RecyclerView.ViewHolder {
        private final TextView tvProcessName;
        private final LinearLayout llDefault;
        private final ImageView ivDefault;
        private final LinearLayout llEdit;
        private final LinearLayout llTrash;
        private final LinearLayout llSect;

        public ProcessHolder(View itemView) {
            super(itemView);
            tvProcessName = (TextView) itemView.findViewById(R.id.tv_processName);
            llSect = (LinearLayout) itemView.findViewById(R.id.ll_seclect);
            llDefault = (LinearLayout) itemView.findViewById(R.id.ll_processdefault);
            ivDefault = (ImageView) itemView.findViewById(R.id.iv_processDefault);
            llEdit = (LinearLayout) itemView.findViewById(R.id.ll_process_edit);
            llTrash = (LinearLayout) itemView.findViewById(R.id.ll_process_trash);
        }

        public void bindData(final int position) {
            tvProcessName.setText("流程名称："+bean.getFlows().getList().get(position).getFlowName());
            // isdefault must be a decimal integer string, or Integer.parseInt throws. Only "1"
            // shows the checked icon; "0" or any other number shows the unchecked one.
            int defaultId = Integer.parseInt(bean.getFlows().getList().get(position).getIsdefault());
            ivDefault.setImageResource(defaultId == 1 ? R.drawable.ic_checked : R.drawable.ic_unchecked);


            // Each handler captures the position given at bind time.
            llDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon is checked right away, before the server answers. Other rows keep
                    // their old icons until a reload or setData redraws them.
                    ivDefault.setImageResource(R.drawable.ic_checked);
                    if (listener != null) {
                        listener.checkDefault(position);
                    }
                }
            });
            llEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.editProcess(bean.getFlows().getList().get(position).getFlowId());
                    }
                }
            });
            llTrash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.trashProcess(bean.getFlows().getList().get(position).getFlowId());
                    }
                }
            });
            llSect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id and name are read at click time from the current bean. The listener
                    // is called only if one is set.
                    String flowId = bean.getFlows().getList().get(position).getFlowId();
                    String flowName = bean.getFlows().getList().get(position).getFlowName();
                    if (listener != null) {
                        listener.getFlowProcess(flowId,flowName);
                    }
                }
            });
        }
    }

}
