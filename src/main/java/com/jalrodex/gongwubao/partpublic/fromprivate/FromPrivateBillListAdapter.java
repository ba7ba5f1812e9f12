/*
 * Flattens a bill answer into one mixed row list for a RecyclerView. The answer itself becomes a
 * top row, followed by each group's head and content beans in server order, or by a single
 * no-record row when the list is empty. getItemViewType picks a row kind from the element's class,
 * and onCreateViewHolder and onBindViewHolder cast the element to match. setDatas starts over and
 * addDatas appends a next page; both hide the divider of the last content row before a new head so
 * that groups look separated. Content rows and the empty row open a route through UriDispatcher
 * when tapped.
 */
package com.jalrodex.gongwubao.partpublic.fromprivate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 私有账单转公有账单 - 账单列表
 */
public class FromPrivateBillListAdapter extends RecyclerView.Adapter {
    private static final int VIEW_TYPE_TOP = 1;
    private static final int VIEW_TYPE_TITLE = 2;
    private static final int VIEW_TYPE_ITEM = 3;
    private static final int VIEW_TYPE_NO_RECORD = 4;
    private Context context;
    /**
     * Holds elements of four classes: the answer bean, head beans, content beans and NoRecordBean;
     * each element's index is its adapter position.
     */
    private List<Object> datas;
    /**
     * Counts groups across setDatas and addDatas, so an appended page knows an earlier group
     * exists whose last row must lose its divider. It is reset to 0 on every setDatas call.
     */
    private int listDataPosition = 0;

