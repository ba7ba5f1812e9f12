/*
 * Holds the books shown on the books screen and binds each one to a row with name, company and
 * creator. setDatas replaces the held list and addData appends to it, each followed by a full
 * notifyDataSetChanged. Tapping a row dispatches an in-app URI that carries that book's id. The
 * first row shows a top spacer and the last row a bottom spacer.
 */
package com.jalrodex.gongwubao.partpublic.manage.bill;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class PublicManageBooksAdapter extends RecyclerView.Adapter<PublicManageBooksAdapter.ItemHolder> {

    private Context context;
    /**
     * Created empty in the constructor and only ever cleared or appended to, so it is never null.
     */
    private List<PublicManageBooksBean.ListBean> datas;

    public PublicManageBooksAdapter(Context context){
        this.context = context;
        this.datas = new ArrayList<>();
    }

    public void setDatas(PublicManageBooksBean books){
        // The list is cleared before the empty check, so a null or empty page leaves the list
        // empty rather than showing stale rows.
        datas.clear();
        if (books == null || books.getList() == null || books.getList().size() < 1){
            notifyDataSetChanged();
            return;
        }
        datas.addAll(books.getList());
        notifyDataSetChanged();
    }

    public void addData(PublicManageBooksBean booksBean) {
        // An empty or missing page is skipped without a notify, so the list stays unchanged.
        if (booksBean == null || booksBean.getList() == null || booksBean.getList().size() < 1) {
            return;
        }
        datas.addAll(booksBean.getList());
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_public_manage_books, parent,false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The total count is passed so the holder can tell whether it is the last row.
        holder.onBind(datas.get(position), getItemCount());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder{

        private TextView tvName;
        private View viewMarginTop;
        private View viewMarginBottom;
        private TextView tvCompany;
        private TextView tvCreator;

        public ItemHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_name);
            viewMarginTop = itemView.findViewById(R.id.view_margin_top);
            viewMarginBottom = itemView.findViewById(R.id.view_margin_bottom);
            tvCompany = itemView.findViewById(R.id.tv_company);
            tvCreator = itemView.findViewById(R.id.tv_creator);
        }

        public void onBind(final PublicManageBooksBean.ListBean data, int count) {
            tvName.setText(data.getName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The book id is appended to the URI as the bookId query parameter.
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://publicManageBill?bookId=" + data.getBookId());
                }
            });
            // With 3 rows, position 0 shows only the top spacer, position 2 only the bottom one,
            // and position 1 neither; a single row shows both. After addData, the full notify
            // rebinds every row, so the old last row loses its bottom spacer.
            if(getAdapterPosition() == 0){
                viewMarginTop.setVisibility(View.VISIBLE);
            }else {
                viewMarginTop.setVisibility(View.GONE);
            }
            if(getAdapterPosition() == count - 1){
                viewMarginBottom.setVisibility(View.VISIBLE);
            }else {
                viewMarginBottom.setVisibility(View.GONE);
            }
            tvCompany.setText(data.getCompany());
            tvCreator.setText(data.getCreator());
        }
    }
}
