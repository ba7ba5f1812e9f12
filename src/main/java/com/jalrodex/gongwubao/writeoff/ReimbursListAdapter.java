/*
 * Shows the writeoff entries inside a WriteOffListBean as rows. Each row shows the writeoff
 * description, purchase description and time. setData replaces the whole bean, and addData appends
 * a further page into the first bean's list, so setData must come first. Tapping a row opens that
 * writeoff's detail link through UriDispatcher.
 */
package com.jalrodex.gongwubao.writeoff;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;

public class ReimbursListAdapter extends RecyclerView.Adapter<ReimbursListAdapter.ItemHolder> {
    private Context context;
    private WriteOffListBean bean;

    public ReimbursListAdapter(Context context) {
        this.context = context;
    }

    public void setData(WriteOffListBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Mutates the list inside the bean given to setData and assumes bean is already set.
     */
    public void addData(WriteOffListBean newBean) {
        bean.getWriteoffs().getList().addAll(newBean.getWriteoffs().getList());
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_prv_purchasebuyer, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // Zero until setData is called, so an empty adapter can be attached before data arrives.
        return bean == null ? 0 : bean.getWriteoffs().getList().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llItem;
        private final TextView tvApplyName, tvDesc, tvApplyTime;

        public ItemHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item_buyerpurchase);
            tvApplyName = itemView.findViewById(R.id.tv_applyName);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvApplyTime = itemView.findViewById(R.id.tv_applyTime);
        }

        /**
         * The click listener captures this position and reads the entry again at click time.
         */
        public void bindData(final int position) {
            tvApplyName.setText(bean.getWriteoffs().getList().get(position).getWriteoffDesc());
            if (bean.getWriteoffs().getList().get(position).getPurchaseDesc()!=null){
                tvDesc.setText(bean.getWriteoffs().getList().get(position).getPurchaseDesc().toString());
            }
            tvApplyTime.setText(bean.getWriteoffs().getList().get(position).getTime());
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same writeoffDetail link format as the submit screen's success
                    // handler.
                    String link = "jalrodex://writeoffDetail?writeoffId=" + (bean.getWriteoffs().getList().get(position).getWriteoffId());
                    UriDispatcher.getInstance().dispatch(context, link);
                }
            });
        }
    }

}
