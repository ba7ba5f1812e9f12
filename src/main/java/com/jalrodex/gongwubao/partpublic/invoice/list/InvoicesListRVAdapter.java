/*
 * Backs a RecyclerView of invoice rows. setData replaces the list, emptying it on null; addData
 * appends a further page; each bind fills one row from an InvoicesListBean.ListBean. A row takes
 * its status text and colour from the status code. Tapping the status opens invoice creation when
 * afford is "1", and tapping a row with an invoice id opens that invoice's detail page. The
 * divider under the last row is hidden.
 */
package com.jalrodex.gongwubao.partpublic.invoice.list;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;

/**
 * [发票列表]
 */
public class InvoicesListRVAdapter extends RecyclerView.Adapter<InvoicesListRVAdapter.ItemHolder> {

    private Context context;
    /**
     * Owned by the adapter and changed only through setData and addData, which keeps getItemCount
     * and binding reading the same list.
     */
    private ArrayList<InvoicesListBean.ListBean> data;

    public InvoicesListRVAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public void setData(InvoicesListBean response) {
        // Clearing first means a null response or a null list empties the view instead of keeping
        // the old rows.
        data.clear();
        if (response == null) {
            notifyDataSetChanged();
        } else {
            if (response.getList() != null) {
                data.addAll(response.getList());
            }
            notifyDataSetChanged();
        }
    }

    public void addData(InvoicesListBean response) {
        // A missing or empty page is ignored without a redraw, so the existing rows stay as they
        // are.
        if (response == null || response.getList() == null || response.getList().isEmpty()) {
            return;
        }
        data.addAll(response.getList());
        // A full notifyDataSetChanged rebinds every row, so the earlier last row gets its isFinal
        // flag recomputed and shows its divider again.
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_invoice_list, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // isFinal is true only at index size - 1. With 5 items, only position 4 hides its divider.
        holder.onBind(data.get(position), position == (data.size() - 1));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        TextView tvStatus;
        LinearLayout llItem;
        TextView tvTime;
        TextView tvNumber;
        TextView tvAmount;
        TextView tvTax;
        View vDivider;

        public ItemHolder(View itemView) {
            super(itemView);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_amount);
            tvTax = (TextView) itemView.findViewById(R.id.tv_tax);
            vDivider = itemView.findViewById(R.id.v_divider);
        }

        public void onBind(final InvoicesListBean.ListBean itemBean, boolean isFinal) {
            if (itemBean.getStatus() != null) {
                // The status arrives as a string and is parsed to pick the colour. Codes 1 and 2
                // share one colour, and code 3 shares the colour used for a null status. Codes
                // outside 1 to 3 set no colour here.
                int status = Integer.parseInt(itemBean.getStatus());
                switch (status) {
                    case 1:
                        tvStatus.setTextColor(Color.parseColor("#1BA713"));
                        break;
                    case 2:
                        tvStatus.setTextColor(Color.parseColor("#1BA713"));
                        break;
                    case 3:
                        tvStatus.setTextColor(Color.parseColor("#F43200"));
                        break;
                }
                // The text shown comes from the afford description, not from the status code. With
                // a null status the text is not set in this method.
                tvStatus.setText(itemBean.getAffordDesc());
            } else {
                tvStatus.setTextColor(Color.parseColor("#F43200"));
            }
            // TextUtils.equals accepts a null afford and treats it as different from "1".
            if (TextUtils.equals(itemBean.getAfford(), "1")) {
                tvStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = "jalrodex://createInvoice";
                        // For example, originCode "A" and originNumber "7" give the create route
                        // followed by ?originCode=A&originNumber=7.
                        url += "?originCode=" + itemBean.getOriginCode() +
                                "&originNumber=" + itemBean.getOriginNumber();
                        UriDispatcherUtil.jump(context, url);
                    }
                });
            } else {
                // Clearing the listener matters because a recycled holder may still carry the
                // listener of an earlier row whose afford was "1".
                tvStatus.setOnClickListener(null);
            }

            tvTime.setText(itemBean.getDate());
            tvNumber.setText(itemBean.getInvoiceNumber());
            tvAmount.setText(itemBean.getInvoiceAmount());
            // The tax column is filled with the purchaser name.
            tvTax.setText(itemBean.getPurchaserName());

            if (itemBean.getInvoiceId() != null) {
                llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The invoice id is appended as the only query value of the detail route.
                        UriDispatcherUtil.jump(context, "jalrodex://invoiceDetail?invoiceId=" +
                                itemBean.getInvoiceId());
                    }
                });
            }

            // Hiding the divider under the final row and showing it on every other row resets
            // recycled holders in both directions.
            if (isFinal) {
                vDivider.setVisibility(View.GONE);
            } else {
                vDivider.setVisibility(View.VISIBLE);
            }
        }
    }
}
