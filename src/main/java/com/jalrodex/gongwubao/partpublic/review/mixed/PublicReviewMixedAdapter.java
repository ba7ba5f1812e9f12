/*
 * Renders the flattened mixed list, picking a row type from the class of each object: top header,
 * section title or entry. Each type has its own layout and holder, and each holder's bindData
 * fills text and images and sets click listeners that dispatch the row's link through
 * UriDispatcher. setData swaps in a new list and redraws everything. ItemHolder also reads the
 * shared list to look at the next row when it draws its divider.
 */
package com.jalrodex.gongwubao.partpublic.review.mixed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.gongwubao.R;

import java.util.List;

public class PublicReviewMixedAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Stays null until setData is called; getItemCount treats null as zero rows.
     */
    private List<Object> datas;
    /**
     * Row type ids returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; all three must stay distinct.
     */
    private final int VIEW_TYPE_TOP = 1;
    private final int VIEW_TYPE_TITLE = 2;
    private final int VIEW_TYPE_ITEM = 3;

    public PublicReviewMixedAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Object> datas) {
        // Keeps the caller's list itself rather than a copy, and notifyDataSetChanged rebinds
        // every visible row.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_TOP) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_review_mixed_top, parent, false);
            holder = new TopHolder(itemView);

        } else if (viewType == VIEW_TYPE_TITLE) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_review_mixed_title, parent, false);
            holder = new TitleHolder(itemView);

        } else if (viewType == VIEW_TYPE_ITEM) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_review_mixed_item, parent, false);
            holder = new ItemHolder(itemView);
        }
        return holder;
    }

    public class TopHolder extends RecyclerView.ViewHolder {

        private final TextView tvStatusDesc;
        private final TextView tvUserName;
        private final TextView tvBookName;
        private final TextView tvRoleName;
        private final RoundedImageView rivAvatar;
        private int screenWidth;

        public TopHolder(View itemView) {
            super(itemView);
            tvStatusDesc = (TextView) itemView.findViewById(R.id.tv_status_desc);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_username);
            tvBookName = (TextView) itemView.findViewById(R.id.tv_bookname);
            tvRoleName = (TextView) itemView.findViewById(R.id.tv_rolename);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            // Caps the book name at half the screen width, e.g. 540px on a 1080px-wide screen,
            // leaving room for the other header text.
            screenWidth = ScreenUtils.instance(context).getScreenWidth();
            tvBookName.setMaxWidth(screenWidth / 2);
        }

        public void bindData(final PublicMixedTopBean itemBean) {
            tvStatusDesc.setText(itemBean.pending);
            // The pending text itself acts as the link; the listener is set again on every bind so
            // a recycled holder opens the current bean's pendLink.
            tvStatusDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, itemBean.pendLink);
                }
            });
            tvUserName.setText(itemBean.userName);
            tvBookName.setText(itemBean.bookName);
            tvRoleName.setText(itemBean.roleName);
            // Picasso loads the avatar URL, fits it to the view's size and center-crops it.
            Picasso.with(context).load(itemBean.avatar).centerCrop().fit().into(rivAvatar);
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitleDesc;
        private final ImageView ivMore;

        public TitleHolder(View itemView) {
            super(itemView);
            tvTitleDesc = (TextView) itemView.findViewById(R.id.tv_title_desc);
            ivMore = (ImageView) itemView.findViewById(R.id.iv_more);
        }

        public void bindData(final PublicMixedTitleBean itemBean) {
            tvTitleDesc.setText(itemBean.title);
            // Only the more icon is clickable; tapping the title text does nothing.
            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, itemBean.link);
                }
            });
        }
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

        /**
         * pos is the adapter position, used to look at the next row and choose the divider indent.
         * If the next row is another entry, the bottom line is indented 48dp; before a title row
         * or on the last row it is full width. Example: for [top, title, item, item, title, item],
         * pos 2 gets 48dp, pos 3 gets 0, and pos 5 gets 0 because 5 is greater than 6 - 2.
         */
        public void bindData(final int pos, final PublicMixedItemBean itemBean) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vBottomLine.getLayoutParams();
            // This bound keeps pos + 1 within the list, so the last row never reads past the end.
            if (pos <= getItemCount() - 2) {
                Object o = datas.get(pos + 1);
                if (o instanceof PublicMixedItemBean) {
                    lp.leftMargin = ScreenUtils.dp2px(48);
                } else {
                    lp.leftMargin = 0;
                }
            } else {
                lp.leftMargin = 0;
            }
            // Every branch sets the margin before this call, so a recycled holder never keeps an
            // indent from an earlier row.
            vBottomLine.setLayoutParams(lp);
            // An empty or null used hides the usage block; that covers all income and write-off
            // rows, which never set it.
            if (TextUtils.isEmpty(itemBean.used)) {
                llUseState.setVisibility(View.GONE);
            } else {
                llUseState.setVisibility(View.VISIBLE);
                tvUsed.setText(itemBean.used);
                tvUnUsed.setText(itemBean.unUsed);
            }
            tvUserName.setText(itemBean.userName);
            tvDesc.setText(itemBean.desc);
            tvDate.setText(itemBean.date);
            tvAmount.setText(itemBean.amount);
            tvStatusDesc.setText(itemBean.statusDesc);
            Picasso.with(context).load(itemBean.avatar).centerCrop().fit().into(rivAvatar);
            // The whole row is the click target, and it opens the entry's own link.
            llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, itemBean.link);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type decides which cast and holder are used; it matches the holder made in
        // onCreateViewHolder because both come from getItemViewType for the same position.
        int viewType = getItemViewType(position);
        Object o = datas.get(position);
        if (viewType == VIEW_TYPE_TOP) {
            PublicMixedTopBean itemBean = (PublicMixedTopBean) o;
            ((TopHolder) holder).bindData(itemBean);

        } else if (viewType == VIEW_TYPE_TITLE) {
            PublicMixedTitleBean itemBean = (PublicMixedTitleBean) o;
            ((TitleHolder) holder).bindData(itemBean);

        } else if (viewType == VIEW_TYPE_ITEM) {
            PublicMixedItemBean itemBean = (PublicMixedItemBean) o;
            ((ItemHolder) holder).bindData(position, itemBean);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Maps each object's class to a row type; any other object falls through to the base
        // adapter's default type, which has no holder branch here.
        Object o = datas.get(position);
        return o instanceof PublicMixedTopBean ? VIEW_TYPE_TOP
                : o instanceof PublicMixedTitleBean ? VIEW_TYPE_TITLE
                : o instanceof PublicMixedItemBean ? VIEW_TYPE_ITEM : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Returns zero before the first setData, so RecyclerView draws nothing until data arrives.
        return datas == null ? 0 : datas.size();
    }
}
