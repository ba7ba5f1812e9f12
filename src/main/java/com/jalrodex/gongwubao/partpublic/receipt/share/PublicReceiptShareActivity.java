/*
 * Screen that gathers one recipient and a set of receipts, then sends them to the share presenter.
 * Receipts come from an optional JSON intent extra and later from picker events. The recipient
 * comes from a workmate-picker event. receiptIds and receiptList are kept as parallel lists: index
 * i of both always describes the same receipt, and ids are deduplicated when merging. The confirm
 * button needs both a userId and at least one id before it calls presenter.share. On success it
 * posts refresh events and closes. The EventBus registration made in onCreate is released in
 * onDestroy.
 */
package com.jalrodex.gongwubao.partpublic.receipt.share;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicReceiptHandleShareEvent;
import com.jalrodex.gongwubao.util.event.PublicReceiptShareSucEvent;
import com.jalrodex.gongwubao.util.event.PublicReceiptsSelectedEvent;
import com.jalrodex.gongwubao.util.event.PublicWorkmatesSelectedEvent;
import com.jalrodex.gongwubao.util.event.RefreshWaitEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PublicReceiptShareActivity extends BaseMvpActivity<IPublicReceiptShareView, PublicReceiptSharePresenter>
        implements IPublicReceiptShareView, View.OnClickListener {

    private ImageView ivAddAvatar;
    private LinearLayout llAvatar;
    private RoundedImageView ivAvatar;
    private TextView tvName;
    private ImageView ivDeleteAvatar;
    private LinearLayout llAddReceipt;
    private LinearLayout llReceipt;
    private Context context;

    //userId
    private String userId;
    //publicReceipt Ids
    private List<String> receiptIds;
    //publicReceipt List
    private List<ReceiptListData.ListBean> receiptList;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_receipt_share;
    }

    @NonNull
    @Override
    public PublicReceiptSharePresenter createPresenter() {
        return new PublicReceiptSharePresenter();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("111111111", "onSaveInstance");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both lists must exist before the extra is parsed. initView must run before
        // refreshReceiptView, which fills llReceipt.
        super.onCreate(savedInstanceState);
        context = this;
        // A null userId means no recipient is picked yet. The confirm handler and the
        // delete-avatar click both rely on this.
        userId = null;
        receiptIds = new ArrayList<>();
        receiptList = new ArrayList<>();

        // The extra is optional. When it is missing or empty the screen starts with no receipts.
        String extra = getIntent().getStringExtra("receiptList");

        if (!TextUtils.isEmpty(extra)){
            ReceiptListData listData = new Gson().fromJson(extra, ReceiptListData.class);
            if (listData != null){
                receiptList.addAll(listData.getList());
            }
        }

        // The id list is derived from receiptList in the same order, so the two lists line up by
        // index from the start.
        for (ReceiptListData.ListBean listBean:receiptList) {
            receiptIds.add(listBean.getReceiptId());
        }
        initView();
        refreshReceiptView();
        // Registered after the views are set up, because every event handler below writes to them.
        EventBus.getDefault().register(this);
    }

    private void initView(){
        setTitle("分享票据");

        titleBar.setRightText("确定");
        // Validation order: the recipient is checked first, then the receipt count. Only when both
        // pass is a request sent.
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(userId)){
                    XMToast.makeText("请添加分享对象",Toast.LENGTH_SHORT).show();
                }else {
                    if (receiptIds.size() < 1){
                        XMToast.makeText("请添加票据",Toast.LENGTH_SHORT).show();
                    }else {
                        presenter.share(receiptIds,userId);
                    }
                }
            }
        });
        ivAddAvatar = (ImageView) findViewById(R.id.iv_add);
        ivAddAvatar.setOnClickListener(this);
        llAvatar = (LinearLayout) findViewById(R.id.ll_avatar);
        // The avatar block stays hidden until a workmate event arrives. Until then the add icon is
        // the visible control.
        llAvatar.setVisibility(View.GONE);
        ivAvatar = (RoundedImageView) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivDeleteAvatar = (ImageView) findViewById(R.id.iv_delete);
        ivDeleteAvatar.setOnClickListener(this);
        llAddReceipt = (LinearLayout) findViewById(R.id.ll_add_receipt);
        llAddReceipt.setOnClickListener(this);
        llReceipt = (LinearLayout) findViewById(R.id.ll_receipt);
    }

    /**
     * Rebuilds every receipt row from scratch on each call. Clearing first stops rows from piling
     * up after adds and deletes.
     */
    private void refreshReceiptView(){
        llReceipt.removeAllViews();
        if (receiptList.size() >= 1){
            for (int i=0; i<receiptList.size(); i++){
                View view = LayoutInflater.from(context).inflate(R.layout.item_public_receipt_share, null);
                ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);

                // A failed image load is only printed. The row is still added with its date.
                try{
                    Picasso.with(context).load(receiptList.get(i).getImage()).into(ivIcon);
                }catch (Exception e){
                    e.printStackTrace();
                }
                tvTitle.setText(receiptList.get(i).getDate());

                // Each row captures its own index. This holds only because every delete rebuilds
                // all rows. For example, deleting row 0 of [A,B,C] leaves [B,C], and the rebuilt
                // rows get positions 0 and 1 again.
                final int position = i;
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        receiptList.remove(position);
                        // On a List<String>, remove(int) removes by index, not by value. This
                        // keeps the ids aligned with receiptList.
                        receiptIds.remove(position);
                        refreshReceiptView();
                    }
                });
                llReceipt.addView(view);
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a closed screen gets no more events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onShareSuc() {
        XMToast.makeText("分享成功",Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new RefreshWaitEvent());
        EventBus.getDefault().post(new PublicReceiptShareSucEvent());
        finish();
    }

    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {

    }

    /**
     * A failed share leaves the screen open with its recipient and receipts intact. The presenter
     * has already hidden the progress indicator.
     */
    @Override
    public void onError(int errorCode, String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The pickers open through route URIs. Their choices come back as the EventBus events
            // handled below, not as activity results.
            case R.id.iv_add:
                UriDispatcher.getInstance().dispatch(context, "jalrodex://publicWorkmates");
                break;
            case R.id.iv_delete:
                // Clearing the recipient restores the add icon. Confirm will reject the share
                // until another workmate is picked.
                userId = null;
                ivAddAvatar.setVisibility(View.VISIBLE);
                llAvatar.setVisibility(View.GONE);
                ivAvatar.setImageDrawable(null);
                tvName.setText("");
                break;
            case R.id.ll_add_receipt:
                UriDispatcher.getInstance().dispatch(context, "jalrodex://publicReceipts");
                break;
        }
    }

    @Subscribe
    public void onEvent(PublicReceiptsSelectedEvent event){
        // Merges the picked receipts and skips ids already held. For example, holding [A,B] and
        // receiving [B,C] gives [A,B,C]. Both lists grow together so they stay aligned.
        if (event != null && !TextUtils.isEmpty(event.receiptsSelected)){
            ReceiptListData listData = new Gson().fromJson(event.receiptsSelected, ReceiptListData.class);
            if (listData.getList() != null && listData.getList().size() > 0){
                for (int i=0; i<listData.getList().size(); i++){
                    ReceiptListData.ListBean receipt = listData.getList().get(i);
                    String id = receipt.getReceiptId();
                    if (!receiptIds.contains(id)){
                        receiptIds.add(id);
                        receiptList.add(receipt);
                    }
                }
            }
            refreshReceiptView();
        }
    }

    @Subscribe
    public void onEvent(PublicWorkmatesSelectedEvent event){
        if (event != null && !TextUtils.isEmpty(event.workmate)){
            // Only one recipient is kept. A new pick overwrites userId and the shown avatar and
            // name.
            PublicWorkmatesBean.ListBean workmate = new Gson().fromJson(event.workmate, PublicWorkmatesBean.ListBean.class);
            userId = workmate.getUserId();

            ivAddAvatar.setVisibility(View.GONE);
            llAvatar.setVisibility(View.VISIBLE);
            try{
                // A failed avatar load is only printed. The name is still shown.
                Picasso.with(context).load(workmate.getAvatar()).into(ivAvatar);
            }catch (Exception e){
                e.printStackTrace();
            }
            tvName.setText(workmate.getUserName());
        }
    }

    @Subscribe
    public void onEvent(PublicReceiptHandleShareEvent event){
        // Only the first receipt in this event's list is taken. It is added only if its id is not
        // already held.
        if (event != null && !TextUtils.isEmpty(event.listSelected)){


            ReceiptListData listData = new Gson().fromJson(event.listSelected, ReceiptListData.class);
            if (listData != null && listData.getList() != null && listData.getList().size() > 0){


                String id = listData.getList().get(0).getReceiptId();
                if (!receiptIds.contains(id)){
                    receiptIds.add(id);
                    receiptList.add(listData.getList().get(0));
                }

            }
            refreshReceiptView();
        }
    }

}
