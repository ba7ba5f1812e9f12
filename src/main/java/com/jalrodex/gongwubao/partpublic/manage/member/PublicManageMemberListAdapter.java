/*
 * Feeds a RecyclerView with one summary header followed by one row per member. setDatas flattens
 * the response into a single list: the response object itself comes first, then its members.
 * getItemViewType tells these entries apart by their runtime class, and onCreateViewHolder and
 * onBindViewHolder use that type to pick and fill a TopHolder or an ItemHolder. The header's add
 * icon opens a fixed invitation route through UriDispatcher, and each member row opens its own
 * link the same way.
 */
package com.jalrodex.gongwubao.partpublic.manage.member;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class PublicManageMemberListAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_TOP = 1;
    private static final int VIEW_TYPE_ITEM = 2;

    /**
     * Used to inflate rows, load avatars with Picasso and dispatch routes from both holders.
     */
    private Context context;
    /**
     * Mixed list with a PublicManageMemberListBean header at index 0, then its ListBean entries;
     * with 3 members it holds 4 entries at indexes 0 to 3.
     */
    private List<Object> datas;

    public PublicManageMemberListAdapter(Context context) {
        this.context = context;

        datas = new ArrayList<>();
    }

    /**
     * Always rebuilds from scratch: a null bean, a null list or an empty list all leave the
     * adapter empty, so no header is drawn either.
     */
    public void setDatas(PublicManageMemberListBean listBean) {
        datas.clear();

        // The header entry is only added when there are members to list
        if (listBean != null) {
            if (listBean.getList() != null && listBean.getList().size() >= 1) {
                datas.add(listBean);
                datas.addAll(listBean.getList());
            }
        }

        // Refreshes the whole list, since both the header and the rows may have changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_TOP:
                viewHolder = new TopHolder(LayoutInflater.from(context).inflate(R.layout.item_public_manage_member_list_top, parent, false));
                break;

            case VIEW_TYPE_ITEM:
                viewHolder = new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_public_manage_member_list_item, parent, false));
                break;

            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the entry so each cast below matches the holder class that
        // onCreateViewHolder built for that same type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_TOP:
                ((TopHolder) holder).onBind((PublicManageMemberListBean) datas.get(position));
                break;

            case VIEW_TYPE_ITEM:
                ((ItemHolder) holder).onBind((PublicManageMemberListBean.ListBean) datas.get(position), getItemCount());
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header and the rows are told apart only by class, so the order set up in setDatas is
        // what keeps the header first.
        Object o = datas.get(position);
        if (o instanceof PublicManageMemberListBean) {
            return VIEW_TYPE_TOP;
        } else if (o instanceof PublicManageMemberListBean.ListBean) {
            return VIEW_TYPE_ITEM;
        } else {
            return super.getItemViewType(position);
        }
    }

    public class TopHolder extends RecyclerView.ViewHolder {

        private TextView tvCount;
        private ImageView ivAdd;

        public TopHolder(View itemView) {
            super(itemView);

            tvCount = itemView.findViewById(R.id.tv_count);
            ivAdd = itemView.findViewById(R.id.iv_add);
        }

        public void onBind(PublicManageMemberListBean bean) {
            // Only a canInvite value of 1 shows the add icon; any other value hides it.
            if (bean.getCanInvite() == 1) {
                ivAdd.setVisibility(View.VISIBLE);
            } else {
                ivAdd.setVisibility(View.GONE);
            }

            tvCount.setText(bean.getQuantity());

            // The listener is set either way; while the icon is GONE it gets no taps.
            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://publicManageInvitation");
                }
            });
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private RoundedImageView ivAvatar;
        private TextView tvName;
        private TextView tvRole;
        private View viewLine;
        private View viewMarginBottom;

        public ItemHolder(View itemView) {
            super(itemView);

            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvRole = itemView.findViewById(R.id.tv_role);
            viewLine = itemView.findViewById(R.id.view_line);
            viewMarginBottom = itemView.findViewById(R.id.view_margin_bottom);
        }

        public void onBind(final PublicManageMemberListBean.ListBean bean, int itemCount) {

            // If the load call throws, the pending request is cancelled and the image is cleared,
            // so a recycled row does not keep an earlier member's avatar.
            try {
                Picasso.with(context).load(bean.getAvatar()).into(ivAvatar);
            } catch (Exception e) {
                e.printStackTrace();
                Picasso.with(context).cancelRequest(ivAvatar);
                ivAvatar.setImageDrawable(null);
            }

            tvName.setText(bean.getName());
            tvRole.setText(bean.getRoleName());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A failing dispatch for this row's link is only logged, so a bad link leaves
                    // the list open instead of ending the app.
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The last row hides its divider and shows the bottom margin instead
            if (getAdapterPosition() == itemCount - 1) {
                viewLine.setVisibility(View.GONE);
                viewMarginBottom.setVisibility(View.VISIBLE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
                viewMarginBottom.setVisibility(View.GONE);
            }
        }
    }
}
