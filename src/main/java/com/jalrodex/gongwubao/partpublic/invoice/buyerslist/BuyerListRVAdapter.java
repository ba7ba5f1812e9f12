/*
 * Binds buyer entries to list rows and turns row taps into actions. The activity fills the list
 * through setData, which replaces it, or addData, which appends; both then redraw every row. Each
 * row shows name, tax number, address and phone, bank account and email. The edit view opens the
 * create-buyer route with that row's purchaserId. The delete view builds a confirmation dialog
 * whose confirm button calls the delete listener. Tapping the row itself passes all six fields to
 * the click listener.
 */
package com.jalrodex.gongwubao.partpublic.invoice.buyerslist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class BuyerListRVAdapter extends RecyclerView.Adapter<BuyerListRVAdapter.ItemHolder> {
    Context context;
    /**
     * The adapter's own list: setData and addData copy entries into it rather than keeping the
     * caller's list.
     */
    List<BuyerListBean.ListBean> data;

    private OnItemDeleteListener onItemDeleteListener;
    private OnItemClickListener onItemClickListener;

    public BuyerListRVAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * bean must not be null, as addAll is called on it directly.
     */
    public void setData(List<BuyerListBean.ListBean> bean) {
        data.clear();
        data.addAll(bean);
        notifyDataSetChanged();
    }

    public void addData(List<BuyerListBean.ListBean> bean) {
        data.addAll(bean);
        notifyDataSetChanged();
    }

    public void setItemDeleteListener(OnItemDeleteListener listener) {
        this.onItemDeleteListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_buyer_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.onBind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvTaxNumber;
        TextView tvAddressPhone;
        TextView tvBankAccount;
        TextView tvEmail;
        TextView tvEdit;
        TextView tvDelete;
        LinearLayout llItem;

        public ItemHolder(View itemView) {
            super(itemView);
            // Whole-row container that serves as the pick target.
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTaxNumber = (TextView) itemView.findViewById(R.id.tv_tax_number);
            tvAddressPhone = (TextView) itemView.findViewById(R.id.tv_address_phone);
            tvBankAccount = (TextView) itemView.findViewById(R.id.tv_bank_account);
            tvEmail = (TextView) itemView.findViewById(R.id.tv_email);
            tvEdit = (TextView) itemView.findViewById(R.id.tv_edit);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
        }

        public void onBind(final BuyerListBean.ListBean bean) {
            tvName.setText(bean.getName());
            tvTaxNumber.setText(bean.getTaxNumber());
            tvAddressPhone.setText(bean.getAddressAndPhone());
            tvBankAccount.setText(bean.getBankAccount());
            tvEmail.setText(bean.getEmail());
            // Listeners are set again on every bind so a recycled holder acts on the bean it
            // currently shows, not an earlier one.
            tvEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passing a purchaserId makes the create-buyer route work on that existing
                    // buyer.
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://createBuyer?purchaserId=" + bean.getPurchaserId());
                }
            });

            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommonAlertDialog alertDialog = new CommonAlertDialog(context);
                    alertDialog.setMessage("确认删除?");
                    // Cancel only closes the dialog; nothing is deleted.
                    alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setPositiveButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            // onItemDeleteListener is called without a null check, so it must be
                            // set first; the activity sets it in initView.
                            onItemDeleteListener.onItemDelete(bean.getPurchaserId());
                        }
                    });
                }
            });

            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onItemClickListener is also called unchecked. The email is passed before the
                    // bank account, matching the order of parameters in OnItemClickListener.
                    onItemClickListener.onItemClick(bean.getPurchaserId(), bean.getName(),
                            bean.getTaxNumber(), bean.getAddressAndPhone(), bean.getEmail(), bean.getBankAccount());
                }
            });
        }
    }

    interface OnItemDeleteListener {
        void onItemDelete(String purchaserId);
    }

    interface OnItemClickListener {
        void onItemClick(String purchaserId, String purchaserName, String purchaserTaxNumber,
                         String purchaserAddressPhone, String purchaserEmail, String purchaserBankAccount);
    }

}
