/*
 * Shows review list rows from an internal list that the activity fills with setDatas when a tab
 * loads or is switched. Each row shows the submitter, an optional used/unused pair, a description,
 * a date, an amount and status text, and it opens the item's link on tap. The adapter copies items
 * into its own list, so later changes to a passed bean's list do not show until setDatas or
 * addDatas is called again.
 */
package com.jalrodex.gongwubao.partpublic.review.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class PublicReviewListAdapter extends RecyclerView.Adapter<PublicReviewListAdapter.ItemHolder> {

    private Context context;
    /**
     * Never null: it is created empty in the constructor and afterwards only cleared or appended
     * to.
     */
    private List<PublicReviewListBean.ListBean> datas;

    public PublicReviewListAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    public void setDatas(PublicReviewListBean listBean) {
        // Clearing first makes this a full replace; null or empty input leaves the list empty, and
        // both branches notify so stale rows disappear.
        datas.clear();
        if (listBean != null && listBean.getList() != null && listBean.getList().size() != 0) {
            datas.addAll(listBean.getList());
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    public void addDatas(PublicReviewListBean listBean) {
        // Null or empty input changes nothing and sends no notification.
        if (listBean != null && listBean.getList() != null && listBean.getList().size() > 0) {
            datas.addAll(listBean.getList());
            notifyDataSetChanged();
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_public_review_list, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindData(position, datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llRoot;
        private final RoundedImageView rivAvatar;
        private final TextView tvUserName;
        private final LinearLayout llUseState;
        private final TextView tvUsed;
        private final TextView tvUnUsed;
        private final TextView tvDesc;
        private final TextView tvDate;
        private final TextView tvAmount;
        private final TextView tvStatusDesc;
        private final View vBottomLine;

        public ItemHolder(View itemView) {
            super(itemView);
            llRoot = (LinearLayout) itemView.findViewById(R.id.ll_root);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_username);
            llUseState = (LinearLayout) itemView.findViewById(R.id.ll_use_state);
            tvUsed = (TextView) itemView.findViewById(R.id.tv_used);
            tvUnUsed = (TextView) itemView.findViewById(R.id.tv_unused);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_amount);
            tvStatusDesc = (TextView) itemView.findViewById(R.id.tv_status_desc);
            vBottomLine = itemView.findViewById(R.id.v_bottom_line);
        }

        public void bindData(int pos, final PublicReviewListBean.ListBean itemBean) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vBottomLine.getLayoutParams();
            // Every row but the last gets a divider inset of ScreenUtils.dp2px(48); with 3 rows,
            // positions 0 and 1 are inset and position 2 runs full width. Both branches assign the
            // margin because recycled views keep the previous row's value.
            if (pos < getItemCount() - 1) {
                lp.leftMargin = ScreenUtils.dp2px(48);
            } else {
                lp.leftMargin = 0;
            }
            vBottomLine.setLayoutParams(lp);
            // Only the used value decides whether the used/unused row shows; an empty used hides
            // it even when unused has text.
            if (TextUtils.isEmpty(itemBean.getUsed())) {
                llUseState.setVisibility(View.GONE);
            } else {
                llUseState.setVisibility(View.VISIBLE);
                tvUsed.setText(itemBean.getUsed());
                tvUnUsed.setText(itemBean.getUnused());
            }
            tvUserName.setText(itemBean.getUserName());
            tvDesc.setText(itemBean.getDesc());
            tvDate.setText(itemBean.getDate());
            tvAmount.setText(itemBean.getAmount());
            tvStatusDesc.setText(itemBean.getStatusDesc());
            // centerCrop with fit fills the avatar view and crops the overflow.
            Picasso.with(context).load(itemBean.getAvatar()).centerCrop().fit().into(rivAvatar);
            // The listener is set again on each bind so a recycled row opens the link of its
            // current item.
            llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, itemBean.getLink());
                }
            });
        }
    }
}
