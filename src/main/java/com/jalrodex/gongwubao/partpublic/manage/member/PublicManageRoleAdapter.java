/*
 * Shows one checkable row per role option and reports taps by role id. setDatas copies the options
 * out of a PublicManageRoleBean. Each bind sets the name and the checked mark and adjusts the
 * spacing by position. The click listener is optional and is set separately through
 * setOnClickChildListener.
 */
package com.jalrodex.gongwubao.partpublic.manage.member;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class PublicManageRoleAdapter extends RecyclerView.Adapter<PublicManageRoleAdapter.ItemHolder> {

    /**
     * Callback for a tapped row; it receives only the role id, so the receiver needs no access to
     * the adapter's list.
     */
    public interface OnClickChildListener {
        void onClickItem(String roleId);
    }

    private OnClickChildListener onClickChildListener;

    private Context context;
    private List<PublicManageRoleBean.ListBean> datas;

    public PublicManageRoleAdapter(Context context) {
        this.context = context;

        datas = new ArrayList<>();
    }

    /**
     * A null bean, a null list or an empty list clears the adapter and leaves nothing to show.
     */
    public void setDatas(PublicManageRoleBean roleBean) {
        datas.clear();

        if (roleBean != null) {
            if (roleBean.getList() != null && roleBean.getList().size() >= 1) {
                datas.addAll(roleBean.getList());
            }
        }

        notifyDataSetChanged();
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_public_manage_role, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Passing the count lets the row tell whether it is the last one.
        holder.onBind(datas.get(position), getItemCount());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private AppCompatCheckedTextView tvCheck;
        private View viewMarginTop;
        private View viewMarginBottom;

        public ItemHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_name);
            tvCheck = itemView.findViewById(R.id.tv_check);
            viewMarginTop = itemView.findViewById(R.id.view_margin_top);
            viewMarginBottom = itemView.findViewById(R.id.view_margin_bottom);
        }

        public void onBind(final PublicManageRoleBean.ListBean bean, int itemCount) {
            tvName.setText(bean.getName());
            // The checked mark comes straight from the data; a tap does not toggle it here and
            // only reports the role id.
            tvCheck.setChecked(bean.isChecked());

            // Top margin only on the first row, bottom margin only on the last
            if (getAdapterPosition() == 0) {
                viewMarginTop.setVisibility(View.VISIBLE);
            } else {
                viewMarginTop.setVisibility(View.GONE);
            }

            // With 3 rows, position 0 gets only the top margin, position 2 only the bottom one and
            // position 1 neither; a single row gets both.
            if (getAdapterPosition() == itemCount - 1) {
                viewMarginBottom.setVisibility(View.VISIBLE);
            } else {
                viewMarginBottom.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at tap time, so a listener set after binding is still
                    // used.
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickItem(bean.getRoleId());
                    }
                }
            });
        }
    }
}
