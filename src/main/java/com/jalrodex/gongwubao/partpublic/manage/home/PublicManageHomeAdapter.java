/*
 * Renders the entries of a PublicManageHomeBean as rows, each with a logo, name, optional
 * description and value, and an arrow when it has a link. setDatas replaces the whole list and
 * redraws; onBindViewHolder passes each entry and the current item count to ItemHolder.onBind,
 * which uses the row's adapter position to choose the top margin, bottom margin and divider.
 * Tapping a row hands its link to UriDispatcher.
 */
package com.jalrodex.gongwubao.partpublic.manage.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class PublicManageHomeAdapter extends RecyclerView.Adapter<PublicManageHomeAdapter.ItemHolder> {

    private Context context;
    private List<PublicManageHomeBean.ListBean> datas;

    public PublicManageHomeAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Clears first, so a null bean or null list empties the adapter instead of keeping stale rows.
     */
    public void setDatas(PublicManageHomeBean homeData) {
        datas.clear();
        if (homeData != null && homeData.getList() != null) {
            datas.addAll(homeData.getList());
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_public_manage_home, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Passes the total count so the holder can recognise the last row.
        holder.onBind(datas.get(position), getItemCount());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private ImageView ivAvatar;
        private TextView tvName;
        private View viewMarginTop;
        private View viewMarginBottom;
        private View viewLine;
        private TextView tvDesc;
        private TextView tvValue;
        private ImageView ivArrow;
        private int screenWidth;

        public ItemHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            viewMarginTop = itemView.findViewById(R.id.view_margin_top);
            viewMarginBottom = itemView.findViewById(R.id.view_margin_bottom);
            viewLine = itemView.findViewById(R.id.view_line);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvValue = itemView.findViewById(R.id.tv_value);
            ivArrow = itemView.findViewById(R.id.iv_arrow);

            // Max widths are fixed once per holder from the screen width: on a 1080 px screen the
            // description may use 1080 px minus 100 dp converted to pixels, and the value 540 px.
            screenWidth = ScreenUtils.instance(context).getScreenWidth();
            tvDesc.setMaxWidth(screenWidth - ScreenUtils.dp2px(100));
            tvValue.setMaxWidth(screenWidth / 2);
        }

        public void onBind(final PublicManageHomeBean.ListBean bean, int itemCount) {
            // 头像
            try {
                // A load that throws is caught: any pending request for this recycled view is
                // cancelled and the image cleared, so an earlier row's logo does not stay visible.
                Picasso.with(context).load(bean.getLogo()).into(ivAvatar);
            } catch (Exception e) {
                e.printStackTrace();
                Picasso.with(context).cancelRequest(ivAvatar);
                ivAvatar.setImageDrawable(null);
            }

            // 标题
            tvName.setText(bean.getName());

            // 分隔线
            if (getAdapterPosition() == 0) {
                viewMarginTop.setVisibility(View.VISIBLE);
            } else {
                viewMarginTop.setVisibility(View.GONE);
            }
            // The last row swaps its divider for a bottom margin; with a single item both margins
            // show and no divider does.
            if (getAdapterPosition() == itemCount - 1) {
                viewMarginBottom.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.GONE);
            } else {
                viewMarginBottom.setVisibility(View.GONE);
                viewLine.setVisibility(View.VISIBLE);
            }

            // 跳转链接
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception thrown while dispatching is printed and ignored, so a failing
                    // tap does nothing.
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // 描述
            if (!TextUtils.isEmpty(bean.getDesc())) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(bean.getDesc());
            } else {
                tvDesc.setVisibility(View.GONE);
            }

            // 后台返回的值
            if (!TextUtils.isEmpty(bean.getValue())) {
                tvValue.setVisibility(View.VISIBLE);
                tvValue.setText(bean.getValue());
            } else {
                tvValue.setVisibility(View.GONE);
            }

            // 箭头
            if (!TextUtils.isEmpty(bean.getLink())) {
                ivArrow.setVisibility(View.VISIBLE);
            } else {
                ivArrow.setVisibility(View.GONE);
            }
        }
    }
}
