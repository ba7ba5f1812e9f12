/*
 * Renders the flat list built by the history activity, picking one of four row layouts from the
 * runtime class of each element: section header, flow title, approval step, or approver. setData
 * swaps in the list and redraws it. getItemViewType maps each bean class to a view type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder using the
 * same type, so these three must stay in step. Each holder reads its own bean from dataList by
 * position. Because holders are reused, every bind sets the visibility of every optional view in
 * both directions.
 */
package com.jalrodex.gongwubao.approval;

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

import java.util.List;

/**
 * 采购审批历史界面的RecyclerView的适配器
 */
public class ApprovalBuyHistoryAdapter
        extends RecyclerView.Adapter {
    /**
     * These values are used only inside this adapter to pair each layout with its holder.
     */
    public static final int VIEW_TYPE_HEADER = 1;
    public static final int VIEW_TYPE_HEADER_PROCESS = 2;
    public static final int VIEW_TYPE_HEADER_GRADE = 3;
    public static final int VIEW_TYPE_ITEM = 4;
    private Context context;
    /**
     * Stays null until setData is called; getItemCount reports 0 until then.
     */
    private List<Object> dataList; //存放不同布局的数据

    public ApprovalBuyHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row.
     */
    public void setData(List<Object> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Any element that is none of the three header classes is treated as an approver row, and
        // its bind casts it to HeaderProcessItemBean.
        return dataList.get(position) instanceof HisHeaderBean ?
                VIEW_TYPE_HEADER : dataList.get(position) instanceof HeaderTitleProcesBean ?
                VIEW_TYPE_HEADER_PROCESS : dataList.get(position) instanceof HeaderGradeBean ? VIEW_TYPE_HEADER_GRADE : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_HEADER) { //最新进度和历史进度的标题布局
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_history_headeer,
                    parent, false);
            holder = new HeaderHolder(itemView);
        } else if (viewType == VIEW_TYPE_HEADER_PROCESS) { //进度每组的大框条目
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_his_item_header,
                    parent, false);
            holder = new ProcessHeaderHolder(itemView);
        } else if (viewType == VIEW_TYPE_HEADER_GRADE) { //进度每组的第几级审批那个条目
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_history_item_item,
                    parent, false);
            holder = new ProcessGradeHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_item_hisview,
                    parent, false); //审批的那个个人的条目
            holder = new ProcessItemHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same type test as onCreateViewHolder, so each cast matches the holder that was
        // created for that position.
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            ((HeaderHolder) holder).bindData(position);
        } else if (getItemViewType(position) == VIEW_TYPE_HEADER_PROCESS) {
            ((ProcessHeaderHolder) holder).bindData(position);
        } else if (getItemViewType(position) == VIEW_TYPE_HEADER_GRADE) {
            ((ProcessGradeHolder) holder).bindData(position);
        } else {
            ((ProcessItemHolder) holder).bindData(position);
        }


    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    //header_item页面的holder
    public class HeaderHolder extends RecyclerView.ViewHolder {


        private final TextView tvHeader;

        public HeaderHolder(View itemView) {
            super(itemView);
            tvHeader = (TextView) itemView.findViewById(R.id.tv_progress);
        }

        public void bindData(int position) {
            HisHeaderBean bean = (HisHeaderBean) dataList.get(position);
            tvHeader.setText(bean.headerTitle);
        }
    }

    //大类进度的holder
    public class ProcessHeaderHolder extends RecyclerView.ViewHolder {


        private final TextView tvProcessTitle;
        private final TextView tvCreator;
        private final TextView tvCreateTime;
        private final TextView tvReason;
        private final LinearLayout llReason;
        private final TextView tvState;

        public ProcessHeaderHolder(View itemView) {
            super(itemView);
            tvProcessTitle = (TextView) itemView.findViewById(R.id.tv_approvalGressName);
            tvCreator = (TextView) itemView.findViewById(R.id.tv_creator);
            tvCreateTime = (TextView) itemView.findViewById(R.id.tv_creattime);
            tvReason = (TextView) itemView.findViewById(R.id.tv_reason);
            llReason = (LinearLayout) itemView.findViewById(R.id.ll_reason);
            tvState = (TextView) itemView.findViewById(R.id.tv_states);
        }

        public void bindData(int position) {
            HeaderTitleProcesBean bean = (HeaderTitleProcesBean) dataList.get(position);
            tvCreator.setText(bean.creator);
            tvCreateTime.setText(bean.creattime);
            tvProcessTitle.setText(bean.title);
            // The state is parsed as an int. Values 4, 6, 23 and 24 show "已撤回" and show the reason
            // row only when a reason exists; every other value shows "已提交" with no reason row.
            int stateId = Integer.parseInt(bean.state);
            if (stateId == 4 || stateId == 6 || stateId == 23 || stateId == 24) {
                llReason.setVisibility(View.VISIBLE);
                tvState.setText("已撤回");
                // The reason row is made visible first and then hidden again when the reason is
                // empty, so a reused holder never keeps an old reason.
                if (!TextUtils.isEmpty(bean.reason)) {
                    tvReason.setText(bean.reason);
                } else {
                    llReason.setVisibility(View.GONE);
                }
            } else {
                llReason.setVisibility(View.GONE);
                tvState.setText("已提交");
            }
        }
    }

    //审核第几级的holder
    public class ProcessGradeHolder extends RecyclerView.ViewHolder {

        private final TextView tvGradeName;
        private final ImageView ivCur;

        public ProcessGradeHolder(View itemView) {
            super(itemView);
            tvGradeName = (TextView) itemView.findViewById(R.id.tv_itemprocessname);
            ivCur = (ImageView) itemView.findViewById(R.id.iv_isCurr);
        }

        public void bindData(int position) {
            HeaderGradeBean bean = (HeaderGradeBean) dataList.get(position);
            tvGradeName.setText(bean.GradTitle);
            // The marker follows isCur, which the activity sets for every step at or below the
            // finished step count.
            ivCur.setVisibility(bean.isCur ? View.VISIBLE : View.GONE);
        }
    }

    //审核个人的holder
    public class ProcessItemHolder extends RecyclerView.ViewHolder {


        private final TextView tvName;
        private final TextView tvDate;
        private final TextView tvState;
        private final TextView tvReason;
        private final LinearLayout llReason;
        private final View vBottom;


        public ProcessItemHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_approvalerName);
            tvDate = (TextView) itemView.findViewById(R.id.tv_approvalDate);
            tvState = (TextView) itemView.findViewById(R.id.tv_discuss);
            tvReason = (TextView) itemView.findViewById(R.id.tv_reason);
            llReason = (LinearLayout) itemView.findViewById(R.id.ll_reason);
            vBottom = itemView.findViewById(R.id.v_bottom);

        }

        public void bindData(int position) {
            // The bottom divider shows only on the last row of the whole list; in a list of 10
            // that is position 9.
            if (position == getItemCount() - 1) {
                vBottom.setVisibility(View.VISIBLE);
            } else {
                vBottom.setVisibility(View.GONE);
            }
            HeaderProcessItemBean bean = (HeaderProcessItemBean) dataList.get(position);
            tvName.setText(bean.userName);
            // The date row is hidden when there is no time, and shown again otherwise, because
            // holders are reused.
            if (!TextUtils.isEmpty(bean.time)) {
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText(bean.time);
            } else {
                tvDate.setVisibility(View.GONE);
            }
            tvState.setText(bean.stateDesc);
            if (!TextUtils.isEmpty(bean.reason)) {
                llReason.setVisibility(View.VISIBLE);
                tvReason.setText(bean.reason);
            } else {
                llReason.setVisibility(View.GONE);
            }


        }
    }
}
