/*
 * Provides the screen for recording a transfer between two personal accounts, with an amount,
 * source and target accounts, a category, a date, an optional shop, a remark and up to four
 * uploaded images. Picker popups are not opened directly: a click sets an is…Open flag and
 * requests the account, shop and category lists. onLoadSuccess, or onLoadCatesFail with locally
 * cached lists, then fills default selections and opens whichever picker is flagged. goSave
 * validates the fields and submits through the presenter. A failed submit stores the transfer in
 * the local draft JSON as one outgoing and one incoming entry, and EventBus events reload the
 * lists or close the popups.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite.writetransfer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.jalrodex.gongwubao.privateaccount.personalwrite.writeincome.BillDetailBean;
import com.jalrodex.gongwubao.util.KeyBoardUtils;
import com.jalrodex.gongwubao.util.MyAnimationUtils;
import com.jalrodex.gongwubao.util.draft.DraftUtil;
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
 * Serves both as the presenter's view, receiving load, submit, upload and error callbacks, and as
 * the click listener for every tappable row set up in initView.
 */
public class WriteTransferFragment extends BaseMvpFragment<IWriteTransferView, WriteTransferPersenter> implements IWriteTransferView, View.OnClickListener {

    /**
     * The same pattern formats the visible date and parses it back to a Calendar, so dateStr and
     * the seconds value in date always describe the same minute.
     */
    private final String TIME_FORMAT = "yyyy年MM月dd日 HH:mm";
    /**
     * Gives two decimals and at least one integer digit, so 12.5 becomes "12.50" and 0 becomes
     * "0.00"; all draft amounts and totals pass through it.
     */
    private final String DECIMAL_FORMAT = "######0.00";
    /**
     * Matched in onActivityResult to pick out the photo picker's result.
     */
    private final int REQUEST_CODE_TAKE_PICTURE = 1;
    /**
     * These values are passed to detectAndSolvePopWindow to name the popup that should stay open;
     * TYPE_WINDOW_NONE_OPEN keeps none, so every open popup is dismissed.
     */
    public static final int TYPE_WINDOW_NONE_OPEN = 0;
    public static final int TYPE_WINDOW_TRANSOUT_OPEN = 1;
    public static final int TYPE_WINDOW_TRANSIN_OPEN = 2;
    public static final int TYPE_WINDOW_SHOP_OPEN = 3;
    public static final int TYPE_WINDOW_DATE_OPEN = 4;
    public static final int TYPE_WINDOW_CATEGORY = 5;
    /**
     * Each flag is set by its go… method before loadCates and read by onLoadSuccess to decide
     * which picker to build; a window's dismiss listener clears its own flag.
     */
    private boolean isTransInOpen = false;
    private boolean isTransOutOpen = false;
    private boolean isShopOpen = false;
    private boolean isDateOpen = false;
    private boolean isClassifyOpen = false;
    /**
     * Each reference is non-null only while its popup is built and showing; the null check at the
     * top of each show…Window method stops a second reload from stacking another window, and the
     * dismiss listener resets it to null.
     */
    private PopupWindow transferOutWindow;
    private PopupWindow transferInWindow;
    private PopupWindow shopWindow;
    private PopupWindow classifyWindow;
    private MyScrollView myslContent;
    private LinearLayout llContent;
    private LinearLayout llShop;
    private ImageView ivShopDel;
    private LinearLayout llClassify;
    private TextView tvClassifyDesc;
    private LinearLayout llTransferOut;
    private TextView tvOutDesc;
    private LinearLayout llTransferIn;
    private TextView tvInDesc;
    private LinearLayout llDate;
    private TextView tvDate;
    private TextView tvShopName;
    private LinearLayout llRemark;
    private EditText etRemark;
    private TextView tvTagShop;
    private TextView tvSave;
    private LinearLayout llImg;
    private FlowLayout flImg;
    private EditText etMoney;
    /**
     * The account, category and shop fields hold display names taken from Pickers, not ids, and
     * these names are what requestSubmit and the draft entries receive.
     */
    private String fromAccount;
    private String toAccount;
    /**
     * date holds Unix seconds as a string, for example the picked minute's millis divided by 1000,
     * while dateStr holds the same moment as text in TIME_FORMAT.
     */
    private String date;
    private String dateStr;
    private String shop;
    /**
     * Raw text of the amount field, read in goSave; the draft methods parse it with Double.valueOf
     * after goSave has checked it is not empty.
     */
    private String amount;
    private String category;
    private String desc;
    private Context context;
    /**
     * Side length in pixels of each square image tile, computed once in initView.
     */
    private int imgWidth;
    /**
     * Rebuilt from imageBeanList on every refreshImgView, so its order matches the tiles; this
     * list of uploaded URLs is what goSave submits.
     */
    private List<String> imgUrls;
    /**
     * Holds every uploaded image as its URL and local path; at most four tiles are shown, and
     * selectImage limits new picks to the remaining slots.
     */
    private List<UploadImageBean> imageBeanList;
    /**
     * Display sources for the tiles, either the local path or the URL, handed to the image browser
     * together with the tapped index.
     */
    private List<String> imgPaths;
    private View mMainRootView;

