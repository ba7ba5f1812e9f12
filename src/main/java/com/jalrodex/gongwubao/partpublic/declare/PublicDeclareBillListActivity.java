/*
 * Shows a paged list of unreported bills that the user can tick, then passes the ticked ones on as
 * JSON. The launch URI supplies "from" and "bookId". When "from" is non-empty, the submit button
 * posts the selection in a PublicDeclareBillSelectedEvent and closes the screen. Otherwise the
 * repay button opens the declareIncome route with the same JSON as an extra. The presenter loads
 * the first page on create, on pull-down and on each PublicDeclareSucEvent, and pull-up fetches
 * further pages until the presenter reports the end. billList holds the selected bills and is kept
 * in step with the adapter's checked flags and the select-all toggle.
 */
package com.jalrodex.gongwubao.partpublic.declare;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicDeclareBillSelectedEvent;
import com.jalrodex.gongwubao.util.event.PublicDeclareSucEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PublicDeclareBillListActivity extends BaseMvpActivity<IPublicDeclareBillListView, PublicDeclareBillListPresenter> implements IPublicDeclareBillListView, View.OnClickListener, PtrRecyclerView.OnRefreshListener {
    /**
     * Toggle label while not every row is selected, so it names what the next tap does.
     */
    private static final String TEXT_SIFT_ALL = "全选";
    private static final String TEXT_SIFT_NULL = "全不选";
    private PtrRecyclerView rvBillList;
    private PublicDeclareBillListAdapter listAdapter;
    private TextView tvRepay;
    private TextView tvSubmit;
    /**
     * Stays null if reading the query parameter throws; the presenter then sends no bookId.
     */
    private String bookId;
    /**
     * Only its emptiness is used: it picks the submit flow over the repay flow.
     */
    private String from;
    /**
     * The selected bills, in tap order. They are the adapter's own ListBean objects, which is what
     * contains and remove in the row listener match against.
     */
    private List<PublicDeclareBillListBean.ListBean> billList;
    private AppCompatCheckedTextView tvSelectAll;
    /**
     * Mirrors tvSelectAll's checked state and decides which way the next toggle tap goes.
     */
    private boolean isSelectAll;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_declare_bill_list;
    }

    @NonNull
    @Override
    public PublicDeclareBillListPresenter createPresenter() {
        return new PublicDeclareBillListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any load so that the callbacks and click handlers never see a null list.
        billList = new ArrayList<>();
        // Each parameter is read in its own try, so a failure on one still lets the other be read
        // and the screen still loads.
        try {
            from = getQueryParameter("from");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bookId = getQueryParameter("bookId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run before the visibility switch below, which uses the buttons this binds.
        initView();
        refreshData();
        // Exactly one action button is visible: submit when launched with "from", repay otherwise.
        if (!TextUtils.isEmpty(from)) {
            tvSubmit.setVisibility(View.VISIBLE);
            tvRepay.setVisibility(View.GONE);
        } else {
            tvSubmit.setVisibility(View.GONE);
            tvRepay.setVisibility(View.VISIBLE);
        }
        // Receives PublicDeclareSucEvent; it must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void refreshData() {
        presenter.loadData(bookId);
    }

    private void initView() {
        setTitle("账单列表");
        rvBillList = (PtrRecyclerView) findViewById(R.id.rv_bill_list);
        rvBillList.setLayoutManager(new LinearLayoutManager(this));
        // Pull-up loads the next page through onPullUp; first-page loads come from onCreate and
        // events.
        rvBillList.setMode(PtrRecyclerView.Mode.PULL_UP);
        rvBillList.setRefreshListener(this);
        listAdapter = new PublicDeclareBillListAdapter(this);
        listAdapter.setOnClickChildListener(onClickChildListener);
        rvBillList.setAdapter(listAdapter);
        tvRepay = (TextView) findViewById(R.id.tv_repay);
        // Both buttons start hidden; onCreate reveals one after this returns.
        tvRepay.setVisibility(View.GONE);
        tvRepay.setOnClickListener(this);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setVisibility(View.GONE);
        tvSubmit.setOnClickListener(this);
        tvSelectAll = (AppCompatCheckedTextView) findViewById(R.id.tv_select_all);
        tvSelectAll.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the bus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadSuccess(PublicDeclareBillListBean response, boolean isRefresh) {
        // Ends the loading indicator for first pages and appended pages alike.
        rvBillList.refreshComplete();
        // A first page replaces every bean, so the old selection and toggle are reset to empty.
        // Appended pages leave both as they were.
        if (isRefresh) {
            billList.clear();
            isSelectAll = false;
            tvSelectAll.setText(TEXT_SIFT_ALL);
            tvSelectAll.setChecked(false);
            listAdapter.setDatas(response);
        } else {
            listAdapter.addDatas(response);
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        // Only the indicator is stopped; the message is not shown here.
        rvBillList.refreshComplete();
    }


    /**
     * Called by the adapter after a row tap has already flipped that row's own check mark.
     */
    private PublicDeclareBillListAdapter.OnClickChildListener onClickChildListener = new PublicDeclareBillListAdapter.OnClickChildListener() {

        @Override
        public void onClickCheck(PublicDeclareBillListBean.ListBean bill, boolean isChecked) {
            // Membership is flipped rather than set from isChecked, so a second tap on the same
            // bill removes it again.
            if (billList.contains(bill)) {
                billList.remove(bill);
            } else {
                billList.add(bill);
            }
            // Stores the new flag on the bean by bill id, so the tick survives redraws and
            // recycled rows.
            listAdapter.refreshDatas(bill.getBillId(), isChecked);

            // Example: with 3 rows loaded, ticking the third brings the size to 3, which equals 3,
            // so the toggle shows checked and offers deselect-all. Unticking any row drops the
            // size to 2 and turns it back.
            if (billList.size() == listAdapter.getItemCount()) {
                tvSelectAll.setChecked(true);
                isSelectAll = true;
                tvSelectAll.setText(TEXT_SIFT_NULL);
            } else {
                tvSelectAll.setChecked(false);
                isSelectAll = false;
                tvSelectAll.setText(TEXT_SIFT_ALL);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // An empty selection only shows a toast; the screen stays open.
                if (billList.size() < 1) {
                    XMToast.makeText("请先选择账单", Toast.LENGTH_SHORT).show();
                } else {
                    // Wraps the selection in a new bean so the JSON keeps the list shape of the
                    // server response.
                    PublicDeclareBillListBean billListBean = new PublicDeclareBillListBean();
                    billListBean.setList(billList);
                    String billListBeanGson = new Gson().toJson(billListBean);
                    // Posted before finish so the screen below receives the selection as this one
                    // closes.
                    EventBus.getDefault().post(new PublicDeclareBillSelectedEvent(billListBeanGson));
                    finish();
                }
                break;
            case R.id.tv_select_all:
                if (isSelectAll) {
                    isSelectAll = false;
                    listAdapter.setSelectAll(false);
                    tvSelectAll.setText(TEXT_SIFT_ALL);
                    tvSelectAll.setChecked(false);
                    billList.clear();
                } else {
                    isSelectAll = true;
                    listAdapter.setSelectAll(true);
                    tvSelectAll.setText(TEXT_SIFT_NULL);
                    tvSelectAll.setChecked(true);
                    // Cleared first to avoid duplicates, then filled from the rows loaded so far;
                    // pages not yet fetched are not included.
                    billList.clear();
                    for (PublicDeclareBillListBean.ListBean bean : listAdapter.getDatas()) {
                        billList.add(bean);
                    }
                }
                break;
            case R.id.tv_repay:
                if (billList.size() < 1) {
                    XMToast.makeText("请先选择账单", Toast.LENGTH_SHORT).show();
                } else {
                    PublicDeclareBillListBean billListBean = new PublicDeclareBillListBean();
                    billListBean.setList(billList);
                    // The repay path keeps this screen open; a later PublicDeclareSucEvent reloads
                    // the list and resets the selection.
                    Intent intent = UriDispatcher.getInstance().getUriIntent(this, Uri.parse("jalrodex://declareIncome"));
                    intent.putExtra("billListBean", new Gson().toJson(billListBean));
                    startActivity(intent);
                }
                break;
            default:
        }
    }

    @Subscribe
    public void onEvent(PublicDeclareSucEvent event) {
        refreshData();
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
        // isEnd comes from the last response, so pull-up sends no request once the final page has
        // arrived.
        if (!presenter.isEnd()) {
            presenter.loadDataMore(bookId);
        }
    }
}
