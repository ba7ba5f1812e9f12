/*
 * Turns the menu response into rows, each showing a name and a logo and opening the item's link
 * through UriDispatcher when tapped. The activity passes each response to setData, which replaces
 * the backing list and redraws every row. onBindViewHolder tells each row whether it is the last
 * one, so that row's divider can be hidden.
 */
package com.jalrodex.gongwubao.partpublic.financialinfo.menu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

class FinancialInfoMenuRVAdapter extends RecyclerView.Adapter<FinancialInfoMenuRVAdapter.ItemHolder> {

    private Context context;
    /**
     * Created empty in the constructor and only changed in place afterwards, so it holds no rows
     * until setData runs.
     */
    private List<FinancialInfoMenuBean.ListBean> data;

    public FinancialInfoMenuRVAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * Clearing first makes a repeated response replace the rows rather than append to them.
     * getList() must not return null, because addAll throws on a null collection.
     */
    public void setData(FinancialInfoMenuBean response) {
        data.clear();
        data.addAll(response.getList());
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_financial_info_menu, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // With 3 items, getItemCount() - 1 is 2, so only position 2 is flagged as final.
        holder.onBind(data.get(position), (getItemCount() - 1) == position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llItem;
        private final ImageView ivLogo;
        private final TextView tvName;
        private final View vDivider;

        public ItemHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            ivLogo = itemView.findViewById(R.id.iv_logo);
            tvName = itemView.findViewById(R.id.tv_name);
            vDivider = itemView.findViewById(R.id.v_divider);
        }

        public void onBind(final FinancialInfoMenuBean.ListBean itemBean, boolean isFinal) {
            tvName.setText(itemBean.getName());
            // A failed logo load is caught so that binding still finishes. The pending request is
            // then cancelled and the image cleared, so a recycled row does not keep the previous
            // item's logo.
            try {
                Picasso.with(context).load(itemBean.getLogo()).into(ivLogo);
            } catch (Exception e) {
                e.printStackTrace();
                Picasso.with(context).cancelRequest(ivLogo);
                ivLogo.setImageDrawable(null);
            }
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, itemBean.getLink());
                }
            });
            // Both branches set visibility because holders are recycled. A holder that was last
            // before would otherwise keep its divider hidden in a middle row.
            if (isFinal) {
                vDivider.setVisibility(View.GONE);
            } else {
                vDivider.setVisibility(View.VISIBLE);
            }
        }
    }
}
