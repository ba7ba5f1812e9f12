/*
 * Edits one existing income or expense bill, taken either from the server through the presenter or
 * from the locally stored draft JSON when the "from" query parameter equals "from_local". The
 * form's values live in shared string fields: amount, account, category, shop, date and desc.
 * Server loads, draft loads, the three picker popups and the date picker all write these fields.
 * Save and delete then hand them to the presenter, or rewrite the draft JSON through DraftUtil.
 * EventBus events reload the option lists or the bill, or close the screen. Attached images are
 * kept in imageBeanList and redrawn as a grid of at most four tiles.
 */
package com.jalrodex.gongwubao.main.tabprivate.todaymonthacctount.editoutlay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.BrowserImageActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.main.tabprivate.draft.DraftBean;
import com.jalrodex.gongwubao.privateaccount.personalwrite.writeincome.BillDetailBean;
import com.jalrodex.gongwubao.util.KeyBoardUtils;
import com.jalrodex.gongwubao.util.MyAnimationUtils;
import com.jalrodex.gongwubao.util.draft.DraftUtil;
import com.jalrodex.gongwubao.util.event.BillChangeSucEvent;
import com.jalrodex.gongwubao.util.event.DelFilterAccountSucEvent;
import com.jalrodex.gongwubao.util.event.DraftBillChangeEvent;
import com.jalrodex.gongwubao.util.event.EmptyAccountEvent;
import com.jalrodex.gongwubao.util.event.EmptyCategoryEvent;
import com.jalrodex.gongwubao.util.event.EmptyShopEvent;
import com.jalrodex.gongwubao.util.event.PrivateDeleteCateEvent;
import com.jalrodex.gongwubao.util.picker.DateNowUtils;
import com.jalrodex.gongwubao.util.picker.DatePickerUtil;
import com.jalrodex.gongwubao.util.picker.DateToLongUtils;
import com.jalrodex.gongwubao.util.url.NetWorkUtils;
import com.jalrodex.gongwubao.widget.MyScrollView;
import com.jalrodex.gongwubao.widget.PickerScrollView;
import com.jalrodex.gongwubao.widget.Pickers;
import com.jalrodex.picker.wheelpicker.picker.DateTimePicker;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the MVP view that the presenter calls back into and as the single click listener for
 * every tappable row and button on the form.
 */
public class EditOutlayActivity extends BaseMvpActivity<IEditOutlayView, EditOutlayPresenter> implements IEditOutlayView,View.OnClickListener{

    private TextView tvSave;
    private EditText etMoney;
    private TextView tvClassify;
    private LinearLayout llClassify;
    private LinearLayout llAccount;
    private TextView tvAccountDesc;
    private LinearLayout llDate;
    private TextView tvDate;
    private EditText etAttention;
    private LinearLayout llBottom;

    /**
     * Passed to detectAndSolvePopupWindow to name the popup that is about to open, so that any
     * other open popup is dismissed first; NONE skips hiding the keyboard.
     */
    public static final int TYPE_WINDOW_NONE_OPEN = 0;
    public static final int TYPE_WINDOW_ACCOUNT_OPEN = 1;
    public static final int TYPE_WINDOW_CLASSIFY_OPEN = 2;
    public static final int TYPE_WINDOW_SHOP_OPEN = 3;
    public static final int TYPE_WINDOW_DATE_OPEN = 4;



    /**
     * Read from the query parameter; it identifies the bill in every presenter request and is
     * matched against getBillId when searching the draft JSON.
     */
    private String billId;
    /**
     * Each open flag is set before loadCates, so onEditAllItem knows which picker to show once the
     * options arrive; the matching window's dismiss listener clears it again.
     */
    private boolean isAccountOpen;
    private boolean isClassifyOpen;
    private boolean isDateOpen;
    private boolean isShopOpen;
    private LinearLayout llShop;
    private TextView tvShop;
    private ImageView ivShopDel;
    private TextView tvTagShop;
    /**
     * A window field is non-null only while that popup is on screen, which stops a second copy
     * opening; dismiss listeners reset it to null so the next open builds a fresh window.
     */
    private PopupWindow accountWindow;
    private PopupWindow classifyWindow;
    private PopupWindow shopWindow;
    /**
     * This one pattern renders dateStr, parses it back into a Calendar, and shapes the text
     * assembled in onDateTimePicked, so all three must stay in step.
     */
    private final String TIME_FORMAT = "yyyy年MM月dd日 HH:mm";

    /**
     * Formats money with exactly two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00",
     * before totals and amounts are written back to the draft JSON.
     */
    private final String DECIMAL_FORMAT = "######0.00";
    /**
     * These hold display names rather than ids; amount is the raw text from etMoney, and shop is
     * null whenever the shop row is hidden.
     */
    private String account;
    private String amount;
    private String category;
    private String shop;
    private String desc;
    /**
     * date is the bill time as epoch seconds in a string, and dateStr is the same moment in
     * TIME_FORMAT; the picker, the server load and the draft load always set both together.
     */
    private String date;
    private String dateStr;
    private Activity context;
    /**
     * Equals the literal 1 used in selectImage, which is how onActivityResult recognises the photo
     * picker result.
     */
    private final int REQUEST_CODE_TAKE_PICTURE = 0x1;
    private LinearLayout llImg;
    private FlowLayout flImg;
    /**
     * imgPaths and imgUrls are rebuilt from imageBeanList on every refreshImgView call; imgUrls
     * goes out with a server save and imgPaths feeds the image browser.
     */
    private List<String> imgPaths;
    private List<String> imgUrls;
    private List<UploadImageBean> imageBeanList;
    /**
     * Side length in pixels of each square image tile, set once in onCreate.
     */
    private int imgWidth;
    private List<Pickers> pickerses;
    /**
     * Route received with the server bill; when it is non-empty the account-back row is shown, and
     * tapping that row dispatches this route.
     */
    private String publicLink;
    private LinearLayout llAccountReback;
    private RelativeLayout rlAccountBack;
    private TextView tvPubAccount;
    private TextView tvDel;
    /**
     * True only while a reload started by DelFilterAccountSucEvent is pending; onError then closes
     * the screen, and onLoadSuccess resets it.
     */
    private boolean isRefresh;
    private View mRootView;
    private MyScrollView myslContent;
    /**
     * Latest scroll offset reported by myslContent, added into the target position computed in
     * startComputeAnimation.
     */
    private int distance;
    private LinearLayout llContent;
    /**
     * from is a row's bottom edge and to is where that edge must sit above the popup;
     * endComputeAnimation reuses these saved values to undo the shift.
     */
    private float from;
    private float to;
    /**
     * Remember the last chosen shop even while the shop row is hidden, so that
     * changeShopVisiable(true) can restore it into shop, shopId and tvShop.
     */
    private String tempShopId;
    private String tempShopName;
    /**
     * Non-null only while the date dialog is showing, which prevents a second dialog; the dismiss
     * listener sets it back to null.
     */
    private DatePickerUtil pickerUtil;
    /**
     * The value "from_local" selects the draft path in load, save, delete and reload; a missing or
     * other value selects the server path.
     */
    private String fromLocal;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editoutlay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters here: the image lists and imgWidth must exist before initView, because
        // initView calls refreshImgView, which reads both. Views must also be bound before any
        // load writes into them. For example, on a 1080 px wide screen where dp2px(60) returns
        // 180, imgWidth is (1080 - 180) / 4 = 225 px.
        super.onCreate(savedInstanceState);
        context = this;
        imgPaths = new ArrayList<>();
        imgUrls = new ArrayList<>();
        imageBeanList = new ArrayList<>();
        imgWidth = (ScreenUtils.instance(context).getScreenWidth() - ScreenUtils.dp2px(20 * 3)) / 4;

