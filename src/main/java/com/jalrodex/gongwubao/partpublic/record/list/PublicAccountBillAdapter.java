/*
 * Turns a bill response into one flat list for a swipe-enabled RecyclerView, which shows four
 * kinds of row: a summary header, a placeholder when there are no records, date title rows and
 * bill entry rows. setDatas rebuilds the list from a first page, and addDatas appends later pages.
 * Both walk the response's list and append each entry's head and content in order. getItemViewType
 * then picks the row kind from each element's class, and onBindViewHolder casts the element to
 * match. listDataPosition is shared by the two loaders, so a group title that arrives on a later
 * page can still hide the divider of the entry above it.
 */
package com.jalrodex.gongwubao.partpublic.record.list;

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
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class PublicAccountBillAdapter extends SwipeMenuAdapter {

    /**
     * Row codes returned by getItemViewType. Only VIEW_TYPE_ITEM is public, so code outside the
     * adapter can compare against it.
     */
    private static final int VIEW_TYPE_TOP = 1;
    private static final int VIEW_TYPE_NO_RECORD = 2;
    private static final int VIEW_TYPE_TITLE = 3;
    public static final int VIEW_TYPE_ITEM = 4;

    private Context context;
    /**
     * Mixed list of SummaryBean, NoRecordBean, HeadBean and ContentBean objects in display order;
     * each index is an adapter position.
     */
    private List<Object> datas;

    /**
     * Counts list entries handled since the last non-empty setDatas. Above zero, it means an entry
     * already sits in datas, so a new head may close the previous group.
     */
    private int listDataPosition = 0;


    public PublicAccountBillAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
        listDataPosition = 0;
    }

    /**
     * Replaces every row. A null bean leaves the list empty and only notifies. Otherwise the
     * summary is added first, so it always sits at position 0 as the top row.
     */
    public void setDatas(PublicAccountBillBean accountBillBean) {
        datas.clear();
        if (accountBillBean == null) {
            notifyDataSetChanged();
            return;
        }

        // 结余 收入 支出
        datas.add(accountBillBean.getSummary());

        if (accountBillBean.getList() != null && accountBillBean.getList().size() > 0) {
            listDataPosition = 0;
            for (PublicAccountBillBean.ListBean listBean : accountBillBean.getList()) {

                if (listBean.getHead() != null) {
                    // When a new group title follows an entry of the previous group, that entry's
                    // divider is hidden. For example, entries (head A + a1, a2, head B + b1) give
                    // summary, A, a1, a2, B, b1, with a2 marked hideLine.
                    if (listDataPosition > 0 && datas.get(datas.size() - 1) instanceof PublicAccountBillBean.ListBean.ContentBean) {
                        ((PublicAccountBillBean.ListBean.ContentBean) datas.get(datas.size() - 1)).setHideLine(true);
                    }
                    datas.add(listBean.getHead());
                }
                if (listBean.getContent() != null) {
                    datas.add(listBean.getContent());
                }

                // Counted even for entries with neither head nor content, so any earlier entry
                // enables divider hiding.
                listDataPosition++;
            }
        } else {
            // With an empty or null list, one placeholder row follows the summary; its route opens
            // when the row is tapped.
            datas.add(new NoRecordBean("jalrodex://publicRecord"));
        }

        notifyDataSetChanged();
    }

    /**
     * Appends a later page without clearing or re-adding a summary. A page with a null or empty
     * list adds nothing, but a non-null bean still triggers a notify.
     */
    public void addDatas(PublicAccountBillBean accountBillBean) {
        if (accountBillBean == null) {
            return;
        }

        if (accountBillBean.getList() != null && accountBillBean.getList().size() > 0) {
            for (PublicAccountBillBean.ListBean listBean : accountBillBean.getList()) {

                if (listBean.getHead() != null) {
                    // listDataPosition carries over from earlier pages. A head at the start of
                    // this page therefore also hides the divider of the last entry appended by the
                    // previous page.
                    if (listDataPosition > 0 && datas.get(datas.size() - 1) instanceof PublicAccountBillBean.ListBean.ContentBean) {
                        ((PublicAccountBillBean.ListBean.ContentBean) datas.get(datas.size() - 1)).setHideLine(true);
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

    /**
     * Returns the backing list itself, not a copy; changes made through it reach the screen only
     * after the adapter is notified.
     */
    public List<Object> getDatas() {
        return datas;
    }

    /**
     * First of the two creation steps SwipeMenuAdapter uses: it inflates the layout for the row
     * kind, and an unlisted type yields null.
     */
    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View itemView = null;
        switch (viewType) {
            case VIEW_TYPE_TOP:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_public_account_bill_day_top, parent, false);
                break;
            case VIEW_TYPE_NO_RECORD:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_public_account_bill_day_null, parent, false);
                break;
            case VIEW_TYPE_TITLE:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_public_account_bill_day_title, parent, false);
                break;
            case VIEW_TYPE_ITEM:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_public_account_bill_day_item, parent, false);
                break;

            default:
                break;
        }
        return itemView;
    }

    /**
     * Second step: wraps the view built for the same type in the matching holder. The holder
     * classes must line up with the casts in onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_TOP:
                viewHolder = new TopHolder(realContentView);
                break;
            case VIEW_TYPE_NO_RECORD:
                viewHolder = new NullHolder(realContentView);
                break;
            case VIEW_TYPE_TITLE:
                viewHolder = new TitleHolder(realContentView);
                break;
            case VIEW_TYPE_ITEM:
                viewHolder = new ItemHolder(realContentView);
                break;

            default:
                break;
        }
        return viewHolder;
    }

    /**
     * The type from getItemViewType decides both the holder cast and the data cast, so the element
     * at a position must be the class its holder expects. Entry rows also get the item count so
     * the last row can drop its divider.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_TOP:
                ((TopHolder) holder).onBind((PublicAccountBillBean.SummaryBean) datas.get(position));
                break;
            case VIEW_TYPE_NO_RECORD:
                ((NullHolder) holder).onBind((NoRecordBean) datas.get(position));
                break;
            case VIEW_TYPE_TITLE:
                ((TitleHolder) holder).onBind((PublicAccountBillBean.ListBean.HeadBean) datas.get(position));
                break;
            case VIEW_TYPE_ITEM:
                ((ItemHolder) holder).onBind((PublicAccountBillBean.ListBean.ContentBean) datas.get(position), getItemCount());
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Maps each element's class to a row code. Any other class falls back to the superclass type,
     * which none of this adapter's switches handle.
     */
    @Override
    public int getItemViewType(int position) {
        Object data = datas.get(position);
        if (data instanceof PublicAccountBillBean.SummaryBean) {
            return VIEW_TYPE_TOP;
        } else if (data instanceof NoRecordBean) {
            return VIEW_TYPE_NO_RECORD;
        } else if (data instanceof PublicAccountBillBean.ListBean.HeadBean) {
            return VIEW_TYPE_TITLE;
        } else if (data instanceof PublicAccountBillBean.ListBean.ContentBean) {
            return VIEW_TYPE_ITEM;
        }
        return super.getItemViewType(position);
    }

    /**
     * Summary row that shows the balance, outgo and income strings exactly as received.
     */
    public class TopHolder extends RecyclerView.ViewHolder {

        private TextView tvSurplus;
        private TextView tvOut;
        private TextView tvIn;

        public TopHolder(View itemView) {
            super(itemView);
            tvSurplus = itemView.findViewById(R.id.tv_surplus);
            tvOut = itemView.findViewById(R.id.tv_out);
            tvIn = itemView.findViewById(R.id.tv_in);
        }

        public void onBind(PublicAccountBillBean.SummaryBean bean) {
            tvSurplus.setText(bean.getBalance());
            tvOut.setText(bean.getOutgo());
            tvIn.setText(bean.getIncome());
        }
    }

    /**
     * Placeholder element that holds only the route to open when tapped.
     */
    private class NoRecordBean {
        private String link;

        private NoRecordBean(String link) {
            this.link = link;
        }
    }

    public class NullHolder extends RecyclerView.ViewHolder {
        public NullHolder(final View itemView) {
            super(itemView);
        }

        /**
         * The listener is set on every bind because a holder can be reused for another placeholder
         * element.
         */
        public void onBind(final NoRecordBean bean) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, bean.link);
                }
            });
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        private TextView tvYearMonth;
        private TextView tvDayWeek;
        private TextView tvIncrease;
        private TextView tvDecrease;
        private TextView tvMoney;
        private TextView tvDay;

        public TitleHolder(View itemView) {
            super(itemView);
            tvYearMonth = itemView.findViewById(R.id.tv_year_month);
            tvDayWeek = itemView.findViewById(R.id.tv_day_week);
            tvIncrease = itemView.findViewById(R.id.tv_increase);
            tvDecrease = itemView.findViewById(R.id.tv_decrease);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvDay = itemView.findViewById(R.id.tv_week);
        }

        /**
         * The week is shown after a literal slash, which is why the SetTextI18n lint warning is
         * suppressed.
         */
        @SuppressLint("SetTextI18n")
        public void onBind(PublicAccountBillBean.ListBean.HeadBean bean) {
            tvYearMonth.setText(bean.getYear());
            tvDayWeek.setText("/" + bean.getWeek());
            tvIncrease.setText(bean.getIncome());
            tvDecrease.setText(bean.getOutgo());
            tvMoney.setText(bean.getBalance());
            tvDay.setText(bean.getDay());
        }
    }

    /**
     * Bill entry row with logo, description, date, amount, status and a bottom divider.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvDesc;
        private TextView tvMoney;
        private TextView tvType;
        private TextView tvTime;
        private View viewLine;
        private View viewMarginBottom;

        public ItemHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvType = itemView.findViewById(R.id.tv_status);
            tvTime = itemView.findViewById(R.id.tv_time);
            // The time view and the bottom margin are hidden once at creation and never shown
            // again by onBind, so the date appears only in tvDesc.
            tvTime.setVisibility(View.GONE);
            viewLine = itemView.findViewById(R.id.view_line);
            viewMarginBottom = itemView.findViewById(R.id.view_margin_bottom);
            viewMarginBottom.setVisibility(View.GONE);
        }

        public void onBind(final PublicAccountBillBean.ListBean.ContentBean bean, int itemCount) {
            // If Picasso throws, the pending request is cancelled and the image cleared, so a
            // recycled holder does not keep the previous entry's logo.
            try {
                Picasso.with(context).load(bean.getLogo()).fit().into(ivIcon);
            } catch (Exception e) {
                e.printStackTrace();
                Picasso.with(context).cancelRequest(ivIcon);
                ivIcon.setImageDrawable(null);
            }
            tvName.setText(bean.getDesc());
            tvDesc.setText(bean.getDate());
            tvMoney.setText(bean.getAmount());
            tvType.setText(bean.getStatusDesc());
            tvTime.setText(bean.getDate());

            // The divider is reset to visible first because holders are recycled. It is then
            // hidden on the adapter's last row, or on an entry that setDatas or addDatas marked.
            // For example, with 6 rows the entry at position 5 gets an invisible divider.
            // INVISIBLE keeps the line's space, so row heights stay equal.
            viewLine.setVisibility(View.VISIBLE);
            if ((getAdapterPosition() == itemCount - 1)) {
                viewLine.setVisibility(View.INVISIBLE);
            }
            if(bean.isHideLine()){
                viewLine.setVisibility(View.INVISIBLE);
            }

            // Tapping opens the entry's own link through UriDispatcher; any exception is printed,
            // and the tap then does nothing more.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
