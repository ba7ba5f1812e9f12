/*
 * Binds the account book list into rows and turns a tap into a choice. setData replaces the loaded
 * data and addData appends later pages to the same list; each is followed by a full
 * notifyDataSetChanged. A tapped row either posts a ChooseAccountBookEvent for an earlier screen
 * or, when a billId came with the route, opens the private transfer-in route carrying the book and
 * bill. In both cases it then finishes the hosting activity.
 */
package com.jalrodex.gongwubao.main.tabprivate.chooseaccountbook;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.ChooseAccountBookEvent;

import org.greenrobot.eventbus.EventBus;

public class ChooseAccountBookAdapter extends RecyclerView.Adapter {
    /**
     * Current data; null until the first page arrives, in which case the list shows zero rows.
     */
    private ChooseAccountBookBean bean;
    public static final int VIEW_TYPE_TITLE = 1;
    public static final int VIEW_TYPE_ITEM = 2;
    private Context context;
    /**
     * Route parameter from the hosting activity; ItemHolder uses it to choose what a tap does.
     */
    private String billId;

    public ChooseAccountBookAdapter(Context context, String billId) {
        this.context = context;
        this.billId = billId;
    }

    public void setData(ChooseAccountBookBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Appends a later page to the current list. If nothing is loaded yet, the page becomes the
     * current data.
     */
    public void addData(ChooseAccountBookBean newBean) {
        if (bean == null || bean.getList() == null) {
            setData(newBean);
            return;
        }
        // Extends the held list in place, so after two pages of 20 rows getItemCount reports 40.
        bean.getList().addAll(newBean.getList());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_TITLE) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_choose_account_book_title, parent, false);
            holder = new TitleHolder(itemView);
        } else if (viewType == VIEW_TYPE_ITEM) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_choose_account_book, parent, false);
            holder = new ItemHolder(itemView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the item type, so each row is inflated as a book row and its
        // position indexes the list directly.
        return VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_TITLE) {
            ((TitleHolder) holder).bindData();
        } else if (viewType == VIEW_TYPE_ITEM) {
            final ChooseAccountBookBean.ListBean itemBean = bean.getList().get(position);
            ((ItemHolder) holder).bindData(itemBean);
        }
    }

    @Override
    public int getItemCount() {
        // Zero when nothing is loaded or the response had no list, which keeps onBindViewHolder
        // from indexing a missing list.
        return (bean != null && bean.getList() != null) ? bean.getList().size() : 0;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llItem;
        private final TextView tvAccountName;
        private final TextView tvCompany;
        private final TextView tvCreator;

        public ItemHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tvAccountName = (TextView) itemView.findViewById(R.id.tv_accountbook_name);
            tvCompany = (TextView) itemView.findViewById(R.id.tv_company);
            tvCreator = (TextView) itemView.findViewById(R.id.tv_creator);
        }

        public void bindData(final ChooseAccountBookBean.ListBean itemBean) {
            tvAccountName.setText(itemBean.getName());
            tvCompany.setText(itemBean.getCompany());
            tvCreator.setText(itemBean.getCreator());

            // The click is rebound on each bind so a recycled row acts on its current book. In
            // both branches the hosting screen is then finished, which requires the context to be
            // an Activity, as the one passed by ChooseAccountBookActivity is.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(billId)) { //没有上一个页面传递的bill
                        // Hands the chosen book's id and name to whichever screen subscribes to
                        // this event.
                        EventBus.getDefault().post(new ChooseAccountBookEvent(itemBean.getBookId(), itemBean.getName()));
                    } else { //有上一个页面传递的bill
                        // Each value is URI-encoded so that a book name such as 'A&B' cannot split
                        // into extra query parameters.
                        UriDispatcher.getInstance().dispatch(context, "jalrodex://privateTransferIn?bookName=" + Uri.encode(itemBean.getName())+"&bookId="+Uri.encode(String.valueOf(itemBean.getBookId()))+"&billId="+Uri.encode(billId));
                    }
                    ((Activity) context).finish();
                }
            });
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        private final TextView tvCompanyName;

        public TitleHolder(View itemView) {
            super(itemView);
            tvCompanyName = ((TextView) itemView.findViewById(R.id.tv_company_name));
        }

        public void bindData() {
        }
    }
}
