/*
 * Records one personal bill, either income or outgo depending on the "type" argument, from an
 * amount, account, category, optional shop, time, remarks and up to four images. The presenter
 * loads the account, category and shop lists. onLoadSuccess then fills default selections and,
 * when a click handler set an open flag just before the reload, opens that picker popup, so every
 * picker click works as set flag, reload, then show. Submitting goes through the presenter; if it
 * fails, the bill is merged into a locally stored JSON draft with running totals and per-day
 * groups. EventBus events from other screens trigger reloads or close popups; the fragment
 * registers in onCreate and unregisters in onDestroy.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite.writeincome;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.jalrodex.common.activity.BrowserImageActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.CommonAlertDialog;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.main.tabprivate.draft.DraftBean;
import com.jalrodex.gongwubao.util.KeyBoardUtils;
import com.jalrodex.gongwubao.util.MyAnimationUtils;
import com.jalrodex.gongwubao.util.draft.DraftUtil;
import com.jalrodex.gongwubao.util.event.AddAccountSucEvent;
import com.jalrodex.gongwubao.util.event.BillChangeSucEvent;
import com.jalrodex.gongwubao.util.event.DraftBillChangeEvent;
import com.jalrodex.gongwubao.util.event.EmptyAccountEvent;
import com.jalrodex.gongwubao.util.event.EmptyCategoryEvent;
import com.jalrodex.gongwubao.util.event.EmptyShopEvent;
import com.jalrodex.gongwubao.util.event.OnItemChangeEvent;
import com.jalrodex.gongwubao.util.event.PrivateDeleteCateEvent;
import com.jalrodex.gongwubao.util.picker.DateNowUtils;
import com.jalrodex.gongwubao.util.picker.DatePickerUtil;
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
 * 记一笔-收入
 */
public class WriteIncomeFragment extends BaseMvpFragment<IWriteIncomeView, WriteIncomePresenter> implements IWriteIncomeView, View.OnClickListener {
    /**
     * Used both to show the time and to parse it back into a Calendar, so dateStr must always keep
     * this exact shape; the epoch seconds in date and the day bounds of draft groups are
     * re-derived from it.
     */
    private final String TIME_FORMAT = "yyyy年MM月dd日 HH:mm";
    /**
     * Formats every stored draft amount with two fixed decimals, e.g. 12.5 becomes "12.50" and 3
     * becomes "3.00".
     */
    private final String DECIMAL_FORMAT = "######0.00";
    /**
     * Values read from the "type" argument. TYPE_INCOME picks the income endpoint and the income
     * side of draft totals; any other value is counted as outgo when totals are summed.
     */
    public static final int TYPE_INCOME = 1;
    public static final int TYPE_OUTGO = 2;
    /**
     * Submit endpoint chosen in onCreate from type; it stays null when type matches neither code.
     */
    private String url;

    private LinearLayout llContent; // 内容主体
    private EditText etMoney; // 输入金额
    private LinearLayout llClassify; // 分类布局
    private TextView tvClassifyDesc; // 选中的分类描述
    private LinearLayout llAccount; // 账户布局
    private TextView tvAccountDesc; // 选中的账户描述
    private LinearLayout llDate; // 日期布局
    private TextView tvDate;  // 选中的日期时间
    private LinearLayout llShop; // 商家布局
    private TextView tvShopName;  // 商家名称
    private ImageView ivShopDel; // 商家删除按钮
    private TextView tvTagShop; // 标注商家
    private LinearLayout llRemarks; // 备注布局
    private EditText etRemarks;
    private LinearLayout llMoney;
    private Context context;
    private LinearLayout llImg; // 图片布局
    private FlowLayout flImg; // 图片列表

    private PopupWindow shopWindow; // 商家弹框
    private PopupWindow classifyWindow; // 分类弹框
    private PopupWindow accountWindow; // 账户弹框
    private MyScrollView slIncome; // 内容主体布局
    /**
     * Latest scroll offset reported by slIncome; startComputeAnimation adds it to the lift target
     * so scrolled content is accounted for.
     */
    private int distance; // 偏移距离
    /**
     * from and to are shared by startComputeAnimation and endComputeAnimation: the end call
     * replays the same offset in reverse, so both must hold the values computed when the current
     * popup opened.
     */
    private float from;
    private float to;
    // 金额
    private String amount;
    // 账户名称
    private String account;
    // 日期
    private String date;
    // 日期文本格式
    private String dateStr;
    // 分类
    private String category;
    // 备注
    private String desc;
    // 商家
    private String shop;
    /**
     * Shop name shown in the shop row even while no shop is marked; shop is copied from it only
     * when the tag button is tapped, so shop being null means the bill carries no shop.
     */
    private String tempShopName; // 标注商家临时储存商家名称
    private Handler handler;

    /**
     * Codes passed to detectAndSolvePopupWindow: the popup matching the code is kept and the
     * others are dismissed; TYPE_WINDOW_NONE_OPEN matches none, so it dismisses all of them.
     */
    public static final int TYPE_WINDOW_NONE_OPEN = 0; // 没有记账弹框打开
    public static final int TYPE_WINDOW_ACCOUNT_OPEN = 1; // 账户弹框打开
    public static final int TYPE_WINDOW_CLASSIFY_OPEN = 2; // 分类弹框打开
    public static final int TYPE_WINDOW_SHOP_OPEN = 3; // 商家弹框打开
    public static final int TYPE_WINDOW_DATE_OPEN = 4; // 时间弹框打开

    /**
     * Income or outgo code from the arguments; it decides the endpoint, draft totals, logo and the
     * type stored in each draft entry.
     */
    private int type;

