/*
 * Binds an InviteMeListBean's list into invitation rows showing avatar, name, book name and
 * status. The activity sets a whole page with setData or appends one with addData, and each is
 * followed by a full rebind. Each row's refuse and accept buttons pass that row's invitation id to
 * the listener the activity registered. Pending rows show the two buttons, and other rows show a
 * status label.
 */
package com.jalrodex.gongwubao.partwait.invited;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.gongwubao.R;

/**
 * 邀请我的
 *
 */
public class InvitedMeAdapter extends RecyclerView.Adapter<InvitedMeAdapter.ItemHolder> {

    /**
     * Current page data; while it is null getItemCount returns 0, so no row is bound.
     */
    private InviteMeListBean bean;
    private Context context;

    /**
     * Values of an item's status after parsing; bindData checks only the first two, so any value
     * other than 1 or 2 shows as refused.
     */
    private final int STATE_PROCESSING = 1;
    private final int STATE_ACCEPT = 2;
    private final int STATE_REFUSE = 3;
    private OnInvitedStateListener listener;

    public InvitedMeAdapter(Context context) {
        this.context = context;
    }

    public void setData(InviteMeListBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list of the bean given to setData, so setData must have run first; the new
     * bean's other fields are not kept here.
     */
    public void addData(InviteMeListBean newBean) {
        bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_invited_me, parent, false);
        ItemHolder holder = new ItemHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        InviteMeListBean.ListBean itemBean = bean.getList().get(position);
        holder.bindData(position, itemBean);
    }

    @Override
    public int getItemCount() {
        // Guards both a missing bean and a missing list so an empty adapter reports zero rows.
        return bean != null && bean.getList() != null ? bean.getList().size() : 0;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView rivAvatar;
        private final TextView tvName;
        private final TextView tvApplyDesc;
        private final LinearLayout llUnKnownState;
        private final TextView tvState;
        private final TextView tvRefuse;
        private final TextView tvAccept;
        private final View vBottomLine;

        public ItemHolder(View itemView) {
            super(itemView);
            rivAvatar = (RoundedImageView)itemView.findViewById(R.id.riv_avatar);
            tvName = (TextView)itemView.findViewById(R.id.tv_name);
            tvApplyDesc = (TextView)itemView.findViewById(R.id.tv_apply_desc);
            llUnKnownState = (LinearLayout)itemView.findViewById(R.id.ll_unknown_state);
            tvRefuse = (TextView)itemView.findViewById(R.id.tv_refuse);
            tvAccept = (TextView)itemView.findViewById(R.id.tv_accept);
            tvState = (TextView)itemView.findViewById(R.id.tv_state);
            vBottomLine = itemView.findViewById(R.id.v_bottom_line);
        }

        public void bindData(int pos, InviteMeListBean.ListBean itemBean) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vBottomLine.getLayoutParams();
            // Only the last row's divider spans the full width and the others are indented 78dp;
            // with 5 rows, positions 0 to 3 get the indent and position 4 gets none.
            if (pos == getItemCount()-1) {
                lp.leftMargin = 0;
            } else {
                lp.leftMargin = ScreenUtils.dp2px(78);
            }
            vBottomLine.setLayoutParams(lp);

            // fit sizes the image to the view's measured bounds and centerCrop fills them without
            // distortion.
            Picasso.with(context).load(itemBean.getAvatar())
                    .centerCrop()
                    .fit()
                    .into(rivAvatar);

            tvName.setText(itemBean.getName());
            tvApplyDesc.setText(itemBean.getBookName());
            // The status arrives as a string and must be numeric: "1" shows the accept/refuse
            // buttons, "2" shows 已同意, and any other number shows 已拒绝.
            int status = Integer.parseInt(itemBean.getStatus());
            if (status == STATE_PROCESSING) {
                llUnKnownState.setVisibility(View.VISIBLE);
                tvState.setVisibility(View.GONE);
            } else {
                llUnKnownState.setVisibility(View.GONE);
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(status == STATE_ACCEPT ? "已同意" : "已拒绝");
            }

            // Listeners are set again on every bind because holders are recycled across positions;
            // each captures this row's bean, so a click reports the id of the row now shown.
            tvRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener registered, clicks do nothing.
                    if (listener != null) {
                        listener.onRefuse(itemBean.getInvitationId());
                    }
                }
            });
            tvAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAccept(itemBean.getInvitationId());
                    }
                }
            });
        }
    }

    public void setOnInvitedStateListener(OnInvitedStateListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks carrying the tapped row's invitation id; the activity implements both.
     */
    public interface OnInvitedStateListener {
        void onRefuse(String invitationId);
        void onAccept(String invitationId);
    }
}
