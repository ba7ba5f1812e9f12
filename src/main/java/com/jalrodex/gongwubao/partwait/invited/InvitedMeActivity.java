/*
 * Shows the invitations sent to the current user in a pull-to-refresh list and lets the user
 * accept or refuse each one. Opening the screen or pulling down asks InvitedMePresenter for the
 * first page. Pulling up asks for the next page until the presenter reports the end. Results come
 * back through onLoadSuccess or onError. Accept calls the presenter at once, while refuse first
 * asks for confirmation in a dialog; a successful accept or refuse reloads the list and posts a
 * RefreshWaitEvent.
 */
package com.jalrodex.gongwubao.partwait.invited;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.RefreshWaitEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 邀请我的
 *
 */
public class InvitedMeActivity extends BaseMvpActivity<IInvitedMeView, InvitedMePresenter> implements IInvitedMeView {

    private PtrRecyclerView prvInvitedMe;
    private InvitedMeAdapter adapter;
    /**
     * Id of the invitation last tapped, kept between the refuse tap and the dialog's confirm
     * click, which reads it later.
     */
    private String invitationId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invited_me;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("邀请我的");
        prvInvitedMe = (PtrRecyclerView) findViewById(R.id.prv_invited_me);
        prvInvitedMe.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestInvitedMeList();
            }

            @Override
            public void onPullUp() {
                // Stops paging once the last response flagged the end of the list.
                if (!presenter.isEnd()) {
                    presenter.requestInviteMeListMore();
                }
            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvInvitedMe.setLayoutManager(llMgr);
        adapter = new InvitedMeAdapter(this);
        adapter.setOnInvitedStateListener(new InvitedMeAdapter.OnInvitedStateListener() {
            @Override
            public void onRefuse(String id) {
                invitationId = id;
                showRefuseDialog();
            }

            @Override
            public void onAccept(String id) {
                invitationId = id;
                // Accept needs no confirmation; passing true marks the result as an agreement.
                presenter.requestState("https://api.example/book_invitation/accept", id, true);
            }
        });
        prvInvitedMe.setAdapter(adapter);

        presenter.requestInvitedMeList();
    }

    @Override
    public void onInviteSuc(boolean isAgree) {
        XMToast.makeText("请求成功", Toast.LENGTH_SHORT).show();
        // MyShareActivity reloads its own list when it receives this event.
        EventBus.getDefault().post(new RefreshWaitEvent());
        presenter.requestInvitedMeList();
    }

    private void showRefuseDialog() {
        CommonAlertDialog alertDialog = new CommonAlertDialog(this);
        alertDialog.setMessage("确定拒绝该邀请吗？");
        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the stored invitationId rather than a value captured here; false
                        // marks this request as a refusal.
                        presenter.requestState("https://api.example/book_invitation/refuse", invitationId, false);
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    @NonNull
    @Override
    public InvitedMePresenter createPresenter() {
        return new InvitedMePresenter();
    }

    @Override
    public void onLoadSuccess(InviteMeListBean bean, boolean isRefresh) {
        // Ends the pull animation on every response, including a null bean, so the list does not
        // stay in its loading state.
        prvInvitedMe.refreshComplete();
        if (bean != null) {
            // A refresh replaces the adapter's data, while a next page is appended to it.
            if (isRefresh) {
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // Only stops the refresh indicator; the current rows stay as they were and no message is
        // shown.
        prvInvitedMe.refreshComplete();
    }
}
