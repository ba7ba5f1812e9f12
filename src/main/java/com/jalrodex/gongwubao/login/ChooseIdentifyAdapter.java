/*
 * Renders a flat, mixed list of identity section headers and identity entries in a RecyclerView.
 * The list holds TopTitleBean and ItemBean objects. getItemViewType picks the row kind from each
 * element's runtime class, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * casts the element back to bind it. Each entry row shows an avatar, a name and a description
 * chosen by roleType and approval status. Tapping an entry either dispatches its link through
 * UriDispatcher or, when there is no link but there is a role user id, reports that id to the
 * registered listener.
 */
package com.jalrodex.gongwubao.login;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.login.identifybean.ItemBean;
import com.jalrodex.gongwubao.login.identifybean.TopTitleBean;

import java.util.List;

public class ChooseIdentifyAdapter extends RecyclerView.Adapter {
    /**
     * Set from outside through setData. Rows are bound only for TopTitleBean and ItemBean
     * elements.
     */
    private List<Object> datas;
    public static final int VIEW_TYPE_IDENTIFY_TITLE = 1;
    /**
     * Evaluates to 2, so the two row kinds get distinct view type ids.
     */
    public static final int VIEW_TYPE_IDENTIFY_ITEM = VIEW_TYPE_IDENTIFY_TITLE + 1;

    private Context context;
    /**
     * Null until setOnItemChoiceClickListener is called. While it is null, taps on entries without
     * a link do nothing.
     */
    private OnItemChoiceClickLIstener lIstener;

