/*
 * Shows the signed-in buyer's payment account details. On creation it binds the detail rows and
 * asks the presenter to fetch the account. The presenter's success callback then fills the rows.
 * Which rows appear depends on the numeric account type in the response, so the layout changes
 * with the kind of account.
 */
package com.jalrodex.gongwubao.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.gongwubao.R;

public class BuyerAccountActivity extends BaseMvpActivity<IBuyerAccountView,BuyerAccountPresenter> implements IBuyerAccountView {


    private TextView tvAccountType;
    private TextView tvAccount;
    private TextView tvAccountName;
    private LinearLayout llAccountName;
    private LinearLayout llBankName;
    private TextView tvBankName;

    /**
     * Holds the last loaded account type. The value -1 means nothing has loaded yet, because every
     * type code below is positive.
     */
    private int accountType=-1;

    /**
     * Type codes compared with the parsed account type in onLoadSuccess. Only TYPE_ACCOUNT_WEIXIN
     * and TYPE_ACCOUNT_BANK are tested there.
     */
    private static final int TYPE_ACCOUNT_WEIXIN = 3;
    private static final int TYPE_ACCOUNT_ZHIFUBAO = 2;
    private static final int TYPE_ACCOUNT_BANK = 4;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_buyer_account;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的收支账户");
        initView();
    }

    private void initView() {
        tvAccountType = (TextView) findViewById(R.id.tv_accountType);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        tvAccountName = (TextView) findViewById(R.id.tv_accountName);
        llAccountName = (LinearLayout) findViewById(R.id.ll_accountName);
        llBankName = (LinearLayout) findViewById(R.id.ll_bankName);
        tvBankName = (TextView) findViewById(R.id.tv_bankName);
        // The request is sent only after every view is bound, because the success callback writes
        // straight into these fields.
        presenter.requestBuyerAccountInfo();
    }

    @Override
    public void onLoadSuccess(BuyerAccountBean buyerAccountBean, boolean fromServer) {
        // A null bean leaves the screen as it was. Otherwise the type string is parsed and the
        // rows are switched. For example, "3" hides both the name and bank rows, "4" shows both,
        // and "2" shows the name row and hides the bank row.
        if (buyerAccountBean != null) {
            accountType = Integer.parseInt(buyerAccountBean.getAccountType());
            tvAccountType.setText(buyerAccountBean.getAccountTypeName());
            tvAccount.setText(buyerAccountBean.getAccountId());
            if (accountType == TYPE_ACCOUNT_WEIXIN) {
                llAccountName.setVisibility(View.GONE);
            } else {
                llAccountName.setVisibility(View.VISIBLE);
                tvAccountName.setText(buyerAccountBean.getAccountName());
            }
            if (accountType != TYPE_ACCOUNT_BANK) {
                llBankName.setVisibility(View.GONE);
            } else {
                llBankName.setVisibility(View.VISIBLE);
                tvBankName.setText(buyerAccountBean.getBankName());
            }
        }

    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }


    @NonNull
    @Override
    public BuyerAccountPresenter createPresenter() {
        return new BuyerAccountPresenter();
    }

}
