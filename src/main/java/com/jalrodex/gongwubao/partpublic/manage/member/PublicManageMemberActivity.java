/*
 * Shows one member, read from the userId query parameter: avatar, name, role and a checklist of
 * authorities. Data loads at creation, after each authority toggle and whenever a role event
 * arrives, and each load rebuilds the checklist from scratch. Kicking out needs a confirm dialog.
 * The role row opens the role screen only when power is non-zero. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy, and posts events after kick-outs and toggles
 * so subscribers can refresh.
 */
package com.jalrodex.gongwubao.partpublic.manage.member;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicManageAuthorityEvent;
import com.jalrodex.gongwubao.util.event.PublicManageMemberDeleteEvent;
import com.jalrodex.gongwubao.util.event.PublicManageRoleEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PublicManageMemberActivity extends BaseMvpActivity<IPublicManageMemberView,
        PublicManageMemberPresenter> implements IPublicManageMemberView, View.OnClickListener {

    private String userId;

    private LinearLayout llUser;
    private LinearLayout llAuthority;

    private RoundedImageView ivAvatar;
    private TextView tvKickOut;
    private TextView tvName;
    private TextView tvRole;
    private LinearLayout llRole;

    private LinearLayout llList;
    private boolean isCanEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_manage_member;
    }

    @NonNull
    @Override
    public PublicManageMemberPresenter createPresenter() {
        return new PublicManageMemberPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every request and the role-screen URI use this id.
        userId = getQueryParameter("userId");
        initView();
        refreshData();
        // Registration lets onEvent reload when the role screen reports a change.
        EventBus.getDefault().register(this);
    }

    private void refreshData() {
        presenter.loadData(userId);
    }

    private void initView() {
        setTitle("成员管理");
        llUser = (LinearLayout) findViewById(R.id.ll_user);
        // The user and authority sections stay hidden until the first successful load. Kick-out
        // stays hidden until a response allows it.
        llUser.setVisibility(View.GONE);
        llAuthority = (LinearLayout) findViewById(R.id.ll_authority);
        llAuthority.setVisibility(View.GONE);

        ivAvatar = (RoundedImageView) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvKickOut = (TextView) findViewById(R.id.tv_kick_out);
        tvKickOut.setOnClickListener(this);
        tvKickOut.setVisibility(View.GONE);
        tvRole = (TextView) findViewById(R.id.tv_role);
        llRole = (LinearLayout) findViewById(R.id.ll_role);
        llRole.setOnClickListener(this);

        llList = (LinearLayout) findViewById(R.id.ll_list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadSuccess(PublicManageMemberBean response, boolean isRefresh) {
        // A null response changes nothing, so after a null first load the sections stay hidden.
        if (response != null) {
            llUser.setVisibility(View.VISIBLE);
            llAuthority.setVisibility(View.VISIBLE);
            // An avatar failure is only logged; the name and role are still filled in.
            try {
                Picasso.with(this).load(response.getAvatar()).into(ivAvatar);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvName.setText(response.getName());
            tvRole.setText(response.getRoleName());
            if (response.isShowKickOut()) {
                tvKickOut.setVisibility(View.VISIBLE);
            } else {
                tvKickOut.setVisibility(View.GONE);
            }
            // A power of 0 makes the screen read-only for the role row. Authority toggles check
            // the response's power directly instead of isCanEdit.
            if (response.getPower() == 0) {
                isCanEdit = false;
            } else {
                isCanEdit = true;
            }
            refreshAuthority(response);
        }
    }

    /**
     * Removes all old rows first so repeated loads never duplicate them. A null or empty authority
     * list leaves the checklist empty.
     */
    private void refreshAuthority(final PublicManageMemberBean response) {
        llList.removeAllViews();
        if (response == null || response.getAuthorities() == null
                || response.getAuthorities().size() < 1) {
            return;
        }
        for (int i = 0; i < response.getAuthorities().size(); i++) {
            final PublicManageMemberBean.AuthoritiesBean bean = response.getAuthorities().get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.item_public_manage_member, null);
            TextView tvName = view.findViewById(R.id.tv_name);
            FrameLayout flCheck = view.findViewById(R.id.fl_check);
            final AppCompatCheckedTextView tvCheck = view.findViewById(R.id.tv_check);
            View viewLine = view.findViewById(R.id.view_line);
            tvName.setText(bean.getName());
            flCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the response captured when this row was built, so the permission check
                    // matches the load that produced the row.
                    if (response.getPower() == 0) {
                        XMToast.makeText("权限不足, 无法修改", Toast.LENGTH_SHORT).show();

                    } else {
                        String check;
                        // Requests the opposite of the current state: checked sends "0" and
                        // unchecked sends "1". The checkbox is not flipped locally; it changes
                        // only when onAuthorityCheckedSuc reloads the data.
                        if (bean.isChecked()) {
                            check = "0";
                        } else {
                            check = "1";
                        }

                        presenter.check(userId, bean.getAuthorityId(), check);
                    }
                }
            });
            tvCheck.setChecked(bean.isChecked());
            // The divider is hidden under the last row only. With 3 authorities, rows 0 and 1 show
            // it and row 2 hides it.
            if (i == response.getAuthorities().size() - 1) {
                viewLine.setVisibility(View.GONE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }
            llList.addView(view);
        }
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_kick_out:
                final CommonAlertDialog dialog = new CommonAlertDialog(this);
                dialog.setMessage("确认踢出该成员?");
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the dialog before the request; success leads to onKickOutSuc.
                        dialog.dismiss();
                        presenter.kickOut(userId);
                    }
                });
                break;
            case R.id.ll_role:
                if (!isCanEdit) {
                    XMToast.makeText("权限不足, 无法修改", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The role screen gets the same userId. Its changes come back as a
                // PublicManageRoleEvent, which onEvent handles.
                UriDispatcher.getInstance().dispatch(this, "jalrodex://publicManageRole?userId=" + userId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onKickOutSuc() {
        XMToast.makeText("已踢出", Toast.LENGTH_SHORT).show();
        // Subscribers are told about the removal before this screen closes.
        EventBus.getDefault().post(new PublicManageMemberDeleteEvent());
        finish();
    }

    @Override
    public void onAuthorityCheckedSuc() {
        // Reloads so the checkboxes show the server's new state, then notifies other subscribers.
        refreshData();
        EventBus.getDefault().post(new PublicManageAuthorityEvent());
    }

    @Subscribe
    public void onEvent(PublicManageRoleEvent event) {
        refreshData();
    }
}