    public ChooseIdentifyAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Object> datas) {
        this.datas = datas;
        // Redraws every row, since the new list may differ in size and order from the old one.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_IDENTIFY_TITLE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_chooseidentify_identify_title, parent, false);
            holder = new IdentifyTitleHolder(itemView);
        } else if (viewType == VIEW_TYPE_IDENTIFY_ITEM) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_choose_identify_title_item, parent, false);
            holder = new IdentifyTitleItemHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The element's class decides both the holder that was created and the cast here, so
        // position must index the same list that getItemViewType saw.
        if (getItemViewType(position) == VIEW_TYPE_IDENTIFY_TITLE) {
            TopTitleBean titleBean = (TopTitleBean) datas.get(position);
            ((IdentifyTitleHolder) holder).bindData(titleBean);
        } else if (getItemViewType(position) == VIEW_TYPE_IDENTIFY_ITEM) {
            ItemBean itemBean = (ItemBean) datas.get(position);
            ((IdentifyTitleItemHolder)holder).bindData(itemBean,position);
        }
    }

    /**
     * 显示内容
     *
     */
    public class IdentifyTitleHolder extends RecyclerView.ViewHolder {

        private final TextView tvIdentifyTitle;

        public IdentifyTitleHolder(View itemView) {
            super(itemView);
            tvIdentifyTitle = itemView.findViewById(R.id.tv_identify);
        }

        public void bindData(TopTitleBean titleBean) {
            tvIdentifyTitle.setText(titleBean.identifyTitle);
        }
    }

    public class IdentifyTitleItemHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView ivAvatar;
        private final LinearLayout llItem;
        private final TextView tvIdentifyApply;
        private final TextView tvIdentifyDesc;
        private final View vBottom;

        public IdentifyTitleItemHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.riv_avatar);
            llItem = itemView.findViewById(R.id.ll_item);
            tvIdentifyApply = itemView.findViewById(R.id.tv_identify_apply);
            tvIdentifyDesc = itemView.findViewById(R.id.tv_identify_desc);
            vBottom = itemView.findViewById(R.id.v_bottom);
        }

        /**
         * Wraps content in an HTML font tag so that Html.fromHtml can color each piece separately.
         * For example, color "#E60012" with content "X" gives <font color='#E60012'>X</font>.
         */
        private String insertOtherColor(String color ,String content){
            String tag ="<font color='" + color + "'>" + content + "</font>";
            return tag;
        }
        public void bindData(ItemBean itemBean, int position){
            // The bottom spacer shows only under the last row of the whole list, e.g. position 4
            // when there are 5 rows. Holders are reused, so it must be hidden again on every other
            // row.
            if (position == getItemCount()-1){
                vBottom.setVisibility(View.VISIBLE);
            }else {
                vBottom.setVisibility(View.GONE);
            }
           if (itemBean.roleType == LoginGongWuBaoActivity.IDENTIFY_BUYER){//我是采购员
               ivAvatar.setImageResource(R.drawable.ic_buyer_avatar);
               // status is a numeric string, and Integer.parseInt throws NumberFormatException for
               // null or non-digit values.
               int status = Integer.parseInt(itemBean.status);
               if (status == 1||status == 3){//待审核或拒绝
                   tvIdentifyApply.setTextColor(Color.parseColor("#4E82CA"));
                   tvIdentifyDesc.setTextColor(Color.parseColor("#4E82CA"));
                   tvIdentifyDesc.setText("");
                   tvIdentifyApply.setText(itemBean.buyerName);
                   // The description joins three colored fragments: "(" plus the company name and
                   // "|" in blue, the status description in red, and ")" in blue. The result reads
                   // (Company|Pending) with only Pending in red.
                   tvIdentifyDesc.setText(Html.fromHtml(insertOtherColor("#4E82CA","("+itemBean.companyName+"|")+
                           insertOtherColor("#E60012",itemBean.statusDesc)+insertOtherColor("#4E82CA",")")));

               }else if (status == 2){//通过
                   tvIdentifyApply.setTextColor(Color.parseColor("#4E82CA"));
                   tvIdentifyDesc.setTextColor(Color.parseColor("#4E82CA"));
                   tvIdentifyDesc.setText("");
                   tvIdentifyApply.setText(itemBean.buyerName);
                   // Approved buyers get a plain one-color description holding just the company
                   // name in parentheses.
                   tvIdentifyDesc.setText("("+itemBean.companyName+")");

               }
           }else if (itemBean.roleType == LoginGongWuBaoActivity.IDENTIFY_ENTERPRISEEMPLOYEE){//我是企业员工
               ivAvatar.setImageResource(R.drawable.ic_employee_avatar);
               tvIdentifyApply.setTextColor(Color.parseColor("#4E82CA"));
               tvIdentifyDesc.setTextColor(Color.parseColor("#4E82CA"));
               tvIdentifyDesc.setText("");
               tvIdentifyApply.setText(itemBean.staffName);
               tvIdentifyDesc.setText("("+itemBean.companyName+")");

           }else if (itemBean.roleType == LoginGongWuBaoActivity.IDENTIFY_ENTERPRISE){//我管理的企业
               int status = Integer.parseInt(itemBean.status);
               ivAvatar.setImageResource(R.drawable.ic_company_avatar);
               // Pending or refused companies show only the red status in parentheses, because the
               // company name already sits in the title text.
               if (status == 1 || status == 3) {
                   tvIdentifyApply.setTextColor(Color.parseColor("#4E82CA"));
                   tvIdentifyDesc.setTextColor(Color.parseColor("#4E82CA"));
                   tvIdentifyDesc.setText("");
                   tvIdentifyApply.setText(itemBean.companyName);
                   tvIdentifyDesc.setText(Html.fromHtml(insertOtherColor("#4E82CA","(")+
                           insertOtherColor("#E60012",itemBean.statusDesc)+insertOtherColor("#4E82CA",")")));

               } else if (status == 2) {//通过
                   tvIdentifyApply.setTextColor(Color.parseColor("#4E82CA"));
                   tvIdentifyDesc.setTextColor(Color.parseColor("#4E82CA"));
                   tvIdentifyDesc.setText("");
                   tvIdentifyApply.setText(itemBean.companyName);

               }
           }else if (itemBean.roleType == LoginGongWuBaoActivity.IDENTIFY_BUSINESS){//我管理的商户
               ivAvatar.setImageResource(R.drawable.ic_shop_avatar);
               int status = Integer.parseInt(itemBean.status);
               if (status == 1||status == 3){//待审核或未通过
                   tvIdentifyApply.setTextColor(Color.parseColor("#4E82CA"));
                   tvIdentifyDesc.setTextColor(Color.parseColor("#4E82CA"));
                   tvIdentifyDesc.setText("");
                   tvIdentifyApply.setText(itemBean.shopName);
                   tvIdentifyDesc.setText(Html.fromHtml(insertOtherColor("#4E82CA","(")+
                           insertOtherColor("#E60012",itemBean.statusDesc)+insertOtherColor("#4E82CA",")")));

               }else if (status == 2){//通过
                   tvIdentifyApply.setTextColor(Color.parseColor("#4E82CA"));
                   tvIdentifyDesc.setTextColor(Color.parseColor("#4E82CA"));
                   tvIdentifyDesc.setText("");
                   tvIdentifyApply.setText(itemBean.shopName);

               }
           }
            // A new listener is set on each bind, so a tap acts on the item bound most recently to
            // this reused holder.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty link takes priority over the role user id. Rows that have
                    // neither do nothing when tapped.
                    if (!TextUtils.isEmpty(itemBean.link)) {
                        System.out.println("link = ");
                        UriDispatcher.getInstance().dispatch(context,itemBean.link);
                    }else if (!TextUtils.isEmpty(itemBean.roleUserId)) {
                        System.out.println("roleUserId = ");
                        if (lIstener != null) {
                            lIstener.checkJump(itemBean.roleUserId);
                        }
                    }
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The runtime class of the element, not a stored field, decides the row kind.
        Object item = datas.get(position);
        if (item instanceof TopTitleBean) {
            return VIEW_TYPE_IDENTIFY_TITLE;
        } else if (item instanceof ItemBean) {
            return VIEW_TYPE_IDENTIFY_ITEM;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return datas == null ? 0 : datas.size();
    }

    public void setOnItemChoiceClickListener(OnItemChoiceClickLIstener listener){
        this.lIstener = listener;
    }
    public interface OnItemChoiceClickLIstener{
        void checkJump(String roleUserId);
    }
}
