/*
 * Shows the shared receipts from a MyShareTicketBean as rows with a logo, name, date and
 * description, and opens a receipt through UriDispatcher when its row is tapped. setData replaces
 * the bean and addData appends a page to it, and each is followed by a full rebind. The host of
 * the row's link decides which receiptType is appended to the link before it is dispatched.
 */
package com.jalrodex.gongwubao.partwait.myshare;

import android.content.Context;
import android.net.Uri;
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

/**
 * 我分享的票据
 *
 */
public class MyShareAdapter extends RecyclerView.Adapter<MyShareAdapter.ItemHolder> {

    private MyShareTicketBean bean;
    private Context context;

    public MyShareAdapter(Context context) {
        this.context = context;
    }

    public void setData(MyShareTicketBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list held from setData, so setData must have been called first.
     */
    public void addData(MyShareTicketBean newBean) {
        bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_share_to_me, parent, false);
        ItemHolder holder = new ItemHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        MyShareTicketBean.ListBean itemBean = bean.getList().get(position);
        holder.bindData(position, itemBean);
    }

    @Override
    public int getItemCount() {
        // Zero rows until setData supplies a bean with a list.
        return bean != null && bean.getList() != null ? bean.getList().size() : 0;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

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
            rivLogo = (RoundedImageView)itemView.findViewById(R.id.riv_logo);
            ivWarn = (ImageView)itemView.findViewById(R.id.iv_warn);
            // The warning icon is hidden once per holder and bindData never shows it; INVISIBLE
            // still keeps its space in the layout.
            ivWarn.setVisibility(View.INVISIBLE);
            tvItemName = (TextView)itemView.findViewById(R.id.tv_item_name);
            tvTime = (TextView)itemView.findViewById(R.id.tv_time);
            tvItemDesc = (TextView)itemView.findViewById(R.id.tv_item_desc);
            vBottomLine = itemView.findViewById(R.id.v_bottom_line);
        }

        public void bindData(int pos, MyShareTicketBean.ListBean itemBean) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vBottomLine.getLayoutParams();
            // The last row gets a full-width divider and the others are indented by 78dp.
            if (pos == getItemCount()-1) {
                lp.leftMargin = 0;
            } else {
                lp.leftMargin = ScreenUtils.dp2px(78);
            }
            vBottomLine.setLayoutParams(lp);
            Picasso.with(context).load(itemBean.getAvatar())
                    .centerCrop()
                    .fit()
                    .into(rivLogo);
            tvItemName.setText(itemBean.getName());
            tvTime.setText(itemBean.getDate());
            tvItemDesc.setText(itemBean.getDesc());

            // The host is parsed once per bind and captured for the click handler; a link without
            // a host yields null, which matches neither name and falls through to type 1.
            Uri uri = Uri.parse(itemBean.getLink());
            final String host = uri.getHost();
            // The click listener is replaced on each bind, since holders are reused for other
            // positions.
            llitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String receiptType;
                    // For example, a link whose host is receiptMyChecking is dispatched as its
                    // full text with &receiptType=3 appended, and an unknown host gets
                    // &receiptType=1.
                    if (TextUtils.equals("receiptMyProcessing", host)) {
                        receiptType = "2";
                    } else if (TextUtils.equals("receiptMyChecking", host)) {
                        receiptType = "3";
                    } else {
                        receiptType = "1";
                    }
                    UriDispatcher.getInstance().dispatch(context, itemBean.getLink() + "&receiptType=" + receiptType);
                }
            });
        }
    }
}
