/*
 * Adapter for the grid of top buttons. Each cell inflates item_tab_public_grid_item, sets the
 * name, loads the logo with Picasso and, when tapped, opens the button's link through
 * UriDispatcher. It reads the list it was given directly, with no copy.
 */
package com.jalrodex.gongwubao.main.tabpublic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 账本页顶部按钮的一页：图标和名称，点击打开按钮的链接。
 */
public class GridViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must not be null: getCount calls size on it directly.
     */
    private List<TabPublicBean.TopButtonsBean> datas;

    public GridViewAdapter(Context context, List<TabPublicBean.TopButtonsBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id matches a button only while the list order
        // stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TabPublicBean.TopButtonsBean bean = datas.get(position);
        // A new view is inflated on every call and convertView is not reused. Passing parent with
        // false applies the parent's layout params without attaching the view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_tab_public_grid_item, parent, false);
        ImageView ivLogo = (ImageView) view.findViewById(R.id.iv_logo);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(bean.getName());
        // Any exception from starting the image load is caught and printed, so one bad logo still
        // leaves the cell with its name and click.
        try {
            Picasso.with(context).load(bean.getLogo()).fit().into(ivLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener captures the final bean, so each cell opens its own button's link.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(context, bean.getLink());
            }
        });
        return view;
    }
}
