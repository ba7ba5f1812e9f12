/*
 * Shows the approval history screen as one mixed list with a profile header and budget, income and
 * write-off sections. onCreate builds the pull-down list and adapter, registers with EventBus,
 * then asks the presenter for data. A pull-down gesture, or any of three detail or success events,
 * triggers the same request again. On success the response is flattened into an ordered list of
 * top, title and item objects for the adapter. Errors only stop the refresh indicator. EventBus
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package com.jalrodex.gongwubao.partpublic.review.mixed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicBudgetSucEvent;
import com.jalrodex.gongwubao.util.event.PublicRepaySucEvent;
import com.jalrodex.gongwubao.util.event.PublicReviewDetailChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PublicReviewMixedActivity extends BaseMvpActivity<IPublicReviewMixedView, PublicReviewMixedPresenter>
        implements IPublicReviewMixedView {

    private PtrRecyclerView prvMixed;
    private PublicReviewMixedAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publicreviewmixed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Registered only after initView, so an event that triggers a reload finds the list and
        // adapter already built; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        refreshData();
    }

    /**
     * Does the same request as the pull-down handler; the three event subscribers call it to
     * reload the whole screen.
     */
    private void refreshData() {
        presenter.requestMixedData();
    }

    public void initView() {
        setTitle("审批历史");

        prvMixed = (PtrRecyclerView) findViewById(R.id.prv_mixed);
        // Only pull-down is enabled and onPullUp is empty, so this screen has no paging and each
        // load replaces everything.
        prvMixed.setMode(PtrRecyclerView.Mode.PULL_DOWN);
        prvMixed.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestMixedData();
            }

            @Override
            public void onPullUp() {
            }
        });
        // Vertical, non-reversed layout, so rows appear top to bottom in the order resolveSrcData
        // builds them.
        LinearLayoutManager llMgr = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        prvMixed.setLayoutManager(llMgr);
        adapter = new PublicReviewMixedAdapter(this);
        prvMixed.setAdapter(adapter);
    }

    @NonNull
    @Override
    public PublicReviewMixedPresenter createPresenter() {
        return new PublicReviewMixedPresenter();
    }

    @Override
    public void onLoadSuccess(PublicReviewMixedBean bean, boolean isRefresh) {
        // Runs before the null check so the spinner stops even on an empty body; a null bean
        // leaves the adapter showing its previous rows.
        prvMixed.refreshComplete();
        if (bean != null)
            adapter.setData(resolveSrcData(bean));
    }

    /**
     * Builds rows in a fixed order: one top row, then the budget, income and write-off sections,
     * each as a title row followed by its entries. A section with a null wrapper, a null list or
     * an empty list adds nothing, not even its title. Example: 2 budget entries, no income, 1
     * write-off gives top, title, item, item, title, item, which is 6 rows. The top row is always
     * present, even when every section is empty.
     */
    private List<Object> resolveSrcData(PublicReviewMixedBean bean) {
        List<Object> datas = new ArrayList<>();
        PublicMixedTopBean itemTopBean = new PublicMixedTopBean();
        itemTopBean.userName = bean.getUserName();
        itemTopBean.avatar = bean.getAvatar();
        itemTopBean.roleName = bean.getRoleName();
        itemTopBean.bookName = bean.getBookName();
        itemTopBean.pending = bean.getPending();
        itemTopBean.pendLink = bean.getPendingLink();
        datas.add(itemTopBean);
        // All three checks are needed: the wrapper, its list and a size above zero, so an empty
        // section never shows a header with no rows under it.
        if (bean.getBudget() != null && bean.getBudget().getList() != null && bean.getBudget().getList().size() > 0) {
            PublicMixedTitleBean bItemTitleBean = new PublicMixedTitleBean();
            bItemTitleBean.title = "预算";
            bItemTitleBean.link = bean.getBudget().getLink();
            datas.add(bItemTitleBean);
            for (PublicReviewMixedBean.BudgetBean.ListBean itemBean : bean.getBudget().getList()) {
                PublicMixedItemBean bItemBean = new PublicMixedItemBean();
                bItemBean.amount = itemBean.getAmount();
                bItemBean.avatar = itemBean.getAvatar();
                bItemBean.date = itemBean.getDate();
                bItemBean.desc = itemBean.getDesc();
                bItemBean.link = itemBean.getLink();
                bItemBean.statusDesc = itemBean.getStatusDesc();
                bItemBean.userName = itemBean.getUserName();
                // Only budget rows copy used and unUsed; income and write-off rows leave them
                // null, and the adapter hides the usage block when used is empty.
                bItemBean.used = itemBean.getUsed();
                bItemBean.unUsed = itemBean.getUnused();
                datas.add(bItemBean);
            }
        }
        if (bean.getIncome() != null && bean.getIncome().getList() != null && bean.getIncome().getList().size() > 0) {
            PublicMixedTitleBean iItemTitleBean = new PublicMixedTitleBean();
            iItemTitleBean.title = "收入";
            iItemTitleBean.link = bean.getIncome().getLink();
            datas.add(iItemTitleBean);
            // Same mapping as the budget loop except for the usage fields, which stay null.
            for (PublicReviewMixedBean.IncomeBean.ListBean itemBean : bean.getIncome().getList()) {
                PublicMixedItemBean iItemBean = new PublicMixedItemBean();
                iItemBean.amount = itemBean.getAmount();
                iItemBean.userName = itemBean.getUserName();
                iItemBean.statusDesc = itemBean.getStatusDesc();
                iItemBean.desc = itemBean.getDesc();
                iItemBean.avatar = itemBean.getAvatar();
                iItemBean.date = itemBean.getDate();
                iItemBean.link = itemBean.getLink();
                datas.add(iItemBean);
            }
        }
        if (bean.getWriteoff() != null && bean.getWriteoff().getList() != null && bean.getWriteoff().getList().size() > 0) {
            PublicMixedTitleBean wItemTitleBean = new PublicMixedTitleBean();
            wItemTitleBean.title = "报销";
            wItemTitleBean.link = bean.getWriteoff().getLink();
            datas.add(wItemTitleBean);
            // Same mapping as the income loop; the link set here is opened when the row is tapped.
            for (PublicReviewMixedBean.WriteoffBean.ListBean itemBean : bean.getWriteoff().getList()) {
                PublicMixedItemBean wItemBean = new PublicMixedItemBean();
                wItemBean.amount = itemBean.getAmount();
                wItemBean.userName = itemBean.getUserName();
                wItemBean.statusDesc = itemBean.getStatusDesc();
                wItemBean.desc = itemBean.getDesc();
                wItemBean.avatar = itemBean.getAvatar();
                wItemBean.date = itemBean.getDate();
                wItemBean.link = itemBean.getLink();
                datas.add(wItemBean);
            }
        }
        return datas;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so events are not delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError(int code, String message) {
        // Only ends the refresh animation; the code and message are not shown to the user, and the
        // list keeps its last content.
        prvMixed.refreshComplete();
    }

    /**
     * Each of the three subscribed events reloads the whole screen through the same request.
     */
    @Subscribe
    public void onEvent(PublicReviewDetailChangeEvent event) {
        refreshData();
    }

    @Subscribe
    public void onEvent(PublicRepaySucEvent event) {
        refreshData();
    }

    @Subscribe
    public void onEvent(PublicBudgetSucEvent event) {
        refreshData();
    }
}
