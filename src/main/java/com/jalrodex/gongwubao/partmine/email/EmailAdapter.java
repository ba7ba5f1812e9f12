/*
 * Backs the email list with a flat list of at most two entries: a header marker followed by the
 * EmailBean. setDatas rebuilds that list, and getItemViewType maps each entry's class to a view
 * type. The create and bind methods use that type to inflate the header or email-row layout and to
 * fill in the email text. Only the email-row type is public, so the activity's swipe menu creator
 * can give that row alone a delete menu.
 */
package com.jalrodex.gongwubao.partmine.email;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.gongwubao.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class EmailAdapter extends SwipeMenuAdapter {

    private static final int VIEW_TYPE_TOP = 0x01;
    public static final int VIEW_TYPE_ITEM = 0x02;
    private static final int VIEW_TYPE_NULL = 0x03;

    private Context context;
    /**
     * Typed as Object so both marker and bean fit; the header sits at index 0 and the email at
     * index 1.
     */
    private List<Object> datas;

    public EmailAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * A null bean leaves zero rows; otherwise there are two rows, the header and then the email.
     * Each call replaces the old contents and redraws every row.
     */
    public void setDatas(EmailBean companyBean) {
        datas.clear();
        if (companyBean == null) {
            notifyDataSetChanged();
        } else {
            datas.add(new TopBean());
            datas.add(companyBean);
            notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View itemView = null;
        switch (viewType) {
            case VIEW_TYPE_TOP:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_email_top, parent, false);
                break;
            case VIEW_TYPE_ITEM:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_email, parent, false);
                break;
            case VIEW_TYPE_NULL:
                break;
        }
        return itemView;
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View itemView, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_TOP:
                holder = new TopHolder(itemView);
                break;
            case VIEW_TYPE_ITEM:
                holder = new ItemHolder(itemView);
                break;
            case VIEW_TYPE_NULL:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the email row has data to bind; the header layout stays static.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_TOP:

                break;
            case VIEW_TYPE_ITEM:
                ((ItemHolder) holder).onBind((EmailBean) datas.get(position), getItemCount());
                break;
            case VIEW_TYPE_NULL:

                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object o = datas.get(position);
        if (o instanceof TopBean) {
            return VIEW_TYPE_TOP;
        } else if (o instanceof EmailBean) {
            return VIEW_TYPE_ITEM;
        } else {
            // setDatas only ever adds the two known classes, so this fallback is not reached by
            // this adapter's own data.
            return super.getItemViewType(position);
        }
    }

    /**
     * Empty marker; its class alone selects the header view type.
     */
    private class TopBean {
    }

    public class TopHolder extends RecyclerView.ViewHolder {

        public TopHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private View viewMarginTop;
        private View viewMarginBottom;

        public ItemHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_email);

            viewMarginTop = itemView.findViewById(R.id.view_margin_top);
            // Both margin views are hidden once, when the holder is built, and binding never shows
            // them again.
            viewMarginTop.setVisibility(View.GONE);
            viewMarginBottom = itemView.findViewById(R.id.view_margin_bottom);
            viewMarginBottom.setVisibility(View.GONE);
        }

        public void onBind(EmailBean bean, int itemCount) {
            tvName.setText(bean.getEmail());
        }
    }
}
