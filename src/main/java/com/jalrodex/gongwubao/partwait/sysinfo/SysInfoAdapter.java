package com.jalrodex.gongwubao.partwait.sysinfo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.gongwubao.R;

/**
 *  系统信息  adapter
 */

public class SysInfoAdapter extends RecyclerView.Adapter<SysInfoAdapter.ItemHolder> {
    private Context context;
    private SysInfoBean bean ;

    public SysInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list. This must run before addData, which appends into this bean's list
     * in place.
     */
    public void setData(SysInfoBean bean){
        this.bean = bean ;
        notifyDataSetChanged();
    }

    public void addData(SysInfoBean newBean){
        this.bean.getList().addAll(newBean.getList());
        // A full rebind moves the first-row margin and the full-width divider to the right rows
        // after an append.
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_sysinfo, parent, false);
        ItemHolder itemHolder = new ItemHolder(itemView);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final SysInfoBean.ListBean itemBean = bean.getList().get(position);
        holder.bindData(position,itemBean);

    }

    @Override
    public int getItemCount() {
        // Zero rows until setData has supplied a bean with a non-null list.
        return bean != null && bean.getList() != null ? bean.getList().size() : 0;
    }

    public class ItemHolder extends RecyclerView.ViewHolder{

        private final RelativeLayout rlItem;
        private final LinearLayout llItem;
        private final RoundedImageView rivlogo;
        private final TextView tvItemName;
        private final TextView tvTime;
        private final TextView tvItemDesc;
        private final View vBottomLine;
        private final ImageView ivWarn;

        public ItemHolder(View itemView) {
            super(itemView);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            rivlogo = (RoundedImageView) itemView.findViewById(R.id.riv_logo);
            tvItemName = (TextView) itemView.findViewById(R.id.tv_item_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvItemDesc = (TextView) itemView.findViewById(R.id.tv_item_desc);
            vBottomLine = itemView.findViewById(R.id.v_bottom_line);
            ivWarn = (ImageView) itemView.findViewById(R.id.iv_warn);
        }

        /**
         * The warning mark is hidden with INVISIBLE, so the row layout keeps the same size whether
         * the item is read or not.
         */
        public void bindData(int pos, final SysInfoBean.ListBean itemBean) {
            // These casts need rl_item and the divider to sit directly in a LinearLayout in
            // item_sysinfo.
            LinearLayout.LayoutParams topLp = (LinearLayout.LayoutParams) rlItem.getLayoutParams();
            // Only the first row gets a 10 dp gap above it. Both branches set the margin because
            // recycled holders keep the old value.
            if (pos == 0){
                topLp.topMargin = ScreenUtils.dp2px(10.0f);
            }else {
                topLp.topMargin = 0 ;
            }
            rlItem.setLayoutParams(topLp);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vBottomLine.getLayoutParams();
            // The last row's divider runs full width and the others are inset by 78 dp.
            if (pos == getItemCount()-1){
                lp.leftMargin = 0 ;
            }else {
                lp.leftMargin = ScreenUtils.dp2px(78.0f) ;
            }
            vBottomLine.setLayoutParams(lp);
            Picasso.with(context).load(itemBean.getLogo()).centerCrop().fit().into(rivlogo);
            tvItemName.setText(itemBean.getName());
            tvItemDesc.setText(itemBean.getDesc());
            tvTime.setText(itemBean.getDate());
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context,itemBean.getLink());
                }
            });
            // unread items (read == 0) show the warning mark
            ivWarn.setVisibility(itemBean.getRead() != 0?View.INVISIBLE:View.VISIBLE);
        }

    }
}
