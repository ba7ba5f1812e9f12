/*
 * Binds the review home data as one row per entry, each showing a logo, a name and a quantity and
 * opening the entry's link on tap. The activity calls setData with each server response, which
 * swaps the held bean and redraws every row.
 */
package com.jalrodex.gongwubao.partpublic.review.home;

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

public class PublicReviewHomeAdapter extends RecyclerView.Adapter<PublicReviewHomeAdapter.ItemHolder> {

    private Context context;

    /**
     * Null until the first setData; getItemCount reports zero while it or its list is null, so
     * binding never runs before data arrives.
     */
    PublicReviewNewHomeBean bean;

    public PublicReviewHomeAdapter(Context context) {
        this.context = context;
    }

    public void setData(PublicReviewNewHomeBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_public_review_home, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Reads bean directly because RecyclerView only binds positions below getItemCount, which
        // already guards against null.
        PublicReviewNewHomeBean.ListBean itemBean = bean.getList().get(position);
        holder.onBind(itemBean);
    }

    @Override
    public int getItemCount() {
        return bean == null || bean.getList() == null ? 0 : bean.getList().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private ImageView ivIcon;
        private TextView tvTitle;
        private final TextView tvNum;

        public ItemHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
        }

        public void onBind(final PublicReviewNewHomeBean.ListBean itemBean) {
            // centerInside with fit scales the logo to sit wholly inside the icon view without
            // cropping.
            Picasso.with(context).load(itemBean.getLogo()).centerInside().fit().into(ivIcon);
            tvTitle.setText(itemBean.getName());
            tvNum.setText(itemBean.getQuantity());
            // The listener is replaced on every bind so a recycled row opens the link of the entry
            // it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, itemBean.getLink());
                }
            });
        }
    }
}