    public FromPrivateBillListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Example: three groups, where the first and third have a head and content and the second has
     * content only, give top, head1, content1, content2, head3, content3. content2 gets its line
     * hidden because head3 follows it, and content3 loses its line during binding as the last row.
     */
    public void setDatas(FromPrivateBillListBean billListBean) {
        datas.clear();
        listDataPosition = 0;
        // A null answer leaves an empty list, with no top row.
        if (billListBean == null) {
            notifyDataSetChanged();
        } else {
            datas.add(billListBean);
            if (billListBean.getList() == null || billListBean.getList().size() <= 0) {
                // The empty state keeps the top row above it, so the count is 2.
                datas.add(new NoRecordBean("jalrodex://personalWrite"));
            } else {
                listDataPosition = 0;
                for (FromPrivateBillListBean.ListBean listBean : billListBean.getList()) {
                    // Before a head that is not the first group, if the row just before it is a
                    // content bean, its divider is hidden, ending the previous group.
                    if (listBean.getHead() != null) {
                        //有 head 时，隐藏上一组最后一个 ItemHolder 中的横线
                        if (listDataPosition > 0 && datas.get(datas.size() - 1) instanceof FromPrivateBillListBean.ListBean.ContentBean) {
                            ((FromPrivateBillListBean.ListBean.ContentBean) datas.get(datas.size() - 1)).setHideLine(true);
                        }
                        datas.add(listBean.getHead());
                    }
                    if (listBean.getContent() != null) {
                        datas.add(listBean.getContent());
                    }
                    listDataPosition++;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A null page changes nothing and sends no change notice; an empty page still sends one.
     */
    public void addDatas(FromPrivateBillListBean billBean) {
        if (billBean == null) {
            return;
        }
        if (billBean.getList() != null && billBean.getList().size() > 0) {
            for (FromPrivateBillListBean.ListBean listBean : billBean.getList()) {
                if (listBean.getHead() != null) {
                    //有 head 时，隐藏上一组最后一个 ItemHolder 中的横线
                    if (listDataPosition > 0 && !datas.isEmpty() && datas.get(datas.size() - 1) instanceof FromPrivateBillListBean.ListBean.ContentBean) {
                        ((FromPrivateBillListBean.ListBean.ContentBean) datas.get(datas.size() - 1)).setHideLine(true);
                    }
                    datas.add(listBean.getHead());
                }
                if (listBean.getContent() != null) {
                    datas.add(listBean.getContent());
                }
                listDataPosition++;
            }
        }
        // Rebinds every row, which also lets the row that was last before the append show its line
        // again.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_TOP:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_from_private_bill_list_top, parent, false);
                holder = new TopHolder(itemView);
                break;
            case VIEW_TYPE_TITLE:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_from_private_bill_list_title, parent, false);
                holder = new TitleHolder(itemView);
                break;
            case VIEW_TYPE_ITEM:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_from_private_bill_list_item, parent, false);
                holder = new ItemHolder(itemView);
                break;
            case VIEW_TYPE_NO_RECORD:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_public_from_private_bill_null, parent, false);
                holder = new NullHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is derived again from the element, so the cast below matches the holder
        // made for it.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_TOP:
                ((TopHolder) holder).onBind((FromPrivateBillListBean) datas.get(position));
                break;
            case VIEW_TYPE_TITLE:
                ((TitleHolder) holder).onBind((FromPrivateBillListBean.ListBean.HeadBean) datas.get(position));
                break;
            case VIEW_TYPE_ITEM:
                ((ItemHolder) holder).onBind(((FromPrivateBillListBean.ListBean.ContentBean) datas.get(position)), getItemCount());
                break;
            case VIEW_TYPE_NO_RECORD:
                ((NullHolder) holder).onBind(((NoRecordBean) datas.get(position)));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = datas.get(position);
        if (object instanceof FromPrivateBillListBean) {
            return VIEW_TYPE_TOP;
        } else if (object instanceof FromPrivateBillListBean.ListBean.HeadBean) {
            return VIEW_TYPE_TITLE;
        } else if (object instanceof FromPrivateBillListBean.ListBean.ContentBean) {
            return VIEW_TYPE_ITEM;
        } else if (object instanceof NoRecordBean) {
            return VIEW_TYPE_NO_RECORD;
        }

        // Any other element class falls through to the base adapter's view type.
        return super.getItemViewType(position);
    }

    public class TopHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;

        public TopHolder(View itemView) {
            super(itemView);
            tvTime = ((TextView) itemView.findViewById(R.id.tv_time));
        }

        public void onBind(FromPrivateBillListBean bean) {
            // Only the date is shown from the answer itself; its groups appear as the rows below.
            tvTime.setText(bean.getDate());
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        private TextView tvYearMonth;
        private TextView tvWeek;
        private TextView tvIncrease;
        private TextView tvDecrease;
        private TextView tvMoney;
        private TextView tvDay;

        public TitleHolder(View itemView) {
            super(itemView);
            tvYearMonth = (TextView) itemView.findViewById(R.id.tv_year_month);
            tvWeek = (TextView) itemView.findViewById(R.id.tv_day_week);
            tvIncrease = (TextView) itemView.findViewById(R.id.tv_increase);
            tvDecrease = (TextView) itemView.findViewById(R.id.tv_decrease);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            tvDay = (TextView) itemView.findViewById(R.id.tv_day);
        }

        @SuppressLint("SetTextI18n")
        public void onBind(FromPrivateBillListBean.ListBean.HeadBean bean) {
            tvYearMonth.setText(bean.getYear());
            // The week text is prefixed with a slash so it reads after the year text.
            tvWeek.setText("/" + bean.getWeek());
            tvIncrease.setText(bean.getIncome());
            tvDecrease.setText(bean.getOutgo());
            tvMoney.setText(bean.getBalance());
            tvDay.setText(bean.getDay());
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvDesc;
        private TextView tvMoney;
        private TextView tvType;
        private TextView tvTime;
        private View viewLine;

        public ItemHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            tvType = (TextView) itemView.findViewById(R.id.tv_status);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            viewLine = itemView.findViewById(R.id.view_line);
        }

        public void onBind(final FromPrivateBillListBean.ListBean.ContentBean bean, int itemCount) {
            try {
                // Any exception from starting the image load is printed, and the text fields are
                // still filled.
                Picasso.with(context).load(bean.getLogo()).fit().into(ivIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvName.setText(bean.getTitle());
            tvDesc.setText(bean.getDesc());
            tvMoney.setText(bean.getAmount());
            tvType.setText(bean.getStatusDesc());
            tvTime.setText(bean.getDate());

            // Reset first because holders are reused; a row bound earlier as last or hidden would
            // otherwise keep its line hidden.
            viewLine.setVisibility(View.VISIBLE);
            // The last row of the whole list hides its line whether or not it ends a group.
            if (getAdapterPosition() == itemCount - 1) {
                viewLine.setVisibility(View.INVISIBLE);
            }
            // setDatas or addDatas sets this flag when a head follows the row; the flag stays on
            // the bean across rebinds.
            if (bean.isHideLine()) {
                viewLine.setVisibility(View.INVISIBLE);
            }

            // A new listener is set on each bind so a reused view opens the link of its current
            // bean.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // An exception from dispatching the link is printed, and the tap does
                        // nothing more.
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Marker element for the empty state; only its class and link are read.
     */
    private class NoRecordBean {
        private String link;

        private NoRecordBean(String link) {
            this.link = link;
        }
    }

    public class NullHolder extends RecyclerView.ViewHolder {
        public NullHolder(View itemView) {
            super(itemView);
        }

        public void onBind(final NoRecordBean bean) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatches the route given to the marker when setDatas built it.
                    UriDispatcher.getInstance().dispatch(context, bean.link);
                }
            });
        }
    }
}
