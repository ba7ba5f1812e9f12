/*
 * Holds the date summary rows for one answer and binds each to a single row layout. setDatas
 * replaces the rows with the answer's list, leaving none for a null answer or an empty list. Each
 * row opens its link through UriDispatcher when tapped, and only the row at position 0 shows a top
 * spacer.
 */
package com.jalrodex.gongwubao.partpublic.fromprivate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 私有账单转公有账单 - 日期列表
 */
public class FromPrivateDateListAdapter extends RecyclerView.Adapter<FromPrivateDateListAdapter.RecordHolder> {
    private Context context;
    private List<FromPrivateDateListBean.ListBean> datas;

    public FromPrivateDateListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(FromPrivateDateListBean listBean) {
        // Cleared first so that a null or empty answer never shows rows from an earlier answer.
        datas.clear();
        if (listBean == null) {
            notifyDataSetChanged();
        } else {
            if (listBean.getList() != null && listBean.getList().size() > 0) {
                // Copies the elements into the adapter's own list, so adding to or removing from
                // the answer's list later does not change the rows.
                datas.addAll(listBean.getList());
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_from_private_date_list, parent, false);
        return new RecordHolder(itemView);
    }

    @Override public void onBindViewHolder(RecordHolder holder, int position) {
        holder.onBind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class RecordHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvType;
        private TextView tvDesc;
        private TextView tvTotal;
        private TextView tvOut;
        private TextView tvIn;
        private View viewMarginTop;

        public RecordHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_record);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvTotal = (TextView) itemView.findViewById(R.id.tv_total);
            tvOut = (TextView) itemView.findViewById(R.id.tv_out);
            tvIn = (TextView) itemView.findViewById(R.id.tv_in);
            viewMarginTop = itemView.findViewById(R.id.view_margin_top);
        }

        public void onBind(final FromPrivateDateListBean.ListBean bean) {
            // Both branches set visibility because holders are reused; a view first bound at
            // position 0 would otherwise keep its spacer at other positions.
            if (getAdapterPosition() == 0) {
                viewMarginTop.setVisibility(View.VISIBLE);
            } else {
                viewMarginTop.setVisibility(View.GONE);
            }
            try {
                // Any exception from starting the image load is printed, and the texts are still
                // set.
                Picasso.with(context).load(bean.getLogo()).fit().into(ivIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvType.setText(bean.getName());
            tvDesc.setText(bean.getDesc());
            tvTotal.setText(bean.getBalance());
            tvOut.setText(bean.getOutgo());
            tvIn.setText(bean.getIncome());

            // Set anew on each bind so a reused view dispatches its current bean's link; a
            // dispatch exception is only printed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
