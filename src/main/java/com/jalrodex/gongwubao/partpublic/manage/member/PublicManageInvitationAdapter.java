/*
 * Backs the invitation list with the rows from each response page. setDatas replaces all rows and
 * addDatas appends a page. Each bind loads the avatar with Picasso, shows the name, switches
 * between the invite and invited labels by status, and passes invite taps to the listener set by
 * the activity.
 */
package com.jalrodex.gongwubao.partpublic.manage.member;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class PublicManageInvitationAdapter extends RecyclerView.Adapter<PublicManageInvitationAdapter.ItemHolder> {

    private Context context;
    private List<PublicManageInvitationBean.ListBean> datas;
    private OnClickChildListener onClickChildListener;

    public PublicManageInvitationAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Clears the rows first, so a null or empty response leaves the list empty. It notifies in
     * both branches so the old rows disappear.
     */
    public void setDatas(PublicManageInvitationBean invitationBean) {
        datas.clear();
        if (invitationBean != null && invitationBean.getList() != null && invitationBean.getList().size() >= 1) {
            datas.addAll(invitationBean.getList());
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * A null or empty page is ignored: no rows are added and no notification is sent.
     */
    public void addDatas(PublicManageInvitationBean invitationBean) {
        if (invitationBean != null && invitationBean.getList() != null && invitationBean.getList().size() >= 1) {
            datas.addAll(invitationBean.getList());
            notifyDataSetChanged();
        }
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_public_manage_invitation, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.onBind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivAvatar;
        private TextView tvName;
        private TextView tvInvite, tvInvited;

        public ItemHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvInvite = itemView.findViewById(R.id.tv_invite);
            tvInvited = itemView.findViewById(R.id.tv_invited);
        }

        public void onBind(final PublicManageInvitationBean.ListBean bean) {
            // If the load throws, any pending request for this view is cancelled and the image is
            // cleared. This keeps a recycled holder from showing the previous row's avatar.
            try {
                Picasso.with(context).load(bean.getAvatar()).into(ivAvatar);
            } catch (Exception e) {
                e.printStackTrace();
                Picasso.with(context).cancelRequest(ivAvatar);
                ivAvatar.setImageDrawable(null);
            }
            tvName.setText(bean.getName());
            // status "0": not invited yet, so the invite button is offered
            if (TextUtils.equals(bean.getStatus(), "0")) {
                tvInvite.setVisibility(View.VISIBLE);
                tvInvited.setVisibility(View.GONE);
            } else {
                tvInvite.setVisibility(View.GONE);
                tvInvited.setVisibility(View.VISIBLE);
            }
            // The listener is reattached on every bind, so a recycled holder sends the userId of
            // the row it currently shows. Taps do nothing until the activity sets a listener.
            tvInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickInvite(bean.getUserId());
                    }
                }
            });

        }
    }

    /**
     * Receives invite taps; the activity implements it to start the request.
     */
    public interface OnClickChildListener {

        void onClickInvite(String userId);
    }
}
