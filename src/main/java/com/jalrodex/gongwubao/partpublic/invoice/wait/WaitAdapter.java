/*
 * Backs the pending-invoice RecyclerView. setDataList replaces the items and addDataList appends a
 * further page. Each bound row shows created time, name, address and phone, a drawing action that
 * follows the item's link, a delete action reported by id to OnClickChildListener, and a
 * wrap-around grid of square image thumbnails. Tapping a thumbnail opens BrowserImageActivity at
 * that image's index with the full URL list.
 */
package com.jalrodex.gongwubao.partpublic.invoice.wait;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.common.activity.BrowserImageActivity;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * [待开发票列表]
 */
class WaitAdapter extends RecyclerView.Adapter<WaitAdapter.ItemHolder> {

    private Context context;
    /**
     * Owned by the adapter and changed only through setDataList and addDataList.
     */
    private List<WaitBean.WaitInvoicesBean> dataList;
    /**
     * Optional callback; while it is unset, delete taps do nothing.
     */
    private OnClickChildListener onClickChildListener;

    public WaitAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    void setDataList(WaitBean waitBean) {
        // Clearing first means a null bean or a null item list empties the view instead of keeping
        // old rows.
        dataList.clear();
        if (waitBean == null) {
            notifyDataSetChanged();
        } else {
            if (waitBean.getWaitInvoices() != null) {
                dataList.addAll(waitBean.getWaitInvoices());
            }
            notifyDataSetChanged();
        }
    }

    void addDataList(WaitBean waitBean) {
        // A missing or empty page is ignored without a redraw.
        if (waitBean == null || waitBean.getWaitInvoices() == null ||
                waitBean.getWaitInvoices().isEmpty()) {
            return;
        }
        dataList.addAll(waitBean.getWaitInvoices());
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_invoice_wait, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.onBind(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        private TextView tvTime;
        private TextView tvName;
        private TextView tvPhone;
        private FlowLayout flImages;
        private TextView tvDrawing;
        private TextView tvDelete;

        private TextView tvImgTip;
        private int imgWidth;


        public ItemHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            flImages = (FlowLayout) itemView.findViewById(R.id.fl_img);
            tvDrawing = (TextView) itemView.findViewById(R.id.tv_drawing);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);

            tvImgTip = (TextView) itemView.findViewById(R.id.tv_img_tip);
            // Thumbnail side length: screen width minus 60dp, split four ways. On a 1080px screen
            // at density 3 this gives (1080 - 180) / 4 = 225px. It is computed once per holder and
            // used for both width and height, so thumbnails are square.
            imgWidth = (ScreenUtils.instance(context).getScreenWidth() - ScreenUtils.dp2px(60)) / 4;
        }

        void onBind(final WaitBean.WaitInvoicesBean bean) {
            tvTime.setText(bean.getCreated());
            tvName.setText(bean.getName());
            tvPhone.setText(bean.getAddressPhone());

            // Listeners are reassigned on every bind so a recycled holder acts on its current
            // bean.
            tvDrawing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcherUtil.jump(context, bean.getLink());
                }
            });
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        // Only the id goes to the host, which confirms the delete and calls the
                        // presenter.
                        onClickChildListener.onClickDelete(bean.getInvoiceWaitId());
                    }
                }
            });

            refreshImg(bean.getImg());
        }

        private void refreshImg(final List<String> imgUrls) {
            // Removing old thumbnails and hiding the tip first stops a recycled holder from
            // showing the previous row's images.
            flImages.removeAllViews();
            tvImgTip.setVisibility(View.GONE);

            // The tip becomes visible only when at least one URL exists; a null or empty list
            // leaves both the tip and the grid empty.
            if (imgUrls != null && imgUrls.size() > 0) {
                tvImgTip.setVisibility(View.VISIBLE);

                for (int i = 0; i < imgUrls.size(); i++) {
                    View view = LayoutInflater.from(context).inflate(
                            R.layout.item_public_review_detail_img, null);

                    ImageView ivImg = (ImageView) view.findViewById(R.id.iv_img);
                    // Width and height are set on the inflated image's own layout params before
                    // the view is added, which gives every thumbnail the same square size.
                    ivImg.getLayoutParams().width = imgWidth;
                    ivImg.getLayoutParams().height = imgWidth;
                    PicassoUtil.setCenterInsideImage(context, imgUrls.get(i), ivImg);

                    // A final copy of the loop index, so each listener opens the viewer at its own
                    // image.
                    final int position = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, BrowserImageActivity.class);
                            intent.putExtra("position", position);
                            // The whole URL list travels as an extra together with the tapped
                            // index, so the viewer can page through every image of the row.
                            intent.putExtra("filePath", (ArrayList) imgUrls);
                            context.startActivity(intent);
                        }
                    });

                    flImages.addView(view);
                }
            }
        }
    }

    void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    /**
     * Implemented by the host screen to handle a delete request for one pending invoice id.
     */
    interface OnClickChildListener {
        void onClickDelete(String invoiceWaitId);
    }
}
