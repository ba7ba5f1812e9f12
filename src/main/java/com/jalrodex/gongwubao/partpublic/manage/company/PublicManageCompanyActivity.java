package com.jalrodex.gongwubao.partpublic.manage.company;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicManageCompanyChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定公司: the company binding of the current book (or of the application in the applyId query
 * parameter), with the answers its state allows. Every answer reloads the page and tells the book
 * options to reload.
 */
public class PublicManageCompanyActivity extends BaseMvpActivity<IPublicManageCompanyView, PublicManageCompanyPresenter>
        implements IPublicManageCompanyView, View.OnClickListener {

    private String applyId;
    private TextView tvName;
    private TextView tvStatus;
    private LinearLayout llBottom;
    private TextView tvCancel;
    private TextView tvRefuse;
    private TextView tvAgree;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_manage_company;
    }

    @NonNull
    @Override
    public PublicManageCompanyPresenter createPresenter() {
        return new PublicManageCompanyPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyId = getQueryParameter("applyId");
        setTitle("绑定公司");
        tvName = (TextView) findViewById(R.id.tv_name);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llBottom.setVisibility(View.GONE);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvRefuse = (TextView) findViewById(R.id.tv_refuse);
        tvRefuse.setOnClickListener(this);
        tvAgree = (TextView) findViewById(R.id.tv_agree);
        tvAgree.setOnClickListener(this);
        presenter.loadData(applyId);
    }

    @Override
    public void onLoadSuccess(PublicManageCompanyBean response, boolean isRefresh) {
        if (response == null) {
            return;
        }
        applyId = response.getApplyId();
        tvName.setText(response.getCompanyName());
        tvStatus.setText(response.getStatusDesc());
        boolean any = response.getButtons() != null && !response.getButtons().isEmpty();
        llBottom.setVisibility(any ? View.VISIBLE : View.GONE);
        if (any) {
            tvCancel.setVisibility(response.getButtons().contains("cancel") ? View.VISIBLE : View.GONE);
            tvRefuse.setVisibility(response.getButtons().contains("refuse") ? View.VISIBLE : View.GONE);
            tvAgree.setVisibility(response.getButtons().contains("agree") ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onClick(final View v) {
        final CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setMessage(v.getId() == R.id.tv_cancel ? "确认解除与该公司的绑定?"
                : v.getId() == R.id.tv_refuse ? "确认拒绝该公司的绑定申请?" : "确认同意该公司的绑定申请?");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (v.getId() == R.id.tv_cancel) {
                    presenter.cancel(applyId);
                } else if (v.getId() == R.id.tv_refuse) {
                    presenter.refuse(applyId);
                } else {
                    presenter.agree(applyId);
                }
            }
        });
    }

    @Override
    public void onCancelSuc() {
        answered("已解除绑定");
    }

    @Override
    public void onRefuseSuc() {
        answered("已拒绝");
    }

    @Override
    public void onAgreeSuc() {
        answered("已绑定");
    }

    private void answered(String message) {
        XMToast.makeText(message, Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new PublicManageCompanyChangeEvent());
        presenter.loadData(applyId);
    }
}
