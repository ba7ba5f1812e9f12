/*
 * Holds the bill rows shown by the list, with each row's checked state stored on its bean.
 * setDatas replaces the rows, addDatas appends them, refreshDatas and setSelectAll change the
 * flags, and each call that alters the data rebinds the list with notifyDataSetChanged. A tap on a
 * row flips that holder's local flag and reports it through OnClickChildListener. The listener is
 * then expected to call refreshDatas to store the flag on the bean.
 */
package com.jalrodex.gongwubao.partpublic.repay;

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

public class PublicRepayBillListAdapter extends RecyclerView.Adapter<PublicRepayBillListAdapter.ItemHolder> {

    private Context context;

    /**
     * Returned directly by getDatas, so any change a caller makes to it also changes the adapter.
     */
    private List<PublicRepayBillListBean.ListBean> datas;

    private OnClickChildListener onClickChildListener;

    public PublicRepayBillListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(PublicRepayBillListBean listBean) {
        datas.clear();
        // A null response, a null list or an empty list leaves the adapter empty. It still
        // notifies, so old rows disappear.
        if (listBean == null || listBean.getList() == null || listBean.getList().size() < 1) {
            notifyDataSetChanged();
        } else {
            datas.addAll(listBean.getList());
            notifyDataSetChanged();
        }

    }

    public void addDatas(PublicRepayBillListBean listBean) {
        // A null or empty page is ignored without notifying.
        if (listBean != null && listBean.getList() != null && listBean.getList().size() >= 1) {
            datas.addAll(listBean.getList());
            notifyDataSetChanged();
        }

    }

    /**
     * Sets the flag on the first bean whose id matches, using TextUtils.equals, which treats two
     * nulls as equal. i tracks the loop position, so datas.get(i) is the bean being visited. If no
     * id matches, no flag changes, but the list is still rebound.
     */
    public void refreshDatas(String billId, boolean isChecked) {
        int i = 0;
        for (PublicRepayBillListBean.ListBean bean : datas) {
            if (TextUtils.equals(billId, datas.get(i).getBillId())) {
                bean.setChecked(isChecked);
                break;
            }
            i++;
        }
        notifyDataSetChanged();
    }

    public void setSelectAll(boolean isSelectAll) {
        for (PublicRepayBillListBean.ListBean bean : datas) {
            bean.setChecked(isSelectAll);
        }
        notifyDataSetChanged();
    }

    public List<PublicRepayBillListBean.ListBean> getDatas() {
        return datas;
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_public_account_bill_list, parent, false);
        ItemHolder itemHolder = new ItemHolder(itemView);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The item count lets the holder recognise the last row.
        holder.onBind(datas.get(position), getItemCount());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private View viewMargin;
        private FrameLayout flCheck;
        private AppCompatCheckedTextView tvCheck;
        private TextView tvName;
        private TextView tvDesc;
        private TextView tvTime;
        private View viewLine;
        private TextView tvId;

        /**
         * Holder-local copy of the flag, reloaded from the bean on every bind; a click flips this
         * copy, not the bean.
         */
        private boolean isChecked;

        public ItemHolder(View itemView) {
            super(itemView);
            viewMargin = itemView.findViewById(R.id.view_margin_top);
            flCheck = itemView.findViewById(R.id.fl_check);
            tvCheck = itemView.findViewById(R.id.tv_check);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvTime = itemView.findViewById(R.id.tv_time);
            viewLine = itemView.findViewById(R.id.view_line);
            tvId = itemView.findViewById(R.id.tv_id);

        }

        public void onBind(PublicRepayBillListBean.ListBean bean, int itemCount) {
            isChecked = bean.isChecked();
            tvCheck.setChecked(isChecked);

            // A new listener is set on every bind and captures the bean bound at that time, so a
            // recycled holder reports the bean it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

            tvName.setText(bean.getAmount());
            tvDesc.setText(bean.getDesc());
            tvTime.setText(bean.getDate());

            // The top margin shows only on the first row. The separator is hidden on the last row
            // but keeps its space because it is INVISIBLE; with itemCount 5, position 4 hides it.
            if (getAdapterPosition() == 0) {
                viewMargin.setVisibility(View.VISIBLE);
            } else {
                viewMargin.setVisibility(View.GONE);
            }

            if (getAdapterPosition() == (itemCount - 1)) {
                viewLine.setVisibility(View.INVISIBLE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }

            tvId.setText(bean.getBillId());
        }
    }

    public interface OnClickChildListener {
        void onClickCheck(PublicRepayBillListBean.ListBean bill, boolean isChecked);
    }


}
