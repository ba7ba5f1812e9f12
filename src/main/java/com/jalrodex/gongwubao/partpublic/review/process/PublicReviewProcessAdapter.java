/*
 * Flattens a review-progress response into rows of four kinds: a process header, the creator's
 * submission, a step marker and an auditor's result. setData copies the response rows and, before
 * notifying, flags each header as newest or historical and hides the title on later ones.
 * onBindViewHolder also decides for each step whether its connector line is full or indented,
 * based on the row before it. getItemViewType maps each row's type string to a view type, and
 * onCreateViewHolder inflates the matching layout or falls back to an empty view for unknown
 * types. Each holder resets every optional view on bind because rows are recycled.
 */
package com.jalrodex.gongwubao.partpublic.review.process;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw adapter type, so onBindViewHolder casts holders to their concrete class according
 * to the view type.
 */
public class PublicReviewProcessAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Rows in server order; adapter positions index straight into this list.
     */
    private List<PublicReviewProcessBean.ListBean> datas;
    /**
     * Values start at 2, so none equals 0, the base class's default view type that unrecognised
     * rows receive.
     */
    private final int VIEW_TYPE_HEAD = 2;
    private final int VIEW_TYPE_CREATE = 3;
    private final int VIEW_TYPE_STEP = 4;
    private final int VIEW_TYPE_AUDITOR = 5;

    public PublicReviewProcessAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }


    /**
     * Replaces all rows and writes the header flags into the passed bean's own objects. Headers
     * are counted in order, and the third and later ones get their title hidden. For example,
     * headers at positions 0, 4 and 8 show "最新进度", then "历史进度", then no title with a top spacer
     * instead. A null bean or an empty list leaves the adapter empty.
     */
    public void setData(PublicReviewProcessBean bean) {
        datas.clear();
        if (bean != null && bean.getList() != null && bean.getList().size() >= 1) {
            int headCount = 0;
            for (int i = 0; i < bean.getList().size(); i++) {
                if (bean.getList().get(i).getHead() != null) {
                    headCount++;
                    // Only a header at index 0 is marked newest, so if the list starts with
                    // another row type no header shows "最新进度".
                    if (i == 0) {
                        bean.getList().get(i).getHead().setNewHead(true);
                    } else {
                        bean.getList().get(i).getHead().setNewHead(false);
                    }
                    if (headCount > 2) {
                        bean.getList().get(i).getHead().setHideTitle(true);
                    }else {
                        bean.getList().get(i).getHead().setHideTitle(false);
                    }
                }
                datas.add(bean.getList().get(i));
            }
            // Notifies in both branches so that a null or empty response also clears the rows
            // already shown.
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;
        if (viewType == VIEW_TYPE_HEAD) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_process_head, parent, false);
            holder = new HeadHolder(itemView);
        } else if (viewType == VIEW_TYPE_CREATE) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_process_creator, parent, false);
            holder = new CreateHolder(itemView);
        } else if (viewType == VIEW_TYPE_STEP) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_process_step, parent, false);
            holder = new StepHolder(itemView);
        } else if (viewType == VIEW_TYPE_AUDITOR) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_process_auditor, parent, false);
            holder = new AuditorHolder(itemView);
        } else {
            // Unknown types get a blank placeholder so the list still renders; onBindViewHolder
            // binds nothing to it.
            holder = new RecyclerView.ViewHolder(new View(context)) {
            };
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Exact, case-sensitive comparison; any other string falls back to the base class's
        // default view type.
        String type = datas.get(position).getType();
        if (type.equals("head")) {
            return VIEW_TYPE_HEAD;
        } else if (type.equals("creator")) {
            return VIEW_TYPE_CREATE;
        } else if (type.equals("step")) {
            return VIEW_TYPE_STEP;
        } else if (type.equals("auditor")) {
            return VIEW_TYPE_AUDITOR;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PublicReviewProcessBean.ListBean.HeadBean itemBean;
        PublicReviewProcessBean.ListBean.CreatorBean itemBean1;
        PublicReviewProcessBean.ListBean.StepBean itemBean2;
        PublicReviewProcessBean.ListBean.AuditorBean itemBean4;
        // The view type determines which holder class onCreateViewHolder built, which is what
        // makes the casts below hold.
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_HEAD) {
            itemBean = datas.get(position).getHead();
            ((HeadHolder) holder).bindData(itemBean);
        } else if (viewType == VIEW_TYPE_CREATE) {
            itemBean1 = datas.get(position).getCreator();
            ((CreateHolder) holder).bindData(itemBean1);
        } else if (viewType == VIEW_TYPE_STEP) {
            itemBean2 = datas.get(position).getStep();
            // A step directly after a creator row gets the full connector line; any other step,
            // including one at position 0, gets the indented line. For example, with the creator
            // at 1 and steps at 2 and 3, position 2 shows the full line and position 3 the
            // indented one. The flags are stored on the step bean before binding.
            if (position > 0 && datas.get(position - 1).getCreator() != null) {
                itemBean2.setShowLine(true);
                itemBean2.setShowLineMargin(false);
            } else {
                itemBean2.setShowLine(false);
                itemBean2.setShowLineMargin(true);
            }
            ((StepHolder) holder).bindData(itemBean2);
        } else if (viewType == VIEW_TYPE_AUDITOR) {
            itemBean4 = datas.get(position).getAuditor();
            ((AuditorHolder) holder).bindData(itemBean4);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class HeadHolder extends RecyclerView.ViewHolder {

        private final TextView tvProcessState;
        private final TextView tvFlowName;
        private final TextView tvState;
        private View viewMarginTop;

        public HeadHolder(View itemView) {
            super(itemView);
            tvProcessState = itemView.findViewById(R.id.tv_process_state);//审核进度,最新进度
            tvFlowName = itemView.findViewById(R.id.tv_flow_name);//流程名称
            tvState = itemView.findViewById(R.id.tv_state);//流程状态 审核中
            viewMarginTop = itemView.findViewById(R.id.view_margin_head_top);
        }

        /**
         * Sets the default state first (title visible, top spacer gone) so a recycled holder that
         * last showed a hidden-title header is restored. A newest header shows "最新进度" regardless
         * of hideTitle; otherwise a hidden-title header swaps the title for the spacer.
         */
        public void bindData(PublicReviewProcessBean.ListBean.HeadBean itemBean) {
            tvFlowName.setText(itemBean.getName());
            tvState.setText(itemBean.getStatusDesc());
            tvProcessState.setVisibility(View.VISIBLE);
            viewMarginTop.setVisibility(View.GONE);
            if (itemBean.isNewHead()) {
                tvProcessState.setText("最新进度");
            } else {
                if (itemBean.isHideTitle()) {
                    tvProcessState.setVisibility(View.GONE);
                    viewMarginTop.setVisibility(View.VISIBLE);
                } else {
                    tvProcessState.setVisibility(View.VISIBLE);
                    tvProcessState.setText("历史进度");
                }
            }
        }
    }

    public class CreateHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llCancelReason;
        private final LinearLayout llCancelDate;
        private final TextView tvCreatorName;
        private final TextView tvStartTime;
        private final TextView tvBackTime;
        private final TextView tvCancelReason;
        private final TextView tvState;

        public CreateHolder(View itemView) {
            super(itemView);
            llCancelDate = itemView.findViewById(R.id.ll_cancel_date);
            llCancelReason = itemView.findViewById(R.id.ll_cancel_reason);
            tvCreatorName = itemView.findViewById(R.id.tv_creator_name);//申请人姓名
            tvStartTime = itemView.findViewById(R.id.tv_start_time);//发起时间
            tvBackTime = itemView.findViewById(R.id.tv_back_time);//回撤时间
            tvCancelReason = itemView.findViewById(R.id.tv_back_reason);//回撤理由
            tvState = itemView.findViewById(R.id.tv_state);//状态
        }

        public void bindData(PublicReviewProcessBean.ListBean.CreatorBean itemBean) {
            // The cancel date and reason rows each appear only when their value is non-empty, and
            // both visibilities are set every time because holders are reused.
            String cancelTime = itemBean.getCancelDate();
            String cancelReason = itemBean.getCancelReason();
            if (TextUtils.isEmpty(cancelTime)) {
                llCancelDate.setVisibility(View.GONE);
            } else {
                llCancelDate.setVisibility(View.VISIBLE);
                tvBackTime.setText(cancelTime);
            }
            if (TextUtils.isEmpty(cancelReason)) {
                llCancelReason.setVisibility(View.GONE);
            } else {
                llCancelReason.setVisibility(View.VISIBLE);
                tvCancelReason.setText(cancelReason);
            }
            tvCreatorName.setText(itemBean.getUserName());
            tvStartTime.setText(itemBean.getCreateDate());
            tvState.setText(itemBean.getStatusDesc());
        }
    }


    public class StepHolder extends RecyclerView.ViewHolder {

        private final TextView tvStepName;
        private final ImageView ivState;
        private View viewLine;
        private View viewLineMargin;

        public StepHolder(View itemView) {
            super(itemView);
            tvStepName = itemView.findViewById(R.id.tv_step_name);
            ivState = itemView.findViewById(R.id.iv_state);
            viewLine = itemView.findViewById(R.id.view_line);
            viewLineMargin = itemView.findViewById(R.id.view_line_with_margin);
        }

        public void bindData(PublicReviewProcessBean.ListBean.StepBean itemBean) {
            tvStepName.setText(itemBean.getName());
            // With no logo, the pending Picasso load is cancelled before clearing, so a slower
            // load for this holder's previous row cannot fill the image later.
            if (!TextUtils.isEmpty(itemBean.getStatusLogo())) {
                Picasso.with(context).load(itemBean.getStatusLogo()).centerCrop().fit().into(ivState);
            } else {
                Picasso.with(context).cancelRequest(ivState);
                ivState.setImageDrawable(null);
            }
            // INVISIBLE rather than GONE keeps the space of each line, so the row height stays the
            // same whichever line is shown.
            viewLine.setVisibility(itemBean.isShowLine() ? View.VISIBLE : View.INVISIBLE);
            viewLineMargin.setVisibility(itemBean.isShowLineMargin() ? View.VISIBLE : View.INVISIBLE);
        }
    }


    public class AuditorHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llRefuseReason;
        private final TextView tvRefuseReason;
        private final LinearLayout llCheckDate;
        private final TextView tvCheckName;
        private final TextView tvState;
        private final TextView tvCheckTime;

        public AuditorHolder(View itemView) {
            super(itemView);
            llRefuseReason = itemView.findViewById(R.id.ll_refuse_reason);
            tvRefuseReason = itemView.findViewById(R.id.tv_refuse_reason);
            llCheckDate = itemView.findViewById(R.id.ll_check_date);
            tvCheckName = itemView.findViewById(R.id.tv_check_name);
            tvState = itemView.findViewById(R.id.tv_state);
            tvCheckTime = itemView.findViewById(R.id.tv_check_time);
        }

        public void bindData(PublicReviewProcessBean.ListBean.AuditorBean itemBean) {
            tvCheckName.setText(itemBean.getUserName());
            tvState.setText(itemBean.getStatusDesc());
            String date = itemBean.getDate();
            // The date and refuse-reason rows are hidden when empty and shown otherwise, which
            // clears any state left from the holder's previous row.
            if (TextUtils.isEmpty(date)) {
                llCheckDate.setVisibility(View.GONE);
            } else {
                llCheckDate.setVisibility(View.VISIBLE);
                tvCheckTime.setText(itemBean.getDate());
            }
            String refuseProcessName = itemBean.getRefuseReason();
            if (TextUtils.isEmpty(refuseProcessName)) {
                llRefuseReason.setVisibility(View.GONE);
            } else {
                llRefuseReason.setVisibility(View.VISIBLE);
                tvRefuseReason.setText(itemBean.getRefuseReason());
            }
        }
    }

}
