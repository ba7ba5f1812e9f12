/*
 * Lays out one bill as a list whose position 0 is a header with the bill's status, amount, time,
 * inspector, images and description, followed by one row per write-off. Positions after the header
 * map to write-off index position minus one, so the count is the write-off list size plus one, or
 * zero before setData supplies a bean. Each row shows the write-off amount, description and time,
 * marks the first row with a title and the last with extra bottom margin, and opens that
 * write-off's detail through UriDispatcher when tapped. Both holders read the adapter's shared
 * bean field, so setData must run before rows bind.
 */
package com.jalrodex.gongwubao.writeoff;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.others.FlowViewUtils;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * @desc BillingDetailAdapter
 */
public class BillingDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Types are chosen purely by position: 0 is the header, anything else an item.
     */
    public static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_HEADER = 0;

    private Context context;
    private BillingDetailBean bean;

    public BillingDetailAdapter(Context context) {
        this.context = context;
    }

    public void setData(BillingDetailBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two getItemViewType returns.
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_HEADER) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_billingdetail_header, parent, false);
            holder = new HeaderHolder(itemView);
        } else if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_billingdetail_item, parent, false);
            holder = new ItemHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Item rows get position minus one because the header occupies position 0; for example
        // adapter position 3 binds write-off 2.
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            ((HeaderHolder) holder).bindData(position);
        } else if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            ((ItemHolder) holder).bindData(position - 1);
        }
    }

    @Override
    public int getItemCount() {
        // With 4 write-offs this returns 5, and an empty write-off list still yields 1, showing
        // the header alone; with no bean it returns 0, so nothing binds before data arrives.
        return bean == null ? 0 : bean.getWriteoffs().size() + 1;
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        private final TextView tvState;
        private final TextView tvBillingPerson;
        private TextView tvBalance, tvDateTime;
        private LinearLayout llBillingPic;
        private FlowLayout flBillingImage;
        private int currentNum;
        private final LinearLayout llDesc;
        private final TextView tvDesc;

        public HeaderHolder(View itemView) {
            super(itemView);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            tvBalance = (TextView) itemView.findViewById(R.id.tv_balance);
            tvDateTime = (TextView) itemView.findViewById(R.id.tv_datetime);
            tvBillingPerson = (TextView) itemView.findViewById(R.id.tv_billingmen);
            llDesc = (LinearLayout) itemView.findViewById(R.id.ll_desc);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            llBillingPic = (LinearLayout) itemView.findViewById(R.id.ll_billingPic);
            flBillingImage = (FlowLayout) itemView.findViewById(R.id.fl_billingImage);
        }

        public void bindData(int position) {
            tvState.setText(bean.getStatusDesc());
            tvBalance.setText(bean.getAmount());
            tvDateTime.setText(bean.getTime());
            tvBillingPerson.setText(bean.getInspector());
            List<String> images = bean.getImages();
            // Visibility is set in both branches, so a rebind after new data never keeps the
            // earlier image state.
            if(images!=null&&images.size()>0){
                llBillingPic.setVisibility(View.VISIBLE);
                FlowViewUtils.getInstance(context).showFlowImage(images, flBillingImage, currentNum);
            }else{
                llBillingPic.setVisibility(View.GONE);
            }
            // A null or empty description hides the whole description row rather than showing a
            // blank label.
            if(TextUtils.isEmpty(bean.getDesc())){
                llDesc.setVisibility(View.GONE);
            }else{
                llDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(bean.getDesc());
            }
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llBottomItem;
        private final View vBottomTitle;
    private final View vTop;
    private final LinearLayout llItem;
    private final TextView tvTitle;
    private final TextView tvBillingMoney;
    private final TextView tvBillingDesc;
    private final TextView tvBillingTime;

    public ItemHolder(View itemView) {
            super(itemView);
            llBottomItem = (LinearLayout) itemView.findViewById(R.id.ll_item_buyerpurchase);
            vBottomTitle = itemView.findViewById(R.id.v_bottomtitle);
            vTop = itemView.findViewById(R.id.v_top);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvBillingMoney = (TextView) itemView.findViewById(R.id.tv_billingmoney);
            tvBillingDesc = (TextView) itemView.findViewById(R.id.tv_billingdesc);
            tvBillingTime = (TextView) itemView.findViewById(R.id.tv_billingTime);
        }

        /**
         * position here is the write-off index, already shifted past the header by
         * onBindViewHolder.
         */
        public void bindData(final int position) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) llBottomItem.getLayoutParams();
            // getItemCount includes the header, so count minus 2 is the last write-off index; with
            // 3 write-offs the count is 4 and index 2 gets the 20 dp margin.
            if (position == getItemCount() - 2) {
                params.bottomMargin = ScreenUtils.dp2px(20.0F);
            } else {
                // Reset explicitly because a recycled holder may still carry the last row's
                // margin.
                params.bottomMargin = 0;
            }

            llBottomItem.setLayoutParams(params);

            // Only the first write-off shows the title and vBottomTitle; later rows hide both and
            // show vTop instead.
            if(position==0){
                tvTitle.setVisibility(View.VISIBLE);
                vTop.setVisibility(View.GONE);
                vBottomTitle.setVisibility(View.VISIBLE);
            }else{
                vBottomTitle.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
                vTop.setVisibility(View.VISIBLE);
            }

            // The listener captures position and reads the bean only when tapped, so it uses
            // whatever write-off list the adapter holds at that moment.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail is opened through a writeoffDetail route carrying the write-off
                    // id, handed to UriDispatcher rather than an explicit intent.
                    String link = "jalrodex://writeoffDetail?writeoffId=" + bean.getWriteoffs().get(position).getWriteoffId();
                    UriDispatcher.getInstance().dispatch(context, link);
                }
            });

            tvBillingMoney.setText(bean.getWriteoffs().get(position).getAmount());
            tvBillingDesc.setText(bean.getWriteoffs().get(position).getDesc());
            tvBillingTime.setText(bean.getWriteoffs().get(position).getTime());
        }
    }

}