    /**
     * Set by the click handlers just before a reload and read in onLoadSuccess to decide which
     * popup to show; each popup's dismiss listener sets its own flag back to false.
     */
    private boolean isClassifyOpen = false; // 分类弹框是否打开
    private boolean isAccountOpen = false;  // 账户弹框是否打开
    private boolean isShopOpen = false; // 商家弹框是否打开
    private boolean isDateOpen = false; // 时间弹框是否打开
    // 上传的图片
    private List<String> imgPaths;
    // 已上传的图片
    private List<String> imgUrls;
    // 图片集合
    private List<UploadImageBean> imageBeanList;
    // 图片宽度
    private int imgWidth;
    private TextView tvSave;
    /**
     * Same value 1 that selectImage passes to startActivityForResult, so onActivityResult routes
     * the photo picker's result through this case.
     */
    private final int REQUEST_CODE_TAKE_PICTURE = 1;
    /**
     * View that every popup is anchored to when shown at the bottom of the screen.
     */
    private View mMainRootView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_write_income;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needs getArguments() to be non-null, since the int "type" is read from it straight away.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Decides the endpoint below and, later, which totals a draft adds the amount to.
        type = getArguments().getInt("type");
        if (type == TYPE_INCOME) {
            url = "https://app.bookkeeping.example/private_bill/income";
        } else if (type == TYPE_OUTGO) {
            url = "https://app.bookkeeping.example/private_bill/expend";
        }
        context = getActivity();
        imgPaths = new ArrayList<>();
        imgUrls = new ArrayList<>();
        imageBeanList = new ArrayList<>();
        // Screen width minus 60dp of margins, split four ways; for example, with a 1080px screen
        // and dp2px(60) giving 180, each tile is (1080 - 180) / 4 = 225px.
        imgWidth = (ScreenUtils.instance(context).getScreenWidth() - ScreenUtils.dp2px(60)) / 4;
    }

    @Override
    protected void initView(View view) {
        handler = new Handler();
        mMainRootView = view;
        slIncome = view.findViewById(R.id.sl_income);
        // Tapping the scroll content pulls focus away from the edit fields; returning false leaves
        // the touch for normal scrolling.
        slIncome.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        // Keeps distance current so the popup lift in startComputeAnimation uses the present
        // scroll position.
        slIncome.setOnScrollDistanceListener(new MyScrollView.OnScrollDistanceListener() {
            @Override
            public void onScroll(int distance) {
                WriteIncomeFragment.this.distance = distance;
            }
        });
        llContent = view.findViewById(R.id.ll_content);
        llMoney = view.findViewById(R.id.ll_money);
        etMoney = view.findViewById(R.id.et_money);

        ivShopDel = view.findViewById(R.id.iv_shop_del);
        ivShopDel.setOnClickListener(this);

        llClassify = view.findViewById(R.id.ll_classify);
        llClassify.setOnClickListener(this);
        tvClassifyDesc = view.findViewById(R.id.tv_classify_desc);

        llAccount = view.findViewById(R.id.ll_account);
        llAccount.setOnClickListener(this);
        tvAccountDesc = view.findViewById(R.id.tv_account_desc);

        llDate = view.findViewById(R.id.ll_date);
        llDate.setOnClickListener(this);
        tvDate = view.findViewById(R.id.tv_date);
        // Starts at the current time in TIME_FORMAT. The string is then parsed back, so date holds
        // epoch seconds at whole-minute precision because the format has no seconds field.
        dateStr = DatePickerUtil.getInstance().getDateString(0, TIME_FORMAT);
        tvDate.setText(dateStr);
        date = String.valueOf(DatePickerUtil.getInstance().getCalendar(dateStr, TIME_FORMAT).getTimeInMillis() / 1000);
        llShop = view.findViewById(R.id.ll_shop);
        llShop.setOnClickListener(this);
        tvShopName = view.findViewById(R.id.tv_shop_name);

        llRemarks = view.findViewById(R.id.ll_remarks);
        llRemarks.setOnClickListener(this);
        etRemarks = view.findViewById(R.id.et_remarks);

        tvTagShop = view.findViewById(R.id.tv_tag_shop); // 标注商家
        tvTagShop.setOnClickListener(this);

        tvSave = view.findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
        llImg = view.findViewById(R.id.ll_img);
        flImg = view.findViewById(R.id.fl_img);
        // With no images yet this only adds the "add image" tile.
        refreshImgView();
        // No open flag is set at this point, so the result only fills the default account,
        // category and shop.
        loadCates();
    }

    private void loadCates() {
        presenter.requestEditClassifyDetail();
    }

    @Override
    public void onClick(View v) {
        // Routes each registered click to its handler; clicks on the remarks row match no case and
        // do nothing here.
        switch (v.getId()) {
            case R.id.tv_save:
                goSave();
                break;
            case R.id.ll_classify:
                goClassify();
                break;
            case R.id.ll_account:
                goAccount();
                break;
            case R.id.ll_shop:
                goShop();
                break;
            case R.id.iv_shop_del:
                goShopDel();
                break;
            case R.id.tv_tag_shop:
                goTagShop();
                break;
            case R.id.ll_date:
                goDate();
                break;
        }
    }

    /**
     * 删除商家
     */
    private void goShopDel() {
        // Only shop is cleared; tempShopName and the row text stay, so tapping the tag button
        // again restores the same shop.
        shop = null;
        llShop.setVisibility(View.GONE);
        tvTagShop.setVisibility(View.VISIBLE);
    }

    /**
     * 保存事件
     */
    private void goSave() {
        // Fields are checked in this order and only the first problem is shown. amount is stored
        // before validation, and saveDraft later reads amount, date, desc and the selections from
        // these fields.
        amount = etMoney.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            showToast("请填写金额");
        } else if (TextUtils.isEmpty(account)) {
            showToast("请选择账户");
        } else if (TextUtils.isEmpty(date)) {
            showToast("请选择时间");
        } else if (TextUtils.isEmpty(category)) {
            showToast("请选择分类");
        } else {
            desc = etRemarks.getText().toString();
            // The result comes back through onSubmitSuc, which finishes the screen, or
            // onSubmitFail, which saves the bill as a draft.
            presenter.requestSubmitData(url, account, amount, date, desc, shop, category, imgUrls);
        }
    }

    private void showToast(String text) {
        XMToast.makeText(text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 账户点击事件
     */
    private void goAccount() {
        // Other popups close first; the account popup itself appears only once the reload answers,
        // in onLoadSuccess or through the cached fallback in onLoadCatesFail.
        detectAndSolvePopupWindow(TYPE_WINDOW_ACCOUNT_OPEN);
        isAccountOpen = true;
        loadCates();
    }

    /**
     * 分类点击事件
     */
    private void goClassify() {
        // Same flag-then-reload sequence as goAccount; the category list is fetched again each
        // time the row is tapped.
        detectAndSolvePopupWindow(TYPE_WINDOW_CLASSIFY_OPEN);
        isClassifyOpen = true;
        loadCates();
    }

    /**
     * 标注商家
     */
    private void goTagShop() {
        // Marks the remembered shop for this bill; if no shop name has been loaded yet, shop stays
        // null even though the row is shown.
        shop = tempShopName;
        tvTagShop.setVisibility(View.GONE);
        llShop.setVisibility(View.VISIBLE);
    }

    /**
     * 商家点击事件
     */
    private void goShop() {
        // Same flag-then-reload sequence; the shop popup opens from onLoadSuccess.
        detectAndSolvePopupWindow(TYPE_WINDOW_SHOP_OPEN);
        isShopOpen = true;
        loadCates();
    }

    /**
     * 时间点击事件
     */
    private void goDate() {
        // The date picker has no open flag; this call only closes any open list popup before the
        // dialog is shown.
        detectAndSolvePopupWindow(TYPE_WINDOW_DATE_OPEN);
        showNewDateWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyCategoryEvent event) {
        // These events make the fragment reload its lists, so defaults are refilled; if an open
        // flag is still set, the matching popup is shown too.
        loadCates();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyAccountEvent event) {
        loadCates();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyShopEvent event) {
        loadCates();
    }

    /**
     * 展示商家列表
     */
    private void showShopWindow(List<Pickers> pickerses) {
        // The null check stops a second popup from being stacked; the dismiss listener resets the
        // field so the next call builds a fresh one.
        if (shopWindow == null) {
            KeyBoardUtils.hideKeyBoard(getActivity());
            // Highlights the shop row while its popup is open; onDismiss sets it back to white.
            llShop.setBackgroundColor(Color.parseColor("#64FED955"));
            startComputeAnimation(llContent, llShop);
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_private_write_shop, null, false);
            // Full screen width and 268dp high, the same height startComputeAnimation subtracts to
            // work out how far to lift the content.
            shopWindow = new PopupWindow(rootView, ScreenUtils.instance(getActivity()).getScreenWidth(), ScreenUtils.dp2px(268));
            shopWindow.setOutsideTouchable(true);
            shopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Reverses the lift, clears the open flag and drops the reference, so a reload
                    // no longer reopens this popup.
                    endComputeAnimation(llContent, llShop);
                    isShopOpen = false;
                    llShop.setBackgroundColor(Color.WHITE);
                    shopWindow = null;
                }
            });
            TextView tvEdit = rootView.findViewById(R.id.tv_edit);
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, so the flag is cleared and the content dropped back before
                    // the route to the shop screens opens.
                    shopWindow.dismiss();
                    UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://editShop");
                }
            });
            TextView tvAdd = rootView.findViewById(R.id.tv_add);
            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopWindow.dismiss();
                    UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://createShop");
                }
            });
            ImageView ivExit = rootView.findViewById(R.id.iv_dismiss);
            ivExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopWindow.dismiss();
                }
            });
            PickerScrollView psShop = rootView.findViewById(R.id.ps_shop);
            psShop.setOnSelectListener(new PickerScrollView.onSelectListener() {
                @Override
                public void onSelect(Pickers pickers) {
                    // Ignores the single placeholder entry that getEmpty supplies when there are
                    // no shops.
                    if (!pickers.getShowConetnt().equals("请添加内容")) {
                        // Picking sets both shop and tempShopName, so the pick is part of the bill
                        // without the tag button being tapped.
                        shop = pickers.getShowConetnt();
                        tempShopName = shop;
                        tvShopName.setText(pickers.getShowConetnt());
                    }
                }
            });
            psShop.setData(pickerses);
            // Pre-selects the remembered shop by its display name, or the first row when no name
            // matches.
            int secPos = getSelectPos(tempShopName, pickerses);
            psShop.setSelected(secPos);
            shopWindow.setFocusable(false);
            shopWindow.setAnimationStyle(R.style.dialogstyle);
            shopWindow.showAtLocation(mMainRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }


    /**
     * 展示账户列表
     */
    private void showAccountWindow(List<Pickers> pickerses) {
        // Built the same way as the shop popup, reusing the same layout; edit and add route to the
        // account screens.
        if (accountWindow == null) {
            KeyBoardUtils.hideKeyBoard(getActivity());
            llAccount.setBackgroundColor(Color.parseColor("#64FED955"));
            startComputeAnimation(llContent, llAccount);
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_private_write_shop, null, false);
            accountWindow = new PopupWindow(rootView, ScreenUtils.instance(getActivity()).getScreenWidth(), ScreenUtils.dp2px(268));
            accountWindow.setOutsideTouchable(true);
            accountWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    endComputeAnimation(llContent, llAccount);
                    isAccountOpen = false;
                    llAccount.setBackgroundColor(Color.WHITE);
                    accountWindow = null;
                }
            });
            TextView tvEdit = rootView.findViewById(R.id.tv_edit);
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accountWindow.dismiss();
                    UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://personalAccount");
                }
            });
            TextView tvAdd = rootView.findViewById(R.id.tv_add);
            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accountWindow.dismiss();
                    UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://createAccount");
                }
            });
            ImageView ivExit = rootView.findViewById(R.id.iv_dismiss);
            ivExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accountWindow.dismiss();
                }
            });
            PickerScrollView psShop = rootView.findViewById(R.id.ps_shop);
            psShop.setData(pickerses);
            psShop.setOnSelectListener(new PickerScrollView.onSelectListener() {
                @Override
                public void onSelect(Pickers pickers) {
                    if (!pickers.getShowConetnt().equals("请添加内容")) {
                        // Only the display name is stored; ids in the Pickers are not used for the
                        // selection.
                        account = pickers.getShowConetnt();
                        tvAccountDesc.setText(pickers.getShowConetnt());
                    }
                }
            });
            // Pre-selects the current account, falling back to the first row.
            int secPos = getSelectPos(account, pickerses);
            psShop.setSelected(secPos);
            accountWindow.setFocusable(false);
            accountWindow.setAnimationStyle(R.style.dialogstyle);
            accountWindow.showAtLocation(mMainRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 展示分类列表
     */
    private void showClassifyWindow(List<Pickers> pickerses) {
        // Same pattern as the other popups, but this one neither lifts the content nor reverses a
        // lift on dismiss, so from and to keep their earlier values.
        if (classifyWindow == null) {
            KeyBoardUtils.hideKeyBoard(getActivity());
            llClassify.setBackgroundColor(Color.parseColor("#64FED955"));
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_private_write_classify, null, false);
            classifyWindow = new PopupWindow(rootView, ScreenUtils.instance(getActivity()).getScreenWidth(), ScreenUtils.dp2px(268));
            classifyWindow.setOutsideTouchable(true);
            classifyWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isClassifyOpen = false;
                    llClassify.setBackgroundColor(Color.WHITE);
                    classifyWindow = null;
                }
            });
            TextView tvEdit = rootView.findViewById(R.id.tv_edit);
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    classifyWindow.dismiss();
                    UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://classifyManage");
                }
            });
            TextView tvAdd = rootView.findViewById(R.id.tv_add);
            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    classifyWindow.dismiss();
                    UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://addClassify");
                }
            });
            ImageView ivExit = rootView.findViewById(R.id.iv_dismiss);
            ivExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    classifyWindow.dismiss();
                }
            });
            PickerScrollView psShop = rootView.findViewById(R.id.ps_shop);
            psShop.setData(pickerses);
            psShop.setOnSelectListener(new PickerScrollView.onSelectListener() {
                @Override
                public void onSelect(Pickers pickers) {
                    if (!pickers.getShowConetnt().equals("请添加内容")) {
                        // Category is tracked by its display name, which onLoadSuccess and
                        // PrivateDeleteCateEvent later compare against.
                        category = pickers.getShowConetnt();
                        tvClassifyDesc.setText(pickers.getShowConetnt());
                    }
                }
            });
            int secPos = getSelectPos(category, pickerses);
            psShop.setSelected(secPos);
            classifyWindow.setFocusable(false);
            classifyWindow.setAnimationStyle(R.style.dialogstyle);
            classifyWindow.showAtLocation(mMainRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 上推动画
     */
    private void startComputeAnimation(View v1, View v2) {
        // from is the row's bottom edge inside its parent and to is where that edge must sit to
        // clear a 268dp popup. For example, with a 1920px screen, a popup of 804px, a row of 150px
        // and no scroll: to = 1920 - 804 - 150 = 966, and a row bottom of 1200 moves the content
        // by 966 - 1200 = -234px.
        from = (float) v2.getBottom();
        to = ScreenUtils.instance(getActivity()).getScreenHeight() - MyAnimationUtils.dip2px(getActivity(), 268) - v2.getHeight() + distance;
        // When the row already sits above the popup (from <= to), nothing moves.
        if (from > to) { // 推起动画
            MyAnimationUtils.getInstance().goUpAnimation(v1, 0, to - from);
        }
    }

    /**
     * 下拉动画
     */
    private void endComputeAnimation(View v1, View v2) {
        // Uses the same test and offsets as the start call, so with the example above the content
        // animates from -234 back to 0, and no animation runs if none was started.
        if (from > to) { // 回落动画
            MyAnimationUtils.getInstance().goUpAnimation(v1, to - from, 0);
        }
    }

    /***
     * 显示日期控件
     */
    private void showNewDateWindow() {
        // Highlights and lifts the date row the same way as the list popups; the dismiss listener
        // below undoes both.
        llDate.setBackgroundColor(Color.parseColor("#64FED955"));
        startComputeAnimation(llContent, llDate);
        DatePickerUtil pickerUtil = new DatePickerUtil();
        DateTimePicker.OnYearMonthDayTimePickListener dateTimePickerListener = new DateTimePicker.OnYearMonthDayTimePickListener() {

            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // Rebuilds the picked values in TIME_FORMAT's shape, normalises the string through
                // DateNowUtils, then updates date in epoch seconds and the text shown.
                dateStr = year + "年" + month + "月" + day + "日 " + hour + ":" + minute;
                dateStr = DateNowUtils.getInstance().getDateString(dateStr, TIME_FORMAT);
                date = String.valueOf(DatePickerUtil.getInstance().getCalendar(dateStr, TIME_FORMAT).getTimeInMillis() / 1000);
                tvDate.setText(dateStr);
            }
        };
        // The picker is seeded with the current dateStr, so it opens on the time already chosen.
        pickerUtil.onDateTimePicker(dateStr, TIME_FORMAT, getActivity(), dateTimePickerListener, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                endComputeAnimation(llContent, llDate);
                llDate.setBackgroundColor(Color.WHITE);
            }
        });
    }

    /**
     * 获取分类列表
     */
    private List<Pickers> getCategories(BillDetailBean bean) {
        // Returns null rather than an empty list when there is nothing to show; callers treat null
        // as "no items" and switch to the placeholder list.
        List<Pickers> cateList = null;
        if (bean != null && bean.getCategories() != null && bean.getCategories().size() != 0) {
            cateList = new ArrayList<>();
            for (BillDetailBean.CategoriesBean itemBean : bean.getCategories()) {
                Pickers pickers = new Pickers(itemBean.getName(), itemBean.getCategoryId());
                cateList.add(pickers);
            }
        }
        return cateList;
    }


    /**
     * 获取商家列表
     */
    private List<Pickers> getShops(BillDetailBean bean) {
        // Same null-for-empty rule as getCategories; each picker carries the shop name and its id.
        List<Pickers> shopList = null;
        if (bean != null && bean.getShops() != null && bean.getShops().size() != 0) {
            shopList = new ArrayList<>();
            for (BillDetailBean.ShopsBean itemBean : bean.getShops()) {
                Pickers pickers = new Pickers(itemBean.getName(), itemBean.getShopId());
                shopList.add(pickers);
            }
        }
        return shopList;
    }


    /**
     * 获取账户列表
     */
    private List<Pickers> getAccounts(BillDetailBean bean) {
        // Same null-for-empty rule as getCategories, for accounts.
        List<Pickers> accountList = null;
        if (bean != null && bean.getAccounts() != null && bean.getAccounts().size() != 0) {
            accountList = new ArrayList<>();
            for (BillDetailBean.AccountsBean itemBean : bean.getAccounts()) {
                Pickers pickers = new Pickers(itemBean.getName(), itemBean.getAccountId());
                accountList.add(pickers);
            }
        }
        return accountList;
    }


    @Override
    public WriteIncomePresenter createPresenter() {
        return new WriteIncomePresenter();
    }

    @Override
    public void onLoadSuccess(BillDetailBean bean, boolean isCache) {
        // 查看当前选择的是否有
        if (bean != null) {
            // An empty selection takes the first item in the list; an existing one is cleared only
            // when the whole list has come back empty, not checked against the items. For example,
            // after a delete sets category to "", the next load picks the first remaining
            // category.
            if (TextUtils.isEmpty(category)) {
                if (getCategories(bean) != null) {
                    category = getCategories(bean).get(0).getShowConetnt();
                    tvClassifyDesc.setText(category);
                }
            } else {
                if (getCategories(bean) == null) {
                    category = null;
                    tvClassifyDesc.setText("");
                }
            }
            if (TextUtils.isEmpty(account)) {
                if (getAccounts(bean) != null) {
                    account = getAccounts(bean).get(0).getShowConetnt();
                    tvAccountDesc.setText(account);
                }
            } else {
                if (getAccounts(bean) == null) {
                    account = null;
                    tvAccountDesc.setText("");
                }
            }
            // Unlike account and category, the default shop only goes into tempShopName, so the
            // bill carries no shop until the tag button is tapped or a shop is picked.
            if (TextUtils.isEmpty(shop)) {
                if (getShops(bean) != null) {
                    tempShopName = getShops(bean).get(0).getShowConetnt();
                    tvShopName.setText(tempShopName);
                }
            } else {
                if (getShops(bean) == null) {
                    tempShopName = null;
                    shop = null;
                    tvShopName.setText("");
                }
            }
        }
        // At most one popup opens, checked in the order account, category, shop; with a null bean
        // every getter returns null, so the popup shows the placeholder row.
        List<Pickers> pickerses;
        if (isAccountOpen) {
            if (getAccounts(bean) == null) {
                pickerses = getEmpty();
            } else {
                pickerses = getAccounts(bean);
            }
            showAccountWindow(pickerses);
        } else if (isClassifyOpen) {
            if (getCategories(bean) == null) {
                pickerses = getEmpty();
            } else {
                pickerses = getCategories(bean);
            }
            showClassifyWindow(pickerses);
        } else if (isShopOpen) {
            if (getShops(bean) == null) {
                pickerses = getEmpty();
            } else {
                pickerses = getShops(bean);
            }
            showShopWindow(pickerses);
        }
    }

    /**
     * The single entry ("0" id) keeps the picker from being empty; every select listener skips it
     * by comparing the display text.
     */
    private List<Pickers> getEmpty() {
        List<Pickers> emptyList = new ArrayList<>();
        Pickers picker = new Pickers("请添加内容", "0");
        emptyList.add(picker);
        return emptyList;
    }

    @Override
    public void onError(int errorCode, String message) {
        // Error code 1002 opens the login route and shows a login prompt; any other code just
        // shows the server message.
        if (errorCode == 1002) {
            UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://login");
            XMToast.makeText("您尚未登录,请先登录", Toast.LENGTH_SHORT).show();
        } else {
            XMToast.makeText(message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 关闭弹框
     */
    private void detectAndSolvePopupWindow(int type) {
        // The keyboard is hidden for any real popup type; the NONE calls from onStop and
        // OnItemChangeEvent leave it alone.
        if (type != TYPE_WINDOW_NONE_OPEN) {
            KeyBoardUtils.hideKeyBoard(getActivity());
        }
        // A window is dismissed only when its flag is set and the window exists; the dismiss call
        // runs its listener, which clears the flag and nulls the field.
        if (type != TYPE_WINDOW_ACCOUNT_OPEN && isAccountOpen && accountWindow != null) {
            accountWindow.dismiss();
        }
        if (type != TYPE_WINDOW_CLASSIFY_OPEN && isClassifyOpen && classifyWindow != null) {
            classifyWindow.dismiss();
        }
        if (type != TYPE_WINDOW_SHOP_OPEN && isShopOpen && shopWindow != null) {
            shopWindow.dismiss();
        }
    }

    @Override
    public void onSubmitSuc() { // 保存成功
        // Posts the add-success and bill-change events before finishing, so other screens can
        // refresh.
        EventBus.getDefault().post(new AddAccountSucEvent());
        // 账单变动事件
        EventBus.getDefault().post(new BillChangeSucEvent());
        XMToast.makeText("创建成功", Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    @Override
    public void onLoadCatesFail(int code, String msg) {
        // Falls back to the lists cached in DraftUtil and goes down the same path as a successful
        // load, so pickers and defaults still work without the server.
        onLoadSuccess(getLocalCates(), true);
    }

    @Override
    public void onSubmitFail(int code, String msg) {
        // 保存为本地草稿
        saveDraft();
    }

    /**
     * 上传图片成功
     */
    @Override
    public void onUpLoadImgSuc(String imgUrl, String imgPath) {
        // Keeps the server URL for submitting and the local path for fast display; refreshImgView
        // rebuilds imgUrls, which goSave sends.
        UploadImageBean bean = new UploadImageBean();
        bean.setUrl(imgUrl);
        bean.setPath(imgPath);
        imageBeanList.add(bean);
        refreshImgView();
    }

    /**
     * 选择图片
     */
    private void selectImage() {
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        // Limits the picker to the free slots, e.g. with one image already added it allows three
        // more.
        intent.putExtra("max_num", 4 - imageBeanList.size());
        intent.putExtra("extra_is_crop", false);
        startActivityForResult(intent, 1);
    }

    /**
     * 刷新图片列表
     */
    private void refreshImgView() {
        // Rebuilds every tile from imageBeanList and clears both derived lists first, so the tile
        // index, imgPaths and imgUrls line up.
        flImg.removeAllViews();
        imgPaths.clear();
        imgUrls.clear();
        for (int i = 0; i < imageBeanList.size(); i++) {
            imgUrls.add(imageBeanList.get(i).getUrl());
            View viewAdd = LayoutInflater.from(context).inflate(R.layout.item_private_record_img, null);
            ImageView ivAdd = viewAdd.findViewById(R.id.iv_desc);
            ImageView ivDelete = viewAdd.findViewById(R.id.iv_delete); // 删除
            ivAdd.getLayoutParams().width = imgWidth;
            ivAdd.getLayoutParams().height = imgWidth;
            String imgPath;
            // The local path wins when present; otherwise the uploaded URL is shown.
            if (!TextUtils.isEmpty(imageBeanList.get(i).getPath())) {
                imgPath = imageBeanList.get(i).getPath();
            } else {
                imgPath = imageBeanList.get(i).getUrl();
            }
            imgPaths.add(imgPath);
            // Paths starting with "http" load over the network; anything else is loaded as a local
            // file.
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
            // Each tile's own index is captured for its delete and preview handlers; the full
            // rebuild after each delete gives the remaining tiles new indexes.
            final int position = i;
            ivDelete.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommonAlertDialog alertDialog = new CommonAlertDialog(context);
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
                            // The bean is removed from imageBeanList and refreshImgView then
                            // rebuilds all tiles, which also brings back the add tile when below
                            // four.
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
                    // Passes all display paths plus the tapped index, so the viewer can page
                    // through every image.
                    intent.putExtra("filePath", (ArrayList<String>) imgPaths);
                    context.startActivity(intent);
                }
            });
            flImg.addView(viewAdd);
        }
        // The add tile appears only below four images, e.g. with four images there is no way to
        // add more.
        if (imageBeanList.size() < 4) {
            flImg.addView(getViewAdd());
        }
    }

    private View getViewAdd() {
        View viewAdd = LayoutInflater.from(context).inflate(R.layout.item_private_record_img, null);
        ImageView ivAdd = viewAdd.findViewById(R.id.iv_desc);
        viewAdd.findViewById(R.id.iv_delete).setVisibility(View.GONE);
        ivAdd.getLayoutParams().width = imgWidth;
        ivAdd.getLayoutParams().height = imgWidth;
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Images are uploaded as soon as they are picked, so picking is allowed only with
                // a non-empty sign and a network connection.
                if (!TextUtils.isEmpty(HttpConnection.getInstance().getSign()) && NetWorkUtils.isNetworkConnected(context)) {
                    selectImage();
                } else {
                    XMToast.makeText("需要连接网络并登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return viewAdd;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cancelled picks change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 上传图片
                case REQUEST_CODE_TAKE_PICTURE:
                    // Each returned path is uploaded on its own, and each success arrives in
                    // onUpLoadImgSuc, which adds that image.
                    List<String> list = data.getStringArrayListExtra("extra_result");
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            String imgPath = list.get(i);
                            presenter.upLoadImg(imgPath);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取本地分类等配置
     */
    private BillDetailBean getLocalCates() {
        // Accounts, categories and shops are cached as three separate JSON strings, each parsed as
        // a BillDetailBean and only its matching list kept.
        String localAccountGson = DraftUtil.getInstance().getLocalPrivateAccount();
        String classesGson = DraftUtil.getInstance().getLocalPrivateClasses();
        String shopGson = DraftUtil.getInstance().getLocalPrivateShop();
        BillDetailBean localAccount = null;
        if (!TextUtils.isEmpty(localAccountGson)) {
            localAccount = new Gson().fromJson(localAccountGson, BillDetailBean.class);
        }
        BillDetailBean localClasses = null;
        if (!TextUtils.isEmpty(classesGson)) {
            localClasses = new Gson().fromJson(classesGson, BillDetailBean.class);
        }
        BillDetailBean localShop = null;
        if (!TextUtils.isEmpty(shopGson)) {
            localShop = new Gson().fromJson(shopGson, BillDetailBean.class);
        }
        // Always returns a bean; a list that is absent or empty in the cache is left unset, so the
        // getters above return null for it.
        BillDetailBean catesBean = new BillDetailBean();
        if (localAccount != null && localAccount.getAccounts() != null && localAccount.getAccounts().size() > 0) {
            catesBean.setAccounts(localAccount.getAccounts());
        }
        if (localClasses != null && localClasses.getCategories() != null && localClasses.getCategories().size() > 0) {
            catesBean.setCategories(localClasses.getCategories());
        }
        if (localShop != null && localShop.getShops() != null && localShop.getShops().size() > 0) {
            catesBean.setShops(localShop.getShops());
        }
        return catesBean;
    }

    /**
     * 保存为草稿箱
     */
    private void saveDraft() {
        // Loads the stored draft or starts a new one, adds this bill to the overall totals and to
        // the day group it falls in, then writes it all back as JSON.
        String draftBeanGson = DraftUtil.getInstance().getLocalPrivateBill();
        DraftBean draftBean = null;
        if (!TextUtils.isEmpty(draftBeanGson)) {
            draftBean = new Gson().fromJson(draftBeanGson, DraftBean.class);
        }
        if (draftBean == null) {
            draftBean = new DraftBean();
        }
        DecimalFormat decimalFormat = new DecimalFormat(DECIMAL_FORMAT);
        // Adds the amount to the existing totals and recomputes the balance, e.g. income "100.00",
        // outgo "30.00" and an income of "20" become 120.00, 30.00 and 90.00.
        if (draftBean.getSummary() != null) { // 大计统计
            Double localIncome = Double.valueOf(draftBean.getSummary().getIncome());
            Double localOutCome = Double.valueOf(draftBean.getSummary().getOutgo());
            if (type == TYPE_INCOME) {
                localIncome += Double.valueOf(amount);
            } else {
                localOutCome += Double.valueOf(amount);
            }
            Double localBalance = localIncome - localOutCome;
            draftBean.getSummary().setIncome(decimalFormat.format(localIncome));
            draftBean.getSummary().setOutgo(decimalFormat.format(localOutCome));
            draftBean.getSummary().setBalance(decimalFormat.format(localBalance));
        } else {
            // With no summary yet, the totals start at zero and then hold this bill alone.
            DraftBean.SummaryBean summaryBean = new DraftBean.SummaryBean();
            Double localIncome = 0d;
            Double localOutCome = 0d;
            if (type == TYPE_INCOME) {
                localIncome += Double.valueOf(amount);
            } else {
                localOutCome += Double.valueOf(amount);
            }
            summaryBean.setIncome(decimalFormat.format(localIncome));
            summaryBean.setOutgo(decimalFormat.format(localOutCome));
            summaryBean.setBalance(decimalFormat.format(localIncome - localOutCome));
            draftBean.setSummary(summaryBean);
        }
        // date is in epoch seconds, the same unit as each group's stored start and end.
        long tempTime = Long.valueOf(date);
        if (draftBean.getList() != null) {
            DraftBean.ListBean.HeadBean headBean = null;
            for (DraftBean.ListBean listBean : draftBean.getList()) {
                long tempTimeStart = listBean.getHead().getTempTimeStart();
                long tempTimeEnd = listBean.getHead().getTempTimeEnd();
                // A group matches when the time falls within its inclusive 00:00 to 23:59 range;
                // the first match is used.
                if (tempTime <= tempTimeEnd && tempTime >= tempTimeStart) {
                    headBean = listBean.getHead();
                    break;
                }
            }
            if (headBean != null) {
                // The new entry goes to the front of the matched group, whose totals are then
                // updated the same way as the summary.
                headBean.getContentList().add(0, getContentBean());
                Double localIncome = Double.valueOf(headBean.getIncome());
                Double localOutCome = Double.valueOf(headBean.getOutgo());
                if (type == TYPE_INCOME) {
                    localIncome += Double.valueOf(amount);
                } else {
                    localOutCome += Double.valueOf(amount);
                }
                headBean.setIncome(decimalFormat.format(localIncome));
                headBean.setOutgo(decimalFormat.format(localOutCome));
                headBean.setBalance(decimalFormat.format(localIncome - localOutCome));
            } else {
                // A bill on a new day gets its own group, placed at the front of the list whatever
                // its date.
                draftBean.getList().add(0, getHeadContent());
            }
        } else {
            List<DraftBean.ListBean> list = new ArrayList<>();
            list.add(getHeadContent());
            draftBean.setList(list);
        }
        // Writes the whole draft back, tells listeners the drafts changed, and closes the screen.
        DraftUtil.getInstance().setLocalPrivateBill(new Gson().toJson(draftBean));
        XMToast.makeText("已存为草稿", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new DraftBillChangeEvent());
        getActivity().finish();
    }

    private DraftBean.ListBean getHeadContent() {
        DecimalFormat decimalFormat = new DecimalFormat(DECIMAL_FORMAT);
        DraftBean.ListBean bean = new DraftBean.ListBean();
        DraftBean.ListBean.HeadBean headBean = new DraftBean.ListBean.HeadBean();
        Double localIncome = 0d;
        Double localOutCome = 0d;
        // A new group's totals hold this bill alone: its amount on one side, zero on the other,
        // and their difference as the balance.
        if (type == TYPE_INCOME) {
            localIncome = Double.valueOf(amount);
        } else {
            localOutCome = Double.valueOf(amount);
        }

        headBean.setIncome(decimalFormat.format(localIncome));
        headBean.setOutgo(decimalFormat.format(localOutCome));
        headBean.setBalance(decimalFormat.format(localIncome - localOutCome));
        Calendar calendar = DatePickerUtil.getInstance().getCalendar(dateStr, TIME_FORMAT);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar numbers days from 1 for Sunday to 7 for Saturday, which the switch maps to
        // weekday labels.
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
        // Month and day are zero-padded to two digits; the group shows the day and a "year.month"
        // label such as "yyyy.MM".
        if (month < 10) {
            monthString = "0" + monthString;
        }
        String dayString = String.valueOf(day);
        if (day < 10) {
            dayString = "0" + dayString;
        }
        headBean.setDay(dayString);
        headBean.setYear(String.valueOf(year) + "." + monthString);

        // Builds this day's first and last minute in TIME_FORMAT and parses them to epoch seconds,
        // giving the range saveDraft later matches bills against.
        String timeMaxString = year + "年" + monthString + "月" + dayString + "日 " + "23:59";
        String timeMinString = year + "年" + monthString + "月" + dayString + "日 " + "00:00";

        long timeMax = DatePickerUtil.getInstance().getCalendar(timeMaxString, TIME_FORMAT).getTimeInMillis() / 1000;
        long timeMin = DatePickerUtil.getInstance().getCalendar(timeMinString, TIME_FORMAT).getTimeInMillis() / 1000;
        headBean.setTempTimeStart(timeMin);
        headBean.setTempTimeEnd(timeMax);
        List<DraftBean.ListBean.ContentBean> contentBeanList = new ArrayList<>();
        // The group starts with this bill as its only entry.
        contentBeanList.add(getContentBean());
        headBean.setContentList(contentBeanList);
        bean.setHead(headBean);
        return bean;
    }

    private DraftBean.ListBean.ContentBean getContentBean() {
        DecimalFormat decimalFormat = new DecimalFormat(DECIMAL_FORMAT);
        DraftBean.ListBean.ContentBean contentBean = new DraftBean.ListBean.ContentBean();
        contentBean.setAccount(account);
        contentBean.setAmount(decimalFormat.format(Double.valueOf(amount)));
        contentBean.setTempTime(Long.valueOf(date));
        contentBean.setCategory(category);
        contentBean.setDesc(desc);
        contentBean.setShop(shop);
        contentBean.setType(String.valueOf(type));
        if (type == TYPE_INCOME) {
            contentBean.setResLogo(R.drawable.ic_account_bill_in);
        } else {
            contentBean.setResLogo(R.drawable.ic_account_bill_out);
        }
        // Local draft ids are "L" plus one more than the largest id already stored, e.g. stored
        // ids "L3" and "5" give a maximum of 5 and the new id "L6".
        int billIdMax = getBillIdMax();
        String billIdLocal = "L" + String.valueOf(billIdMax + 1);
        // 本地草稿账单ID
        contentBean.setBillId(billIdLocal);
        // Shows the time as zero-padded "HH:mm" followed by the account name, e.g. 9:05 becomes
        // "09:05".
        Calendar calendar = DatePickerUtil.getInstance().getCalendar(dateStr, TIME_FORMAT);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String hourString = String.valueOf(hour);
        if (hour < 10) {
            hourString = "0" + String.valueOf(hour);
        }
        String minuteString = String.valueOf(minute);
        if (minute < 10) {
            minuteString = "0" + String.valueOf(minute);
        }
        contentBean.setDate(hourString + ":" + minuteString + " " + account);
        // Route link with the local id and a local-source marker, used to open this draft bill
        // later.
        String link = "jalrodex://privateBill?" + "billId=" + billIdLocal + "&from=from_local";
        contentBean.setLink(link);
        return contentBean;
    }

    private int getBillIdMax() {
        // Reads the stored draft again rather than the copy saveDraft is editing; the new entry is
        // not written yet, so it is not counted.
        String draftBeanGson = DraftUtil.getInstance().getLocalPrivateBill();
        DraftBean draftBean = null;
        if (!TextUtils.isEmpty(draftBeanGson)) {
            draftBean = new Gson().fromJson(draftBeanGson, DraftBean.class);
        }
        int billIdMax = 0;
        if (draftBean != null && draftBean.getList() != null) {
            for (DraftBean.ListBean listBean : draftBean.getList()) {
                for (DraftBean.ListBean.ContentBean contentBean : listBean.getHead().getContentList()) {
                    int tempBillId;
                    // Any id containing "L" has its first character dropped before parsing; others
                    // are parsed whole, and an id that is not a number after that makes
                    // Integer.valueOf throw.
                    if (contentBean.getBillId().contains("L")) {
                        tempBillId = Integer.valueOf(contentBean.getBillId().substring(1));
                    } else {
                        tempBillId = Integer.valueOf(contentBean.getBillId());
                    }
                    if (tempBillId > billIdMax) {
                        billIdMax = tempBillId;
                    }
                }
            }
        }
        return billIdMax;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any open list popup whenever the fragment stops, e.g. when an edit or add route
        // opens another screen.
        detectAndSolvePopupWindow(TYPE_WINDOW_NONE_OPEN);
    }

    /**
     * 获取选中的position
     */
    private int getSelectPos(String selectStr, List<Pickers> pickerses) {
        // Returns the index of the first entry whose display text equals selectStr, or 0 when
        // selectStr is empty or nothing matches.
        int pos = 0;
        if (!TextUtils.isEmpty(selectStr)) {
            for (int i = 0; i < pickerses.size(); i++) {
                if (selectStr.equals(pickerses.get(i).getShowConetnt())) {
                    pos = i;
                    break;
                }
            }
        }
        return pos;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 清空弹框
     */
    @Subscribe
    public void onEvent(OnItemChangeEvent event) {
        // Declared without a thread mode, so EventBus delivers it on the posting thread; it closes
        // every list popup.
        detectAndSolvePopupWindow(TYPE_WINDOW_NONE_OPEN);
    }

    /**
     * 删除账户、分类、商家
     */
    @Subscribe
    public void onEvent(PrivateDeleteCateEvent event) {
        // A deleted item is cleared only if it is the current selection. A deleted account or
        // category is set to "" rather than null, and reloading then lets onLoadSuccess pick the
        // first remaining item again. A deleted shop is unmarked as if its delete icon were tapped.
        if (TextUtils.equals(event.account, account) && !TextUtils.isEmpty(account)) {
            account = "";
            loadCates();
        }
        if (TextUtils.equals(event.shop, shop) && !TextUtils.isEmpty(shop)) {
            goShopDel();
            loadCates();
        }
        if (TextUtils.equals(event.cate, category) && !TextUtils.isEmpty(category)) {
            category = "";
            loadCates();
        }
    }
}
