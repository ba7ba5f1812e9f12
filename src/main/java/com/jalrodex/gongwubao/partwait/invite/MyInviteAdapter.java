/*
 * Binds the invitation list to rows that show an avatar, a name, a book name and a status. The
 * adapter holds a single InviteListBean: setData replaces it, and addData appends the next page's
 * items to its existing list, so setData with a non-null list must come first. Each row reads the
 * status string as an integer. Status 1 shows an icon and hides the text; status 2 shows "已同意";
 * any other value shows "已拒绝".
 */
package com.jalrodex.gongwubao.partwait.invite;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.gongwubao.R;

public class MyInviteAdapter extends RecyclerView.Adapter<MyInviteAdapter.ItemHolder> {

    private Context context;
    private InviteListBean bean;
    /**
     * These are the status codes compared after parsing the item's status string.
     */
    private final int STATE_PROCESSING = 1;
    private final int STATE_ACCEPT = 2;
    private final int STATE_REFUSE = 3;

    public MyInviteAdapter(Context context) {
        this.context = context;
    }

    public void setData(InviteListBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * This appends to the list inside the current bean, so it requires an earlier setData whose
     * bean has a non-null list.
     */
    public void addData(InviteListBean newBean) {
        bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_my_invite, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        InviteListBean.ListBean itemBean = this.bean.getList().get(position);
        holder.bindData(itemBean);
    }

    @Override
    public int getItemCount() {
        // The count is 0 until a bean with a list is set, so nothing is bound before the first
        // load.
        return  bean == null || bean.getList() == null ? 0 : bean.getList().size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView rivAvatar;
        private final TextView tvName;
        private final TextView tvState;
        private final TextView tvStateDesc;
        private final ImageView ivState;

        public ItemHolder(View itemView) {
            super(itemView);
            rivAvatar = (RoundedImageView) itemView.findViewById(R.id.riv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            tvStateDesc = (TextView) itemView.findViewById(R.id.tv_apply_desc);
            ivState = (ImageView) itemView.findViewById(R.id.iv_state);
        }

        public void bindData(final InviteListBean.ListBean itemBean) {
            tvName.setText(itemBean.getName());
            tvStateDesc.setText(itemBean.getBookName());
            // Picasso scales the avatar to the view's size and centre-crops it.
            Picasso.with(context).load(itemBean.getAvatar()).centerCrop().fit().into(rivAvatar);
            // 状态
            int status = Integer.parseInt(itemBean.getStatus());
            // Exactly one of tvState and ivState is visible: the icon for processing, the text for
            // any other status.
            tvState.setVisibility(status == STATE_PROCESSING ? View.GONE : View.VISIBLE);
            ivState.setVisibility(status == STATE_PROCESSING ? View.VISIBLE : View.GONE);
            if (status != STATE_PROCESSING) {
                // Any status other than 2 falls through to the refused text, including 3 and
                // unknown values.
                tvState.setText(status == STATE_ACCEPT ? "已同意" : "已拒绝");
            }
        }
    }

}
