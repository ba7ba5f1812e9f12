/*
 * Shows the user's personal pay account. On create it hides both the empty and the filled panel,
 * then asks the presenter to load the account. A successful load shows the filled panel, and error
 * 9005 shows the empty panel instead. A loaded account also turns the title bar's right button
 * into an edit link, which sends the current fields in a route URI to the add/edit screen. The
 * empty panel's add button opens that same screen with accountType=0. The activity stays
 * registered on the default EventBus while it lives, so a ChangePayAccountSucEvent posted by the
 * add/edit screen after a save triggers a fresh load.
 */
package com.jalrodex.gongwubao.partmine.personalpayaccount;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.ChangePayAccountSucEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalPayAccountActivity extends BaseMvpActivity<IPersonalPayAccountView, PersonalPayAccojuntPresenter>
        implements IPersonalPayAccountView,View.OnClickListener{
    /**
     * Row labels for the non-bank types: the first row shows the account number and the second
     * shows the account name.
     */
    public static final String UN_ACCOUNT_ID_DESC="账   号:";
    public static final String UN_ACCOUNT_NAME_DESC="账户名:";

    /**
     * Bank-card labels put the holder's name on the first row and the card number on the second,
     * and onLoadSuccess fills those rows with accountName and accountId to match.
     */
    public static final String ACCOUNT_ID_DESC="姓   名:";
    public static final String ACCOUNT_NAME_DESC="卡   号:";
    private Context context;
    //账户类型，账户号码，账户名称，银行名称
    private String accountType;
    private String accountId;
    private String accountName;
    private String bankName;
    //空页面
    private RelativeLayout rlEmpty;
    private TextView tvAddAccount;

    //非空页面
    private LinearLayout llUnEmpty;
    private ImageView ivStyleIcon;
    private TextView tvStyleName;
    private TextView tvAccountId;
    private TextView tvAccountIdDesc;
    private LinearLayout llAccountId;
    private TextView tvAccountName;
    private TextView tvAccountNameDesc;
    private LinearLayout llAccountName;
    private LinearLayout llBankName;
    private TextView tvBankName;

    //页面状态常量
    private final int STYLE_NONE = 0;
    private final int STYLE_EMPTY = 1;
    private final int STYLE_UNEMPTY = 2;

    //支付方式常量
    private final int PAY_STYLE_ALIPAY = 1;
    private final int PAY_STYLE_WECHAT = 2;
    private final int PAY_STYLE_BANK = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personalpay_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Held so the title-bar listener created later in onLoadSuccess can dispatch the edit
        // route from this activity.
        context = this;
        // Registration lasts until onDestroy; without it, onEvent would never fire and the screen
        // would not refresh after an edit.
        EventBus.getDefault().register(this);
        initView();
    }



    private void initView() {
        setTitle("个人收款账户");
        //空页面
        rlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);
        tvAddAccount = (TextView) findViewById(R.id.tv_add_account);
        tvAddAccount.setOnClickListener(this);

        //非空页面
        llUnEmpty = (LinearLayout) findViewById(R.id.ll_un_empty);
        ivStyleIcon = (ImageView) findViewById(R.id.iv_style_icon);
        tvStyleName = (TextView) findViewById(R.id.tv_style_name);
        tvAccountId = (TextView) findViewById(R.id.tv_account_id);
        tvAccountName = (TextView) findViewById(R.id.tv_account_name);
        llAccountId = (LinearLayout) findViewById(R.id.ll_accountid);
        tvAccountIdDesc = (TextView) findViewById(R.id.tv_accountid_desc);
        llAccountName = (LinearLayout) findViewById(R.id.ll_accountName);
        tvAccountNameDesc = (TextView) findViewById(R.id.tv_accountname_desc);
        llBankName = (LinearLayout) findViewById(R.id.ll_bank_name);
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        // Both panels stay hidden until a result or a 9005 error picks one, so the empty panel
        // never flashes before data arrives.
        setViewByState(STYLE_NONE);
        // The request is sent only after every view is looked up, because both callbacks write
        // into these fields.
        presenter.requestPayAccount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_account:
                goAddAccount();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangePayAccountSucEvent event){
        // Runs on the main thread because the reload ends in view updates.
        presenter.requestPayAccount();
    }

    private void goAddAccount() {
        // accountType=0 makes the add/edit screen open in add mode with no type selected.
        UriDispatcher.getInstance().dispatch(this, "jalrodex://addPersonalPayAccount?accountType=0");
    }

    //空页面的显示隐藏
    private void setViewByState(int state) {
        rlEmpty.setVisibility(state == STYLE_EMPTY ? View.VISIBLE : View.GONE);
        llUnEmpty.setVisibility(state == STYLE_UNEMPTY ? View.VISIBLE : View.GONE);
    }


    @NonNull
    @Override
    public PersonalPayAccojuntPresenter createPresenter() {
        return new PersonalPayAccojuntPresenter();
    }

    @Override
    public void onLoadSuccess(PersonalPayAccountBean data, boolean hasNext) {
        // The filled panel is shown even when data is null, and in that case its rows keep
        // whatever they showed before.
        setViewByState(STYLE_UNEMPTY);
        if (data!=null){
            accountType = data.getAccountType();
            accountId = data.getAccountId();
            accountName = data.getAccountName();
            // accountType must be a decimal string; a null or non-numeric value throws
            // NumberFormatException here.
            if (Integer.parseInt(accountType)!=PAY_STYLE_BANK){
                llBankName.setVisibility(View.GONE);
                tvAccountIdDesc.setText(UN_ACCOUNT_ID_DESC);
                tvAccountNameDesc.setText(UN_ACCOUNT_NAME_DESC);
                tvAccountId.setText(accountId);
                tvAccountName.setText(accountName);

                // A code other than 1 or 2 reaches this point with the row labels set but the icon
                // and type name left unchanged.
                if (Integer.parseInt(accountType)==PAY_STYLE_ALIPAY){
                    ivStyleIcon.setImageResource(R.drawable.ic_add_alipay);
                    tvStyleName.setText("支付宝");
                }else if (Integer.parseInt(accountType)==PAY_STYLE_WECHAT){
                    ivStyleIcon.setImageResource(R.drawable.ic_add_wechat);
                    tvStyleName.setText("微信钱包");
                }

            }else{
                ivStyleIcon.setImageResource(R.drawable.ic_add_bank);
                tvStyleName.setText("银行卡");
                // The values are crossed over to fit the bank labels: the first row (name) gets
                // accountName and the second (card number) gets accountId.
                tvAccountId.setText(accountName);
                tvAccountName.setText(accountId);
                llBankName.setVisibility(View.VISIBLE);
                tvAccountIdDesc.setText(ACCOUNT_ID_DESC);
                tvAccountNameDesc.setText(ACCOUNT_NAME_DESC);
                bankName = data.getBankName();
                tvBankName.setText(bankName);
            }
            titleBar.setRightText("修改");
            titleBar.setRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each value is passed through Uri.encode so that characters such as '&', '='
                    // or spaces cannot split the query; for example "A&B" becomes "A%26B".
                    // bankName is assigned only in the bank branch, so for other types it carries
                    // over whatever it held before.
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://addPersonalPayAccount?accountType="
                            + Uri.encode(accountType) + "&accountId=" + Uri.encode(accountId) + "&accountName=" + Uri.encode(accountName) + "&bankName=" + Uri.encode(bankName));
                }
            });
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        //9005：尚未设置收款账户，显示空页面
        if (errorCode==9005){
            setViewByState(STYLE_EMPTY);
        }else{
            XMToast.makeText(errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
