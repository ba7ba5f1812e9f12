/*
 * Shows the invoice entry screen, with two title-bar actions and two rows that hand routes to
 * UriDispatcherUtil. Each onResume asks HomePresenter to load, and onLoadSuccess fills the
 * pending-count label and stores the scan link. The scan icon therefore opens whatever link the
 * latest successful load returned.
 */
package com.jalrodex.gongwubao.partpublic.invoice.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.UriDispatcherUtil;
import com.jalrodex.gongwubao.R;

/**
 * [开发票首页]
 */
public class HomeActivity extends BaseMvpActivity<IHomeView, HomePresenter>
        implements IHomeView {

    /**
     * Holds this activity so the anonymous click listeners can pass it to UriDispatcherUtil. It is
     * set in onCreate before any listener can fire.
     */
    private HomeActivity context;

    /**
     * Kept as a field because onLoadSuccess rewrites its text after every load, long after
     * initView has run.
     */
    private TextView tvWait;

    /**
     * Scan target taken from the last successful load. It is read only when the scan icon is
     * clicked, so a tap always uses the newest response.
     */
    private String qrCodeLink;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_home;
    }

    @NonNull
    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        initTitle();
        initView();
    }

    private void initTitle() {
        setTitle("开发票");

        TextView tvRight = findView(R.id.tv_right);
        tvRight.setText("开票");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcherUtil.jump(context, "jalrodex://createInvoice");
            }
        });

        ImageView ivScan = findView(R.id.iv_setting);
        ivScan.setImageResource(R.drawable.ic_invoice_home_scan);
        ivScan.setVisibility(View.VISIBLE);
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads qrCodeLink at click time rather than capturing it, so a reload that
                // arrives later changes where the icon leads.
                UriDispatcherUtil.jump(context, qrCodeLink);
            }
        });
    }

    private void initView() {
        LinearLayout llWait = findView(R.id.ll_invoice_wait);
        llWait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcherUtil.jump(context, "jalrodex://invoiceWait");
            }
        });

        LinearLayout llHistory = findView(R.id.ll_invoice_history);
        llHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcherUtil.jump(context, "jalrodex://invoiceHistory");
            }
        });

        // Looked up once here; onLoadSuccess only changes its text.
        tvWait = findView(R.id.tv_invoice_wait);
    }

    private void refreshData() {
        presenter.load();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than in onCreate refreshes the count and the link each time the
        // screen returns to the foreground, such as after coming back from another invoice screen.
        refreshData();
    }

    @Override
    public void onLoadSuccess(HomeBean response, boolean isRefresh) {
        if (response != null) {
            // An empty or null count leaves the label untouched, so the previous count or the
            // layout's text stays visible.
            if (!TextUtils.isEmpty(response.getCount())) {
                // With a count of "3", the label reads the pending-invoice title followed by 3 in
                // full-width parentheses.
                tvWait.setText("待开发票（" + response.getCount() + "）");
            }
            // Assigned whenever the response is non-null, even to null or an empty value, which
            // replaces any earlier link.
            qrCodeLink = response.getLink();
        }
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
