/*
 * RecyclerView adapter that owns its own row list, filled from a whole AccountBooksBean or a plain
 * list and redrawn with notifyDataSetChanged after each change. Each row shows a book's name,
 * company, creator and a current-book tag. A tap forwards that book's id to the
 * OnClickChildListener set by the screen.
 */
package com.jalrodex.gongwubao.partpublic.accountbooks;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class AccountBooksAdapter extends RecyclerView.Adapter<AccountBooksAdapter.ItemHolder> {

    private Context context;
    /**
     * Rows are copied into this list, so later changes to a caller's list do not alter what is
     * shown.
     */
    private List<AccountBooksBean.ListBean> datas;

    public AccountBooksAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(AccountBooksBean accountBooksBean) {
        // Clearing first means a null response, or one without a list, leaves the screen empty
        // rather than stale.
        datas.clear();
        if (accountBooksBean == null || accountBooksBean.getList() == null) {
            notifyDataSetChanged();
            return;
        }

        datas.addAll(accountBooksBean.getList());
        notifyDataSetChanged();
    }

    public void setDatas(List<AccountBooksBean.ListBean> listBeans) {
        datas.clear();
        // A null or empty list likewise ends with no rows.
        if (listBeans == null || listBeans.size() == 0) {
            notifyDataSetChanged();
            return;
        }

        datas.addAll(listBeans);
        notifyDataSetChanged();
    }

    public void addDatas(AccountBooksBean accountBooksBean) {
        // Unlike setDatas, a missing list keeps the current rows and skips the redraw.
        if (accountBooksBean == null || accountBooksBean.getList() == null) {
            return;
        }

        datas.addAll(accountBooksBean.getList());
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_account_books, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.onBind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Non-static, so each row can read the adapter's current onClickChildListener when it is
     * tapped.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tvCompany;
        private TextView tvCreator;
        private TextView tvTipCur;
        private View viewMargin;

        public ItemHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            viewMargin = itemView.findViewById(R.id.view_margin);
            tvCompany = (TextView) itemView.findViewById(R.id.tv_company);
            tvCreator = (TextView) itemView.findViewById(R.id.tv_creator);
            tvTipCur = (TextView) itemView.findViewById(R.id.tv_tip_current);
        }

        public void onBind(final AccountBooksBean.ListBean bean) {
            tvName.setText(bean.getName());
            // A fresh listener is set on every bind because recycled holders move to different
            // beans. With no listener set, taps are ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickItem(bean.getBookId());
                    }
                }
            });
            // Only the first row shows the top spacer view.
            if (getAdapterPosition() != 0) {
                viewMargin.setVisibility(View.GONE);
            } else {
                viewMargin.setVisibility(View.VISIBLE);
            }
            tvCompany.setText(bean.getCompany());
            tvCreator.setText(bean.getCreator());
            // The tag marks the book the response flags as current.
            tvTipCur.setVisibility(bean.isCurrent() ? View.VISIBLE : View.GONE);
        }
    }


    private OnClickChildListener onClickChildListener;

    public interface OnClickChildListener {
        void onClickItem(String bookId);
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }
}
