/*
 * Shows a refund's history as a RecyclerView list: a three-step progress row, at most one
 * status-dependent action row, then one row per refund entry. setDatas flattens a
 * RefundHistoryBean into a mixed list of row objects. getItemViewType maps each object's class,
 * and for entries their type field, to a view-type constant. onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder casts the holder and row object and delegates to that
 * holder's own bind method. Holders call back into the hosting activity for cancel, retry and
 * detail, so setDatas must run before binding because Status2Holder reads the stored response.
 */
package com.jalrodex.mall.order.refund.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BrowserImageActivity;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.mall.order.refund.R;
import com.jalrodex.mall.order.refund.activity.RefundHistoryActivity;
import com.jalrodex.mall.order.refund.bean.RefundHistoryBean;
import com.jalrodex.mall.order.refund.widget.RefundProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class RefundHistoryAdapter extends RecyclerView.Adapter {

    /**
     * View-type constants; each one pairs a row object class with its holder and layout in the
     * switches below.
     */
    private static final int VIEW_TYPE_PROGRESS = 0;
    private static final int VIEW_TYPE_STATUS_1 = 1;
    private static final int VIEW_TYPE_STATUS_2 = 2;
    private static final int VIEW_TYPE_STATUS_3 = 3;
    private static final int VIEW_TYPE_CUSTOMER = 4;
    private static final int VIEW_TYPE_SELLER = 5;

    /**
     * The hosting activity is used for inflation, image loading, starting the image browser and
     * the cancel, retry and detail actions.
     */
    private RefundHistoryActivity context;
    /**
     * Rows in display order, holding mixed types: the progress and status beans defined here plus
     * RefundInfosBean entries.
     */
    private List<Object> datas;
    /**
     * Kept after setDatas because Status2Holder reads its status at bind time rather than from its
     * own bean.
     */
    private RefundHistoryBean response;
    private OnGetRefreshTimeView onGetRefreshTimeView;

    /**
     * The list starts empty, so getItemCount is 0 until setDatas is called.
     */
    public RefundHistoryAdapter(RefundHistoryActivity context, OnGetRefreshTimeView onGetRefreshTimeView) {
        this.context = context;
        this.onGetRefreshTimeView = onGetRefreshTimeView;
        datas = new ArrayList<>();
    }

    /**
     * 设置数据适配器数据
     */
    public void setDatas(RefundHistoryBean response) {
        // Clears and rebuilds the rows on each call, so repeated calls replace the rows instead of
        // appending. For example, status 6 with two entries gives progress, Status2 and the two
        // entries (4 rows). Status 6 with no entries gives only the progress row. Status 3 or 5
        // gives progress, Status3 and the entries. Any other status besides 1 gives progress plus
        // the entries.
        this.response = response;
        datas.clear();
        datas.add(new ProgressBean(response.getStatus()));
        if (response.getStatus() == 1) {
            datas.add(new Status1Bean(response.getExpireTime()));
        } else if (response.getStatus() == 6) {
            // The rejection row is added only when there is at least one history entry.
            if (!response.getRefundInfos().isEmpty()) {
                datas.add(new Status2Bean());
            }
        } else if (response.getStatus() == 3 || response.getStatus() == 5) {
            datas.add(new Status3Bean());
        }
        datas.addAll(response.getRefundInfos());
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Row types are decided by the class of the object at the position, so the order built in
        // setDatas drives which layouts appear.
        Object obj = datas.get(position);
        if (obj instanceof ProgressBean) {
            viewType = VIEW_TYPE_PROGRESS;
        } else if (obj instanceof Status1Bean) {
            viewType = VIEW_TYPE_STATUS_1;
        } else if (obj instanceof Status2Bean) {
            viewType = VIEW_TYPE_STATUS_2;
        } else if (obj instanceof Status3Bean) {
            viewType = VIEW_TYPE_STATUS_3;
        } else if (obj instanceof RefundHistoryBean.RefundInfosBean) {
            RefundHistoryBean.RefundInfosBean bean = (RefundHistoryBean.RefundInfosBean) obj;
            // Entries with type 1 are shown with the customer layout and type 2 with the seller
            // layout; any other type falls back to the base adapter's view type.
            if (bean.getType() == 1) {
                viewType = VIEW_TYPE_CUSTOMER;
            } else if (bean.getType() == 2) {
                viewType = VIEW_TYPE_SELLER;
            } else {
                viewType = super.getItemViewType(position);
            }
        } else {
            viewType = super.getItemViewType(position);
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each view type inflates its own layout with attachToRoot false, as RecyclerView
        // requires.
        switch (viewType) {
            case VIEW_TYPE_PROGRESS:
                holder = new ProgressHolder(LayoutInflater.from(context).inflate(R.layout.mor_refund_history_progress, parent, false));
                break;
            case VIEW_TYPE_STATUS_1:
                holder = new Status1Holder(LayoutInflater.from(context).inflate(R.layout.mor_refund_history_status_1, parent, false));
                break;
            case VIEW_TYPE_STATUS_2:
                holder = new Status2Holder(LayoutInflater.from(context).inflate(R.layout.mor_refund_history_status_2, parent, false));
                break;
            case VIEW_TYPE_STATUS_3:
                holder = new Status3Holder(LayoutInflater.from(context).inflate(R.layout.mor_refund_history_status_3, parent, false));
                break;
            case VIEW_TYPE_CUSTOMER:
                holder = new CustomerHolder(LayoutInflater.from(context).inflate(R.layout.mor_refund_history_customer, parent, false));
                break;
            case VIEW_TYPE_SELLER:
                holder = new SellerHolder(LayoutInflater.from(context).inflate(R.layout.mor_refund_history_seller, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the view type from the same position, so each cast below matches the holder
        // that onCreateViewHolder built for that type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_PROGRESS:
                ((ProgressHolder) holder).onBindViewHolder((ProgressBean) datas.get(position));
                break;
            case VIEW_TYPE_STATUS_1:
                ((Status1Holder) holder).onBindViewHolder((Status1Bean) datas.get(position));
                break;
            case VIEW_TYPE_STATUS_2:
                ((Status2Holder) holder).onBindViewHolder((Status2Bean) datas.get(position));
                break;
            case VIEW_TYPE_STATUS_3:
                ((Status3Holder) holder).onBindViewHolder((Status3Bean) datas.get(position));
                break;
            case VIEW_TYPE_CUSTOMER:
                ((CustomerHolder) holder).onBindViewHolder((RefundHistoryBean.RefundInfosBean) datas.get(position));
                break;
            case VIEW_TYPE_SELLER:
                ((SellerHolder) holder).onBindViewHolder((RefundHistoryBean.RefundInfosBean) datas.get(position));
                break;
        }
    }

    /**
     * Hands the status-1 row's description TextView to the host when that holder is created, so
     * text can be set on it from outside the adapter.
     */
    public interface OnGetRefreshTimeView {

        void onGetView(TextView tvDesc);

    }

    /**
     * Row object for the progress bar; it carries only the refund status used to decide which
     * steps are lit.
     */
    private class ProgressBean {

        int status;

        public ProgressBean(int status) {
            this.status = status;
        }
    }

    /**
     * Row object for the pending (status 1) row, carrying the response's expire time.
     */
    private class Status1Bean {

        long expireTime;

        public Status1Bean(long expireTime) {
            this.expireTime = expireTime;
        }
    }

    /**
     * Marker row for the rejected (status 6) state; it has no fields because its holder reads the
     * stored response.
     */
    private class Status2Bean {

    }

    /**
     * Marker row for the completed (status 3 or 5) state, which shows a link to the detail page.
     */
    private class Status3Bean {

    }

    private class ProgressHolder extends RecyclerView.ViewHolder {

        RefundProgressBar bar;

        public ProgressHolder(View itemView) {
            super(itemView);
            // The inflated layout's root view is the progress bar itself, so the item view is cast
            // directly.
            bar = (RefundProgressBar) itemView;
        }

        public void onBindViewHolder(ProgressBean bean) {
            // Builds three steps: applying is always lit, seller handling is lit for status 3, 5
            // or 6, and completion is lit for 3 or 5. For example, status 1 lights only the first
            // step and status 6 lights the first two.
            List<RefundProgressBar.Bean> list = Arrays.asList(new RefundProgressBar.Bean("申请退款", true)
                    , new RefundProgressBar.Bean("商家处理", bean.status == 3 || bean.status == 5 || bean.status == 6)
                    , new RefundProgressBar.Bean("退款完成", bean.status == 3 || bean.status == 5));
            bar.setList(list);
        }
    }

    private class Status1Holder extends RecyclerView.ViewHolder {

        TextView tvDesc;
        TextView tvCancel;

        public Status1Holder(View itemView) {
            super(itemView);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvCancel = (TextView) itemView.findViewById(R.id.tv_cancel_refund);
            // Runs once per holder creation, not on each bind, so a recycled holder is not passed
            // to the callback again.
            onGetRefreshTimeView.onGetView(tvDesc);
        }

        public void onBindViewHolder(Status1Bean bean) {
            // The click listener is set on every bind and forwards cancellation to the activity.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.cancelRefund();
                }
            });
        }
    }

    private class Status2Holder extends RecyclerView.ViewHolder {

        TextView tvTime;
        TextView tvDesc;
        TextView tvRequestAgain;
        TextView tvTips;

        public Status2Holder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvRequestAgain = (TextView) itemView.findViewById(R.id.tv_request_again);
            tvTips = (TextView) itemView.findViewById(R.id.tv_tips);
        }

        public void onBindViewHolder(Status2Bean bean) {
            // Text and visibility are set on both branches because a recycled holder may keep
            // values from an earlier bind.
            if (response.getStatus() == 3) {
                tvDesc.setText("商家已接受");
                tvTips.setVisibility(View.GONE);
                tvRequestAgain.setVisibility(View.GONE);
            } else if (response.getStatus() == 6) {
                tvDesc.setText("商家拒绝退款");
                tvDesc.setVisibility(View.VISIBLE);
                tvRequestAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.requestRefundAgain();
                    }
                });
                tvTips.setVisibility(View.VISIBLE);
                tvRequestAgain.setVisibility(View.VISIBLE);
            }
        }
    }

    private class Status3Holder extends RecyclerView.ViewHolder {

        TextView tvGotoDetail;

        public Status3Holder(View itemView) {
            super(itemView);
            tvGotoDetail = (TextView) itemView.findViewById(R.id.tv_goto_detail);
        }

        public void onBindViewHolder(Status3Bean bean) {
            // Opening the detail page is delegated to the activity.
            tvGotoDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.gotoDetail();
                }
            });
        }
    }

    private class CustomerHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvTime;
        TextView tvDesc;
        FlowLayout flPhoto;

        public CustomerHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            flPhoto = (FlowLayout) itemView.findViewById(R.id.fl_photo);
        }

        public void onBindViewHolder(final RefundHistoryBean.RefundInfosBean bean) {
            tvTitle.setText(bean.getTitle());
            tvTime.setText(bean.getTime());
            tvDesc.setText(bean.getDesc());
            // Holders are reused, so thumbnails from a previous entry are removed before this
            // entry's images are added.
            flPhoto.removeAllViews();
            // A null image list leaves the photo area empty; an empty list does the same.
            if (bean.getImages() != null) {
                for (final String s : bean.getImages()) {
                    ImageView imageView = new ImageView(context);
                    // Each thumbnail is a 37dp square with 5dp margins on all sides, converted to
                    // pixels for the layout params.
                    int p37 = ScreenUtils.dp2px(37);
                    FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(p37, p37);
                    int p5 = ScreenUtils.dp2px(5);
                    layoutParams.leftMargin = p5;
                    layoutParams.topMargin = p5;
                    layoutParams.rightMargin = p5;
                    layoutParams.bottomMargin = p5;
                    imageView.setLayoutParams(layoutParams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Picasso loads the URL and fit() scales it to the 37dp view, and CENTER_CROP
                    // fills that square.
                    Picasso.with(context).load(s).fit().into(imageView);
                    flPhoto.addView(imageView);
                    // indexOf returns the first match, so if a URL appears twice, both thumbnails
                    // open the browser at the first copy's position.
                    final int index = bean.getImages().indexOf(s);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, BrowserImageActivity.class);
                            // The browser receives the whole image list as a String array under
                            // "filePath" and the tapped index under "position", so it can page
                            // through every image of this entry.
                            intent.putExtra("filePath", bean.getImages().toArray(new String[bean.getImages().size()]));
                            intent.putExtra("position", index);
                            context.startActivity(intent);
                        }
                    });
                }
            }

        }
    }

    /**
     * Builds the same views as CustomerHolder but from the seller layout, so the two roles can be
     * styled differently.
     */
    private class SellerHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvTime;
        TextView tvDesc;
        FlowLayout flPhoto;

        public SellerHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            flPhoto = (FlowLayout) itemView.findViewById(R.id.fl_photo);
        }

        public void onBindViewHolder(final RefundHistoryBean.RefundInfosBean bean) {
            tvTitle.setText(bean.getTitle());
            tvTime.setText(bean.getTime());
            tvDesc.setText(bean.getDesc());
            // Old thumbnails are cleared first for the same recycling reason as in the customer
            // rows.
            flPhoto.removeAllViews();
            if (bean.getImages() != null) {
                for (final String s : bean.getImages()) {
                    ImageView imageView = new ImageView(context);
                    // Same sizing as the customer thumbnails: a 37dp square with 5dp margins.
                    int p37 = ScreenUtils.dp2px(37);
                    FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(p37, p37);
                    int p5 = ScreenUtils.dp2px(5);
                    layoutParams.leftMargin = p5;
                    layoutParams.topMargin = p5;
                    layoutParams.rightMargin = p5;
                    layoutParams.bottomMargin = p5;
                    imageView.setLayoutParams(layoutParams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Picasso.with(context).load(s).fit().into(imageView);
                    flPhoto.addView(imageView);
                    // Duplicate URLs map to the first occurrence's index here too.
                    final int index = bean.getImages().indexOf(s);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, BrowserImageActivity.class);
                            // Passes every image URL of this entry plus the tapped index to the
                            // image browser.
                            intent.putExtra("filePath", bean.getImages().toArray(new String[bean.getImages().size()]));
                            intent.putExtra("position", index);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
    }
}
