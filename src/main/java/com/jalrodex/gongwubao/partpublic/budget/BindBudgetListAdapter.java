/*
 * Adapter for the budget picker rows. It keeps its own list, which setDatas replaces and addDatas
 * extends, and binds each budget's text and amounts into a reusable row. Row taps and check-area
 * taps go to the one OnClickChildListener set by the screen, which decides what a pick means;
 * refreshCheckStatus then marks a single id as checked. A detail link is shown only when the
 * budget carries one, and it is opened through the in-app route dispatcher.
 */
package com.jalrodex.gongwubao.partpublic.budget;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class BindBudgetListAdapter extends RecyclerView.Adapter<BindBudgetListAdapter.ItemHolder> {

    private Context context;
    /**
     * Backing list owned by the adapter; it is never replaced, only cleared and refilled, so
     * getDatas returns the live list.
     */
    private List<BindBudgetListBean.ListBean> datas;
    private OnClickChildListener onClickChildListener;

    /**
     * Callbacks for the two tap targets of a row; each receives the bean that the row currently
     * shows.
     */
    public interface OnClickChildListener {
        void onClickCheck(BindBudgetListBean.ListBean budget);

        void onClickItem(BindBudgetListBean.ListBean budget);
    }

    public BindBudgetListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(BindBudgetListBean listBean) {
        // The list is cleared even for a null or empty bean, so a refresh that returns no rows
        // empties the list.
        datas.clear();
        if (listBean != null && listBean.getList() != null && listBean.getList().size() > 0) {
            datas.addAll(listBean.getList());
        }
        notifyDataSetChanged();
    }

    public void addDatas(BindBudgetListBean listBean) {
        // A null or empty page adds nothing and skips the redraw, so the earlier rows stay as they
        // are.
        if (listBean != null && listBean.getList() != null && listBean.getList().size() > 0) {
            datas.addAll(listBean.getList());
            notifyDataSetChanged();
        }
    }

    public List<BindBudgetListBean.ListBean> getDatas() {
        return datas;
    }

    public void refreshCheckStatus(String budgetId) {
        // Marks the rows whose id equals budgetId and unmarks the rest; with ids A, B, C and
        // budgetId B, only B ends up checked. TextUtils.equals treats two nulls as equal, so a
        // null id matches rows that have a null id.
        for (BindBudgetListBean.ListBean bean : datas) {
            if (TextUtils.equals(bean.getBudgetId(), budgetId)) {
                bean.setChecked(true);
            } else {
                bean.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout params from the row XML are not
        // applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_bind_budget_list, null);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.onBind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * Holder-local toggle flipped by the check area's click; it is not read from or written to
         * the bean, and each bind resets the shown mark from the bean.
         */
        private boolean isChecked;
        private View viewMarginTop;
        private View viewLine;
        private FrameLayout flCheck;
        private AppCompatCheckedTextView tvCheck;
        private TextView tvName;
        private TextView tvDesc;
        private TextView tvTime;
        private TextView tvId;
        private TextView tvBudget;
        private TextView tvUsed;
        private TextView tvUnused;
        private TextView tvDetail;

        public ItemHolder(View itemView) {
            super(itemView);
            viewMarginTop = itemView.findViewById(R.id.view_margin_top);
            viewLine = itemView.findViewById(R.id.view_line);
            flCheck = (FrameLayout) itemView.findViewById(R.id.fl_check);
            tvCheck = (AppCompatCheckedTextView) itemView.findViewById(R.id.tv_check);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvId = (TextView) itemView.findViewById(R.id.tv_id);
            tvBudget = (TextView) itemView.findViewById(R.id.tv_budget);
            tvUsed = (TextView) itemView.findViewById(R.id.tv_used);
            tvUnused = (TextView) itemView.findViewById(R.id.tv_unused);
            tvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
        }

        public void onBind(final BindBudgetListBean.ListBean bean) {
            // The top spacer shows only on the first row, and the divider hides only on the last.
            // With three rows, the spacer is on row 0 and the divider is hidden on row 2.
            if (getAdapterPosition() == 0) {
                viewMarginTop.setVisibility(View.VISIBLE);
            } else {
                viewMarginTop.setVisibility(View.GONE);
            }
            if (getAdapterPosition() == getItemCount() - 1) {
                viewLine.setVisibility(View.INVISIBLE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }
            // Listeners are set anew on every bind, so a recycled holder always reports the bean
            // it currently shows.
            flCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isChecked) {
                        isChecked = false;
                    } else {
                        isChecked = true;
                    }
                    tvCheck.setChecked(isChecked);
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickCheck(bean);
                    }
                }
            });
            // The mark comes from the bean, so after refreshCheckStatus calls
            // notifyDataSetChanged, every row redraws its mark from the updated flags.
            tvCheck.setChecked(bean.isChecked());
            tvName.setText(bean.getDesc());
            tvDesc.setText(bean.getName());
            tvTime.setText(bean.getDate());
            tvId.setText(bean.getBudgetId());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickItem(bean);
                    }
                }
            });
            tvBudget.setText(bean.getAmount());
            tvUsed.setText(bean.getUsed());
            tvUnused.setText(bean.getUnused());
            // A null or empty link hides the detail view, so a recycled row never keeps an earlier
            // budget's link.
            if (!TextUtils.isEmpty(bean.getLink())) {
                tvDetail.setVisibility(View.VISIBLE);
                tvDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dispatch failures are caught and printed, so a bad link does not escape
                        // the tap handler as an exception.
                        try {
                            UriDispatcher.getInstance().dispatch(context, bean.getLink());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                tvDetail.setVisibility(View.GONE);
            }
        }
    }
}