        billId = getQueryParameter("billId");

        // If reading "from" fails, the error is only logged and fromLocal stays null, which sends
        // the screen down the server path.
        try {
            fromLocal = getQueryParameter("from");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();

        // Registered after the views are bound, because the handlers write to them; the matching
        // unregister call is in onDestroy.
        EventBus.getDefault().register(this);

        // The draft path fills the form synchronously from local storage. The server path asks the
        // presenter for the bill, whose result lands in onLoadSuccess or onError, and also calls
        // synchronise.
        if (TextUtils.equals(fromLocal, "from_local")) {
            refreshEdit();
        } else {
            refreshData();
            presenter.synchronise();
        }
    }

    /**
     * Asks the presenter for the bill's detail; it is reused both for the first load and for
     * reloads after delete events.
     */
    private void refreshData() {
        presenter.requestAccountDetail(billId);
    }

    /**
     * Binds every view and routes each tappable row and button to onClick; its last step draws the
     * empty image grid.
     */
    private void initView() {

        // Used as the parent anchor when each bottom popup is shown with showAtLocation.
        mRootView = getWindow().getDecorView().getRootView();

        myslContent = (MyScrollView) findViewById(R.id.mysl_content);
        //距离顶部距离监听
        myslContent.setOnScrollDistanceListener(new MyScrollView.OnScrollDistanceListener() {
            @Override
            public void onScroll(int y) {
                distance = y;
            }
        });

        llContent = (LinearLayout) findViewById(R.id.ll_content);

        llAccountReback = (LinearLayout) findViewById(R.id.ll_account_reback);
        // Hidden until a server bill with a non-empty publicLink arrives; the draft path keeps it
        // hidden.
        llAccountReback.setVisibility(View.GONE);

        rlAccountBack = (RelativeLayout) findViewById(R.id.rl_account_back);
        rlAccountBack.setOnClickListener(this);

        tvTagShop = (TextView) findViewById(R.id.tv_tag_shop);
        tvTagShop.setOnClickListener(this);

        llShop = (LinearLayout) findViewById(R.id.ll_shop);
        llShop.setOnClickListener(this);

        tvShop = (TextView) findViewById(R.id.tv_shop_name);

        ivShopDel = (ImageView) findViewById(R.id.iv_shop_del);
        ivShopDel.setOnClickListener(this);

        llClassify = (LinearLayout) findViewById(R.id.ll_classify);
        llClassify.setOnClickListener(this);

        llAccount = (LinearLayout) findViewById(R.id.ll_account);
        llAccount.setOnClickListener(this);

        llDate = (LinearLayout) findViewById(R.id.ll_time);
        llDate.setOnClickListener(this);



        etMoney = (EditText) findViewById(R.id.et_money);
        tvClassify = (TextView) findViewById(R.id.tv_classify);
        tvAccountDesc = (TextView) findViewById(R.id.tv_account);
        tvDate = (TextView) findViewById(R.id.tv_datetime);
        etAttention = (EditText) findViewById(R.id.et_attention);

        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);

        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);

        tvPubAccount = (TextView) findViewById(R.id.tv_pubaccount);
        tvPubAccount.setOnClickListener(this);

        tvDel = (TextView) findViewById(R.id.tv_del);
        tvDel.setOnClickListener(this);

        llImg  = (LinearLayout) findViewById(R.id.ll_img);
        flImg = (FlowLayout) findViewById(R.id.fl_img);

        // imageBeanList is still empty at this point, so only the add tile is drawn.
        refreshImgView();

    }

    /**
     * Fetches the account, category and shop option lists. The draft path builds them from local
     * JSON and calls onEditAllItem directly. The server path asks the presenter, and
     * onLoadCatesFail falls back to the local lists.
     */
    private void loadCates(){
        if (TextUtils.equals(fromLocal, "from_local")) {
            onEditAllItem(getLocalCates());
        } else {
            presenter.requestEditClassifyDetail();
        }
    }

    /**
     * Each Empty*Event reloads the option lists. When no open flag is set, onEditAllItem then only
     * clears whichever current account, category or shop now has no options.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyCategoryEvent event){
        loadCates();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyAccountEvent event){
        loadCates();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyShopEvent event){
        loadCates();
    }

    /**
     * Reloads the bill after an account-filter deletion; on the server path isRefresh makes a
     * failed reload close the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DelFilterAccountSucEvent event){
        if (TextUtils.equals(fromLocal, "from_local")) {
            refreshEdit();
        } else {
            isRefresh = true;
            refreshData();
        }
    }

    /**
     * Also delivered to this screen after its own onEditSuc or onDelDataSuc posts the event. It
     * has no thread mode, so it runs on the posting thread.
     */
    @Subscribe
    public void onEvent(BillChangeSucEvent event){
        finish();
    }

    /**
     * Runs in two passes. First it clears any current selection whose option list came back empty.
     * Then it opens the popup for the first flag that is set, checking account, category and shop
     * in that order. An empty selection defaults to the first option. For example, with
     * isClassifyOpen true, category null and categories [A, B], category becomes A, tvClassify
     * shows A, and the picker opens on index 0.
     */
    @Override
    public void onEditAllItem(BillDetailBean result) {
        if (result != null) {
            if (getAccounts(result) == null) {
                account = null;
                accountId = null;
                tvAccountDesc.setText("");
            }

            if (getCategories(result) == null) {
                category = null;
                categoryId = null;
                tvClassify.setText("");
            }

            if (getShops(result) == null) {
                shop = null;
                shopId = null;
                tvShop.setText("");
            }


            if (isAccountOpen) {
                if (getAccounts(result) == null){
                    // An empty list becomes a single placeholder row, so the picker always has
                    // something to draw; every onSelect listener ignores that row.
                    pickerses = getEmpty();
                }else{
                    pickerses = getAccounts(result);
                    if (TextUtils.isEmpty(account)) {
                        account = pickerses.get(0).getShowConetnt();
                        accountId = pickerses.get(0).getShowId();
                        tvAccountDesc.setText(account);
                    }
                }
                showAccountWindow(pickerses);
            }else if(isClassifyOpen){
                if (getCategories(result) == null){
                    pickerses = getEmpty();
                }else{
                    pickerses = getCategories(result);
                    if (TextUtils.isEmpty(category)) {
                        category = pickerses.get(0).getShowConetnt();
                        categoryId = pickerses.get(0).getShowId();
                        tvClassify.setText(category);
                    }
                }
                showClassifyWindow(pickerses);
            }else if(isShopOpen){
                if (getShops(result) == null){
                    pickerses = getEmpty();
                }else{
                    pickerses = getShops(result);
                    if (TextUtils.isEmpty(shop)) {
                        shop = pickerses.get(0).getShowConetnt();
                        shopId = pickerses.get(0).getShowId();
                        tvShop.setText(shop);
                    }
                }
                showShopWindow(pickerses);
            }


        }

    }

    /**
     * When the server lists fail, the locally stored account, category and shop lists are used
     * instead, so a picker can still open.
     */
    @Override
    public void onLoadCatesFail(int code, String msg) {
        onEditAllItem(getLocalCates());
    }

    /**
     * A failed detail load leaves the form exactly as it was.
     */
    @Override
    public void onLoadDetailFail(int code, String msg) {

    }

    /**
     * Returns null instead of an empty list when there are no shops, and callers test for null.
     * Each Pickers pairs the display name with the shop id. getCategories and getAccounts follow
     * the same rule.
     */
    private List<Pickers> getShops(BillDetailBean result) {
        List<Pickers> shopList = null;
        if (result != null && result.getShops() != null && result.getShops().size() != 0) {
            shopList = new ArrayList<>();
            for (BillDetailBean.ShopsBean item : result.getShops()) {
                Pickers pickers = new Pickers(item.getName(), item.getShopId());
                shopList.add(pickers);
            }
        }
        return shopList;
    }

    private List<Pickers> getCategories(BillDetailBean result) {
        List<Pickers> cateList = null;
        if (result != null && result.getCategories() != null && result.getCategories().size() != 0) {
            cateList = new ArrayList<>();
            for (BillDetailBean.CategoriesBean item : result.getCategories()) {
                Pickers pickers = new Pickers(item.getName(), item.getCategoryId());
                cateList.add(pickers);
            }
        }
        return cateList;
    }

    private List<Pickers> getAccounts(BillDetailBean result) {
        List<Pickers> accountList = null;
        if (result != null && result.getAccounts() != null && result.getAccounts().size() != 0) {
            accountList = new ArrayList<>();
            for (BillDetailBean.AccountsBean item : result.getAccounts()) {
                Pickers pickers = new Pickers(item.getName(), item.getAccountId());
                accountList.add(pickers);
            }
        }
        return accountList;
    }

    /**
     * The placeholder's text must match the literal that the onSelect listeners compare against,
     * or tapping it would overwrite the current selection.
     */
    private List<Pickers> getEmpty(){
        List<Pickers> emptyList = new ArrayList<>();
        Pickers picker = new Pickers("请添加内容","0");
        emptyList.add(picker);
        return  emptyList;
    }

    /**
     * Dispatches by view id. Only save and delete branch between the draft and server paths; the
     * rows and popups behave the same on both.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_save:
                // The draft save only checks that the amount is non-empty; updateDraft later
                // parses it with Double.valueOf, so it must also be numeric.
                if (TextUtils.equals(fromLocal, "from_local")) {
                    amount = etMoney.getText().toString();
                    if (!TextUtils.isEmpty(amount)) {
                        desc = etAttention.getText().toString();
                        updateDraft();
                    } else {
                        XMToast.makeText("请填写金额", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    goSave();
                }
                break;
            case R.id.ll_time:
                goChooseDate();
                break;
            case R.id.rl_account_back:
                goAccountBack();
                break;
            case R.id.ll_classify:
                goClassify();
                break;
            case R.id.ll_account:
                goAccount();
                break;
            case R.id.ll_shop:
                goShopWindow();
                break;
            case R.id.iv_shop_del:
                goShopDel();
                break;
            case R.id.tv_tag_shop:
                goTagShop();
                break;
            case R.id.tv_pubaccount:
                goZhuanAccount();
                break;
            case R.id.tv_del:
                if (TextUtils.equals(fromLocal, "from_local")) {
                    deleteDraft();
                } else {
                    goDel();
                }
                break;
        }
    }

    /**
     * Does nothing when publicLink is empty; on the draft path that is always the case.
     */
    private void goAccountBack(){
        if (!TextUtils.isEmpty(publicLink)) {
            UriDispatcher.getInstance().dispatch(this, publicLink);
        }
    }

    /**
     * Builds the transfer route by appending billId as a query parameter and hands it to the
     * dispatcher.
     */
    private void goZhuanAccount(){
        String publicUri = "jalrodex://chooseAccountBook?billId=" + billId;
        UriDispatcher.getInstance().dispatch(context, publicUri);
    }

    /**
     * Every go* opener first dismisses the other popups and hides the keyboard, then sets its own
     * flag. The date picker opens at once, while the other three wait for loadCates.
     */
    private void goChooseDate(){
        detectAndSolvePopupWindow(TYPE_WINDOW_DATE_OPEN);
        isDateOpen = true;
        showNewDateWindow();
    }

    private void goShopWindow(){
        detectAndSolvePopupWindow(TYPE_WINDOW_SHOP_OPEN);
        isShopOpen = true;
        loadCates();
    }

    private void goClassify(){
        detectAndSolvePopupWindow(TYPE_WINDOW_CLASSIFY_OPEN);
        isClassifyOpen = true;
        loadCates();
    }

    private void goAccount(){
        detectAndSolvePopupWindow(TYPE_WINDOW_ACCOUNT_OPEN);
        isAccountOpen = true;
        loadCates();
    }

    /**
     * An empty amount only shows a toast. Otherwise the presenter receives the name fields, date
     * in epoch seconds and the current imgUrls, and reports back through onEditSuc or onError.
     */
    private void goSave(){
        amount = etMoney.getText().toString();
        if (!TextUtils.isEmpty(amount)) {
            desc = etAttention.getText().toString();

            presenter.requestSaveData(billId, amount, account, date, desc, category, shop, imgUrls);

        } else {
            XMToast.makeText("请填写金额", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts BillChangeSucEvent so that listening screens refresh, then closes this one.
     */
    @Override
    public void onEditSuc() {
        XMToast.makeText("账目编辑成功", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new BillChangeSucEvent());
        finish();
    }

    /**
     * The tag button shows the shop row, and the delete icon hides it and clears the shop; both go
     * through changeShopVisiable.
     */
    private void goTagShop(){
        changeShopVisiable(true);
    }

    private void goShopDel(){
        changeShopVisiable(false);
    }

    private void goDel(){
        showDelWarnDialog();
    }

    @Override
    @NonNull
    public EditOutlayPresenter createPresenter() {
        return new EditOutlayPresenter();
    }

    // 需要已登录且网络可用才能选择图片
    private View.OnClickListener onAddImgClickListerner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A non-empty sign from HttpConnection is the login check used here.
            if (!TextUtils.isEmpty(HttpConnection.getInstance().getSign())
                    && NetWorkUtils.isNetworkConnected(context)) {
                selectImage();
            } else {
                XMToast.makeText("需要连接网络并登录", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Ids that pair with the name fields; onEditAllItem and onLoadSuccess set or clear them, and
     * changeShopVisiable copies shopId from tempShopId.
     */
    private String accountId;
    private String categoryId;
    private String shopId;

    /**
     * Fills the form from the server bill. The account-return row shows only when publicLink is
     * present. Images replace the contents of imageBeanList and are then drawn.
     */
    @Override
    public void onLoadSuccess(EditOutLayBean result, boolean fromCache) {
        // Cleared first, so that an error arriving after a successful reload no longer closes the
        // screen.
        isRefresh = false;
        if (result!=null) {
            setTitle(result.getTitle());
            publicLink = result.getPublicLink();
            if (TextUtils.isEmpty(publicLink)) {
                llAccountReback.setVisibility(View.GONE);
            } else {
                llAccountReback.setVisibility(View.VISIBLE);
            }
            etMoney.setText(result.getAmount());
            amount = result.getAmount();
            if (result.getCategory() != null) {
                category = result.getCategory().getName();
                categoryId = result.getCategory().getCategoryId();
                tvClassify.setText(result.getCategory().getName());
                originalCate = result.getCategory().getName();
            }
            account = result.getAccount().getName();
            accountId = result.getAccount().getAccountId();
            originalAccount  = result.getAccount().getName();
            if (result.getShop() != null) {
                shop = result.getShop().getName();
                tempShopName = shop;
                shopId = result.getShop().getShopId();
                tempShopId = shopId;
                originalShop = result.getShop().getName();
            }
            desc = result.getDesc();

            // date keeps the server timestamp string as is, while dateStr is its TIME_FORMAT
            // rendering and becomes the date picker's starting value.
            date = result.getTimestamp();
            dateStr = DatePickerUtil.getInstance().getDateString(Long.valueOf(result.getTimestamp()), TIME_FORMAT);
            tvAccountDesc.setText(result.getAccount().getName());
            tvDate.setText(result.getDate());
            etAttention.setText(result.getDesc());
            // The tempShop fields were filled above, so changeShopVisiable(true) copies the server
            // shop into shop and shopId; without a shop the row is hidden and both are cleared.
            if (result.getShop() == null) {
                changeShopVisiable(false);
            } else {
                changeShopVisiable(true);
                tvShop.setText(result.getShop().getName());
            }
            // The bottom bar is hidden when no buttons are sent. Only the "transfer" button name
            // is acted on, and it reveals tvPubAccount.
            if (result.getButtons() == null || result.getButtons().size() == 0) {
                llBottom.setVisibility(View.GONE);
            } else {
                llBottom.setVisibility(View.VISIBLE);
                for (String item : result.getButtons()) {
                    if (item.equals("transfer")) {
                        tvPubAccount.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The list is cleared before refilling so a reload does not duplicate images; server
            // images carry a URL only, so refreshImgView loads them remotely.
            imageBeanList.clear();
            if (result.getImages() != null && result.getImages().size() > 0) {
                llImg.setVisibility(View.VISIBLE);
                for (int i = 0; i < result.getImages().size(); i++) {
                    UploadImageBean imageBean = new UploadImageBean();
                    imageBean.setUrl(result.getImages().get(i));
                    imageBeanList.add(imageBean);
                }

            }
        }
        // Runs even when result is null, redrawing whatever list is current.
        refreshImgView();
    }

    @Override
    public void onDelDataSuc() {
        XMToast.makeText("删除成功", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new BillChangeSucEvent());
        finish();
    }

    /**
     * Error code 1002 opens the login route and shows a login prompt; any other code shows the
     * server message. During a refresh reload, either case also closes the screen.
     */
    @Override
    public void onError(int code, String errorMessage) {
        if (code == 1002){
            UriDispatcher.getInstance().dispatch(this, "jalrodex://login");
            XMToast.makeText("您尚未登录,请先登录", Toast.LENGTH_SHORT).show();
        }else{
            XMToast.makeText(errorMessage, Toast.LENGTH_SHORT).show();
        }

        if(isRefresh){
            finish();
        }
    }

    /**
     * Each finished upload adds one bean holding both its URL and its local path, so the tile
     * previews from the local file and a save sends the URL.
     */
    @Override
    public void onUpLoadImgSuc(String imgUrl,String imgPath) {
        UploadImageBean bean = new UploadImageBean();
        bean.setUrl(imgUrl);
        bean.setPath(imgPath);
        imageBeanList.add(bean);
        refreshImgView();
    }

    //跳转到选择图片界面
    private void selectImage() {
        // max_num is the number of free slots, e.g. with one image attached the picker allows 4 -
        // 1 = 3 more.
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        intent.putExtra("max_num", 4 - imageBeanList.size());
        //每一张都需要调用一次上传接口
        intent.putExtra("extra_is_crop", false);
        // The request code 1 equals REQUEST_CODE_TAKE_PICTURE, which onActivityResult switches on.
        startActivityForResult(intent, 1);
    }

    //刷新图片展示区域
    private void refreshImgView() {

        // Rebuilds the whole grid on each call. imgPaths and imgUrls are refilled in imageBeanList
        // order, so index i in the browser matches tile i.
        flImg.removeAllViews();

        imgPaths.clear();
        imgUrls.clear();

        for (int i = 0; i < imageBeanList.size(); i++) {
            imgUrls.add(imageBeanList.get(i).getUrl());
           final View viewAdd = LayoutInflater.from(context).inflate(R.layout.item_private_bill_edit_img, null);
            ImageView ivAdd = (ImageView) viewAdd.findViewById(R.id.iv_desc);
            ImageView ivDelete = (ImageView) viewAdd.findViewById(R.id.iv_delete);
            ivAdd.getLayoutParams().width = imgWidth;
            ivAdd.getLayoutParams().height = imgWidth;
            //如果path不为空 则展示本地图片 否则展示远端图片
            final String imgPath;
            if (!TextUtils.isEmpty(imageBeanList.get(i).getPath())) {
                imgPath = imageBeanList.get(i).getPath();
            } else {
                imgPath = imageBeanList.get(i).getUrl();
            }
            imgPaths.add(imgPath);
            // A value starting with "http" is treated as a remote URL, and anything else as a
            // local file path; load failures are only logged.
            if (!TextUtils.isEmpty(imgPath) && imgPath.startsWith("http")) {
                try {
                    Picasso.with(context).load(imgPath).into(ivAdd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Picasso.with(context).load(new File(imgPath)).into(ivAdd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Captured per tile for the delete and preview listeners; because each delete rebuilds
            // the grid, every tile's captured index stays current.
            final int position = i;

            ivDelete.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommonAlertDialog alertDialog = new CommonAlertDialog(EditOutlayActivity.this.context);
                    alertDialog.setMessage("确认删除?");
                    alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            // The bean is removed from imageBeanList before the rebuild, and
                            // refreshImgView then redraws every tile from that list.
                            flImg.removeViewAt(position);
                            imageBeanList.remove(position);
                            refreshImgView();
                        }
                    });
                }
            });

            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BrowserImageActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("filePath", (ArrayList<String>) imgPaths);
                    context.startActivity(intent);
                }
            });

            flImg.addView(viewAdd);
        }

        // The add tile is appended only while fewer than four images exist, which matches the
        // four-image cap used in selectImage.
        if(imageBeanList.size() < 4){
            flImg.addView(getViewAdd());
        }

    }

    //获取添加item
    private View getViewAdd() {
        // Reuses the image tile layout with its delete icon hidden; a tap runs the login and
        // network check before opening the picker.
        View viewAdd = LayoutInflater.from(context).inflate(R.layout.item_private_bill_edit_img, null);
        ImageView ivAdd = (ImageView) viewAdd.findViewById(R.id.iv_desc);
        viewAdd.findViewById(R.id.iv_delete).setVisibility(View.GONE);
        ivAdd.getLayoutParams().width = imgWidth;
        ivAdd.getLayoutParams().height = imgWidth;
        ivAdd.setOnClickListener(onAddImgClickListerner);
        return viewAdd;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 1 is handled. Each returned path starts its own upload, and
        // each success arrives separately in onUpLoadImgSuc.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    List<String> list = data.getStringArrayListExtra("extra_result");
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            String imgPath = list.get(i);
                            presenter.upLoadImg(imgPath);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Confirming asks the presenter to delete the server bill; success comes back through
     * onDelDataSuc, and cancelling only dismisses the dialog.
     */
    private void showDelWarnDialog(){
        final CommonAlertDialog delWarnDialog = new CommonAlertDialog(this);
        delWarnDialog.setMessage("是否删除该账单？");
        delWarnDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delWarnDialog.dismiss();
            }
        });
        delWarnDialog.setPositiveButton("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delWarnDialog.dismiss();
                presenter.requestDelData(billId);
            }
        });
    }

    /**
     * The tag button and the shop row alternate visibility, with INVISIBLE keeping the tag's space
     * in the layout. Hiding clears shop and shopId, so a save sends no shop. Showing restores the
     * tempShop values.
     */
    private void changeShopVisiable(boolean isShopVisiable){

        llShop.setVisibility(isShopVisiable?View.VISIBLE:View.GONE);
        tvTagShop.setVisibility(isShopVisiable ? View.INVISIBLE : View.VISIBLE);
        if(isShopVisiable){
            shopId = tempShopId;
            shop = tempShopName;
            tvShop.setText(tempShopName);
        }else{
            shopId = null;
            shop = null;
            tvShop.setText("");
        }
    }


    /**
     * Opens the date dialog only when none is showing. It highlights the time row and shifts the
     * content so the row stays above the dialog. The dismiss listener undoes both and releases
     * pickerUtil.
     */
    private void showNewDateWindow() {

        if (pickerUtil == null) {
            llDate.setBackgroundColor(Color.parseColor("#64FED955"));
            startComputeAnimation(llContent,llDate);
            String dataTimeFormat = TIME_FORMAT;
            pickerUtil = new DatePickerUtil();
            DateTimePicker.OnYearMonthDayTimePickListener dateTimePickerListener = new DateTimePicker.OnYearMonthDayTimePickListener() {
                @Override
                public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                    // The picked parts are assembled in TIME_FORMAT and normalised by
                    // DateNowUtils. Then date is set to the epoch milliseconds divided by 1000,
                    // e.g. 1,600,000,000,000 ms gives "1600000000".
                    dateStr = year + "年" + month + "月" + day + "日 " + hour + ":" + minute;
                    dateStr = DateNowUtils.getInstance().getDateString(dateStr);
                    date = String.valueOf(DateToLongUtils.getCalendar(dateStr).getTimeInMillis() / 1000);
                    tvDate.setText(dateStr);
                }
            };
            pickerUtil.onDateTimePicker(dateStr, dataTimeFormat, this, dateTimePickerListener, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    endComputeAnimation(llContent,llDate);
                    isDateOpen = false;
                    llDate.setBackgroundColor(Color.WHITE);
                    pickerUtil = null;
                }
            });
        }


    }

    /**
     * Builds the shop picker only when none is showing. It hides the keyboard, highlights the row
     * and shifts the content up. Its dismiss listener reverses all three and clears isShopOpen and
     * shopWindow.
     */
    private void showShopWindow(List<Pickers> pickerses) {
        if (shopWindow == null) {
            KeyBoardUtils.hideKeyBoard(this);
            llShop.setBackgroundColor(Color.parseColor("#64FED955"));
            startComputeAnimation(llContent,llShop);

            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_private_write_shop, null, false);
            shopWindow = new PopupWindow(rootView, ScreenUtils.instance(context).getScreenWidth(), ScreenUtils.dp2px(268));
            shopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    endComputeAnimation(llContent,llShop);
                    isShopOpen = false;
                    llShop.setBackgroundColor(Color.WHITE);
                    shopWindow = null;
                }
            });

            TextView tvEdit = (TextView) rootView.findViewById(R.id.tv_edit);
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before navigating runs the dismiss listener, so the flag,
                    // highlight and content shift are reset before the next screen opens.
                    shopWindow.dismiss();
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://editShop");
                }
            });

            TextView tvAdd = (TextView) rootView.findViewById(R.id.tv_add);
            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopWindow.dismiss();
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://createShop");
                }
            });

            ImageView ivExit = (ImageView) rootView.findViewById(R.id.iv_dismiss);
            ivExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopWindow.dismiss();
                }
            });

            PickerScrollView psShop = (PickerScrollView) rootView.findViewById(R.id.ps_shop);
            psShop.setOnSelectListener(new PickerScrollView.onSelectListener() {
                @Override
                public void onSelect(Pickers pickers) {
                    // The placeholder row is ignored. A real choice also updates tempShopName and
                    // tempShopId, so hiding and reshowing the shop row keeps it.
                    if(!pickers.getShowConetnt().equals("请添加内容")){
                        shop = pickers.getShowConetnt();
                        tempShopId = pickers.getShowId();
                        tempShopName = shop;
                        tvShop.setText(pickers.getShowConetnt());
                    }
                }
            });

            psShop.setData(pickerses);
            // Starts the picker on the current shop's index, or on index 0 when the name is not in
            // the list.
            int id = getSelectId(shop, pickerses);
            psShop.setSelected(id);

            shopWindow.setFocusable(false);
            shopWindow.setOutsideTouchable(true);
            shopWindow.setAnimationStyle(R.style.dialogstyle);
            shopWindow.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        }
    }

    /**
     * Follows the shop picker's pattern, except that the content is not shifted and a selection
     * updates only category and tvClassify.
     */
    private void showClassifyWindow(List<Pickers> pickerses) {
        if (classifyWindow == null) {
            KeyBoardUtils.hideKeyBoard(this);
            llClassify.setBackgroundColor(Color.parseColor("#64FED955"));

            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_private_write_classify, null, false);
            classifyWindow = new PopupWindow(rootView, ScreenUtils.instance(context).getScreenWidth(), ScreenUtils.dp2px(268));
            classifyWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isClassifyOpen = false;
                    llClassify.setBackgroundColor(Color.WHITE);
                    classifyWindow = null;
                }
            });

            TextView tvEdit = (TextView) rootView.findViewById(R.id.tv_edit);
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    classifyWindow.dismiss();
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://classifyManage");
                }
            });

            TextView tvAdd = (TextView) rootView.findViewById(R.id.tv_add);
            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    classifyWindow.dismiss();
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://addClassify");
                }
            });
            ImageView ivExit = (ImageView) rootView.findViewById(R.id.iv_dismiss);
            ivExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    classifyWindow.dismiss();
                }
            });
            PickerScrollView psShop = (PickerScrollView) rootView.findViewById(R.id.ps_shop);
            psShop.setData(pickerses);
            psShop.setOnSelectListener(new PickerScrollView.onSelectListener() {
                @Override
                public void onSelect(Pickers pickers) {
                    if (!pickers.getShowConetnt().equals("请添加内容")) {
                        category = pickers.getShowConetnt();
                        tvClassify.setText(pickers.getShowConetnt());
                    }
                }
            });
            int id = getSelectId(category,pickerses);
            psShop.setSelected(id);
            classifyWindow.setFocusable(false);
            classifyWindow.setOutsideTouchable(true);
            classifyWindow.setAnimationStyle(R.style.dialogstyle);
            classifyWindow.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Reuses the shop dialog layout for accounts; a selection updates only account and
     * tvAccountDesc, and the content is not shifted.
     */
    private void showAccountWindow(List<Pickers> pickerses) {
        if (accountWindow == null) {
            KeyBoardUtils.hideKeyBoard(this);
            llAccount.setBackgroundColor(Color.parseColor("#64FED955"));
            View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_private_write_shop, null, false);
            accountWindow = new PopupWindow(rootView, ScreenUtils.instance(this).getScreenWidth(), ScreenUtils.dp2px(268));
            accountWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isAccountOpen = false;
                    llAccount.setBackgroundColor(Color.WHITE);
                    accountWindow = null;
                }
            });


            TextView tvEdit = (TextView) rootView.findViewById(R.id.tv_edit);
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accountWindow.dismiss();
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://personalAccount");
                }
            });

            TextView tvAdd = (TextView) rootView.findViewById(R.id.tv_add);
            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accountWindow.dismiss();
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://createAccount");
                }
            });

            ImageView ivExit = (ImageView) rootView.findViewById(R.id.iv_dismiss);
            ivExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accountWindow.dismiss();
                }
            });
            PickerScrollView psShop = (PickerScrollView) rootView.findViewById(R.id.ps_shop);
            psShop.setData(pickerses);
            psShop.setOnSelectListener(new PickerScrollView.onSelectListener() {
                @Override
                public void onSelect(Pickers pickers) {
                    if (!pickers.getShowConetnt().equals("请添加内容")) {
                        account = pickers.getShowConetnt();
                        tvAccountDesc.setText(pickers.getShowConetnt());
                    }
                }
            });
            int id = getSelectId(account,pickerses);
            psShop.setSelected(id);
            accountWindow.setFocusable(false);
            accountWindow.setOutsideTouchable(true);
            accountWindow.setAnimationStyle(R.style.dialogstyle);
            accountWindow.showAtLocation(mRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Hides the keyboard for any real window type, then dismisses each other popup that is both
     * flagged open and built. Their dismiss listeners clear the flags, e.g. opening the category
     * picker while the shop picker is up sets isShopOpen to false.
     */
    private void detectAndSolvePopupWindow(int type) {
        if(type!=TYPE_WINDOW_NONE_OPEN)
            KeyBoardUtils.hideKeyBoard(this);
        if (type != TYPE_WINDOW_ACCOUNT_OPEN && isAccountOpen && accountWindow != null) {
            accountWindow.dismiss();
        }

        if (type != TYPE_WINDOW_CLASSIFY_OPEN &&  isClassifyOpen && classifyWindow != null) {
            classifyWindow.dismiss();
        }

        if (type != TYPE_WINDOW_SHOP_OPEN && isShopOpen && shopWindow != null) {
            shopWindow.dismiss();
        }
    }

    /**
     * to is where the row's bottom must sit to clear a 268dp popup, adjusted by the scroll offset.
     * For example, with a 1920 px screen, dip2px(268) returning 804, a row height of 150, zero
     * scroll and a row bottom of 1200, to is 966 and the content moves by 966 - 1200 = -234 px. If
     * the row already clears the popup, nothing moves.
     */
    private void startComputeAnimation(View view,View childView){
        from = childView.getBottom();
        to = ScreenUtils.instance(this).getScreenHeight()- MyAnimationUtils.dip2px(this,268)-childView.getHeight()+ distance;

        if(from>to)
        MyAnimationUtils.getInstance().goUpAnimation(view,0,to-from);
    }

    /**
     * Reverses the shift with the saved from and to values, so it must follow the matching
     * startComputeAnimation call without another one in between.
     */
    private void endComputeAnimation(View view,View childView){
        if(from>to)
        MyAnimationUtils.getInstance().goUpAnimation(view,to-from,0);
    }

    /**
     * Returns the index of the first option whose text equals content, or 0 when there is no match
     * or content is null. For example, "C" in [A, B, C] gives 2.
     */
    private int getSelectId(String content,List<Pickers> list){
        int id = 0;
        for (Pickers pickers:list) {
            if (pickers.getShowConetnt().equals(content)) {
                return id;
            }
            id++;
        }
        return 0;
    }

    /**
     * Names the bill was loaded with, kept so that PrivateDeleteCateEvent can tell whether
     * something this bill uses was deleted.
     */
    private String originalAccount;
    private String originalCate;
    private String originalShop;

    /**
     * The draft JSON is a list of day groups, each holding a head with a content list. The scan
     * does not stop at a match, so the last entry whose billId matches is returned, or null when
     * none does.
     */
    private DraftBean.ListBean.ContentBean queryDraft(){
        DraftBean.ListBean.ContentBean bean = null;
        String draftGson = DraftUtil.getInstance().getLocalPrivateBill();
        DraftBean draftBean = null;
        if (!TextUtils.isEmpty(draftGson)) {
            draftBean =  new Gson().fromJson(draftGson, DraftBean.class);
        }

        if (draftBean != null && draftBean.getList()!= null && draftBean.getList().size()>0) {
            for (DraftBean.ListBean item : draftBean.getList()) {
                DraftBean.ListBean.HeadBean headBean = item.getHead();
                for (DraftBean.ListBean.ContentBean contentBean : headBean.getContentList()) {
                    if (TextUtils.equals(contentBean.getBillId(), billId)) {
                        bean = contentBean;
                    }
                }

            }
        }

        return bean;
    }

    /**
     * Merges three separately stored JSON blobs into one bean. A list that is missing or empty is
     * left unset, and the getX helpers then treat it as having no options.
     */
    private BillDetailBean getLocalCates(){
        String localAccountGson = DraftUtil.getInstance().getLocalPrivateAccount();
        String classesGson = DraftUtil.getInstance().getLocalPrivateClasses();
        String shopGson = DraftUtil.getInstance().getLocalPrivateShop();

        BillDetailBean localAccount = null;
        if (!TextUtils.isEmpty(localAccountGson)) {
          localAccount = new Gson().fromJson(localAccountGson,BillDetailBean.class);
        }

        BillDetailBean localClasses = null;
        if (!TextUtils.isEmpty(classesGson)) {
            localClasses = new Gson().fromJson(classesGson,BillDetailBean.class);
        }

        BillDetailBean localShop = null;
        if (!TextUtils.isEmpty(shopGson)) {
            localShop = new Gson().fromJson(shopGson,BillDetailBean.class);
        }

        BillDetailBean catesBean = new BillDetailBean();

        if (localAccount != null && localAccount.getAccounts() != null && localAccount.getAccounts().size()>0) {
            catesBean.setAccounts(localAccount.getAccounts());
        }
        if (localClasses != null && localClasses.getCategories() != null && localClasses.getCategories().size()>0) {
            catesBean.setCategories(localClasses.getCategories());
        }
        if (localShop != null && localShop.getShops() != null && localShop.getShops().size()>0) {
            catesBean.setShops(localShop.getShops());
        }

        return catesBean;
    }

    /**
     * Fills the form from the matching draft entry and does nothing if none is found. Type "1"
     * sets the income title; any other type sets the expense title. The bottom bar is always shown
     * for drafts.
     */
    public void refreshEdit() {
        DraftBean.ListBean.ContentBean contentBean = queryDraft();
        if (contentBean != null) {

            if (TextUtils.equals(contentBean.getType(), "1")) {
                setTitle("编辑收入");
            }else{
                setTitle("编辑支出");
            }

            llAccountReback.setVisibility(View.GONE);
            etMoney.setText(contentBean.getAmount());
            amount = contentBean.getAmount();
            category = contentBean.getCategory();
            originalCate = contentBean.getCategory();
            tvClassify.setText(category);
            account = contentBean.getAccount();
            originalAccount = contentBean.getAccount();
            tvAccountDesc.setText(account);
            // The draft's tempTime becomes date directly, and dateStr is its TIME_FORMAT
            // rendering, which the picker and the day grouping both rely on.
            date = String.valueOf(contentBean.getTempTime());
            dateStr = DatePickerUtil.getInstance().getDateString(contentBean.getTempTime(), TIME_FORMAT);
            tvDate.setText(dateStr);
            desc = contentBean.getDesc();
            etAttention.setText(desc);
            shop = contentBean.getShop();
            originalShop = contentBean.getShop();
            tempShopName = shop;
            if (TextUtils.isEmpty(shop)) {
                changeShopVisiable(false);
            } else {
                changeShopVisiable(true);
                tvShop.setText(shop);
            }


            llBottom.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Rewrites the matching draft entry in place. The summary totals are adjusted by the
     * difference between the old and new amounts. For example, an outgo of 100.00, an old expense
     * of 30 and a new amount of 45 give 100 - 30 + 45 = 115.00, with balance set to income minus
     * outgo. If the date has moved out of the entry's day group, the entry is moved to another
     * group.
     */
    private void updateDraft() {
        DraftBean draftBean = null;
        String draftGson = DraftUtil.getInstance().getLocalPrivateBill();
        if (!TextUtils.isEmpty(draftGson)) {
            draftBean = new Gson().fromJson(draftGson, DraftBean.class);
        }

        // Without a stored summary and list, nothing is written, no toast appears and the screen
        // stays open.
        if (draftBean != null && draftBean.getSummary() != null && draftBean.getList() != null) {

            boolean needRemoveHead = false;
            boolean needUpdateHead = false;
            DraftBean.ListBean tempListBean = null;
            DraftBean.ListBean.ContentBean tempContentBean = null;
            DecimalFormat decimalFormat = new DecimalFormat(DECIMAL_FORMAT);
            if (draftBean.getList() != null && draftBean.getList().size() > 0) {
                for (DraftBean.ListBean item : draftBean.getList()) {
                    DraftBean.ListBean.HeadBean headBean = item.getHead();
                    // tempTime is the edited date in seconds; the group's start and end bound the
                    // day it covers, and the two are compared once the entry is found.
                    long tempTime = Long.valueOf(date);
                    long tempTimeStart = headBean.getTempTimeStart();
                    long tempTimeEnd = headBean.getTempTimeEnd();

                    for (DraftBean.ListBean.ContentBean contentBean : headBean.getContentList()) {
                        if (TextUtils.equals(contentBean.getBillId(), billId)) {

                            Double summaryIncome = Double.valueOf(draftBean.getSummary().getIncome());
                            Double summaryOutCome = Double.valueOf(draftBean.getSummary().getOutgo());
                            Double tempAmount = Double.valueOf(contentBean.getAmount());

                            if (TextUtils.equals(contentBean.getType(), "1")) {
                                summaryIncome = summaryIncome - tempAmount + Double.valueOf(amount);
                            } else {
                                summaryOutCome = summaryOutCome - tempAmount + Double.valueOf(amount);
                            }
                            Double localBalance = summaryIncome - summaryOutCome;
                            draftBean.getSummary().setIncome(decimalFormat.format(summaryIncome));
                            draftBean.getSummary().setOutgo(decimalFormat.format(summaryOutCome));
                            draftBean.getSummary().setBalance(decimalFormat.format(localBalance));
                            contentBean.setAccount(account);
                            contentBean.setAmount(decimalFormat.format(Double.valueOf(amount)));
                            contentBean.setTempTime(Long.valueOf(date));
                            contentBean.setCategory(category);
                            contentBean.setDesc(desc);
                            contentBean.setShop(shop);
                            // The entry's date label is the zero-padded hour and minute followed
                            // by the account name, e.g. 9:05 becomes "09:05 " plus the account.
                            Calendar calendar = DatePickerUtil.getInstance().getCalendar(dateStr,TIME_FORMAT);

                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                            int minute = calendar.get(Calendar.MINUTE);

                            String hourString = String.valueOf(hour);
                            if (hour < 10) hourString = "0" + String.valueOf(hour);
                            String minuteString = String.valueOf(minute);
                            if (minute < 10) minuteString = "0" + String.valueOf(minute);
                            contentBean.setDate(hourString + ":" + minuteString + " " + account);
                            contentBean.setTempTime(Long.parseLong(date));

                            Double headIncome = Double.valueOf(headBean.getIncome());
                            Double headOutCome = Double.valueOf(headBean.getOutgo());

                            // The new time lies outside this group's day, so only the old amount
                            // leaves the group. A group whose only entry this was is removed after
                            // the loop; otherwise the entry is removed now. Within the same day
                            // the group total changes by the difference, e.g. an outgo of 50 with
                            // the entry changed from 30 to 45 becomes 65.
                            if (tempTime > tempTimeEnd || tempTime < tempTimeStart) {
                                needUpdateHead = true;
                                if (TextUtils.equals(contentBean.getType(), "1")) {
                                    headIncome = headIncome - tempAmount;
                                } else {
                                    headOutCome = headOutCome - tempAmount;
                                }
                                if (headBean.getContentList().size() == 1) {
                                    needRemoveHead = true;
                                    tempListBean = item;
                                } else {
                                    headBean.getContentList().remove(contentBean);
                                }

                            } else {
                                if (TextUtils.equals(contentBean.getType(), "1")) {
                                    headIncome = headIncome - tempAmount + Double.valueOf(amount);
                                } else {
                                    headOutCome = headOutCome - tempAmount + Double.valueOf(amount);
                                }
                            }

                            headBean.setIncome(decimalFormat.format(headIncome));
                            headBean.setOutgo(decimalFormat.format(headOutCome));
                            headBean.setBalance(decimalFormat.format(headIncome - headOutCome));

                            tempContentBean = contentBean;

                            // Leaves the content loop straight after the matched entry's content
                            // list has been changed.
                            break;
                        }
                    }
                }
            }

            // The emptied group is removed only after iteration over the list has finished.
            if (needRemoveHead) {
                draftBean.getList().remove(tempListBean);
            }
            // updateDraftList re-files the moved entry under the group for its new day and adds
            // the new amount to that group's totals.
            if (needUpdateHead) {
                updateDraftList(draftBean,tempContentBean);
            }

            // Persists the whole modified JSON, posts DraftBillChangeEvent so draft lists refresh,
            // and closes the screen.
            DraftUtil.getInstance().setLocalPrivateBill(new Gson().toJson(draftBean));
            XMToast.makeText("已保存", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new DraftBillChangeEvent());
            finish();

        }
    }
    /**
     * Looks for the group whose inclusive start-to-end range contains date. If found, the entry is
     * prepended and the amount added to that group's income or outgo. Otherwise a new group from
     * getHeadContent is inserted at index 0. With no list at all, a one-group list is created.
     */
    private void updateDraftList(DraftBean draftBean,DraftBean.ListBean.ContentBean contentBean) {

        if (draftBean == null) {
            draftBean = new DraftBean();
        }

        DecimalFormat decimalFormat = new DecimalFormat(DECIMAL_FORMAT);

        long tempTime = Long.valueOf(date);
        DraftBean.ListBean.HeadBean headBean = null;
        if (draftBean.getList() != null) {
            for (DraftBean.ListBean item : draftBean.getList()) {
                long tempTimeStart = item.getHead().getTempTimeStart();
                long tempTimeEnd = item.getHead().getTempTimeEnd();

                if (tempTime <= tempTimeEnd && tempTime>=tempTimeStart) {
                    headBean = item.getHead();
                    break;
                }
            }

            if (headBean != null) {
                headBean.getContentList().add(0,contentBean);

                Double localIncome = Double.valueOf(headBean.getIncome());
                Double localOutCome = Double.valueOf(headBean.getOutgo());

                if (contentBean != null && TextUtils.equals(contentBean.getType(),"1")) {
                    localIncome = localIncome + Double.valueOf(amount);
                } else {
                    localOutCome = localOutCome + Double.valueOf(amount);
                }


                headBean.setIncome(decimalFormat.format(localIncome));
                headBean.setOutgo(decimalFormat.format(localOutCome));
                headBean.setBalance(decimalFormat.format(localIncome - localOutCome));
            } else {

                draftBean.getList().add(0,getHeadContent(contentBean));
            }
        } else {
            List<DraftBean.ListBean> list = new ArrayList<>();
            list.add(getHeadContent(contentBean));
            draftBean.setList(list);
        }


    }
    /**
     * Builds a day group for dateStr whose totals come from this single entry. The week label maps
     * DAY_OF_WEEK 1 to Sunday through 7 to Saturday. The month and day are zero-padded, so month 3
     * and day 7 give "03" and "07", and the year label is the year, a dot, then the month.
     */
    private DraftBean.ListBean getHeadContent(DraftBean.ListBean.ContentBean contentBean) {
        DecimalFormat decimalFormat = new DecimalFormat(DECIMAL_FORMAT);

        DraftBean.ListBean bean = new DraftBean.ListBean();
        DraftBean.ListBean.HeadBean headBean = new DraftBean.ListBean.HeadBean();

        Double localIncome = 0.0;
        Double localOutCome = 0.0;

        if (contentBean != null && TextUtils.equals(contentBean.getType(), "1")) {
            localIncome = Double.valueOf(amount);
        } else {
            localOutCome = Double.valueOf(amount);
        }

        headBean.setIncome(decimalFormat.format(localIncome));
        headBean.setOutgo(decimalFormat.format(localOutCome));
        headBean.setBalance(decimalFormat.format(localIncome - localOutCome));

        Calendar calendar = DatePickerUtil.getInstance().getCalendar(dateStr,TIME_FORMAT);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int week = calendar.get(Calendar.DAY_OF_WEEK);

        String weekString = null;
        switch (week) {
            case 1:
                weekString = "周日";
                break;
            case 2:
                weekString = "周一";
                break;
            case 3:
                weekString = "周二";
                break;
            case 4:
                weekString = "周三";
                break;
            case 5:
                weekString = "周四";
                break;
            case 6:
                weekString = "周五";
                break;
            case 7:
                weekString = "周六";
                break;
        }

        headBean.setWeek(weekString);
        String monthString = String.valueOf(month);
        if (month < 10) {
            monthString = "0" + monthString;
        }

        String dayString = String.valueOf(day);
        if (day < 10) {
            dayString = "0" + dayString;
        }
        headBean.setDay(dayString);
        headBean.setYear(String.valueOf(year) + "." + monthString);

        // The day's bounds run from 00:00 to 23:59 in seconds. Because TIME_FORMAT has minute
        // precision, every time picked on that day falls within the inclusive range
        // updateDraftList checks.
        String timeMaxString = year + "年" + monthString + "月" + dayString + "日 " + "23:59";
        String timeMinString = year + "年" + monthString + "月" + dayString + "日 " + "00:00";

        long timeMax = DatePickerUtil.getInstance().getCalendar(timeMaxString, TIME_FORMAT).getTimeInMillis()/1000;
        long timeMin = DatePickerUtil.getInstance().getCalendar(timeMinString, TIME_FORMAT).getTimeInMillis()/1000;
        headBean.setTempTimeStart(timeMin);
        headBean.setTempTimeEnd(timeMax);

        List<DraftBean.ListBean.ContentBean> contentBeanList = new ArrayList<>();
        contentBeanList.add(contentBean);
        headBean.setContentList(contentBeanList);
        bean.setHead(headBean);

        return bean;

    }

    /**
     * On confirmation, the entry's amount is taken off the summary, and the entry or its whole
     * group is removed. The group's totals are recomputed, the JSON is saved and
     * DraftBillChangeEvent is posted. The screen closes whenever a summary and list exist.
     */
    public void deleteDraft() {
        final CommonAlertDialog dialog = new CommonAlertDialog(context);
        dialog.setMessage("确认删除?");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                String draftGson = DraftUtil.getInstance().getLocalPrivateBill();
                DraftBean draftBean = null;
                if (!TextUtils.isEmpty(draftGson)) {
                    draftBean = new Gson().fromJson(draftGson, DraftBean.class);
                }

                if (draftBean != null && draftBean.getSummary() != null && draftBean.getList() != null) {

                    Double sumIncome = Double.valueOf(draftBean.getSummary().getIncome());
                    Double sumOutcome = Double.valueOf(draftBean.getSummary().getOutgo());


                    DecimalFormat decimalFormat = new DecimalFormat(DECIMAL_FORMAT);
                    for (int i = 0; i < draftBean.getList().size(); i++) {
                        DraftBean.ListBean listBean = draftBean.getList().get(i);
                        DraftBean.ListBean.HeadBean headBean = listBean.getHead();
                        Double headIncome = Double.valueOf(headBean.getIncome());
                        Double headOutCome = Double.valueOf(headBean.getOutgo());
                        for (int j = 0; j < headBean.getContentList().size(); j++) {
                            DraftBean.ListBean.ContentBean contentBean = headBean.getContentList().get(j);
                            if (TextUtils.equals(contentBean.getBillId(),billId)) {
                                if (TextUtils.equals(contentBean.getType(), "1")) {
                                    sumIncome = sumIncome - Double.valueOf(contentBean.getAmount());
                                } else {
                                    sumOutcome = sumOutcome - Double.valueOf(contentBean.getAmount());
                                }
                                draftBean.getSummary().setIncome(decimalFormat.format(sumIncome));
                                draftBean.getSummary().setOutgo(decimalFormat.format(sumOutcome));
                                draftBean.getSummary().setBalance(decimalFormat.format(sumIncome - sumOutcome));

                                // When the entry is the group's only one, the whole group is
                                // dropped by index. Otherwise the entry is removed by index and
                                // its amount subtracted from the group's income or outgo.
                                if (headBean.getContentList().size() == 1) {
                                    draftBean.getList().remove(i);
                                } else {
                                    headBean.getContentList().remove(j);

                                    if (TextUtils.equals(contentBean.getType(), "1")) {
                                        headIncome = headIncome - Double.valueOf(contentBean.getAmount());
                                    } else {
                                        headOutCome = headOutCome - Double.valueOf(contentBean.getAmount());
                                    }
                                    headBean.setIncome(decimalFormat.format(headIncome));
                                    headBean.setOutgo(decimalFormat.format(headOutCome));
                                    headBean.setBalance(decimalFormat.format(headIncome-headOutCome));
                                }
                                // Saved right after the match, and the break then ends the scan of
                                // that group's entries.
                                DraftUtil.getInstance().setLocalPrivateBill(new Gson().toJson(draftBean));
                                EventBus.getDefault().post(new DraftBillChangeEvent());
                                break;
                            }
                        }
                    }
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a closed screen gets no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * If the deleted account, shop or category equals a non-empty name this bill was loaded with,
     * the screen closes. Otherwise the bill is reloaded from the draft or the server so the form
     * matches what remains.
     */
    @Subscribe
    public void onEvent(PrivateDeleteCateEvent event){
        if ((TextUtils.equals(event.account, originalAccount) && !TextUtils.isEmpty(originalAccount))
                || (TextUtils.equals(event.shop, originalShop) && !TextUtils.isEmpty(originalShop))
                || (TextUtils.equals(event.cate, originalCate) && !TextUtils.isEmpty(originalCate))
                ) {
            finish();
        } else {
            if (TextUtils.equals(fromLocal, "from_local")) {
                refreshEdit();
            } else {
                refreshData();
            }
        }

    }
}
