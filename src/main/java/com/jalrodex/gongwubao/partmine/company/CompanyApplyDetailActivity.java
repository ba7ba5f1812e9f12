/*
 * Shows one company application identified by the companyId query parameter: name, description,
 * license image, status icon and text, refusal reason, console tip and bound account books.
 * CompanyApplyDetailPresenter fetches the detail and calls onLoadSuccess, which shows or hides
 * each optional section from the response and then rebuilds the book list. A null response leaves
 * the fields untouched but still clears the book list. Tapping the license opens
 * BrowserImageActivity with imgUrls, re-apply dispatches the apply route with the same companyId,
 * and cancel builds a confirmation dialog that leads to presenter.cancel. On success
 * onCancelApplySuc posts a CompanyChangeEvent, so CompanyActivity reloads, and this screen
 * finishes.
 */
package com.jalrodex.gongwubao.partmine.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.BrowserImageActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.CompanyChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CompanyApplyDetailActivity extends BaseMvpActivity<ICompanyApplyDetailView, CompanyApplyDetailPresenter> implements
        ICompanyApplyDetailView, View.OnClickListener {

    private TextView tvName, tvDesc, tvStatus, tvReApply, tvCancel, tvTip, tvWebsite, tvCause;
    private LinearLayout llBookList, llBookBind, llBottom, llCause, llWebsite;
    private String companyId;

    private ImageView ivLicense, ivStatus;
    /**
     * Holds only the license URL, refilled on each load, and is passed to the image viewer as its
     * file list opened at position 0.
     */
    private ArrayList<String> imgUrls;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_apply_detail;
    }

    @NonNull
    @Override
    public CompanyApplyDetailPresenter createPresenter() {
        return new CompanyApplyDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same companyId is used unchanged for the detail load, the re-apply route and the
        // cancel request.
        companyId = getQueryParameter("companyId");
        imgUrls = new ArrayList<>();
        initView();
        refreshData();
    }

    private void refreshData() {
        presenter.loadData(companyId);
    }

    private void initView() {
        setTitle("我的公司");
        tvName = (TextView) findViewById(R.id.tv_name);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        ivLicense = (ImageView) findViewById(R.id.iv_license);
        ivLicense.setOnClickListener(this);
        ivStatus = (ImageView) findViewById(R.id.iv_status);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvReApply = (TextView) findViewById(R.id.tv_re_apply);
        tvReApply.setOnClickListener(this);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // The bottom bar, refusal reason, website link and console section start hidden, and only
        // onLoadSuccess reveals them from the response.
        llBottom.setVisibility(View.GONE);
        llCause = (LinearLayout) findViewById(R.id.ll_cause);
        llCause.setVisibility(View.GONE);
        tvCause = (TextView) findViewById(R.id.tv_cause);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        tvTip.setText("");
        tvWebsite = (TextView) findViewById(R.id.tv_website);
        tvWebsite.setVisibility(View.GONE);
        llBookBind = (LinearLayout) findViewById(R.id.ll_book_bind);
        llBookBind.setOnClickListener(this);
        llBookList = (LinearLayout) findViewById(R.id.ll_book_list);
        llWebsite = (LinearLayout) findViewById(R.id.ll_website);
        llWebsite.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(CompanyApplyDetailBean response, boolean haveMore) {
        if (response != null) {
            // The generic title set in initView is replaced with the company's name once it is
            // known.
            setTitle(response.getName());
            tvName.setText(response.getName());
            tvDesc.setText(response.getDesc());
            imgUrls.clear();
            // Clearing first keeps exactly one URL at index 0 across repeated loads, which matches
            // the position 0 sent to the image viewer.
            imgUrls.add(response.getLicense());
            // Each image load is wrapped separately, so a failure loading one image is printed and
            // the other image and text fields are still set.
            try {
                Picasso.with(this).load(response.getLicense()).into(ivLicense);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Picasso.with(this).load(response.getStatusLogo()).into(ivStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvStatus.setText(response.getStatusDesc());
            // Button codes are matched exactly against "cancel" and "reapply". For example, a list
            // holding only "cancel" shows the bar with just the cancel button, and a non-empty
            // list with neither code shows the bar with both buttons hidden.
            if (response.getButtons() != null && response.getButtons().size() > 0) {
                llBottom.setVisibility(View.VISIBLE);
                if (response.getButtons().contains("cancel")) {
                    tvCancel.setVisibility(View.VISIBLE);
                } else {
                    tvCancel.setVisibility(View.GONE);
                }

                if (response.getButtons().contains("reapply")) {
                    tvReApply.setVisibility(View.VISIBLE);
                } else {
                    tvReApply.setVisibility(View.GONE);
                }
            } else {
                llBottom.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(response.getRefuseReason())) {
                llCause.setVisibility(View.VISIBLE);
                tvCause.setText(response.getRefuseReason());
            } else {
                llCause.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(response.getConsole())) {
                llWebsite.setVisibility(View.VISIBLE);
                // The console text goes into tvTip inside llWebsite; tvWebsite itself stays hidden
                // from initView onward.
                tvTip.setText(response.getConsole());
            } else {
                llWebsite.setVisibility(View.GONE);
            }

            if (response.getBooks() != null && response.getBooks().size() > 0) {
                llBookBind.setVisibility(View.VISIBLE);
            } else {
                llBookBind.setVisibility(View.GONE);
            }
        }
        // Called outside the null check so a null response still clears book rows left from an
        // earlier load.
        refreshBookList(response);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    private void refreshBookList(CompanyApplyDetailBean detailBean) {
        llBookList.removeAllViews();
        if (detailBean == null || detailBean.getBooks() == null || detailBean.getBooks().size() < 1) {
            return;
        }
        List<CompanyApplyDetailBean.BooksBean> books = detailBean.getBooks();
        for (int i = 0; i < books.size(); i++) {
            // Inflating with a null parent means the row's own layout_ attributes are not applied;
            // addView then gives it the container's default layout params.
            View bindView = LayoutInflater.from(this).inflate(R.layout.item_company_apply_detail_book, null);
            TextView tvBookName = (TextView) bindView.findViewById(R.id.tv_book_name);
            TextView tvBookOwner = (TextView) bindView.findViewById(R.id.tv_book_owner);
            tvBookName.setText(books.get(i).getName());
            tvBookOwner.setText(books.get(i).getUserName());
            llBookList.addView(bindView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_license:
                Intent intent = new Intent(this, BrowserImageActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("filePath", imgUrls);
                startActivity(intent);
                break;
            case R.id.tv_re_apply:
                // Passes the current companyId as a query parameter on the apply route used by
                // CompanyActivity.
                UriDispatcher.getInstance().dispatch(this, "jalrodex://companyApplyInfo?companyId=" + companyId);
                break;
            case R.id.tv_cancel:
                cancelApply();
                break;
        }
    }

    private void cancelApply() {
        final CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setMessage("确认撤回并删除此申请?");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts; the outcome arrives later
                // through onCancelApplySuc or onError.
                dialog.dismiss();
                presenter.cancel(companyId);
            }
        });
    }

    @Override
    public void onCancelApplySuc() {
        XMToast.makeText("已撤回并删除", Toast.LENGTH_SHORT).show();
        // The event is posted before finish so the subscribed CompanyActivity reloads its list
        // without this screen returning a result.
        EventBus.getDefault().post(new CompanyChangeEvent());
        this.finish();
    }
}
