/*
 * Binds the shared-ticket response to RecyclerView rows, each showing an avatar, name, description
 * and date, and opening the row's link when tapped. The adapter holds one response bean, and that
 * bean's list is the backing data: setData swaps the bean and addData grows its list, and both
 * redraw every row with notifyDataSetChanged. The row count comes from that list and is zero while
 * no bean or no list is set, so onBindViewHolder is never reached without data.
 */
package com.jalrodex.gongwubao.partwait.sharedtometicket;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

/**
 * 分享给我的票  adapter
 */

public class ShareToMeAdapter extends RecyclerView.Adapter<ShareToMeAdapter.ItemHolder> {
    private Context context;
    private ShareToMeBean bean ;

    public ShareToMeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list. addData appends into this bean's list in place, or takes the new
     * bean when none has been set yet.
     */
    public void setData(ShareToMeBean bean){
        this.bean = bean ;
        notifyDataSetChanged();
    }

    public void addData(ShareToMeBean newBean){
        if (this.bean == null) {
            this.bean = newBean;
        } else {
            this.bean.getList().addAll(newBean.getList());
        }
        // Appending changes which row is last, so this full redraw also rebinds the old last row,
        // which then gets the indented divider.
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_share_to_me, parent, false);
        ItemHolder itemHolder = new ItemHolder(itemView);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final ShareToMeBean.ListBean itemBean = bean.getList().get(position);
        holder.bindData(position,itemBean);

    }

    @Override
    public int getItemCount() {
        return bean != null && bean.getList() != null ? bean.getList().size() : 0;
    }

    /**
     * Declared as an inner, non-static class so bindData can call the adapter's getItemCount and
     * use its context.
     */
    public class ItemHolder extends RecyclerView.ViewHolder{

        private final LinearLayout llitem;
        private final RoundedImageView rivLogo;
        private final ImageView ivWarn;
        private final TextView tvItemName;
        private final TextView tvTime;
        private final TextView tvItemDesc;
        private final View vBottomLine;

        public ItemHolder(View itemView) {
            super(itemView);
            llitem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            rivLogo = (RoundedImageView) itemView.findViewById(R.id.riv_logo);
            ivWarn = (ImageView) itemView.findViewById(R.id.iv_warn);
            tvItemName = (TextView) itemView.findViewById(R.id.tv_item_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvItemDesc = (TextView) itemView.findViewById(R.id.tv_item_desc);
            vBottomLine = itemView.findViewById(R.id.v_bottom_line);
        }

        public void bindData(int pos, final ShareToMeBean.ListBean itemBean) {

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vBottomLine.getLayoutParams();
            // Only the last row draws its divider from the left edge, and every other row indents
            // it by 78dp. With 5 rows, position 4 gets margin 0 and positions 0 to 3 get 78dp.
            if (pos == getItemCount()-1){
                lp.leftMargin = 0 ;
            }else {
                lp.leftMargin = ScreenUtils.dp2px(78.0f) ;
            }
            vBottomLine.setLayoutParams(lp);
            // fit resizes the image to the view's measured size, and centerCrop fills that size
            // and crops whatever overflows.
            Picasso.with(context).load(itemBean.getAvatar()).centerCrop().fit().into(rivLogo);
            tvItemName.setText(itemBean.getName());
            tvItemDesc.setText(itemBean.getDesc());
            tvTime.setText(itemBean.getDate());
            llitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The suffix begins with '&', so it extends the link's query string, which
                    // assumes the link already has one.
                    String link = itemBean.getLink() +"&receiptType=handle";
                    UriDispatcher.getInstance().dispatch(context,link);
                }
            });

        }

    }
}
