/*
 * Backs the to-do list with one row per category. setData turns a TabWaitBean into a fixed list of
 * TabWaitData rows, each carrying an icon, a title, a target link and a count. ItemHolder draws
 * each row and routes its tap. The rows are rebuilt whole on every call, so the list always
 * mirrors the latest bean. A tap goes either to the in-app URI dispatcher or, for http(s) links,
 * to an ACTION_VIEW intent.
 */
package com.jalrodex.gongwubao.main.tabwait;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class TabWaitAdapter extends RecyclerView.Adapter<TabWaitAdapter.ItemHolder> {

    /**
     * Rebuilt from scratch by each setData call. It stays empty until the first bean arrives, and
     * after a null bean.
     */
    private List<TabWaitData> datas;
    private Context context;

    public TabWaitAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setData(TabWaitBean bean) {
        datas.clear();
        if (bean != null) {
            TabWaitData dataInvite = new TabWaitData(R.drawable.ic_mine_invite, "我的邀请", "jalrodex://myInvite", bean.getInviteFromMe());
            TabWaitData dataInvited = new TabWaitData(R.drawable.ic_invited_mine, "邀请我的", "jalrodex://invitedMe", bean.getInviteToMe());
            TabWaitData dataShared = new TabWaitData(R.drawable.ic_ticket_share_to_me, "分享给我的票据", "jalrodex://shareTicketToMe", bean.getReceiptToMe());
            TabWaitData dataShare = new TabWaitData(R.drawable.ic_my_share_ticket, "我分享的票据", "jalrodex://myShareTicket", bean.getReceiptFromMe());
            TabWaitData dataSystem = new TabWaitData(R.drawable.ic_sys_info, "系统信息", "jalrodex://sysInfo", bean.getSystem());
            // The invoice-history row takes its link from the bean rather than a fixed scheme.
            // Like the scan row, it carries count 0, so it never shows a badge.
            TabWaitData dataInvoiceHistory = new TabWaitData(R.drawable.ic_wait_invoice_history, "发票申请历史", bean.getInvoiceApplyHistory(), 0);
            TabWaitData dataScan = new TabWaitData(R.drawable.ic_wait_scan, "扫一扫", "jalrodex://scanCode", 0);
            datas.add(dataSystem);
            datas.add(dataInvite);
            datas.add(dataInvited);
            datas.add(dataShared);
            datas.add(dataShare);
            datas.add(dataInvoiceHistory);
            datas.add(dataScan);
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_tab_wait, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The total count lets the holder tell whether this is the last row.
        holder.bindData(datas.get(position), getItemCount());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llItem;
        private final RoundedImageView rivLogo;
        private final TextView tvItemName;
        private final TextView tvMsgNum;
        private final View vBottomLine;

        public ItemHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            rivLogo = (RoundedImageView) itemView.findViewById(R.id.riv_logo);
            tvItemName = (TextView) itemView.findViewById(R.id.tv_item_name);
            tvMsgNum = (TextView) itemView.findViewById(R.id.tv_msg_num);
            vBottomLine = itemView.findViewById(R.id.v_bottom_line);
        }

        public void bindData(final TabWaitData bean, int itemCount) {
            rivLogo.setImageResource(bean.getLogoRes());
            tvItemName.setText(bean.getName());

            // Reset to invisible on every bind because holders are recycled. Without this, a row
            // with count 0 could keep the badge of a row bound to that holder earlier. It is made
            // visible again below only when the count is above 0.
            tvMsgNum.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vBottomLine.getLayoutParams();
            // The last row's divider spans the full width, and every other row is indented by
            // 74dp. With seven rows, only position 6 gets margin 0.
            if (getAdapterPosition() == itemCount - 1) {
                //最后一条显示
                lp.leftMargin = 0;
            } else {
                lp.leftMargin = ScreenUtils.dp2px(74);
            }
            vBottomLine.setLayoutParams(lp);

            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty links, and anything not starting with http such as the custom-scheme
                    // targets, go to UriDispatcherUtil. Links starting with http or https open
                    // through an ACTION_VIEW intent.
                    if (TextUtils.isEmpty(bean.getLink()) || !bean.getLink().startsWith("http")) {
                        UriDispatcherUtil.jump(context,bean.getLink());
                    } else {
                        // Caught so that a link no activity can handle only logs the error instead
                        // of crashing on tap.
                        try{
                            Uri uri = Uri.parse(bean.getLink());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            });

            if (bean.getNumber() > 0) {
                tvMsgNum.setVisibility(View.VISIBLE);
                tvMsgNum.setText(String.valueOf(bean.getNumber()));
            }
        }
    }
}
