/*
 * Backs the shop picker list in PlatPayStyleActivity, showing each shop's name beside a check
 * icon. secPos holds the single highlighted row and starts at -1, so no row is checked at first.
 * setSecPos changes it and refreshes the list so the icons are redrawn.
 */
package com.jalrodex.gongwubao.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.gongwubao.R;

public class ShopListAdapter extends BaseAdapter {
    private ShopListBean bean;
    private Context context;
    private int secPos = -1;
    private ViewHolder holder;

    public ShopListAdapter(ShopListBean bean, Context context) {
        this.bean = bean;
        this.context = context;
    }
    @Override
    public int getCount() {
        return bean.getShops().size();
    }

    public void setSecPos(int secPos) {
        this.secPos = secPos;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return bean.getShops().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id; the activity also looks up the tapped shop by
        // position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row reuses the ViewHolder kept in its tag and skips the view lookups. The
        // icon is set explicitly in both branches because a recycled row may still show the
        // previous check.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_lv_shoplist, viewGroup, false);
            holder = new ViewHolder();
            holder.cbChoice = (ImageView) view.findViewById(R.id.iv_check);
            holder.tvShopName = (TextView) view.findViewById(R.id.tv_shopName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (secPos == i) {
            holder.cbChoice.setImageResource(R.drawable.ic_checked);
        } else {
            holder.cbChoice.setImageResource(R.drawable.ic_unchecked);
        }

        holder.tvShopName.setText(bean.getShops().get(i).getShopName());
        return view;
    }

    public class ViewHolder {
        TextView tvShopName;
        ImageView cbChoice;
    }
}