    /**
     * from and to are written by startComputeAnimation and read by endComputeAnimation, so each
     * end call must follow the start call for the same row; the popups share them.
     */
    private float from;
    private float to;
    /**
     * Latest scroll distance reported by the scroll view, added into the target position of the
     * lift animation.
     */
    private int distance;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_write_transfer;
    }

    @Override
    public WriteTransferPersenter createPresenter() {
        return new WriteTransferPersenter();
    }

    @Override
    protected void initView(View view) {
        // The activity is cached as context and used for inflating views, Picasso and starting
        // activities for the rest of the fragment's life.
        context = getActivity();
        imgPaths = new ArrayList<>();
        imgUrls = new ArrayList<>();
        imageBeanList = new ArrayList<>();
        // Four tiles share the screen width minus 60dp of margins; on a 1080px screen with 60dp =
        // 180px, each tile is (1080 - 180) / 4 = 225px square.
        imgWidth = (ScreenUtils.instance(context).getScreenWidth() - ScreenUtils.dp2px(60)) / 4;
        // Registration here is paired with unregister in onDestroy, so the event handlers below
        // fire for the whole fragment lifetime.
        EventBus.getDefault().register(this);
        mMainRootView = view;
        myslContent = (MyScrollView) view.findViewById(R.id.mysl_content);
        // Only stores the distance; startComputeAnimation reads it when a popup opens.
        myslContent.setOnScrollDistanceListener(new MyScrollView.OnScrollDistanceListener() {
            @Override
            public void onScroll(int disBottom) {
                distance = disBottom;
            }
        });
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        etMoney = (EditText) view.findViewById(R.id.et_money);
        // Focusing the amount or remark field runs focusChangeListener, which closes any open
        // picker so it cannot cover the keyboard.
        etMoney.setOnFocusChangeListener(focusChangeListener);
        llClassify = (LinearLayout) view.findViewById(R.id.ll_classify);
        llClassify.setOnClickListener(this);
        tvClassifyDesc = (TextView) view.findViewById(R.id.tv_classify_desc);
        llTransferOut = (LinearLayout) view.findViewById(R.id.ll_transfer_out);
        llTransferOut.setOnClickListener(this);
        tvOutDesc = (TextView) view.findViewById(R.id.tv_out_desc);
        llTransferIn = (LinearLayout) view.findViewById(R.id.ll_transfer_in);
        llTransferIn.setOnClickListener(this);
        tvInDesc = (TextView) view.findViewById(R.id.tv_transfer_in);
        llDate = (LinearLayout) view.findViewById(R.id.ll_date);
        llDate.setOnClickListener(this);
        tvDate = (TextView) view.findViewById(R.id.tv_date);
        // Defaults to the current time, then parses the formatted text back to seconds, which
        // drops seconds so date matches the shown minute.
        dateStr = DatePickerUtil.getInstance().getDateString(0, TIME_FORMAT);
        tvDate.setText(dateStr);
        date = String.valueOf(DatePickerUtil.getInstance().getCalendar(dateStr, TIME_FORMAT).getTimeInMillis() / 1000);
        llShop = (LinearLayout) view.findViewById(R.id.ll_shop);
        llShop.setOnClickListener(this);
        tvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
        ivShopDel = (ImageView) view.findViewById(R.id.iv_shop_del);
        ivShopDel.setOnClickListener(this);
        llRemark = (LinearLayout) view.findViewById(R.id.ll_remarks);
        etRemark = (EditText) view.findViewById(R.id.et_remarks);
        etRemark.setOnFocusChangeListener(focusChangeListener);
        tvTagShop = (TextView) view.findViewById(R.id.tv_tag_shop);
        tvTagShop.setOnClickListener(this);
        tvSave = (TextView) view.findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
        llImg = (LinearLayout) view.findViewById(R.id.ll_img);
        flImg = (FlowLayout) view.findViewById(R.id.fl_img);
        // imageBeanList is still empty here, so this draws only the add tile.
        refreshImgView();
        // No is…Open flag is set yet, so the response only fills default selections and opens no
        // picker.
        loadCates();
    }


    /**
     * One request covers accounts, shops and categories; the result reaches onLoadSuccess, or
     * onLoadCatesFail, which falls back to local data.
     */
    private void loadCates() {
        presenter.requestEditClassifyDetail();
    }

    /**
     * The Empty…Event handlers reload all lists so defaults and pickers reflect changes made on
     * other screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyCategoryEvent event) {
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
     * Closes every open popup when an item change is reported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnItemChangeEvent event) {
        detectAndSolvePopWindow(TYPE_WINDOW_NONE_OPEN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                goSave();
                break;
            case R.id.ll_classify:
                goClassify();
                break;
            case R.id.ll_shop:
                goShop();
                break;
            case R.id.iv_shop_del:
                goDelShop();
                break;
            case R.id.tv_tag_shop:
                goTagShop();
                break;
            case R.id.ll_date:
                goDate();
                break;
            case R.id.ll_transfer_out:
                goTransferOut();
                break;
            case R.id.ll_transfer_in:
                goTransferIn();
                break;
            default:
                break;

        }
    }

    /**
     * The picker is not shown here: the flag makes onLoadSuccess open it once fresh categories
     * arrive, so the list is never stale.
     */
    private void goClassify() {
        detectAndSolvePopWindow(TYPE_WINDOW_CATEGORY);
        isClassifyOpen = true;
        loadCates();
    }


    /**
     * Built only when no category window exists; unlike the account and shop pickers it runs no
     * lift animation, so its dismiss listener has nothing to reverse.
     */
    private void showClassifyWindow(List<Pickers> mCates) {
        if (classifyWindow == null) {
            KeyBoardUtils.hideKeyBoard(getActivity());
            // Highlights the row while its picker is open; the dismiss listener sets it back to
            // white.
            llClassify.setBackgroundColor(Color.parseColor("#64FED955"));

            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_private_write_classify, null, false);
            classifyWindow = new PopupWindow(rootView, ScreenUtils.instance(getActivity()).getScreenWidth(), ScreenUtils.dp2px(268));
            classifyWindow.setOutsideTouchable(true);
            classifyWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isClassifyOpen = false;
                    llClassify.setBackgroundColor(Color.WHITE);
                    // Clearing the reference lets the next showClassifyWindow build a fresh
                    // window.
                    classifyWindow = null;
                }
            });
            TextView tvEdit = (TextView) rootView.findViewById(R.id.tv_edit);
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first runs the dismiss listener, so the flag and highlight are
                    // reset before leaving for the other screen.
                    classifyWindow.dismiss();
                    UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://classifyManage");
                }
            });
            TextView tvAdd = (TextView) rootView.findViewById(R.id.tv_add);
            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    classifyWindow.dismiss();
                    UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://addClassify");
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
            psShop.setData(mCates);
            psShop.setOnSelectListener(new PickerScrollView.onSelectListener() {

                @Override
                public void onSelect(Pickers pickers) {
                    // Skips the placeholder that getEmpty supplies for an empty list, so it can
                    // never become the chosen category.
                    if (!pickers.getShowConetnt().equals("请添加内容")) {
                        category = pickers.getShowConetnt();
                        tvClassifyDesc.setText(pickers.getShowConetnt());
                    }
                }
            });
            // Preselects the current category, or the first entry when it is empty or no longer
            // listed.
            int secPos = getSeclectPos(category, mCates);
            psShop.setSelected(secPos);


            // Keeping the window non-focusable lets focus stay in the fragment's views, while
            // setOutsideTouchable lets a tap outside close the popup.
            classifyWindow.setFocusable(false);
            classifyWindow.setAnimationStyle(R.style.dialogstyle);
            classifyWindow.showAtLocation(mMainRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Clears shop so submit and drafts carry none, but keeps tempShopName so goTagShop can restore
     * the same name.
     */
    private void goDelShop() {
        shop = null;
        tvTagShop.setVisibility(View.VISIBLE);
        llShop.setVisibility(View.GONE);
    }

    /**
     * Same deferred pattern as goClassify: the source account picker opens from onLoadSuccess.
     */
    private void goTransferOut() {
        detectAndSolvePopWindow(TYPE_WINDOW_TRANSOUT_OPEN);
        isTransOutOpen = true;
        loadCates();
    }

    private void showTransferOutWindow(List<Pickers> mCates) {
        if (transferOutWindow == null) {
            KeyBoardUtils.hideKeyBoard(getActivity());
            llTransferOut.setBackgroundColor(Color.parseColor("#64FED955"));
            // Runs before the window shows, so it measures the row where it sits now and lifts the
            // content if the 268dp popup would cover it.
            startComputeAnimation(llContent, llTransferOut);
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_private_write_transferin, null, false);
            transferOutWindow = new PopupWindow(rootView, ScreenUtils.instance(getActivity()).getScreenWidth(), ScreenUtils.dp2px(268));
            transferOutWindow.setOutsideTouchable(true);
            transferOutWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Reverses the lift using the from and to saved by startComputeAnimation.
                    endComputeAnimation(llContent, llTransferOut);
                    isTransOutOpen = false;
                    llTransferOut.setBackgroundColor(Color.WHITE);
                    transferOutWindow = null;
                }
            });
            TextView tvEdit = (TextView) rootView.findViewById(R.id.tv_edit);
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transferOutWindow.dismiss();
                    // Both the edit and add buttons dismiss before routing, so state is reset even
                    // though the fragment is left.
                    UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://personalAccount");

                }
            });
            TextView tvAdd = (TextView) rootView.findViewById(R.id.tv_add);
            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transferOutWindow.dismiss();
                    UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://createAccount");

                }
            });
            ImageView ivExit = (ImageView) rootView.findViewById(R.id.iv_dismiss);
            ivExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transferOutWindow.dismiss();
                }
            });
            PickerScrollView psShop = (PickerScrollView) rootView.findViewById(R.id.ps_shop);
            psShop.setData(mCates);
            // Preselects the current source account, falling back to index 0.
            int secPos = getSeclectPos(fromAccount, mCates);
            psShop.setSelected(secPos);
            psShop.setOnSelectListener(new PickerScrollView.onSelectListener() {
                @Override
                public void onSelect(Pickers pickers) {
                    // The placeholder entry is ignored, so an empty account list leaves
                    // fromAccount untouched.
                    if (!pickers.getShowConetnt().equals("请添加内容")) {
                        fromAccount = pickers.getShowConetnt();
                        tvOutDesc.setText(fromAccount);
                    }
                }
            });
            transferOutWindow.setFocusable(false);
            transferOutWindow.setAnimationStyle(R.style.dialogstyle);
            transferOutWindow.showAtLocation(mMainRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Mirrors goTransferOut for the target account.
     */
    private void goTransferIn() {
        detectAndSolvePopWindow(TYPE_WINDOW_TRANSIN_OPEN);
        isTransInOpen = true;
        loadCates();
    }

    /**
     * Same construction as the source account picker, but the selection writes toAccount and
     * tvInDesc.
     */
    private void showTransferInWindow(List<Pickers> mCates) {
        if (transferInWindow == null) {
            KeyBoardUtils.hideKeyBoard(getActivity());
            llTransferIn.setBackgroundColor(Color.parseColor("#64FED955"));
            startComputeAnimation(llContent, llTransferIn);
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_private_write_transferin, null, false);
            transferInWindow = new PopupWindow(rootView, ScreenUtils.instance(getActivity()).getScreenWidth(), ScreenUtils.dp2px(268));
            transferInWindow.setOutsideTouchable(true);
            transferInWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    endComputeAnimation(llContent, llTransferIn);
                    isTransInOpen = false;
                    llTransferIn.setBackgroundColor(Color.WHITE);
                    transferInWindow = null;
                }
            });
            TextView tvEdit = (TextView) rootView.findViewById(R.id.tv_edit);
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transferInWindow.dismiss();
                    UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://personalAccount");

                }
            });
            TextView tvAdd = (TextView) rootView.findViewById(R.id.tv_add);
            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transferInWindow.dismiss();
                    UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://createAccount");

                }
            });
            ImageView ivExit = (ImageView) rootView.findViewById(R.id.iv_dismiss);
            ivExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transferInWindow.dismiss();
                }
            });
            PickerScrollView psShop = (PickerScrollView) rootView.findViewById(R.id.ps_shop);
            psShop.setData(mCates);
            psShop.setOnSelectListener(new PickerScrollView.onSelectListener() {
                @Override
                public void onSelect(Pickers pickers) {
                    if (!pickers.getShowConetnt().equals("请添加内容")) {
                        // Picking the same account as fromAccount is allowed here; goSave rejects
                        // equal accounts only when saving.
                        toAccount = pickers.getShowConetnt();
                        tvInDesc.setText(toAccount);
                    }
                }
            });

            int secPos = getSeclectPos(toAccount, mCates);
            psShop.setSelected(secPos);
            transferInWindow.setFocusable(false);
            transferInWindow.setAnimationStyle(R.style.dialogstyle);
            transferInWindow.showAtLocation(mMainRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * No data is needed, so the date picker opens at once instead of waiting for a reload.
     */
    private void goDate() {
        detectAndSolvePopWindow(TYPE_WINDOW_DATE_OPEN);
        showNewDateWindow();
    }

    /**
     * A picker needs at least one row, so an empty list is replaced by this single placeholder
     * with id "0"; every onSelect handler compares against this label and ignores it.
     */
    private List<Pickers> getEmpty() {
        List<Pickers> emptyList = new ArrayList<>();
        Pickers picker = new Pickers("请添加内容", "0");
        emptyList.add(picker);
        return emptyList;
    }

    /**
     * The row highlight and lift animation are undone in the dialog's dismiss listener rather than
     * a PopupWindow listener.
     */
    private void showNewDateWindow() {
        llDate.setBackgroundColor(Color.parseColor("#64FED955"));
        startComputeAnimation(llContent, llDate);
        DatePickerUtil pickerUtil = new DatePickerUtil();
        DateTimePicker.OnYearMonthDayTimePickListener dateTimePickerListener =
                new DateTimePicker.OnYearMonthDayTimePickListener() {

                    @Override
                    public void onDateTimePicked(String year, String month, String day, String hour, String minute) {

                        // The picked parts are joined into TIME_FORMAT shape, normalised through
                        // DateNowUtils with the same pattern, then parsed to seconds so dateStr
                        // and date stay in step.
                        dateStr = year + "年" + month + "月" + day + "日 " + hour + ":" + minute;
                        dateStr = DateNowUtils.getInstance().getDateString(dateStr, TIME_FORMAT);
                        date = String.valueOf(DatePickerUtil.getInstance().getCalendar(dateStr, TIME_FORMAT).getTimeInMillis() / 1000);
                        tvDate.setText(dateStr);
                    }
                };
        // The current dateStr is passed so the picker opens on the date already shown.
        pickerUtil.onDateTimePicker(dateStr, TIME_FORMAT, getActivity(), dateTimePickerListener, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                endComputeAnimation(llContent, llDate);
                llDate.setBackgroundColor(Color.WHITE);
            }
        });
    }


    /**
     * Same deferred pattern: the shop picker opens from onLoadSuccess.
     */
    private void goShop() {
        detectAndSolvePopWindow(TYPE_WINDOW_SHOP_OPEN);
        isShopOpen = true;
        loadCates();
    }

    /**
     * The select listener is attached before setData here, unlike the other pickers; preselection
     * uses tempShopName so the last shown shop is highlighted even while shop is cleared.
     */
    private void showShopWindow(List<Pickers> mCates) {

        if (shopWindow == null) {
            KeyBoardUtils.hideKeyBoard(getActivity());
            llShop.setBackgroundColor(Color.parseColor("#64FED955"));
            startComputeAnimation(llContent, llShop);
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_private_write_shop, null, false);
            shopWindow = new PopupWindow(rootView, ScreenUtils.instance(getActivity()).getScreenWidth(), ScreenUtils.dp2px(268));
            shopWindow.setOutsideTouchable(true);
            shopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    endComputeAnimation(llContent, llShop);
                    isShopOpen = false;
                    llShop.setBackgroundColor(Color.WHITE);
                    shopWindow = null;
                }
            });
            TextView tvEdit = (TextView) rootView.findViewById(R.id.tv_edit);
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopWindow.dismiss();
                    UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://editShop");
                }
            });
            TextView tvAdd = (TextView) rootView.findViewById(R.id.tv_add);
            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopWindow.dismiss();
                    UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://createShop");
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
                    if (!pickers.getShowConetnt().equals("请添加内容")) {
                        shop = pickers.getShowConetnt();
                        // Also stored in tempShopName so a later delete and re-tag restores this
                        // choice.
                        tempShopName = shop;
                        tvShopName.setText(pickers.getShowConetnt());
                    }
                }
            });
            psShop.setData(mCates);
            int secPos = getSeclectPos(tempShopName, mCates);
            psShop.setSelected(secPos);
            shopWindow.setFocusable(false);
            shopWindow.setAnimationStyle(R.style.dialogstyle);
            shopWindow.showAtLocation(mMainRootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Last shop name shown in the shop row, set by the picker or by the default in onLoadSuccess;
     * goTagShop copies it into shop.
     */
    private String tempShopName;

    /**
     * Makes the shop row visible and adopts tempShopName, which may be null if no shop list has
     * loaded yet.
     */
    private void goTagShop() {
        shop = tempShopName;
        tvTagShop.setVisibility(View.INVISIBLE);
        llShop.setVisibility(View.VISIBLE);
    }

    /**
     * Checks run in a fixed order and only the first failure is shown: amount, source, target,
     * category, then equal accounts; the remark is read only when every check passes.
     */
    private void goSave() {
        amount = etMoney.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            XMToast.makeText("请填写金额", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(fromAccount)) {
            XMToast.makeText("请选择转出账户", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(toAccount)) {
            XMToast.makeText("请选择转入账户", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(category)) {
            XMToast.makeText("请选择分类", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(fromAccount, toAccount)) {
            XMToast.makeText("转出账户和转入账户不能一样", Toast.LENGTH_SHORT).show();
        } else {
            desc = etRemark.getText().toString();
            // imgUrls reflects the last refreshImgView, so images still uploading when save is
            // tapped are not included.
            presenter.requestSubmit(fromAccount, toAccount, category, date, amount, desc, shop, imgUrls);
        }
    }

    @Override
    public void onTransferSuc() {
        // The event lets other screens refresh their bill lists before this activity closes.
        EventBus.getDefault().post(new BillChangeSucEvent());
        XMToast.makeText("转账成功", Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    /**
     * Falls back to cached lists with fromLocal true, so defaults and any pending picker still
     * work without a network reply.
     */
    @Override
    public void onLoadCatesFail(int errCode, String errMsg) {
        onLoadSuccess(getLocalCates(), true);
    }

    /**
     * Records the transfer as two draft entries, one with only fromAccount as outgoing and one
     * with only toAccount as incoming; the second saveDraft reads the JSON written by the first,
     * so both are kept and each gets its own local bill id.
     */
    @Override
    public void onSubmitFail(int code, String msg) {
        saveDraft(fromAccount, null);
        saveDraft(null, toAccount);
        XMToast.makeText("已存为草稿", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new DraftBillChangeEvent());
        getActivity().finish();
    }

    /**
     * Each upload success appends one image and redraws, so with several uploads running, tiles
     * appear in completion order.
     */
    @Override
    public void onUpLoadImgSuc(String url, String path) {
        UploadImageBean bean = new UploadImageBean();
        bean.setUrl(url);
        bean.setPath(path);
        imageBeanList.add(bean);
        refreshImgView();
    }

    /**
     * Limits the picker to the free slots; with one image already stored, max_num is 4 - 1 = 3.
     */
    private void selectImage() {
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        intent.putExtra("max_num", 4 - imageBeanList.size());
        intent.putExtra("extra_is_crop", false);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    /**
     * Rebuilds every tile from imageBeanList and clears imgPaths and imgUrls first, so both lists
     * always match the list's current order.
     */
    private void refreshImgView() {
        flImg.removeAllViews();
        imgPaths.clear();
        imgUrls.clear();
        for (int i = 0; i < imageBeanList.size(); i++) {
            imgUrls.add(imageBeanList.get(i).getUrl());
            View viewAdd = LayoutInflater.from(context).inflate(R.layout.item_private_record_img, null);
            ImageView ivAdd = (ImageView) viewAdd.findViewById(R.id.iv_desc);
            ImageView ivDelete = (ImageView) viewAdd.findViewById(R.id.iv_delete);
            ivAdd.getLayoutParams().width = imgWidth;
            ivAdd.getLayoutParams().height = imgWidth;
            String imgPath;
            // A stored local path is preferred over the URL, so just-uploaded images load from the
            // device.
            if (!TextUtils.isEmpty(imageBeanList.get(i).getPath())) {
                imgPath = imageBeanList.get(i).getPath();
            } else {
                imgPath = imageBeanList.get(i).getUrl();
            }
            imgPaths.add(imgPath);
            // Anything starting with "http" is loaded by URL and anything else as a file; a
            // Picasso exception is printed and the tile stays empty.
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
            // Captures this tile's index for its delete and browse handlers; the full redraw after
            // a delete gives every tile a fresh index.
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
                            // The view and the list entry are removed at the same index, then
                            // refreshImgView redraws from the list so imgUrls and the indices stay
                            // consistent.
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
                    // The whole path list goes to the browser with the tapped index so it can page
                    // through every image.
                    intent.putExtra("filePath", (ArrayList) imgPaths);
                    context.startActivity(intent);
                }
            });
            flImg.addView(viewAdd);
        }
        // The add tile appears only while fewer than four images are stored, so a fifth cannot be
        // started from here.
        if (imageBeanList.size() < 4) {
            flImg.addView(getViewAdd());
        }
    }

    /**
     * Reuses the image item layout with its delete icon hidden; uploading needs a login sign and a
     * network connection, otherwise only a toast is shown.
     */
    private View getViewAdd() {
        View viewAdd = LayoutInflater.from(context).inflate(R.layout.item_private_record_img, null);
        ImageView ivAdd = (ImageView) viewAdd.findViewById(R.id.iv_desc);
        viewAdd.findViewById(R.id.iv_delete).setVisibility(View.GONE);
        ivAdd.getLayoutParams().width = imgWidth;
        ivAdd.getLayoutParams().height = imgWidth;
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(HttpConnection.getInstance().getSign()) || !NetWorkUtils.isNetworkConnected(context)) {
                    XMToast.makeText("需要连接网络并登录", Toast.LENGTH_SHORT).show();
                } else {
                    selectImage();
                }
            }
        });
        return viewAdd;
    }


    /**
     * Only an OK result for the photo request is handled; each returned path is uploaded
     * separately and comes back through onUpLoadImgSuc.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    List<String> resultLists = data.getStringArrayListExtra("extra_result");
                    // A null or empty result list uploads nothing.
                    if (resultLists != null && !resultLists.isEmpty()) {
                        for (int i = 0; i < resultLists.size(); i++) {
                            String imgPath = resultLists.get(i);
                            presenter.upLoadImg(imgPath);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Reads the three cached JSON strings separately and copies a list only when it is non-empty;
     * anything missing stays unset, so getAccounts, getShops and getCategories return null and the
     * pickers fall back to the placeholder.
     */
    private BillDetailBean getLocalCates() {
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
     * Exactly one argument is expected to be non-empty: fromAccount adds amount to outgo,
     * toAccount adds it to income, in the overall summary and in the matching day group. Example:
     * a summary of income 100.00 and outgo 30.00 with amount 20 becomes outgo 50.00 and balance
     * 50.00 after the from call, then income 120.00 and balance 70.00 after the to call.
     */
    private void saveDraft(String fromAccount, String toAccount) {

        String draftBeanGson = DraftUtil.getInstance().getLocalPrivateBill();
        DraftBean draftBean = null;
        if (!TextUtils.isEmpty(draftBeanGson)) {
            draftBean = new Gson().fromJson(draftBeanGson, DraftBean.class);
        }
        if (draftBean == null) {
            draftBean = new DraftBean();
        }
        DecimalFormat decimalFormat = new DecimalFormat(DECIMAL_FORMAT);
        Double localIncome;
        Double localOutCome;
        // An existing summary is updated in place; otherwise a new one starts from zero, so the
        // first draft has only this entry's amount.
        if (draftBean.getSummary() != null) {
            localIncome = Double.valueOf(draftBean.getSummary().getIncome());
            localOutCome = Double.valueOf(draftBean.getSummary().getOutgo());
            if (!TextUtils.isEmpty(fromAccount)) {
                localOutCome += Double.valueOf(amount);
            }
            if (!TextUtils.isEmpty(toAccount)) {
                localIncome += Double.valueOf(amount);
            }

            draftBean.getSummary().setIncome(decimalFormat.format(localIncome));
            draftBean.getSummary().setOutgo(decimalFormat.format(localOutCome));
            draftBean.getSummary().setBalance(decimalFormat.format(localIncome - localOutCome));
        } else {
            DraftBean.SummaryBean summaryBean = new DraftBean.SummaryBean();
            localIncome = 0.00;
            localOutCome = 0.00;
            if (!TextUtils.isEmpty(fromAccount)) {
                localOutCome += Double.valueOf(amount);
            }
            if (!TextUtils.isEmpty(toAccount)) {
                localIncome += Double.valueOf(amount);
            }
            summaryBean.setIncome(decimalFormat.format(localIncome));
            summaryBean.setOutgo(decimalFormat.format(localOutCome));
            summaryBean.setBalance(decimalFormat.format(localIncome - localOutCome));
            draftBean.setSummary(summaryBean);

        }

        // Finds the first day group whose inclusive start and end seconds contain this bill's
        // time, so it joins the group for its own day.
        long tempTime = Long.valueOf(date);
        if (draftBean.getList() != null) {
            DraftBean.ListBean.HeadBean headBean = null;
            for (DraftBean.ListBean listBean : draftBean.getList()) {
                long tempTimeStart = listBean.getHead().getTempTimeStart();
                long tempTimeEnd = listBean.getHead().getTempTimeEnd();
                if ((tempTime <= tempTimeEnd) && (tempTime >= tempTimeStart)) {
                    headBean = listBean.getHead();
                    break;
                }
            }
            if (headBean != null) {
                // The newest entry goes to the front of the day, and the day's income, outgo and
                // balance are recomputed from their stored strings plus amount.
                headBean.getContentList().add(0, getContentBean(fromAccount, toAccount));
                localIncome = Double.valueOf(headBean.getIncome());
                localOutCome = Double.valueOf(headBean.getOutgo());
                if (!TextUtils.isEmpty(fromAccount)) {
                    localOutCome += Double.valueOf(amount);
                }
                if (!TextUtils.isEmpty(toAccount)) {
                    localIncome += Double.valueOf(amount);
                }
                headBean.setIncome(decimalFormat.format(localIncome));
                headBean.setOutgo(decimalFormat.format(localOutCome));
                headBean.setBalance(decimalFormat.format(localIncome - localOutCome));

            } else {
                // No group covers this day, so a new one is put at the front of the list.
                draftBean.getList().add(0, getHeadContent(fromAccount, toAccount));
            }
        } else {
            List<DraftBean.ListBean> list = new ArrayList<>();
            list.add(getHeadContent(fromAccount, toAccount));
            draftBean.setList(list);
        }

        // The whole draft is serialised and written back, replacing what was read at the start.
        DraftUtil.getInstance().setLocalPrivateBill(new Gson().toJson(draftBean));
    }

    /**
     * Builds a new day group holding just this entry, with totals from the amount and header
     * fields derived from dateStr.
     */
    private DraftBean.ListBean getHeadContent(String fromAccount, String toAccount) {

        DecimalFormat decimalFormat = new DecimalFormat(DECIMAL_FORMAT);
        DraftBean.ListBean bean = new DraftBean.ListBean();
        DraftBean.ListBean.HeadBean headBean = new DraftBean.ListBean.HeadBean();
        Double localIncome = 0.00;
        Double localOutCome = 0.00;
        if (!TextUtils.isEmpty(fromAccount)) {
            localOutCome = Double.valueOf(amount);
        }
        if (!TextUtils.isEmpty(toAccount)) {
            localIncome = Double.valueOf(amount);
        }
        headBean.setIncome(decimalFormat.format(localIncome));
        headBean.setOutgo(decimalFormat.format(localOutCome));
        headBean.setBalance(decimalFormat.format(localIncome - localOutCome));

        Calendar calendar = DatePickerUtil.getInstance().getCalendar(dateStr, TIME_FORMAT);
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so one is added for display.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        String weekString = null;
        // Calendar numbers weekdays from 1 for Sunday to 7 for Saturday, and each maps to its own
        // label.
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
        // Month and day are zero-padded to two digits so the header fields and the range strings
        // below keep a fixed width.
        if (month < 10) {
            monthString = "0" + monthString;
        }
        String dayString = String.valueOf(day);
        if (day < 10) {
            dayString = "0" + dayString;
        }
        headBean.setDay(dayString);
        // The year field holds the year, a dot and the two-digit month.
        headBean.setYear(String.valueOf(year) + "." + monthString);


        // The range runs from 00:00 to 23:59 of the bill's day in seconds; with the inclusive
        // comparison in saveDraft, any minute of that day falls inside it.
        String timeMaxString = year + "年" + monthString + "月" + dayString + "日 " + "23:59";
        String timeMinString = year + "年" + monthString + "月" + dayString + "日 " + "00:00";
        long timeMax = DatePickerUtil.getInstance().getCalendar(timeMaxString, TIME_FORMAT).getTimeInMillis() / 1000;
        long timeMin = DatePickerUtil.getInstance().getCalendar(timeMinString, TIME_FORMAT).getTimeInMillis() / 1000;
        headBean.setTempTimeStart(timeMin);
        headBean.setTempTimeEnd(timeMax);
        List<DraftBean.ListBean.ContentBean> contentBeanList = new ArrayList<>();
        contentBeanList.add(getContentBean(fromAccount, toAccount));
        headBean.setContentList(contentBeanList);
        bean.setHead(headBean);
        return bean;
    }

    /**
     * Fills one draft entry from the fragment's current fields; the non-empty account sets its
     * type, "2" with the out icon for fromAccount or "1" with the in icon for toAccount, and it is
     * also shown in the time text.
     */
    private DraftBean.ListBean.ContentBean getContentBean(String fromAccount, String toAccount) {

        DecimalFormat decimalFormat = new DecimalFormat(DECIMAL_FORMAT);
        DraftBean.ListBean.ContentBean contentBean = new DraftBean.ListBean.ContentBean();
        contentBean.setAmount(decimalFormat.format(Double.valueOf(amount)));
        contentBean.setTempTime(Long.valueOf(date));
        contentBean.setCategory(category);
        contentBean.setDesc(desc);
        contentBean.setShop(shop);
        String account = null;
        if (!TextUtils.isEmpty(fromAccount)) {
            contentBean.setAccount(fromAccount);
            contentBean.setType("2");
            contentBean.setResLogo(R.drawable.ic_account_bill_out);
            account = fromAccount;
        }
        if (!TextUtils.isEmpty(toAccount)) {
            contentBean.setAccount(toAccount);
            contentBean.setType("1");
            contentBean.setResLogo(R.drawable.ic_account_bill_in);
            account = toAccount;
        }
        // The local id is "L" plus one more than the highest stored id; with stored ids "L3" and
        // "7", getBillIdMax returns 7 and the new id is "L8".
        String billIdLocal = "L" + (String.valueOf(getBillIdMax() + 1));
        contentBean.setBillId(billIdLocal);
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
        // The date field holds the zero-padded hour and minute followed by the account name, for
        // example "09:05" and then the name.
        contentBean.setDate(hourString + ":" + minuteString + " " + account);
        // The link carries the local id and a from_local marker so the bill can be opened from the
        // draft.
        String link = "jalrodex://privateBill?billId=" + billIdLocal + "&from=from_local";
        contentBean.setLink(link);
        return contentBean;
    }

    /**
     * Scans every entry of every day group in the stored draft; an id containing "L" is parsed
     * after dropping its first character, otherwise as a whole. With no stored draft the result is
     * 0, so the first local id is "L1".
     */
    private int getBillIdMax() {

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

    /**
     * Works in two phases: first it fills any empty selection with the first list entry and clears
     * any selection whose list is now empty; then it opens the picker whose is…Open flag is set,
     * substituting the placeholder list when needed.
     */
    @Override
    public void onLoadSuccess(BillDetailBean bean, boolean fromLocal) {
        if (bean != null) {
            // Both accounts default to the first account in the list, so until one is changed the
            // equal-account check in goSave stops the save.
            if (TextUtils.isEmpty(fromAccount)) {
                if (getAccounts(bean) != null) {
                    fromAccount = getAccounts(bean).get(0).getShowConetnt();
                    tvInDesc.setText(fromAccount);
                }
            } else {
                if (getAccounts(bean) == null) {
                    fromAccount = null;
                    tvInDesc.setText("");
                }
            }
            if (TextUtils.isEmpty(toAccount)) {
                if (getAccounts(bean) != null) {
                    toAccount = getAccounts(bean).get(0).getShowConetnt();
                    tvOutDesc.setText(toAccount);
                }
            } else {
                if (getAccounts(bean) == null) {
                    toAccount = null;
                    tvOutDesc.setText("");
                }
            }
            // The default only fills tempShopName and the row text, not shop, so no shop is
            // submitted until goTagShop or the shop picker sets it.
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
        }

        List<Pickers> pickerses;
        // Flags are checked in a fixed order, source account, target account, shop, category, and
        // only the first set one opens a picker.
        if (isTransOutOpen) {


            if (getAccounts(bean) == null) {
                pickerses = getEmpty();
            } else {
                pickerses = getAccounts(bean);
            }
            showTransferOutWindow(pickerses);
        } else if (isTransInOpen) {

            if (getAccounts(bean) == null) {
                pickerses = getEmpty();
            } else {
                pickerses = getAccounts(bean);
            }
            showTransferInWindow(pickerses);


        } else if (isShopOpen) {
            if (getShops(bean) == null) {
                pickerses = getEmpty();
            } else {
                pickerses = getShops(bean);
            }
            showShopWindow(pickerses);
        } else if (isClassifyOpen) {
            if (getCategories(bean) == null) {
                pickerses = getEmpty();
            } else {
                pickerses = getCategories(bean);
            }
            showClassifyWindow(pickerses);
        }

    }

    /**
     * Returns null rather than an empty list for a missing bean or empty list, and onLoadSuccess
     * relies on that null to swap in getEmpty.
     */
    private List<Pickers> getCategories(BillDetailBean bean) {
        List<Pickers> cateList;
        if (bean == null || bean.getCategories() == null || bean.getCategories().size() == 0) {
            cateList = null;
        } else {
            cateList = new ArrayList<>();
            for (BillDetailBean.CategoriesBean itemBean : bean.getCategories()) {
                Pickers pickers = new Pickers(itemBean.getName(), itemBean.getCategoryId());
                cateList.add(pickers);
            }
        }
        return cateList;
    }

    /**
     * Code 1002 routes to the login screen with a prompt; every other code shows the server's
     * message.
     */
    @Override
    public void onError(int code, String msg) {
        if (code == 1002) {
            UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://login");
            XMToast.makeText("您尚未登录,请先登录", Toast.LENGTH_SHORT).show();
        } else {
            XMToast.makeText(msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same null-for-empty rule as getCategories, using shop names and ids.
     */
    private List<Pickers> getShops(BillDetailBean bean) {
        List<Pickers> shopList;
        if (bean == null || bean.getShops() == null || bean.getShops().size() == 0) {
            shopList = null;
        } else {
            shopList = new ArrayList<>();
            for (BillDetailBean.ShopsBean itemBean : bean.getShops()) {
                Pickers pickers = new Pickers(itemBean.getName(), itemBean.getShopId());
                shopList.add(pickers);
            }
        }
        return shopList;
    }

    /**
     * Same null-for-empty rule, using account names and ids; both account pickers share this list.
     */
    private List<Pickers> getAccounts(BillDetailBean bean) {
        List<Pickers> accountList;
        if (bean == null || bean.getAccounts() == null || bean.getAccounts().size() == 0) {
            accountList = null;
        } else {
            accountList = new ArrayList<>();
            for (BillDetailBean.AccountsBean itemBean : bean.getAccounts()) {
                Pickers pickers = new Pickers(itemBean.getName(), itemBean.getAccountId());
                accountList.add(pickers);
            }
        }
        return accountList;
    }


    /**
     * Keeps the popup of the given type and dismisses every other flagged one that still has a
     * window; dismissing runs each window's listener, which clears its flag, restores its row and
     * reverses its animation.
     */
    private void detectAndSolvePopWindow(int type) {

        // The keyboard is hidden only when a popup is about to open.
        if (type != TYPE_WINDOW_NONE_OPEN) {
            KeyBoardUtils.hideKeyBoard(getActivity());
        }
        if (type != TYPE_WINDOW_TRANSIN_OPEN && isTransInOpen) {
            if (transferInWindow != null) {
                transferInWindow.dismiss();
            }
        }
        if (type != TYPE_WINDOW_TRANSOUT_OPEN && isTransOutOpen) {
            if (transferOutWindow != null) {
                transferOutWindow.dismiss();
            }
        }
        if (type != TYPE_WINDOW_SHOP_OPEN && isShopOpen) {
            if (shopWindow != null) {
                shopWindow.dismiss();
            }
        }

        if (type != TYPE_WINDOW_DATE_OPEN && isDateOpen) {
        }

        if (type != TYPE_WINDOW_CATEGORY && isClassifyOpen) {
            if (classifyWindow != null) {
                classifyWindow.dismiss();
            }
        }

    }


    //弹出pop过程中的动画
    private void startComputeAnimation(View view, View childView) {
        from = childView.getBottom();
        // The content is lifted only if the row would end below the top of the 268dp popup; for
        // example, a row bottom of 1500 on a 1920px screen, with the popup at 804px, a row height
        // of 150 and no scroll, gives to = 966, so the content moves by 966 - 1500 = -534.
        to = ScreenUtils.instance(getActivity()).getScreenHeight() - MyAnimationUtils.dip2px(getActivity(), 268) - childView.getHeight() + distance;
        if (from > to) {
            MyAnimationUtils.getInstance().
                    goUpAnimation(view, 0, to - from);
        }

    }

    /**
     * Uses the same from > to test as the start call, so content that was never lifted is not
     * moved back.
     */
    private void endComputeAnimation(View view, View childView) {
        if (from > to) {
            MyAnimationUtils.getInstance().
                    goUpAnimation(view, to - from, 0);
        }
    }


    /**
     * Popups are closed whenever the fragment stops, so none remain attached after leaving the
     * screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        detectAndSolvePopWindow(TYPE_WINDOW_NONE_OPEN);
    }

    /**
     * Returns the index of the first entry whose name equals secStr, for example 1 for the second
     * name; an empty or unmatched name gives 0.
     */
    private int getSeclectPos(String secStr, List<Pickers> mCates) {
        if (!TextUtils.isEmpty(secStr)) {

            for (int i = 0; i < mCates.size(); i++) {
                if (secStr.equals(mCates.get(i).getShowConetnt())) {
                    return i;
                }
            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Shared by the amount and remark fields; gaining focus closes every picker so the keyboard
     * and popup never compete for the bottom of the screen.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                detectAndSolvePopWindow(TYPE_WINDOW_NONE_OPEN);
            }
        }
    };

    /**
     * Pairs with the register call in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Without a thread mode this runs on the posting thread; any named account clears both account
     * choices, while shop and category are cleared only when the deleted name matches the current
     * one. Each clear reloads the lists, and onLoadSuccess then refills the empty fields with
     * defaults.
     */
    @Subscribe
    public void onEvent(PrivateDeleteCateEvent message) {
        Log.i("transfer", "fromAccount=" + fromAccount + ",to=" + toAccount + ",account=" + message.account);
        if (!TextUtils.isEmpty(message.account)) {
            fromAccount = "";

            toAccount = "";
            loadCates();
        }
        if (TextUtils.equals(message.shop, shop) && !TextUtils.isEmpty(shop)) {
            shop = "";
            loadCates();
        }
        if (TextUtils.equals(message.cate, category) && !TextUtils.isEmpty(category)) {
            category = "";
            loadCates();
        }
    }
}
