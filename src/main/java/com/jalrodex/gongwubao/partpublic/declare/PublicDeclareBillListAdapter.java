/*
 * Holds the loaded bills and binds each one to a row with a check mark, amount, description, date
 * and bill id. setDatas replaces the list and addDatas appends a page. refreshDatas and
 * setSelectAll change the beans' checked flags and redraw every row. A row tap flips the holder's
 * own flag and reports the bean and new state to OnClickChildListener, and the activity then calls
 * refreshDatas to store the flag on the bean. getDatas returns the live list, not a copy.
 */
package com.jalrodex.gongwubao.partpublic.declare;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class PublicDeclareBillListAdapter extends RecyclerView.Adapter<PublicDeclareBillListAdapter.ItemHolder> {
    private Context context;
    /**
     * The live list: the activity reads it through getDatas, and the checked flags live on its
     * beans.
     */
    private List<PublicDeclareBillListBean.ListBean> datas;
    private OnClickChildListener onClickChildListener;

    public PublicDeclareBillListAdapter(Context context) {

        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(PublicDeclareBillListBean listBean) {
        this.datas.clear();
        // Null or empty input still clears and redraws, so a refresh that returns no bills empties
        // the list.
        if (listBean == null || listBean.getList() == null || listBean.getList().size() < 1) {
            notifyDataSetChanged();
            return;
        }
        this.datas.addAll(listBean.getList());
        notifyDataSetChanged();
    }

    public void addDatas(PublicDeclareBillListBean listBean) {
        // An empty or missing page changes nothing and skips the redraw.
        if (listBean == null || listBean.getList() == null || listBean.getList().size() < 1) {
            return;
        }

        this.datas.addAll(listBean.getList());
        notifyDataSetChanged();
    }

    /**
     * Marks only the first bean whose id matches; TextUtils.equals also matches two null ids. i
     * advances with the loop, so datas.get(i) is the current bean. Every row is redrawn even when
     * nothing matches.
     */
    public void refreshDatas(String billId, boolean isChecked) {
        int i = 0;
        for (PublicDeclareBillListBean.ListBean bean : datas) {
            if (TextUtils.equals(billId, datas.get(i).getBillId())) {
                bean.setChecked(isChecked);
                break;
            }
            i++;
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the flag on every loaded bean; beans from pages not yet fetched will arrive with their
     * own flag.
     */
    public void setSelectAll(boolean isSelectAll) {
        for (PublicDeclareBillListBean.ListBean bean : datas) {
            bean.setChecked(isSelectAll);
        }
        notifyDataSetChanged();
    }

    public List<PublicDeclareBillListBean.ListBean> getDatas() {
        return datas;
    }


    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    @Override
    public PublicDeclareBillListAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_public_declare_bill_list, parent, false);
        return new PublicDeclareBillListAdapter.ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PublicDeclareBillListAdapter.ItemHolder holder, int position) {
        // The count is passed so the holder can tell whether it is binding the last row.
        holder.onBind(datas.get(position), getItemCount());
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface OnClickChildListener {
        void onClickCheck(PublicDeclareBillListBean.ListBean bill, boolean isChecked);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * A holder-local copy of the tick state, reloaded from the bean on each bind because
         * holders are reused for other bills.
         */
        private boolean isChecked;
        private TextView tvName;
        private TextView tvDesc;
        private TextView tvTime;
        private FrameLayout flCheck;
        private AppCompatCheckedTextView tvCheck;
        private View viewLine;
        private View viewMargin;
        private TextView tvId;

        public ItemHolder(View itemView) {
            super(itemView);
            viewMargin = itemView.findViewById(R.id.view_margin_top);
            flCheck = itemView.findViewById(R.id.fl_check);
            tvCheck = (AppCompatCheckedTextView) itemView.findViewById(R.id.tv_check);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvTime = itemView.findViewById(R.id.tv_time);
            viewLine = itemView.findViewById(R.id.view_line);
            tvId = (TextView) itemView.findViewById(R.id.tv_id);
        }

        public void onBind(final PublicDeclareBillListBean.ListBean bean, int itemCount) {
            // keep the holder's toggle state in sync with the bound bill
            isChecked = bean.isChecked();
            tvCheck.setChecked(bean.isChecked());
            // A new listener is set on each bind and captures this bean, so a recycled row reports
            // the bill it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips only the holder's flag; the bean itself changes when the listener
                    // calls back into refreshDatas.
                    if (isChecked) {
                        isChecked = false;
                    } else {
                        isChecked = true;
                    }
                    tvCheck.setChecked(isChecked);
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickCheck(bean, isChecked);
                    }
                }
            });

            // The amount, not a name, is shown in the name field.
            tvName.setText(bean.getAmount());
            tvDesc.setText(bean.getDesc());
            tvTime.setText(bean.getDate());
            // Only the first row gets the top margin.
            if (getAdapterPosition() == 0) {
                viewMargin.setVisibility(View.VISIBLE);
            } else {
                viewMargin.setVisibility(View.GONE);
            }

            // The divider is hidden on the last row but keeps its space. Example: with 5 items,
            // position 4 is the last row.
            if (getAdapterPosition() == itemCount - 1) {
                viewLine.setVisibility(View.INVISIBLE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }
            tvId.setText(bean.getBillId());
        }
    }
}
