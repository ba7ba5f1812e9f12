/*
 * Binds the detail screen to the income-check endpoints. The checkId comes from the launch URI's
 * query, and both loading and confirming go through the presenter with that id. A confirmed
 * settlement shows a toast, posts SettlementEvent so that registered list screens reload, then
 * closes the screen.
 */
package com.jalrodex.gongwubao.partpublic.review.settlement;

import android.view.View;
import android.widget.Toast;

import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.gongwubao.util.event.SettlementEvent;

import org.greenrobot.eventbus.EventBus;

public class SettlementDetailDeclareActivity extends SettlementDetailActivity {
    private final String loadDataUrl="https://api.service.example/check_income/detail";
    private final String confirmUrl="https://api.service.example/check_income/confirm";

    @Override
    protected void initParameter() {
        checkId=getQueryParameter("checkId");
    }

    @Override
    protected void setCurrentTitle() {
        setTitle("结算详情");
    }

    @Override
    protected void refreshData() {
        presenter.loadData(loadDataUrl,checkId);
    }

    @Override
    protected void settle() {
        // The positive button dismisses the dialog and then confirms with no password, so the
        // presenter sends checkId alone.
        final CommonAlertDialog dialog=new CommonAlertDialog(this);
        dialog.setMessage("确认结清?");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                presenter.confirm(confirmUrl,checkId,null);
            }
        });
    }

    @Override
    public void onConfirmSuc() {
        XMToast.makeText("已结清", Toast.LENGTH_SHORT).show();
        // SettlementListActivity subscribes to this event and reloads its list when it arrives.
        EventBus.getDefault().post(new SettlementEvent());
        finish();
    }
}
