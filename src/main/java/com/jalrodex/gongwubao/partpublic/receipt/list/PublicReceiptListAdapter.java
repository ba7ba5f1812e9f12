/*
 * Adapts a mixed List<Object> to a RecyclerView, choosing the row layout from each element's
 * class. A String element gives an edit/cancel/share header, a ListBean gives a receipt row, and
 * NullBean gives an empty-list placeholder. setDatas replaces the content and addDatas appends to
 * it. Check state lives on the ListBean objects, so setSelectAll and refreshDatas change the beans
 * and then redraw, while isCanEdit controls whether the check boxes show. Clicks go out through
 * OnClickChildListener. Tapping a row dispatches the bean's link with the receipt type appended.
 */
package com.jalrodex.gongwubao.partpublic.receipt.list;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class PublicReceiptListAdapter extends RecyclerView.Adapter {

    /**
     * These codes are returned by getItemViewType according to element class and are consumed by
     * onCreateViewHolder and onBindViewHolder.
     */
    private static final int VIEW_TYPE_TOP = 1;
    private static final int VIEW_TYPE_ITEM = 2;
    private static final int VIEW_TYPE_NULL = 3;
    /**
     * Indexes in this list are adapter positions one-to-one, so every element's class decides its
     * row type.
     */
    private List<Object> datas;
    private Context context;
    private boolean isAddTop;
    private boolean isCanEdit;
    private OnClickChildListener onClickChildListener;
    /**
     * Appended to every row's link as the receiptType query value.
     */
    private String type;

    public PublicReceiptListAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setAddTop(boolean addTop) {
        isAddTop = addTop;
    }

    /**
     * Clears first, so an empty, null or list-less bean leaves exactly one NullBean and the
     * placeholder row shows. For example, a list of 0 items makes getItemCount return 1.
     */
    public void setDatas(PublicReceiptListBean listBean) {
        datas.clear();
        if (listBean == null || listBean.getList() == null || listBean.getList().size() < 1) {
            datas.add(new NullBean());
            notifyDataSetChanged();
            return;
        }
        datas.addAll(listBean.getList());
        notifyDataSetChanged();

    }

    /**
     * Appends a further page. An empty or null page returns early without notifying, so the
     * current rows stay as they are.
     */
    public void addDatas(PublicReceiptListBean listBean) {
        if (listBean == null || listBean.getList() == null || listBean.getList().size() <= 0) {
            return;
        }
        datas.addAll(listBean.getList());
        notifyDataSetChanged();
    }


    public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
        this.onClickChildListener = onClickChildListener;
    }

    /**
     * Rebinds every row so the check frames appear or disappear immediately.
     */
    public void setCanEdit(boolean canEdit) {
        isCanEdit = canEdit;
        notifyDataSetChanged();
    }

    /**
     * 刷新单个选中状态
     *
     * @param receiptId
     * @param isCheck
     */
    public void refreshDatas(String receiptId, boolean isCheck) {
        // i advances with the loop, so datas.get(i) is the same object as bean. The loop stops at
        // the first matching receiptId. The whole list is redrawn even when nothing matched.
        int i = 0;
        for (Object bean : datas) {
            if (bean instanceof PublicReceiptListBean.ListBean) {
                if (TextUtils.equals(receiptId, ((PublicReceiptListBean.ListBean) datas.get(i)).getReceiptId())) {
                    ((PublicReceiptListBean.ListBean) bean).setChecked(isCheck);
                    break;
                }
            }
            i++;
        }
        notifyDataSetChanged();

    }

    /**
     * 全选或非全选
     *
     * @param isSelectAll
     */
    public void setSelectAll(boolean isSelectAll) {
        // Only ListBean elements carry a check flag, so header and placeholder entries are
        // skipped.
        for (Object bean : datas) {
            if (bean instanceof PublicReceiptListBean.ListBean) {
                ((PublicReceiptListBean.ListBean) bean).setChecked(isSelectAll);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list. Changes made through it need a notify call to show on
     * screen.
     */
    public List<Object> getDatas() {
        return datas;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_TOP:
                View topView = LayoutInflater.from(context).inflate(R.layout.item_public_receipt_list_top, parent, false);
                holder = new TopHolder(topView);
                break;
            case VIEW_TYPE_ITEM:
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_public_receipt_list, parent, false);
                holder = new ItemHolder(itemView);
                break;
            case VIEW_TYPE_NULL:
                View nullView = LayoutInflater.from(context).inflate(R.layout.item_public_receipt_list_null, parent, false);
                holder = new NullHolder(nullView);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // NullHolder needs no binding, so the placeholder falls to the default branch.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_TOP:
                ((TopHolder) holder).onBind();
                break;
            case VIEW_TYPE_ITEM:
                ((ItemHolder) holder).onBind((PublicReceiptListBean.ListBean) datas.get(position), getItemCount());
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object o = datas.get(position);
        if (o instanceof String) {
            return VIEW_TYPE_TOP;
        } else if (o instanceof PublicReceiptListBean.ListBean) {
            return VIEW_TYPE_ITEM;
        } else if (o instanceof NullBean) {
            return VIEW_TYPE_NULL;
        } else {
            return super.getItemViewType(position);
        }
    }

    public class TopHolder extends RecyclerView.ViewHolder {

        private LinearLayout llEdit;
        private LinearLayout llShare;
        private TextView tvCancel;
        private TextView tvShare;
        /**
         * Starts false for each holder. The clicks flip this flag, but the visible swap happens
         * only on the next onBind, because the click handlers do not call refreshEditStatus.
         */
        private boolean isEditAble;

        public TopHolder(View itemView) {
            super(itemView);

            llEdit = (LinearLayout) itemView.findViewById(R.id.ll_edit);
            llShare = (LinearLayout) itemView.findViewById(R.id.ll_share);
            tvCancel = (TextView) itemView.findViewById(R.id.tv_cancel);
            tvShare = (TextView) itemView.findViewById(R.id.tv_share);
        }

        public void onBind() {
            refreshEditStatus();

            llEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isEditAble = true;
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickEdit();
                    }
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isEditAble = false;
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickCancel();
                    }
                }
            });

            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickShare();
                    }
                }
            });
        }

        /**
         * In edit mode the share bar replaces the edit button; otherwise the edit button shows and
         * the share bar is hidden.
         */
        private void refreshEditStatus() {
            if (isEditAble) {
                llEdit.setVisibility(View.GONE);
                llShare.setVisibility(View.VISIBLE);
            } else {
                llEdit.setVisibility(View.VISIBLE);
                llShare.setVisibility(View.GONE);
            }
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private FrameLayout flCheck;
        private AppCompatCheckedTextView tvCheck;
        private ImageView ivIcon;
        private TextView tvDate;
        /**
         * Holder-local copy of the bean's check flag, which the check-frame click toggles.
         */
        private boolean isChecked;
        private View viewMarginBottom;

        public ItemHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            flCheck = (FrameLayout) itemView.findViewById(R.id.fl_check);
            tvCheck = (AppCompatCheckedTextView) itemView.findViewById(R.id.tv_check);
            viewMarginBottom = itemView.findViewById(R.id.view_margin_bottom);
        }

        public void onBind(final PublicReceiptListBean.ListBean bean, int itemCount) {
            // Check frames show only while the adapter is in edit mode.
            if (isCanEdit) {
                flCheck.setVisibility(View.VISIBLE);
            } else {
                flCheck.setVisibility(View.GONE);
                isChecked = false;
            }
            // Reread from the bean on every bind, so a recycled holder never carries the previous
            // row's check state.
            isChecked = bean.isChecked();
            // If loading throws, the pending request is cancelled and the image cleared, so a
            // recycled view does not keep showing another row's picture.
            try {
                Picasso.with(context).load(bean.getImage()).fit().into(ivIcon);
            } catch (Exception e) {
                e.printStackTrace();
                Picasso.with(context).cancelRequest(ivIcon);
                ivIcon.setImageDrawable(null);
            }
            tvDate.setText(bean.getDate());

            // Flips only the holder flag and the check box, then reports the new state to the
            // listener. The bean's own checked flag is not changed here.
            flCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isChecked) {
                        isChecked = false;
                    } else {
                        isChecked = true;
                    }
                    tvCheck.setChecked(isChecked);
                    if (onClickChildListener != null) {
                        onClickChildListener.onClickCheck(bean, isChecked);
                    }
                }
            });
            tvCheck.setChecked(isChecked);

            // Shows the bottom spacer only at the last position. For example, with itemCount 5 the
            // spacer appears only at position 4.
            if (getAdapterPosition() == itemCount - 1) {
                viewMarginBottom.setVisibility(View.VISIBLE);
            } else {
                viewMarginBottom.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Builds link + "&receiptType=" + type. With type "2", a link L becomes
                        // L&receiptType=2, and a null type appends the text "null". Any dispatch
                        // exception is printed and ignored.
                        UriDispatcher.getInstance().dispatch(context, bean.getLink() + "&receiptType=" + type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Holder for the empty-list placeholder row, which has nothing to bind.
     */
    public class NullHolder extends RecyclerView.ViewHolder {

        public NullHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Lets the host react to header clicks and to per-row check changes.
     */
    public interface OnClickChildListener {
        void onClickEdit();

        void onClickCancel();

        void onClickShare();

        void onClickCheck(PublicReceiptListBean.ListBean bean, boolean isChecked);
    }

    /**
     * Private marker class, so only this adapter can insert the placeholder, which it does in
     * setDatas.
     */
    private class NullBean {

    }
}
