/*
 * Lets the user pay a travel or purchase item to an outside account. The user picks the ZHIFUBAO,
 * WEIXIN or YINHANG style, enters the matching account details, amount, description and optional
 * receipt photos, then confirms. Submission runs as a chain: platStyleSure validates and asks
 * PlatPayStylePresenter for shops on the same account, requestShopSuc may show a shop picker,
 * showPasswordDialog collects the password, photos are uploaded if any were picked, and
 * upLoadContent sends the payment. Fields such as amount, accountId, accountName, bankName, shopId
 * and strPwd carry values between these steps, so the steps must run in that order.
 */
package com.jalrodex.gongwubao.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.others.FlowViewUtils;
import com.jalrodex.gongwubao.purchase.UpLoadImageBean;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class PlatPayStyleActivity extends BaseMvpActivity<IPlatPayStyleView, PlatPayStylePresenter> implements IPlatPayStyleView, View.OnClickListener {

    private ImageView ivBack;//返回键
    private TextView tvSure;//确认提交
    private TextView etAllMoney;//总金额
    private RelativeLayout rlZhiFuBao;//支付宝布局
    private EditText etZhiFuBaoAccount;//支付宝账号
    private ImageView ivZhiFuBao;//支付宝图标
    private RelativeLayout rlWeiXin;//微信支付布局
    private EditText etWeiXinAccount;//微信账户
    private ImageView ivWeiXin;//微信图标
    private RelativeLayout rlYinHang;//银行卡支付布局
    private ImageView ivYinHang;//银行卡图标
    private String strPwd;//密码
    private String type;//类型
    private LinearLayout llZhiFuBao;//支付宝账号布局
    private LinearLayout llWeiXin;//微信账号布局
    private LinearLayout llYinHang;//银行账号布局
    private EditText etBankName;//开户行名称
    private EditText etCardHolderName;//银行卡持卡人姓名
    private EditText etCardHolderAccount;//持卡人输入的银行卡号
    private TextView tvPayName;//差旅/采购名称
    private TextView tvBalance;//可用余额
    private EditText etDesc;//预支付描述
    private LinearLayout llUpload;//拍照上传布局
    private TextView tvWarn;//警告文字
    private String purchaseId;//个人预支付的差旅或采购ID
    private String balance;//可用余额
    private ImageView ivNoPic;//选择照片图标
    private FlowLayout flSecPic;//图片流对象
    private List<String> images;//本地选择的图片路径集合
    private static final int REQUEST_CODE_SELECT_PICTURE = 0;//图片选择的requestCode
    private static int MAX_PICSIZE = 6;                     //当前上传图片最多6张
    private String amount;//支付金额
    private String accountId;//账号
    private String accountName;//账户名
    private String bankName;//开户行名称
    private String payDesc;//支付说明
    private String json;//图片转JSON之后
    private String purchaseName;//差旅名称
    /**
     * Kept as a field so the confirm listener built inside showPasswordDialog can dismiss the
     * dialog it belongs to.
     */
    private AlertDialog pwdDialog;
    /**
     * Set when a row in the shop list dialog is tapped and sent with the payment. requestShopSuc
     * resets it to null on each submission, so it stays null when no shop is listed or none is
     * tapped.
     */
    private String shopId;//商家id
    private boolean isSubmit;

    /**
     * The style codes double as the payment type sent to the server as a decimal string, e.g.
     * PAY_STYLE_YINHANG goes out as "4". PAY_STYLE_NO means no style has been chosen yet and makes
     * platStyleSure stop.
     */
    public static final int PAY_STYLE_NO = 0;
    public static final int PAY_STYLE_ZHIFUBAO = 2;//支付宝付款
    public static final int PAY_STYLE_WEIXIN = 3;//微信支付付款
    public static final int PAY_STYLE_YINHANG = 4;//银行卡支付付款
    private int payStyle;//支付方式

    @Override
    protected int getLayoutId() {
        return R.layout.activity_platpaystyle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The purchase id, name and balance arrive as string extras, and initView reads
        // purchaseName and balance, so these must be loaded before initView runs.
        Intent intent = getIntent();
        purchaseId = intent.getStringExtra("purchaseId");
        purchaseName = intent.getStringExtra("purchaseName");
        balance = intent.getStringExtra("balance");
        // Created here so upLoadPic, onActivityResult and showPasswordDialog can read and extend
        // it from the first interaction.
        images = new ArrayList<>();
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_platpaystyleback);
        ivBack.setOnClickListener(this);
        tvSure = (TextView) findViewById(R.id.tv_platpaystylesure);
        tvSure.setOnClickListener(this);
        tvPayName = (TextView) findViewById(R.id.tv_platpaystyleName);
        tvPayName.setText("差旅/采购名称：" + purchaseName);
        etAllMoney = (TextView) findViewById(R.id.et_platpaystyleMoney);
        rlZhiFuBao = (RelativeLayout) findViewById(R.id.rl_zhifubao);
        rlZhiFuBao.setOnClickListener(this);
        etZhifubaoAccountName = (EditText) findViewById(R.id.et_zhifubaoaccountName);
        ivZhiFuBao = (ImageView) findViewById(R.id.iv_zhifubao_check);
        rlWeiXin = (RelativeLayout) findViewById(R.id.rl_weixinfu);
        rlWeiXin.setOnClickListener(this);
        ivWeiXin = (ImageView) findViewById(R.id.iv_weixinfu_check);
        rlYinHang = (RelativeLayout) findViewById(R.id.rl_yinhangfu);
        rlYinHang.setOnClickListener(this);
        ivYinHang = (ImageView) findViewById(R.id.iv_yinhangfu_check);

        llZhiFuBao = (LinearLayout) findViewById(R.id.ll_zhifubao);
        etZhiFuBaoAccount = (EditText) findViewById(R.id.et_zhifubaoaccount);

        llWeiXin = (LinearLayout) findViewById(R.id.ll_weixinfu);
        etWeiXinAccount = (EditText) findViewById(R.id.et_weixinaccount);

        llYinHang = (LinearLayout) findViewById(R.id.ll_yinhangfu);
        etCardHolderName = (EditText) findViewById(R.id.et_cardholderName);
        etCardHolderAccount = (EditText) findViewById(R.id.et_cardholderAccount);
        etBankName = (EditText) findViewById(R.id.et_bankName);
        etZhifubaoName = (EditText) findViewById(R.id.et_zhifubaoaccountName);

        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvBalance.setText(balance);
        tvWarn = (TextView) findViewById(R.id.tv_warn);

        // Starts with every check icon unchecked, every account section hidden and the warning
        // hidden, so the user must tap a style row before confirming.
        payStyle = PAY_STYLE_NO;
        setPayStyle(PAY_STYLE_NO);

        etDesc = (EditText) findViewById(R.id.et_desc);
        llUpload = (LinearLayout) findViewById(R.id.ll_upload);
        llUpload.setOnClickListener(this);
        flSecPic = (FlowLayout) findViewById(R.id.fl_selectpic);
        ivNoPic = (ImageView) findViewById(R.id.iv_personadvance_nopic);
    }

    /**
     * Drives the style UI from one value. The warning shows for any style other than PAY_STYLE_NO,
     * and each of the three styles has its check icon and account section set by whether it equals
     * payStyle, so at most one section is open. For example, payStyle 3 checks the WEIXIN icon and
     * shows llWeiXin, while the other two icons are unchecked and their sections hidden.
     */
    private void setPayStyle(int payStyle) {
        this.payStyle = payStyle;
        if (PAY_STYLE_NO == payStyle) {
            tvWarn.setVisibility(View.GONE);
        } else {
            tvWarn.setVisibility(View.VISIBLE);
        }
        ivZhiFuBao.setImageResource(PAY_STYLE_ZHIFUBAO == payStyle ? R.drawable.ic_checked : R.drawable.ic_unchecked);
        llZhiFuBao.setVisibility(PAY_STYLE_ZHIFUBAO == payStyle ? View.VISIBLE : View.GONE);

        ivWeiXin.setImageResource(PAY_STYLE_WEIXIN == payStyle ? R.drawable.ic_checked : R.drawable.ic_unchecked);
        llWeiXin.setVisibility(PAY_STYLE_WEIXIN == payStyle ? View.VISIBLE : View.GONE);

        ivYinHang.setImageResource(PAY_STYLE_YINHANG == payStyle ? R.drawable.ic_checked : R.drawable.ic_unchecked);
        llYinHang.setVisibility(PAY_STYLE_YINHANG == payStyle ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; any id not listed here does nothing.
        switch (view.getId()) {
            case R.id.rl_zhifubao://支付宝支付
                zhiFuBaoPay();
                break;
            case R.id.rl_weixinfu://微信支付
                weiXinPay();
                break;
            case R.id.rl_yinhangfu://银行卡支付
                yinHangPay();
                break;
            case R.id.ll_upload://上传支付图片
                upLoadPic();
                break;
            case R.id.iv_platpaystyleback://返回上个页面
                platStyleBack();
                break;
            case R.id.tv_platpaystylesure://提交数据
                platStyleSure();
                break;
        }
    }

    private void showToast(String content) {
        XMToast.makeText(content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Lets the user tie the payment to one of the shops found for the same account. Tapping a row
     * stores that shop's id and highlights the row through the adapter. Tapping confirm closes the
     * list and moves on to the password dialog whether or not a row was tapped, leaving shopId
     * null in the latter case.
     */
    private void showShopListWindow(final ShopListBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is created before its view is built so the confirm listener can capture it as
        // a final local and dismiss it.
        final AlertDialog dialog = builder.create();
        View view = View.inflate(this, R.layout.dialog_shop_list, null);
        ListView lvShopList = (ListView) view.findViewById(R.id.lv_shopList);
        final ShopListAdapter adapter = new ShopListAdapter(bean, this);
        lvShopList.setAdapter(adapter);
        lvShopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                shopId = bean.getShops().get(i).getShopId();
                adapter.setSecPos(i);
            }
        });
        TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showPasswordDialog();
            }
        });
        // The zero spacing values make the inflated layout sit flush inside the dialog.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.show();
    }

    /**
     * Receives the result of the same-account shop lookup. shopId is cleared first so a shop
     * picked during an earlier attempt is not sent with this one. A non-null result with at least
     * one shop opens the picker; anything else goes straight to the password dialog.
     */
    @Override
    public void requestShopSuc(ShopListBean bean) {
        shopId = null;
        if (bean != null && bean.getShops().size() > 0) {
            showShopListWindow(bean);
        } else {
            showPasswordDialog();
        }
    }

    /**
     * 图片上传成功后的回调方法
     */
    @Override
    public void uploadImageSuccess(UpLoadImageBean bean) {
        // 将上传成功后的图片地址转成JSON字符串，用于之后向服务器提交图片地址

        if (bean.get("url") instanceof String) {
            // A single URL string, e.g. "a.jpg", is wrapped in a one-element list, so json becomes
            // ["a.jpg"], a JSON array rather than a bare string.
            List<String> list = new ArrayList<>();
            list.add(bean.get("url").toString());
            json = new Gson().toJson(list);
        } else {
            // Any other value, such as a list of URLs, is serialized as Gson renders it.
            json = new Gson().toJson(bean.get("url"));
        }
        // The upload is the last step before payment, so its success submits the payment straight
        // away with the image JSON.
        upLoadContent(json, payDesc);
    }

    /**
     * 上传图片
     */
    private void upLoadPic() {
        // The picked paths come back to onActivityResult under REQUEST_CODE_SELECT_PICTURE.
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // The picker is asked only for the slots still free; with 2 photos already chosen it gets
        // max_num 6 - 2 = 4.
        intent.putExtra("max_num", MAX_PICSIZE - images.size());
        startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SELECT_PICTURE:
                if (requestCode == REQUEST_CODE_SELECT_PICTURE) {
                    if (resultCode == RESULT_OK && data != null) {
                        // New paths are appended to the earlier selection, and the whole list is
                        // passed to FlowViewUtils with flSecPic and ivNoPic. A cancelled pick or
                        // null data leaves images unchanged.
                        ArrayList<String> timages = data.getStringArrayListExtra("extra_result");
                        images.addAll(timages);
                        FlowViewUtils.getInstance(this).insertFlowImage(images, flSecPic, ivNoPic);
                    }
                }
                break;
        }
    }

    /**
     * 返回上个页面
     */
    private void platStyleBack() {
        finish();
    }

    /**
     * 提交数据
     */
    private void platStyleSure() {
        // The amount only has to be non-empty after trimming; its format is not checked here.
        // Validation stops at the first problem with a toast and sends nothing.
        amount = etAllMoney.getText().toString().trim();
        // accountName and bankName are cleared so values read under a previously selected style
        // are not sent. accountId needs no reset because every branch that passes validation
        // assigns it.
        accountName = null;
        bankName = null;
        if (TextUtils.isEmpty(amount)) {
            showToast("请填写支付金额");
            return;
        }
        // Required fields per style, checked in this order: ZHIFUBAO needs account and account
        // name; WEIXIN needs only the account, leaving accountName null; YINHANG needs account,
        // holder name and bank name.
        if (payStyle == PAY_STYLE_ZHIFUBAO) {//支付宝
            accountId = etZhiFuBaoAccount.getText().toString().trim();
            accountName = etZhifubaoAccountName.getText().toString().trim();
            if (TextUtils.isEmpty(accountId)) {
                showToast("请填写账号");
                return;
            }
            if (TextUtils.isEmpty(accountName)) {
                showToast("请填写账户名称");
                return;
            }
        } else if (payStyle == PAY_STYLE_WEIXIN) {//微信
            accountId = etWeiXinAccount.getText().toString().trim();
            if (TextUtils.isEmpty(accountId)) {
                showToast("请填写账号");
                return;
            }
        } else if (payStyle == PAY_STYLE_YINHANG) {//银行卡
            accountName = etCardHolderName.getText().toString().trim();
            accountId = etCardHolderAccount.getText().toString().trim();
            bankName = etBankName.getText().toString().trim();
            if (TextUtils.isEmpty(accountId)) {
                showToast("请填写账号");
                return;
            }
            if (TextUtils.isEmpty(accountName)) {
                showToast("请填写账户名");
                return;
            }
            if (TextUtils.isEmpty(bankName)) {
                showToast("请填写开户行名称");
                return;
            }
        } else if (payStyle == PAY_STYLE_NO) {
            showToast("请选择支付方式");
            return;
        }

        // Confirming does not pay directly. It first asks for shops using the same account, and
        // the answer arrives in requestShopSuc, which continues to the password dialog. type goes
        // out as the style code string, e.g. "2".
        presenter.requestSameAccountShops(payStyle + "", accountId, accountName, bankName);
    }

    private EditText etZhifubaoAccountName;//支付宝账户名称
    private EditText etBankAddress;//开户行地址
    private EditText etWeixinName;//微信账户名称
    private EditText etZhifubaoName;//支付宝账户名称
    private EditText etWeixinAccountName;//微信账户名称

    /**
     * 显示密码输入框
     */
    private void showPasswordDialog() {
        // The last user step before upload or payment. An empty password keeps the dialog open and
        // shows a toast; a non-empty one closes it and is stored in strPwd for upLoadContent to
        // send.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        pwdDialog = builder.create();
        View view = LayoutInflater.from(this).inflate(R.layout.item_alert_input_pwd, null);
        final EditText etPwd = (EditText) view.findViewById(R.id.et_pwd);
        TextView tvPwdDesc = (TextView) view.findViewById(R.id.tv_pwd_desc);
        tvPwdDesc.setVisibility(View.GONE);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pwd = etPwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    XMToast.makeText("密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (pwdDialog != null) {
                        pwdDialog.dismiss();
                    }
                    strPwd = pwd;
                    // With no photos, the payment is sent at once with null image JSON. Otherwise
                    // the photos are uploaded first, and uploadImageSuccess continues the chain.
                    if (images.size() < 1) {
                        upLoadContent(null, payDesc);
                    } else {
                        presenter.uploadImage(images);
                    }
                }
            }
        });
        pwdDialog.setView(view, 0, 0, 0, 0);
        pwdDialog.show();
    }

    /**
     * 提交数据到服务器
     */
    private void upLoadContent(String json, String desc) {
        // The description is read from the field at the moment of sending, so any text typed
        // before this point is included.
        payDesc = etDesc.getText().toString().trim();
        type = payStyle + "";
        // Gathers the values set by platStyleSure, the shop step and the password dialog.
        // bankName, accountName, json and shopId may be null depending on the style, the photos
        // and the shop choice.
        presenter.requestPay(purchaseId, type, amount, bankName, accountId, accountName, strPwd, json, payDesc, shopId);
    }

    /**
     * 支付宝支付
     */
    private void zhiFuBaoPay() {
        // Tapping a style row only changes the selection; nothing is validated or sent until
        // confirm is tapped.
        payStyle = PAY_STYLE_ZHIFUBAO;
        setPayStyle(PAY_STYLE_ZHIFUBAO);
    }

    /**
     * 微信支付
     */
    private void weiXinPay() {
        payStyle = PAY_STYLE_WEIXIN;
        setPayStyle(PAY_STYLE_WEIXIN);
    }

    /**
     * 银行卡支付
     */
    private void yinHangPay() {
        payStyle = PAY_STYLE_YINHANG;
        setPayStyle(PAY_STYLE_YINHANG);
    }

    @Override
    public void paySuccess(PayBean bean) {
        // Opens the detail screen for the new payment id, reports RESULT_OK to the screen that
        // started this one, and finishes so that back does not return to the submitted form.
        Intent intent = new Intent(this, PayDetailActivity.class);
        intent.putExtra("payId", bean.getPayId());
        startActivity(intent);
        setResult(RESULT_OK, null);
        finish();
    }

    @Override
    public void onLoadSuccess(Object data, boolean fromCache) {

    }

    @Override
    public void onError(int code, String message) {

    }

    @NonNull
    @Override
    public PlatPayStylePresenter createPresenter() {
        return new PlatPayStylePresenter();
    }

}
