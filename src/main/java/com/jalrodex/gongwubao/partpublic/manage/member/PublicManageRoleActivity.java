/*
 * Lets the user pick a new role for the member whose userId arrives as a query parameter. On
 * create it builds the list, then asks the presenter for the role options, which come back through
 * onLoadSuccess into PublicManageRoleAdapter. A tap on a role goes through changeRole, whose
 * confirm button sends the change. On success the screen shows a toast, posts
 * PublicManageRoleEvent on the EventBus for other screens to react to, and closes.
 */
package com.jalrodex.gongwubao.partpublic.manage.member;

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
import com.jalrodex.gongwubao.util.event.PublicManageRoleEvent;

import org.greenrobot.eventbus.EventBus;

public class PublicManageRoleActivity extends BaseMvpActivity<IPublicManageRoleView, PublicManageRolePresenter>
        implements IPublicManageRoleView {

    private String userId;

    private PublicManageRoleAdapter listAdapter;

    private PtrRecyclerView rvList;

    /**
     * Routes row taps to changeRole, receiving the role id rather than a position.
     */
    private PublicManageRoleAdapter.OnClickChildListener onClickChildListener = new PublicManageRoleAdapter.OnClickChildListener() {
        @Override
        public void onClickItem(String roleId) {
            changeRole(roleId);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_manage_role;
    }

    @NonNull
    @Override
    public PublicManageRolePresenter createPresenter() {
        return new PublicManageRolePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once here and reused for both the load request and the change request.
        userId = getQueryParameter("userId");

        // initView must run before refreshData, because onLoadSuccess writes into listAdapter,
        // which initView creates.
        initView();
        refreshData();
    }

    private void refreshData() {
        presenter.loadData(userId);
    }

    private void initView() {
        setTitle("更换身份");

        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        rvList.setMode(PtrRecyclerView.Mode.NONE);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new PublicManageRoleAdapter(this);
        listAdapter.setOnClickChildListener(onClickChildListener);
        rvList.setAdapter(listAdapter);
    }

    private void changeRole(final String roleId) {
         final CommonAlertDialog dialog = new CommonAlertDialog(this);
         dialog.setMessage("确认更改?");
         dialog.setNegativeButton("取消", new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 dialog.dismiss();
             }
         });
         // Dismisses before calling the presenter, so the dialog is gone while the request is in
         // flight.
         dialog.setPositiveButton("确认", new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 dialog.dismiss();
                 presenter.changeRole(userId, roleId);
             }
         });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onLoadSuccess(PublicManageRoleBean response, boolean isRefresh) {
          listAdapter.setDatas(response);
    }

    @Override
    public void onChangeRoleSuc() {
        XMToast.makeText("更换成功", Toast.LENGTH_SHORT).show();
        // The event is posted before finish, so subscribers learn of the change while this screen
        // closes.
        EventBus.getDefault().post(new PublicManageRoleEvent());
        finish();
    }
}
