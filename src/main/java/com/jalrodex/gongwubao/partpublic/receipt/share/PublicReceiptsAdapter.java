/*
 * RecyclerView adapter for the receipt picker. It holds the loaded beans and stores each row's
 * checked state on the bean itself, so the state survives view recycling. setDatas replaces the
 * list, addDatas appends a page, and setSelectAll and refreshDatas change the flags and redraw.
 * Row holders report checkbox taps through OnClickChildListener and open a receipt's detail route
 * when the row itself is tapped.
 */
package com.jalrodex.gongwubao.partpublic.receipt.share;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class PublicReceiptsAdapter extends RecyclerView.Adapter<PublicReceiptsAdapter.ItemHolder>{

    private List<PublicReceiptsBean.ListBean> datas;
    private Context context;
    private OnClickChildListener onClickChildListener;

    public PublicReceiptsAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Always clears first. A null or empty page still notifies, so the list redraws as empty.
     */
    public void setDatas(PublicReceiptsBean datas){
        this.datas.clear();
        if (datas == null || datas.getList() == null || datas.getList().size() < 1){
            notifyDataSetChanged();
        }else {
            this.datas.addAll(datas.getList());
            notifyDataSetChanged();
        }
    }

    /**
     * A null or empty page is ignored and nothing is redrawn.
     */
    public void addDatas(PublicReceiptsBean datas){
        if (datas != null && datas.getList() != null && datas.getList().size() >= 1){
            this.datas.addAll(datas.getList());
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list. The activity iterates it to build a select-all selection.
     */
    public List<PublicReceiptsBean.ListBean> getDatas(){
        return this.datas;
    }

    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    /**
     * Sets the flag on every loaded bean and redraws. Holders pick up the new state in onBind.
     */
    public void setSelectAll(boolean isSelectAll){
        for (PublicReceiptsBean.ListBean listBean: datas){
            listBean.setChecked(isSelectAll);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks only the first bean whose id matches. index follows the loop position so the id can be
     * read through datas. If no id matches, nothing changes, but the list is still redrawn.
     */
    public void refreshDatas(String receiptId, boolean isChecked){
        int index = 0;
        for (PublicReceiptsBean.ListBean listBean: datas){
            if (TextUtils.equals(receiptId, datas.get(index).getReceiptId())){
                listBean.setChecked(isChecked);
                break;
            }
            index += 1;
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_public_receipts, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The item count is passed so the holder can spot the last row for its bottom margin.
        holder.onBind(datas.get(position), getItemCount());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder{
        private ImageView ivIcon;
        private TextView tvDate;
        private FrameLayout flCheck;
        private AppCompatCheckedTextView tvCheck;
        private View viewMarginBottom;
        private View viewMarginTop;

        /**
         * Local copy of the bound bean's flag. It is refreshed on every bind so a recycled holder
         * does not keep another row's state.
         */
        private boolean isChecked;

        public ItemHolder(View itemView) {
            super(itemView);

            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            flCheck = (FrameLayout) itemView.findViewById(R.id.fl_check);
            tvCheck = (AppCompatCheckedTextView) itemView.findViewById(R.id.tv_check);
            viewMarginBottom = itemView.findViewById(R.id.view_margin_bottom);
            viewMarginTop = itemView.findViewById(R.id.view_margin_top);

        }

        public void onBind(final PublicReceiptsBean.ListBean bean, int itemCount){
            isChecked = bean.isChecked();
            try{
                Picasso.with(context).load(bean.getImage()).into(ivIcon);
            }catch (Exception e){
                e.printStackTrace();
            }
            tvDate.setText(bean.getDate());
            // Flips the local flag and the checkbox, then reports the new state. The bean itself
            // is updated through the listener's call to refreshDatas.
            flCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isChecked){
                        isChecked = false;
                    }else {
                        isChecked = true;
                    }
                    tvCheck.setChecked(isChecked);
                    if (onClickChildListener != null){
                        onClickChildListener.onClickCheck(bean, isChecked);
                    }
                }
            });
            tvCheck.setChecked(isChecked);
            // Spacer views pad the list edges. For example, with 5 rows the row at position 4
            // shows the bottom spacer and position 0 shows the top one. Every other row hides
            // both.
            if (getAdapterPosition() == itemCount - 1){
                viewMarginBottom.setVisibility(View.VISIBLE);
            }else {
                viewMarginBottom.setVisibility(View.GONE);
            }

            if (getAdapterPosition() == 0){
                viewMarginTop.setVisibility(View.VISIBLE);
            }else {
                viewMarginTop.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The link's host picks receiptType: receiptMyChecking gives "3",
                    // receiptMyProcessing gives "2", any other host gives "1". For example, a link
                    // with host receiptMyProcessing is dispatched with "&receiptType=2" appended.
                    Uri uri = Uri.parse(bean.getLink());
                    String host = uri.getHost();
                    String receiptType;
                    if (TextUtils.equals("receiptMyChecking", host)){
                        receiptType = "3";
                    }else if (TextUtils.equals("receiptMyProcessing", host)){
                        receiptType = "2";
                    }else {
                        receiptType = "1";
                    }

                    try {
                        // A dispatch failure is only printed. The list stays as it is.
                        UriDispatcher.getInstance().dispatch(context, bean.getLink() + "&receiptType=" + receiptType);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Callback for row checkbox taps. It carries the bean and its new checked state.
     */
    public interface OnClickChildListener{
        void onClickCheck(PublicReceiptsBean.ListBean receipt, boolean isChecked);
    }

}
