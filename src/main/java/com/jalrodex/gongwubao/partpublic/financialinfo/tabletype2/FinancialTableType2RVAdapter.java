/*
 * Binds the balance rows from a FinancialTableType2Bean to RecyclerView items. setData replaces
 * the whole backing list and redraws the list. Each ItemHolder looks up its seven text views once.
 * onBind then copies one row's name, beginning value, current and accumulated debit and credit
 * amounts, and ending value into them.
 */
package com.jalrodex.gongwubao.partpublic.financialinfo.tabletype2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.gongwubao.R;

import java.util.ArrayList;

public class FinancialTableType2RVAdapter extends RecyclerView.Adapter<FinancialTableType2RVAdapter.ItemHolder> {

    private Context context;
    /**
     * Created empty in the constructor and afterwards only cleared and refilled; the shown code
     * never assigns it null.
     */
    private ArrayList<FinancialTableType2Bean.ListBean> data;

    public FinancialTableType2RVAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_financial_type2_table, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.onBind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setData(FinancialTableType2Bean response) {
        // The list is cleared before adding, so rows from an earlier response never mix with new
        // ones. response.getList() must be non-null, because ArrayList.addAll throws on null.
        data.clear();
        data.addAll(response.getList());
        // The whole list is redrawn because the row set may change completely between requests.
        notifyDataSetChanged();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvBeginning;
        TextView tvCurrentDebitAmount;
        TextView tvCurrentCreditAmount;
        TextView tvAccumulatedDebitAmount;
        TextView tvAccumulatedCreditAmount;
        TextView tvEnding;

        /**
         * Views are looked up once per holder, so rebinding while scrolling skips findViewById.
         */
        ItemHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvBeginning = itemView.findViewById(R.id.tv_beginning);
            tvCurrentDebitAmount = itemView.findViewById(R.id.tv_current_debit_amount);
            tvCurrentCreditAmount = itemView.findViewById(R.id.tv_current_credit_amount);
            tvAccumulatedDebitAmount = itemView.findViewById(R.id.tv_accumulated_debit_amount);
            tvAccumulatedCreditAmount = itemView.findViewById(R.id.tv_accumulated_credit_amount);
            tvEnding = itemView.findViewById(R.id.tv_ending);
        }

        /**
         * getCurrent() and getAccumulated() must return non-null objects, because their amounts
         * are read directly.
         */
        void onBind(FinancialTableType2Bean.ListBean itemBean) {
            tvTitle.setText(itemBean.getName());
            tvBeginning.setText(itemBean.getBeginning());
            tvCurrentDebitAmount.setText(itemBean.getCurrent().getDebitAmount());
            tvCurrentCreditAmount.setText(itemBean.getCurrent().getCreditAmount());
            tvAccumulatedCreditAmount.setText(itemBean.getAccumulated().getCreditAmount());
            tvAccumulatedDebitAmount.setText(itemBean.getAccumulated().getDebitAmount());
            tvEnding.setText(itemBean.getEnding());
        }
    }
}
