package com.jalrodex.gongwubao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jalrodex.common.route.UriDispatcher;

public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, because findViewById searches the inflated
        // content view. Called earlier, it returns null and the setOnClickListener call throws.
        setContentView(R.layout.activity_test);
        // Every id used in initView must exist in activity_test. A missing one makes findViewById
        // return null, so the activity fails in onCreate rather than when the button is tapped.
        initView();
    }

    /**
     * Binds each view id to exactly one URI string. The listeners keep no state, so tapping a view
     * again simply dispatches the same URI again.
     */
    private void initView() {
        findViewById(R.id.tv_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TestActivity.this is needed because a bare "this" here would be the anonymous
                // OnClickListener, not an Activity the dispatcher can start from.
                UriDispatcher.getInstance().dispatch(TestActivity.this, "jalrodex://main");
            }
        });
        findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(TestActivity.this, "jalrodex://login");
            }
        });
        findViewById(R.id.tv_public_today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(TestActivity.this, "jalrodex://publicAccountBillDay");
            }
        });

        findViewById(R.id.tv_repay_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(TestActivity.this, "jalrodex://publicAccountBillList");
            }
        });
        findViewById(R.id.tv_repay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(TestActivity.this, "jalrodex://publicAccountRepay");
            }
        });
        findViewById(R.id.tv_public_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(TestActivity.this, "jalrodex://publicRecord");
            }
        });

        // The view id and the URI path are unrelated names: tv_from_private sends
        // "billTransinPrepare". Renaming a layout id therefore never changes the route, and the
        // URI must be edited separately.
        findViewById(R.id.tv_from_private).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(TestActivity.this, "jalrodex://billTransinPrepare");
            }
        });

        findViewById(R.id.tv_declare_income).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(TestActivity.this, "jalrodex://declareIncome");
            }
        });

        findViewById(R.id.tv_review_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(TestActivity.this, "jalrodex://publicReviewHome");
            }
        });

        findViewById(R.id.tv_review_declare_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(TestActivity.this, "jalrodex://publicReviewDetailDeclare");
            }
        });

        findViewById(R.id.tv_receipt_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(TestActivity.this, "jalrodex://publicReceiptList");
            }
        });

        findViewById(R.id.tv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(TestActivity.this, "jalrodex://setting");
            }
        });

        findViewById(R.id.tv_public_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(TestActivity.this, "jalrodex://publicPay");
            }
        });

        findViewById(R.id.tv_public_create_account_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(TestActivity.this, "jalrodex://publicCreateAccountBook");
            }
        });

        // tv_company sends "companyApply", and the next view sends "companyApplyDetail". The two
        // paths differ only by their suffix, so a typo here would quietly route to the other
        // screen.
        findViewById(R.id.tv_company).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(TestActivity.this, "jalrodex://companyApply");
            }
        });
        findViewById(R.id.tv_company_apply_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(TestActivity.this, "jalrodex://companyApplyDetail");
            }
        });
        findViewById(R.id.tv_public_statistic_personal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(TestActivity.this, "jalrodex://publicStatisticPersonal");
            }
        });

        // tv_financial_info dispatches "statements", another case where the id gives no hint of
        // the path sent.
        findViewById(R.id.tv_financial_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(TestActivity.this, "jalrodex://statements");
            }
        });
        findViewById(R.id.tv_invoice_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(TestActivity.this, "jalrodex://invoiceList");
            }
        });
    }
}
