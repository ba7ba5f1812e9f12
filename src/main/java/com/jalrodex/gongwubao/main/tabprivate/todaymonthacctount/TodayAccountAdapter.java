/*
 * Shows a day's account as one scrolling list of mixed rows in a swipe-menu RecyclerView: a
 * summary header, an empty-state prompt, date headers and bill items. Each row's object class
 * decides its view type. That type then picks the inflated layout, the holder class and the cast
 * used when binding. The adapter shares one list reference with its caller, and setData must run
 * before addData. Tapping the empty prompt opens a fixed route, while tapping a bill item opens
 * that item's own link, both through UriDispatcher.
 */
package com.jalrodex.gongwubao.main.tabprivate.todaymonthacctount;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.main.tabprivate.todaymonthacctount.todayaccountinfo.TodayAccountDate;
import com.jalrodex.gongwubao.main.tabprivate.todaymonthacctount.todayaccountinfo.TodayAccountEmpty;
import com.jalrodex.gongwubao.main.tabprivate.todaymonthacctount.todayaccountinfo.TodayAccountItem;
import com.jalrodex.gongwubao.main.tabprivate.todaymonthacctount.todayaccountinfo.TodayAccountTop;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class TodayAccountAdapter extends SwipeMenuAdapter {
    private Context context;
    /**
     * Rows in display order, mixing the four row classes. It stays null until setData runs.
     */
    private List<Object> datas;

    public TodayAccountAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference, so later addData and clearDatas change that same list
     * object.
     */
    public void setData(List<Object> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list stored by setData, so calling this before setData fails on the null
     * list.
     */
    public void addData(List<Object> newdatas) {
        datas.addAll(newdatas);
        notifyDataSetChanged();
    }

    /**
     * Does nothing before setData. Otherwise it empties the shared list itself rather than
     * dropping the reference, so the caller's list is emptied too.
     */
    public void clearDatas() {
        if(datas != null){
            datas.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Picks the layout from the type returned by getItemViewType, with one layout for each of the
     * four type constants.
     */
    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View itemView = null;
        if (viewType == VIEW_TYPE_TOP)
            itemView = LayoutInflater.from(context).inflate(R.layout.item_today_account_top, parent, false);
        else if (viewType == VIEW_TYPE_EMPTY)
            itemView = LayoutInflater.from(context).inflate(R.layout.item_empty_today_account, parent, false);
        else if (viewType == VIEW_TYPE_DATE)
            itemView = LayoutInflater.from(context).inflate(R.layout.item_date_today_account, parent, false);
        else if (viewType == VIEW_TYPE_ITEM)
            itemView = LayoutInflater.from(context).inflate(R.layout.item_item_today_account, parent, false);

        return itemView;
    }

    /**
     * Wraps the inflated view in the holder for the same type, so the holder casts in
     * onBindViewHolder match.
     */
    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View itemView, int viewType) {
        return viewType == VIEW_TYPE_TOP ? new TopHolder(itemView) :
                viewType == VIEW_TYPE_EMPTY ? new EmptyHolder(itemView) :
                        viewType == VIEW_TYPE_DATE ? new DateHolder(itemView) :
                                viewType == VIEW_TYPE_ITEM ? new ItemHolder(itemView) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the element's class, so each cast below matches the object
        // at this position.
        int viewType = getItemViewType(position);

        Object item = datas.get(position);
        if (viewType == VIEW_TYPE_TOP) {
            TodayAccountTop todayTop = ((TodayAccountTop) item);
            ((TopHolder)holder).bindData(todayTop);
        } else if (viewType == VIEW_TYPE_EMPTY) {
            ((EmptyHolder)holder).bindData();
        } else if (viewType == VIEW_TYPE_DATE) {
            TodayAccountDate todayDate = ((TodayAccountDate) item);
            ((DateHolder)holder).bindData(todayDate);
        } else if (viewType == VIEW_TYPE_ITEM){
            TodayAccountItem todayItem = ((TodayAccountItem) item);
            ((ItemHolder)holder).bindData(position, getItemViewType(position - 1), todayItem);
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero while no list is set, so getItemViewType and onBindViewHolder are not
        // reached with a null list.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row classes are distinct, so at most one check matches. Any other class falls back
        // to the base adapter's type.
        final Object item = datas.get(position);
        return item instanceof TodayAccountTop ? VIEW_TYPE_TOP :
                item instanceof TodayAccountEmpty ? VIEW_TYPE_EMPTY :
                        item instanceof TodayAccountDate ? VIEW_TYPE_DATE :
                                item instanceof TodayAccountItem ? VIEW_TYPE_ITEM : super.getItemViewType(position);
    }

    /**
     * Type ids shared by view creation, holder creation and binding, so they must stay distinct
     * from one another.
     */
    public static final int VIEW_TYPE_TOP = 1;
    public static final int VIEW_TYPE_EMPTY = 2;
    public static final int VIEW_TYPE_DATE = 3;
    public static final int VIEW_TYPE_ITEM = 4;

    public class TopHolder extends RecyclerView.ViewHolder {
        private final TextView tvBalance;
        private final TextView tvOutLay;
        private final TextView tvIncume;

        public TopHolder(View itemView) {
            super(itemView);
            tvBalance = (TextView) itemView.findViewById(R.id.tv_balance);
            tvOutLay = (TextView) itemView.findViewById(R.id.tv_outlay);
            tvIncume = (TextView) itemView.findViewById(R.id.tv_income);
        }

        /**
         * Balance, income and outlay are passed to the views exactly as the bean holds them, with
         * no formatting here.
         */
        public void bindData(TodayAccountTop todayTop) {
            tvBalance.setText(todayTop.balance);
            tvIncume.setText(todayTop.income);
            tvOutLay.setText(todayTop.outlay);
        }
    }

    public class EmptyHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rlItem;
        private final TextView tvDesc;

        public EmptyHolder(View itemView) {
            super(itemView);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_note_one);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        }

        /**
         * Binds no data. It only makes a tap on the row open the fixed personalWrite route.
         */
        public void bindData() {
            rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context,
                            "jalrodex://personalWrite");
                }
            });
        }
    }

    public class DateHolder extends RecyclerView.ViewHolder {
        private final TextView tvDate;
        private final TextView tvDay;
        private final TextView tvWeekDesc;
        private final TextView tvIncome;
        private final TextView tvOutLay;
        private final TextView tvBalance;

        public DateHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvDay = (TextView) itemView.findViewById(R.id.tv_day);
            tvWeekDesc = (TextView) itemView.findViewById(R.id.tv_weekdesc);
            tvIncome = (TextView) itemView.findViewById(R.id.tv_income);
            tvOutLay = (TextView) itemView.findViewById(R.id.tv_outlay);
            tvBalance = (TextView) itemView.findViewById(R.id.tv_balance);
        }

        public void bindData(TodayAccountDate todayDate) {
            // The year field fills the date view, and the week is shown after a slash: a week
            // value "Mon" displays as "/Mon".
            tvDate.setText(todayDate.year);
            tvDay.setText(todayDate.day);
            tvWeekDesc.setText("/" + todayDate.week);
            tvIncome.setText(todayDate.income);
            tvOutLay.setText(todayDate.outgo);
            tvBalance.setText(todayDate.balance);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llItem;
        private TextView tvClassify;
        private TextView tvClassifyDesc;
        private TextView tvMoney;
        private TextView tvState;
        private TextView tvTimeCash;
        private View topLine;
        private RoundedImageView rivLogo;

        public ItemHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tvClassify = (TextView) itemView.findViewById(R.id.tv_classify);
            tvClassifyDesc = (TextView) itemView.findViewById(R.id.tv_classify_desc);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            tvTimeCash = (TextView) itemView.findViewById(R.id.tv_time_cash);
            topLine = itemView.findViewById(R.id.v_top_line);
            rivLogo = (RoundedImageView) itemView.findViewById(R.id.riv_logo);
        }

        public void bindData(int position, int prevViewType, final TodayAccountItem todayItem) {
            // Show the divider only when the previous row is also a bill item
            if(getItemCount() > 1){
                if(prevViewType == VIEW_TYPE_ITEM){
                    topLine.setVisibility(View.VISIBLE);
                } else {
                    topLine.setVisibility(View.INVISIBLE);
                }
            }

            // A new listener is set on every bind, so a recycled row opens the link of the item it
            // now shows, not an earlier one.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, todayItem.link);
                }
            });

            // fit() resizes the loaded logo to the image view's measured size.
            Picasso.with(context).load(todayItem.logo).fit().into(rivLogo);

            tvClassify.setText(todayItem.title);
            tvClassifyDesc.setText(todayItem.desc);
            tvMoney.setText(todayItem.amount);
            tvState.setText(todayItem.statusDesc);
            tvTimeCash.setText(todayItem.date);
        }
    }
}
