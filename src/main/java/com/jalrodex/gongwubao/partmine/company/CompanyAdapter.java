/*
 * Turns a CompanyBean into a flat list of rows for a swipe-menu RecyclerView. If the bean has
 * company entries, the list is a header marker followed by each entry; otherwise it is a single
 * empty-state row carrying the apply link. getItemViewType maps each stored object to one of three
 * view types by its class. onCreateContentView, onCompatCreateViewHolder and onBindViewHolder
 * switch on those same constants to inflate the layout, wrap it in a holder and bind it. Tapping a
 * company row or the empty-state apply text opens a route through UriDispatcher.
 */
package com.jalrodex.gongwubao.partmine.company;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends SwipeMenuAdapter {

    private Context context;
    /**
     * Mixed list of TopBean, CompanyBean.ListBean and NullBean objects; the class of each element
     * alone decides its row type.
     */
    private List<Object> datas;
    private static final int VIEW_TYPE_TOP = 0X001;
    /**
     * Public so CompanyActivity's swipe menu creator can recognise company rows and skip the
     * header and empty-state rows.
     */
    public static final int VIEW_TYPE_ITEM = 0X002;
    private static final int VIEW_TYPE_NULL = 0X003;

    private String applyCompanyLink;

    public CompanyAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }


    /**
     * Example: a bean with 3 companies gives 4 rows, with the header at 0 and the companies at 1
     * to 3. A null or empty list gives 1 empty-state row, and a null bean gives 0 rows.
     */
    public void setDatas(CompanyBean companyBean) {
        datas.clear();
        if (companyBean == null) {
            notifyDataSetChanged();
        } else {
            if (companyBean.getList() != null && companyBean.getList().size() > 0) {
                datas.add(new TopBean());
                datas.addAll(companyBean.getList());
            } else {
                // The link is copied into the NullBean now, so a later setApplyCompanyLink call
                // does not reach rows that have already been built.
                datas.add(new NullBean(applyCompanyLink));
            }
            notifyDataSetChanged();
        }
    }

    public void setApplyCompanyLink(String applyCompanyLink) {
        this.applyCompanyLink = applyCompanyLink;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View contentView = null;
        switch (viewType) {
            case VIEW_TYPE_TOP:
                contentView = LayoutInflater.from(context).inflate(R.layout.item_company_top, parent, false);
                break;
            case VIEW_TYPE_ITEM:
                contentView = LayoutInflater.from(context).inflate(R.layout.item_company_account_book, parent, false);
                break;
            case VIEW_TYPE_NULL:
                contentView = LayoutInflater.from(context).inflate(R.layout.item_company_null, parent, false);
                break;
        }
        return contentView;
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_TOP:
                holder = new TopHolder(realContentView);
                break;
            case VIEW_TYPE_ITEM:
                holder = new ItemHolder(realContentView);
                break;
            case VIEW_TYPE_NULL:
                holder = new NullHolder(realContentView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows have nothing to bind, so only company and empty-state rows are cast to their
        // holders here.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                ((ItemHolder) holder).onBind((CompanyBean.ListBean) datas.get(position), getItemCount());
                break;
            case VIEW_TYPE_NULL:
                ((NullHolder) holder).onBind((NullBean) datas.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = datas.get(position);
        if (item instanceof TopBean)
            return VIEW_TYPE_TOP;
        else if (item instanceof CompanyBean.ListBean)
            return VIEW_TYPE_ITEM;
        else if (item instanceof NullBean)
            return VIEW_TYPE_NULL;

        // Falls back to the base type for any other class, which setDatas never stores.
        return super.getItemViewType(position);
    }

    /**
     * Marker object with no fields; it exists only to occupy position 0 so getItemViewType yields
     * the header row.
     */
    private class TopBean{
    }

    private class NullBean{
        private NullBean(String applyCompanyLink) {
            this.applyCompanyLink = applyCompanyLink;
        }

        private String applyCompanyLink;
    }

    public class TopHolder extends RecyclerView.ViewHolder{
        public TopHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder{

        private TextView tvName;
        private View viewMarginTop, viewMarginBottom;

        public ItemHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_account_book);
            viewMarginTop = itemView.findViewById(R.id.view_margin_top);
            viewMarginBottom = itemView.findViewById(R.id.view_margin_bottom);
            // The bottom spacer is hidden once when the holder is created, and onBind never shows
            // it again.
            viewMarginBottom.setVisibility(View.GONE);
        }

        public void onBind(final CompanyBean.ListBean bean, int itemCount) {
            tvName.setText(bean.getName());
            // Position 0 is always the header whenever company rows exist, so position 1 is the
            // first company and the only row given the top spacer. The else branch resets recycled
            // holders that were once at position 1.
            if (getAdapterPosition() == 1) {
                viewMarginTop.setVisibility(View.VISIBLE);
            } else {
                viewMarginTop.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception thrown by dispatch for this row's link is caught and printed,
                    // so a bad link does not crash the tap.
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public class NullHolder extends RecyclerView.ViewHolder{
        public NullHolder(View itemView) {
            super(itemView);
        }

        private TextView tvApply;

        public void onBind(final NullBean bean) {
            // The view is looked up on every bind rather than in the constructor. The listener
            // captures the bean, so each tap uses the link copied in setDatas.
            tvApply = (TextView) itemView.findViewById(R.id.tv_apply);

            tvApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, bean.applyCompanyLink);
                }
            });
        }
    }
}
