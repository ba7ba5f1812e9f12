/*
 * Shows the rows of one statement page, each with an item label and two values, and hides the
 * divider under the last row. The fragment calls setAdapter with a page when its view is created
 * and again after every date refresh. Each call replaces the rows and redraws them all.
 */
package com.jalrodex.gongwubao.partpublic.financialinfo.tabletype1.financialsubitem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.partpublic.financialinfo.tabletype1.FinancialTableType1Bean;

import java.util.ArrayList;

public class FinancialTableAdapter extends RecyclerView.Adapter<FinancialTableAdapter.ItemHolder> {

    private Context context;
    /**
     * Starts empty, so no rows show until setAdapter supplies a page.
     */
    private ArrayList<FinancialTableType1Bean.PagesBean.ListBean> data;

    public FinancialTableAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_financial_type1_table, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // With 5 rows, only position 4 is flagged as final.
        holder.onBind(data.get(position), position == getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * A null page keeps the current rows but still notifies the view. For a non-null page,
     * getList() must not be null, because addAll would throw.
     */
    public void setAdapter(FinancialTableType1Bean.PagesBean data) {
        if (data != null) {
            this.data.clear();
            this.data.addAll(data.getList());
        }
        notifyDataSetChanged();
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        private final TextView tvItem;
        private final TextView tvValue1;
        private final TextView tvValue2;
        private final View vDivider;

        public ItemHolder(View itemView) {
            super(itemView);
            tvItem = itemView.findViewById(R.id.tv_item);
            tvValue1 = itemView.findViewById(R.id.tv_value1);
            tvValue2 = itemView.findViewById(R.id.tv_value2);
            vDivider = itemView.findViewById(R.id.v_divider);
        }

        private void onBind(FinancialTableType1Bean.PagesBean.ListBean itemBean, boolean isFinal) {
            tvItem.setText(itemBean.getItem());
            tvValue1.setText(itemBean.getValue1());
            tvValue2.setText(itemBean.getValue2());

            // Both branches set visibility because recycled holders carry the previous row's
            // state.
            if (isFinal) {
                vDivider.setVisibility(View.GONE);
            } else {
                vDivider.setVisibility(View.VISIBLE);
            }
        }
    }
}
