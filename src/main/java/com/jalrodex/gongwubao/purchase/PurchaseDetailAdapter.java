/*
 * A RecyclerView adapter that draws one loaded purchase detail as a header row followed by one row
 * for each payment in the bean's getPays list. setData stores the bean and redraws the whole list;
 * there are no rows until it is called. Position 0 is always the header and positions 1 and up map
 * to payments at index position − 1. Binding the header reports the balance to the
 * OnEnableListener, fills the summary, shows or hides the reason and image sections and links to
 * the approval history. Each payment row links to its payment detail screen.
 */
package com.jalrodex.gongwubao.purchase;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.approval.ApprovalBuyHistoryActivity;
import com.jalrodex.gongwubao.others.FlowViewUtils;
import com.jalrodex.gongwubao.pay.PayDetailActivity;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class PurchaseDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by both holder types and read again when their click handlers fire, so a later
     * setData changes what those handlers open.
     */
    private PurchaseDetailBean bean;
    private Context context;
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    /**
     * Not used for display; only forwarded to the payment detail screen.
     */
    private boolean isFromWriteoffDetail;

    public PurchaseDetailAdapter(Context context, boolean isFromWriteoffDetail) {
        this.context = context;
        this.isFromWriteoffDetail = isFromWriteoffDetail;
    }

    public void setData(PurchaseDetailBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_HEADER) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_purchasedetail_header, parent, false);
            holder = new HeaderHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_purchasedetail_item, parent, false);
            holder = new HistoryHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts rely on getItemViewType and onCreateViewHolder using the same position rule.
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            ((HeaderHolder) holder).bindData(position);
        } else {
            ((HistoryHolder) holder).bindData(position);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header, whatever the data holds.
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One header plus one row per payment, for example 3 payments give 4 rows; getPays must be
        // non-null once a bean is set.
        return bean == null ? 0 : bean.getPays().size() + 1;
    }

    public void setOnEnableListener(OnEnableListener listener) {
        this.listener = listener;
    }

    /**
     * May stay null; the header checks it before calling.
     */
    private OnEnableListener listener;

    /**
     * Called with the raw balance string on every header bind, not only when the balance changes.
     */
    public interface OnEnableListener {
        void isCanPay(String balance);
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        private final TextView tvPurchaseNum;
        private final TextView tvApproveState;
        private final TextView tvAmount;
        private final TextView tvBanlance;
        private final TextView tvApproveDesc;
        private final ImageView ivState;
        private final LinearLayout llCheckProgress;
        private final LinearLayout llPic;
        private final FlowLayout flImage;
        private final LinearLayout llReason;
        private final TextView tvReason;
        private final View vReason;
        private final View vPic;
        private final TextView tvStartTime;
        /**
         * 正在审核。
         */
        public static final int STATE_APPROVALING = 1;
        /**
         * 审核成功。
         */
        public static final int STATE_APPROVAL_SUC = 2;
        /**
         * 审核驳回
         */
        public static final int STATE_APPROVAL_FAIL = 3;
        /**
         * Left at its default of 0 in this class and passed as is to showFlowImage.
         */
        private int currentNum;

        public HeaderHolder(View itemView) {
            super(itemView);
            tvPurchaseNum = (TextView) itemView.findViewById(R.id.tv_itemheader_purnum);
            tvApproveState = (TextView) itemView.findViewById(R.id.tv_approvalstateName);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_itemheader_amountmoney);
            tvBanlance = (TextView) itemView.findViewById(R.id.tv_itemheader_banlancemoney);
            tvApproveDesc = (TextView) itemView.findViewById(R.id.et_itemheader_desc);
            ivState = (ImageView) itemView.findViewById(R.id.iv_approvalState);
            llCheckProgress = (LinearLayout) itemView.findViewById(R.id.ll_checkProgress);
            llPic = (LinearLayout) itemView.findViewById(R.id.ll_pic);
            flImage = (FlowLayout) itemView.findViewById(R.id.fl_image);
            llReason = (LinearLayout) itemView.findViewById(R.id.ll_reason);
            tvReason = (TextView) itemView.findViewById(R.id.tv_reason);
            vReason = itemView.findViewById(R.id.v_reason);
            vPic = itemView.findViewById(R.id.v_pic);
            tvStartTime = (TextView) itemView.findViewById(R.id.tv_startTime);
        }

        public void bindData(int position) {
            tvPurchaseNum.setText("差旅/采购名称：" + bean.getPurchaseName());
            tvStartTime.setText(bean.getCreateTime());
            // Runs on each header rebind, so the activity re-checks the pay button whenever the
            // header redraws.
            if (listener != null) {
                listener.isCanPay(bean.getBalance());
            }
            tvAmount.setText(bean.getAmount());
            tvApproveDesc.setText(bean.getDesc());
            setPurchaseState(bean.getStatus());
            // A null or empty cancel reason hides the row, the text and its divider together;
            // otherwise all three show.
            if (TextUtils.isEmpty(bean.getCancelReason())) {
                llReason.setVisibility(View.GONE);
                tvReason.setVisibility(View.GONE);
                vReason.setVisibility(View.GONE);
            } else {
                llReason.setVisibility(View.VISIBLE);
                tvReason.setVisibility(View.VISIBLE);
                tvReason.setText(bean.getCancelReason());
                vReason.setVisibility(View.VISIBLE);
            }
            tvBanlance.setText(bean.getBalance());
            // The listener is reset on each bind, because holders are recycled.
            llCheckProgress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ApprovalBuyHistoryActivity.class);
                    intent.putExtra("purchaseId", bean.getPurchaseId());
                    // The history screen receives mode 1 along with the request id read from the
                    // bean.
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }
            });
            List<String> images = bean.getImages();
            // A null or empty image list hides the picture section and its divider.
            if (images != null && images.size() > 0) {
                vPic.setVisibility(View.VISIBLE);
                llPic.setVisibility(View.VISIBLE);
                FlowViewUtils.getInstance(context).showFlowImage(images, flImage, currentNum);
            } else {
                vPic.setVisibility(View.GONE);
                llPic.setVisibility(View.GONE);
            }
        }

        private void setPurchaseState(String state) {
            // The status must be numeric, or this throws while binding. The icon comes from the
            // code; the text comes from getStatusDesc.
            int stateId = Integer.parseInt(state);
            int drawableId;
            if (stateId == STATE_APPROVALING) {
                drawableId = R.drawable.ic_buy_approvaling;
            } else if (stateId == STATE_APPROVAL_SUC) {
                drawableId = R.drawable.ic_buy_approvalsuc;
            }  else if (stateId == 5) {
                drawableId = R.drawable.ic_buy_approvalfail;
            } else if (stateId == STATE_APPROVAL_FAIL) {
                drawableId = R.drawable.ic_buy_approvalfail;
            } else {
                drawableId = R.drawable.ic_buy_approvalfail;
            }
            tvApproveState.setText(bean.getStatusDesc());
            ivState.setImageResource(drawableId);
        }

    }

    public class HistoryHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llBottomItem;
        private final TextView tvDesc;
        private final TextView tvAllMoney;
        private final TextView tvBtnDesc;
        private final LinearLayout llCheckDetail;

        public HistoryHolder(View itemView) {
            super(itemView);
            llBottomItem = (LinearLayout) itemView.findViewById(R.id.ll_bottomItem);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvAllMoney = (TextView) itemView.findViewById(R.id.tv_itempurchasedetail_money);
            tvBtnDesc = (TextView) itemView.findViewById(R.id.tv_detail_desc);
            llCheckDetail = (LinearLayout) itemView.findViewById(R.id.ll_itempurchasedetail_checkdetail);
        }

        public void bindData(final int position) {
            // Turns the adapter position into a payment index; for example, position 1 binds
            // getPays().get(0).
            final int pos = position - 1;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) llBottomItem.getLayoutParams();
            // Only the last row gets a 20dp bottom margin. The others are set back to 0 because a
            // recycled holder may have been the last row before.
            if (position == getItemCount() - 1) {
                params.bottomMargin = ScreenUtils.dp2px(20);
            } else {
                params.bottomMargin = 0;
            }
            llBottomItem.setLayoutParams(params);
            // A null or empty payment description hides the line, and the text is set only when
            // the line is visible.
            tvDesc.setVisibility(TextUtils.isEmpty(bean.getPays().get(pos).getDesc()) ? View.GONE : View.VISIBLE);
            if (tvDesc.getVisibility() == View.VISIBLE) {
                tvDesc.setText("支付描述：" + bean.getPays().get(pos).getDesc());
            }
            tvAllMoney.setText(bean.getPays().get(pos).getAmount());
            tvBtnDesc.setText(bean.getPays().get(pos).getDetailButtonName());
            // Looks up the payment again at click time by its index, using whatever bean is
            // current then.
            llCheckDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PayDetailActivity.class);
                    intent.putExtra("payId", bean.getPays().get(pos).getPayId());
                    intent.putExtra("isFromWriteoffDetail", isFromWriteoffDetail);
                    context.startActivity(intent);
                }
            });
        }
    }

}
