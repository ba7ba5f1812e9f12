/*
 * Binds the workmate rows to a RecyclerView. setDatas replaces the whole list. Each row shows the
 * avatar through Picasso and the user name. The first row shows a top spacer, the last row hides
 * its divider and shows a bottom spacer. A row click reports the row's userId and its current
 * adapter position to the optional OnClickChildListener. getDatas exposes the live backing list so
 * the listener can read the clicked bean.
 */
package com.jalrodex.gongwubao.partpublic.receipt.share;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class PublicWorkmatesAdapter extends RecyclerView.Adapter<PublicWorkmatesAdapter.ItemHolder> {

    private Context context;

    /**
     * Created once in the constructor and only mutated after that, so it is never null.
     */
    private List<PublicWorkmatesBean.ListBean> datas;

    private OnClickChildListener onClickChildListener;

    public interface OnClickChildListener {
        void onClickItem(String userId, int position);
    }

    public PublicWorkmatesAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(PublicWorkmatesBean workmatesBean) {
        // Clearing first makes a null, list-less or empty response empty the list rather than keep
        // the old rows.
        datas.clear();

        if (workmatesBean == null || workmatesBean.getList() == null || workmatesBean.getList().size() < 1) {
            //没有数据
            notifyDataSetChanged();
            return;
        }

        datas.addAll(workmatesBean.getList());

        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, so its indexes match the adapter positions.
     */
    public List<PublicWorkmatesBean.ListBean> getDatas() {
        return datas;
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_public_workmates, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The item count is passed so the holder can tell whether it is binding the last row.
        holder.onBind(datas.get(position), getItemCount());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private RoundedImageView ivAvatar;
        private TextView tvName;
        private View viewLine;

        private View viewMarginTop;
        private View viewMarginBottom;

        public ItemHolder(View itemView) {
            super(itemView);

            ivAvatar = (RoundedImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            viewLine = itemView.findViewById(R.id.view_line);
            viewMarginTop = itemView.findViewById(R.id.view_margin_top);
            viewMarginBottom = itemView.findViewById(R.id.view_margin_bottom);
        }

        public void onBind(final PublicWorkmatesBean.ListBean bean, int itemCount) {
            try {
                // If loading the avatar throws, any pending request for this view is cancelled and
                // the image cleared. This stops a recycled row from keeping the previous user's
                // avatar.
                Picasso.with(context).load(bean.getAvatar()).into(ivAvatar);
            } catch (Exception e) {
                e.printStackTrace();
                Picasso.with(context).cancelRequest(ivAvatar);
                ivAvatar.setImageDrawable(null);
            }

            tvName.setText(bean.getUserName());

            if (getAdapterPosition() == 0) {
                viewMarginTop.setVisibility(View.VISIBLE);
            } else {
                viewMarginTop.setVisibility(View.GONE);
            }

            // For example, with 3 items the row at position 2 equals 3 - 1. It hides its divider
            // and shows the bottom spacer. Rows 0 and 1 keep the divider.
            if (getAdapterPosition() == itemCount - 1) {
                viewLine.setVisibility(View.GONE);
                viewMarginBottom.setVisibility(View.VISIBLE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
                viewMarginBottom.setVisibility(View.GONE);
            }

            // A new listener is set on every bind. It captures this bean but reads the position at
            // click time, which may be -1 if the row is being removed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional. Clicks before setOnClickChildListener, or with
                    // null, are ignored.
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickItem(bean.getUserId(), getAdapterPosition());
                    }
                }
            });
        }
    }

}
