/*
 * Renders the private tab's home page from one flat list of plain objects, where each element's
 * runtime type picks its row. A PrivateSummaryBean becomes the top summary header, a String
 * becomes the write-an-entry title row, and a PrivateItemBean becomes an account row. The host
 * replaces all rows at once through setData. Every click handler first treats a non-empty local
 * private phone from DraftUtil as proof of login and otherwise shows a login prompt toast.
 * Navigation goes through UriDispatcher. The sync button is forwarded to the OnClickChildListener
 * that the host installs.
 */
package com.jalrodex.gongwubao.main.tabprivate.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.main.tabprivate.privateinfo.PrivateItemBean;
import com.jalrodex.gongwubao.main.tabprivate.privateinfo.PrivateSummaryBean;
import com.jalrodex.gongwubao.util.draft.DraftUtil;

import java.util.ArrayList;
import java.util.List;

public class TabPrivateAdapter extends RecyclerView.Adapter {
    /**
     * The adapter owns this list: setData copies into it, so later changes to the caller's list
     * are not seen until setData is called again.
     */
    private List<Object> datas;
    /**
     * These three values must stay distinct, because getItemViewType and both bind and create
     * paths compare against them.
     */
    private final int VIEW_TYPE_TOP = 1;
    private final int VIEW_TYPE_TITLE = 2;
    private final int VIEW_TYPE_ITEM = 3;
    private Context context;

    public TabPrivateAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Clears the old rows, then copies the new ones and redraws every row; an empty list empties
     * the view.
     */
    public void setData(List<Object> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Optional; while it is null, tapping the sync button does nothing at all, not even the login
     * prompt.
     */
    private OnClickChildListener onClickChildListener;

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_TOP) {
            // Inflating against the parent without attaching lets the row pick up the
            // RecyclerView's layout params, while the RecyclerView still does the attaching
            // itself.
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tabprivate_top, parent, false);
            holder = new TopHolder(itemView);
        } else if (viewType == VIEW_TYPE_TITLE) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tabprivate_title, parent, false);
            holder = new TitleHolder(itemView);
        } else if (viewType == VIEW_TYPE_ITEM) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tabprivate_item, parent, false);
            holder = new ItemHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the same element, so each cast below matches the holder that
        // onCreateViewHolder built for that type.
        int viewType = getItemViewType(position);
        Object o = datas.get(position);
        if (viewType == VIEW_TYPE_TOP) {
            PrivateSummaryBean summaryBean = (PrivateSummaryBean) o;
            ((TopHolder) holder).bindData(summaryBean);
        } else if (viewType == VIEW_TYPE_TITLE) {
            ((TitleHolder) holder).bindData();
        } else if (viewType == VIEW_TYPE_ITEM) {
            PrivateItemBean itemBean = (PrivateItemBean) o;
            ((ItemHolder) holder).bindData(itemBean);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object o = datas.get(position);
        // Order of checks decides the row: for example [summary, "记一笔", item, item] yields types
        // 1, 2, 3, 3.
        return o instanceof PrivateSummaryBean ? VIEW_TYPE_TOP : o instanceof String ? VIEW_TYPE_TITLE : o instanceof PrivateItemBean ? VIEW_TYPE_ITEM : super.getItemViewType(position);
    }

    public class TopHolder extends RecyclerView.ViewHolder {

        private final TextView tvDate;
        private final TextView tvDateDesc;
        private final TextView tvSynchronized;
        private final TextView tvBalance;
        private final TextView tvIncome;
        private final TextView tvOutLayMonth;

        public TopHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvDateDesc = (TextView) itemView.findViewById(R.id.tv_date_desc);
            tvSynchronized = (TextView) itemView.findViewById(R.id.tv_synchronized);
            // Forced visible in code whatever the layout's default visibility is.
            tvSynchronized.setVisibility(View.VISIBLE);
            tvBalance = (TextView) itemView.findViewById(R.id.tv_balance);
            tvIncome = (TextView) itemView.findViewById(R.id.tv_income_month);
            tvOutLayMonth = (TextView) itemView.findViewById(R.id.tv_outlay_month);
        }

        /**
         * Called on every bind because holders are recycled; the click listener is replaced each
         * time and reads the adapter's listener field only when clicked, so a listener set after
         * binding still takes effect.
         */
        public void bindData(final PrivateSummaryBean summaryBean) {
            tvDate.setText(summaryBean.date);
            tvDateDesc.setText(summaryBean.dateDesc);
            tvBalance.setText(summaryBean.balance);
            tvIncome.setText(summaryBean.income);
            tvOutLayMonth.setText(summaryBean.outgo);
            //点击事件
            tvSynchronized.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        if (!TextUtils.isEmpty(DraftUtil.getInstance().getLocalPrivatePhone())) {
                            onClickChildListener.onClickSynchroniseDraft();
                        } else {
                            XMToast.makeText("请先登录", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * The title row carries no data; binding only installs the write-account click.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llWriteAccount;

        public TitleHolder(View itemView) {
            super(itemView);
            llWriteAccount = (LinearLayout) itemView.findViewById(R.id.ll_write_account);
        }

        public void bindData() {
            //点击事件
            llWriteAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(DraftUtil.getInstance().getLocalPrivatePhone())) {
                        UriDispatcher.getInstance().dispatch(context, "jalrodex://personalWrite");
                    } else {
                        XMToast.makeText("请先登录", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final TextView tvDateDesc;
        private final ImageView ivLogo;
        private final TextView tvDesc;
        private final TextView tvLeft;
        private final TextView tvTop;
        private final TextView tvBottom;
        private final LinearLayout llItem;

        public ItemHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
            tvDateDesc = (TextView) itemView.findViewById(R.id.tv_date_desc);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvLeft = (TextView) itemView.findViewById(R.id.tv_left);
            tvTop = (TextView) itemView.findViewById(R.id.tv_top);
            tvBottom = (TextView) itemView.findViewById(R.id.tv_bottom);
        }

        public void bindData(final PrivateItemBean itemBean) {
            tvDateDesc.setText(itemBean.name);
            // A logo URL wins over the local drawable; rows built from cached data have their logo
            // blanked by the fragment, so they fall through to resId.
            if (!TextUtils.isEmpty(itemBean.logo)) {
                // fit() waits for ivLogo to be measured and scales the image into its bounds, with
                // centerInside keeping the aspect ratio.
                Picasso.with(context).load(itemBean.logo).centerInside().fit().into(ivLogo);
            } else {
                ivLogo.setImageResource(itemBean.resId);
            }
            tvDesc.setText(itemBean.desc);
            tvLeft.setText(itemBean.balance);
            tvTop.setText(itemBean.income);
            tvBottom.setText(itemBean.outgo);
            //点击事件
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows with an empty link ignore clicks silently, with no login prompt; cached
                    // and placeholder rows other than the draft row have no link.
                    if (!TextUtils.isEmpty(itemBean.link)) {
                        if (!TextUtils.isEmpty(DraftUtil.getInstance().getLocalPrivatePhone())) {
                            UriDispatcher.getInstance().dispatch(context, itemBean.link);
                        } else {
                            XMToast.makeText("请先登录", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Implemented by the host fragment to start draft synchronising.
     */
    public interface OnClickChildListener {
        void onClickSynchroniseDraft();
    }
}
