/*
 * RecyclerView adapter fed by setDatas with a PublicApplyHomeBean. It reports zero rows until data
 * arrives, then binds each entry's icon resource and title into item_public_review_home and routes
 * taps through UriDispatcher. Each setDatas call replaces the whole bean and redraws every row.
 */
package com.jalrodex.gongwubao.partpublic.apply.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;

/**
 * One row per apply entry (icon and title, the row layout of the review home); a tap opens the
 * entry's link.
 */
public class PublicApplyHomeAdapter extends RecyclerView.Adapter<PublicApplyHomeAdapter.ItemHolder> {

    private Context context;
    /**
     * Null until setDatas is called; getItemCount checks for that, so nothing is bound early.
     */
    private PublicApplyHomeBean bean;

    public PublicApplyHomeAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(PublicApplyHomeBean bean) {
        this.bean = bean;
        // A full refresh, because the new bean may change any row or the number of rows.
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_public_review_home, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Called only for positions below getItemCount, which is zero while the bean or its list
        // is null, so neither is null here.
        holder.onBind(bean.getList().get(position));
    }

    @Override
    public int getItemCount() {
        // Example: before data arrives this gives 0; a bean with three entries gives 3.
        return bean == null || bean.getList() == null ? 0 : bean.getList().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvTitle;

        public ItemHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            // The layout's number view is hidden once per holder, because these rows show no
            // count.
            itemView.findViewById(R.id.tv_num).setVisibility(View.GONE);
        }

        public void onBind(final PublicApplyHomeBean.ListBean itemBean) {
            ivIcon.setImageResource(itemBean.getIconRes());
            tvTitle.setText(itemBean.getTitle());
            // The listener is set again on every bind, so a recycled holder opens the link of its
            // new item and not the old one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, itemBean.getLink());
                }
            });
        }
    }
}
