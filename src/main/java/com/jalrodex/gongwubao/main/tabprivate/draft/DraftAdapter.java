/*
 * Turns a DraftBean into one flat list of mixed objects for a swipe-menu RecyclerView. The list
 * holds the summary first, then each day group's head followed by its entries, or a bare DraftBean
 * as an empty placeholder when there are no groups. Each row's view type comes from the runtime
 * class of its object, and that type decides which layout is inflated, which holder is built and
 * which bind runs. setData sorts the bean's groups and entries in place and flags each group's
 * first entry, so the caller's bean ends up in display order. Sync-button taps on the top row go
 * out through OnClickChildListener, while placeholder and entry rows open routes through
 * UriDispatcher themselves.
 */
package com.jalrodex.gongwubao.main.tabprivate.draft;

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
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DraftAdapter extends SwipeMenuAdapter {
    private Context context;
    /**
     * Flattened rows in display order; an index here is the adapter position the activity uses. It
     * is cleared and refilled on each setData.
     */
    private List<Object> datas;

    /**
     * View types are assigned in getItemViewType from each row object's class; the activity checks
     * VIEW_TYPE_ITEM to decide which rows get a swipe menu.
     */
    public final static int VIEW_TYPE_TOP = 1;
    public final static int VIEW_TYPE_EMPTY = 2;
    public final static int VIEW_TYPE_DATE = 3;
    public final static int VIEW_TYPE_ITEM = 4;
    private OnClickChildListener onClickChildListener;


    public DraftAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setData(DraftBean draftBean) {
        datas.clear();
        // A null bean produces two rows: a zero summary and the placeholder.
        if (draftBean == null) {
            DraftBean.SummaryBean summaryBean = new DraftBean.SummaryBean();
            summaryBean.setOutgo("0.00");
            summaryBean.setIncome("0.00");
            summaryBean.setBalance("0.00");
            datas.add(summaryBean);
            datas.add(new DraftBean());
            notifyDataSetChanged();
        } else {
            // A missing summary is replaced by zeros, so every branch puts a summary at index 0
            // for the top row.
            if (draftBean.getSummary() != null) {
                datas.add(draftBean.getSummary());
            } else {
                DraftBean.SummaryBean summaryBean = new DraftBean.SummaryBean();
                summaryBean.setOutgo("0.00");
                summaryBean.setIncome("0.00");
                summaryBean.setBalance("0.00");
                datas.add(summaryBean);
            }

            // Example: groups with start times 100 and 200 are reordered to 200 then 100. Inside a
            // group, entries with times 50 and 70 become 70 then 50, and the 70 entry has its top
            // line hidden. The rows then read summary, head, entry, entry, and so on.
            if (draftBean.getList() != null && draftBean.getList().size() > 0) {
                // Sorting the caller's own list in place keeps the activity's stored bean in step
                // with the row order.
                DraftHeadSortByTime draftHeadSortByTime = new DraftHeadSortByTime();
                Collections.sort(draftBean.getList(), draftHeadSortByTime);
                for (DraftBean.ListBean ch : draftBean.getList()) {
                    datas.add(ch.getHead());
                    // i counts entries within the current group only, so the first entry of each
                    // group is the one flagged.
                    int i = 0;

                    //根据时间排序
                    DraftContentSortByTime draftContentSortByTime = new DraftContentSortByTime();
                    Collections.sort(ch.getHead().getContentList(), draftContentSortByTime);

                    for (DraftBean.ListBean.ContentBean co : ch.getHead().getContentList()) {
                        // The first entry under each date row is flagged, so ItemHolder hides its
                        // top divider.
                        if (i == 0) {
                            co.setHideLine(true);
                        }
                        i++;
                        datas.add(co);
                    }
                }

            } else {
                // With no groups, a bare DraftBean is added, which getItemViewType maps to the
                // empty placeholder row.
                datas.add(new DraftBean());
            }

            // The whole list is rebuilt, so a full notifyDataSetChanged is used instead of per-row
            // notifications.
            notifyDataSetChanged();
        }
    }

    /**
     * 获取整个列表数据
     *
     * @return
     */
    public List<Object> getDatas() {
        // Returns the live list, not a copy; the activity reads rows from it by position.
        return datas;
    }


    public void setOnClickChildListener(OnClickChildListener onClickChildListener){
        this.onClickChildListener = onClickChildListener;
    }


    /**
     * SwipeMenuAdapter builds each row in two steps, this content view and then the holder in
     * onCompatCreateViewHolder, so both must handle the same view types; an unknown type yields
     * null in both.
     */
    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View itemView = null;
        if (viewType == VIEW_TYPE_TOP) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_draft_top, parent, false);
        } else if (viewType == VIEW_TYPE_EMPTY) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_empty_today_account, parent, false);
        } else if (viewType == VIEW_TYPE_DATE) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_date_today_account, parent, false);
        } else if (viewType == VIEW_TYPE_ITEM) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_item_today_account, parent, false);
        }

        return itemView;
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View itemView, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_TOP) {
            viewHolder = new TopHolder(itemView);
        } else if (viewType == VIEW_TYPE_EMPTY) {
            viewHolder = new EmptyHolder(itemView);
        } else if (viewType == VIEW_TYPE_DATE) {
            viewHolder = new DateHolder(itemView);
        } else if (viewType == VIEW_TYPE_ITEM) {
            viewHolder = new ItemHolder(itemView);
        }

        return viewHolder;
    }

    /**
     * Each cast follows the view type, which getItemViewType derived from the class of the same
     * object, so the cast matches the row's object.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == VIEW_TYPE_TOP) {
            TopHolder topHolder = (TopHolder) holder;
            topHolder.bindData((DraftBean.SummaryBean) datas.get(position));
        } else if (type == VIEW_TYPE_EMPTY) {
            EmptyHolder emptyHolder = (EmptyHolder) holder;
            emptyHolder.bindData();
        } else if (type == VIEW_TYPE_DATE) {
            DateHolder dateHolder = (DateHolder) holder;
            dateHolder.bindData((DraftBean.ListBean.HeadBean) datas.get(position));
        } else if (type == VIEW_TYPE_ITEM) {
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.bindData((DraftBean.ListBean.ContentBean) datas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object type = datas.get(position);
        // The superclass value is kept only as a fallback for an object that belongs to none of
        // the four classes.
        int result = super.getItemViewType(position);
        if (type instanceof DraftBean.SummaryBean) {
            result = VIEW_TYPE_TOP;
        } else if (type instanceof DraftBean) {
            result = VIEW_TYPE_EMPTY;
        } else if (type instanceof DraftBean.ListBean.HeadBean) {
            result = VIEW_TYPE_DATE;
        } else if (type instanceof DraftBean.ListBean.ContentBean) {
            result = VIEW_TYPE_ITEM;
        }
        return result;
    }

    public class TopHolder extends RecyclerView.ViewHolder {

        private final TextView tvBalance;
        private final TextView tvOutLay;
        private final TextView tvIncume;
        private TextView tvSynchronise;

        public TopHolder(View itemView) {
            super(itemView);
            tvBalance = (TextView) itemView.findViewById(R.id.tv_balance);
            tvOutLay = (TextView) itemView.findViewById(R.id.tv_outlay);
            tvIncume = (TextView) itemView.findViewById(R.id.tv_income);
            tvSynchronise = (TextView) itemView.findViewById(R.id.tv_synchronized);
        }

        /**
         * Rebinding replaces the sync click listener, and a tap is dropped when no
         * OnClickChildListener has been set.
         */
        public void bindData(DraftBean.SummaryBean bean) {
            tvBalance.setText(bean.getBalance());
            tvIncume.setText(bean.getIncome());
            tvOutLay.setText(bean.getOutgo());
            tvSynchronise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onClickChildListener != null){
                        onClickChildListener.onClickSynchronise();
                    }
                }
            });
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

        public void bindData() {
            // The placeholder row opens the personal-write route, the same route as the activity's
            // add button.
            rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://personalWrite");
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

        public void bindData(DraftBean.ListBean.HeadBean bean) {
            tvDate.setText(bean.getYear());
            tvDay.setText(bean.getDay());
            // The week text is shown after a slash, so a week value "Mon" appears as "/Mon".
            tvWeekDesc.setText("/" + bean.getWeek());
            tvIncome.setText(bean.getIncome());
            tvOutLay.setText(bean.getOutgo());
            tvBalance.setText(bean.getBalance());
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder{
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
            tvClassifyDesc = (TextView)itemView.findViewById(R.id.tv_classify_desc);
            tvMoney = (TextView)itemView.findViewById(R.id.tv_money);
            tvState = (TextView)itemView.findViewById(R.id.tv_state);
            tvTimeCash = (TextView)itemView.findViewById(R.id.tv_time_cash);
            topLine = itemView.findViewById(R.id.v_top_line);
            rivLogo = (RoundedImageView)itemView.findViewById(R.id.riv_logo);
        }

        public void bindData(final DraftBean.ListBean.ContentBean bean) {
            // Rows are recycled, so visibility is set in both cases; INVISIBLE keeps the line's
            // space, so first entries stay aligned with the rest.
            if(bean.isHideLine()){
                topLine.setVisibility(View.INVISIBLE);
            }else{
                topLine.setVisibility(View.VISIBLE);
            }

            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an entry opens its link, the same action as the edit item in the
                    // activity's swipe menu.
                    UriDispatcher.getInstance().dispatch(context, bean.getLink());
                }
            });

            // fit() scales the loaded image to the measured size of rivLogo.
            Picasso.with(context).load(bean.getResLogo()).fit().into(rivLogo);
            tvClassify.setText(bean.getCategory());
            tvClassifyDesc.setText(bean.getDesc());
            tvMoney.setText(bean.getAmount());
            // The state text is cleared on every bind, so a recycled row never keeps old text.
            tvState.setText("");
            tvTimeCash.setText(bean.getDate());
        }
    }

    /**
     * Callback for the top row's sync button; the activity forwards it to
     * DraftPresenter.synchroniseDraft.
     */
    public interface OnClickChildListener{
        void onClickSynchronise();
    }
}
