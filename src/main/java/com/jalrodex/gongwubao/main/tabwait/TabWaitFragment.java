/*
 * Shows the to-do tab as a pull-to-refresh list fed by TabWaitAdapter. It asks TabWaitPresenter to
 * reload whenever the tab resumes, the user pulls down, or a refresh, notification or login event
 * arrives. Results come back through onLoadSuccess or onError, which end the pull animation,
 * update the rows and toggle the dot on tab 2 of MainActivity. It also opens scanned code results,
 * adding the session sign to server links. EventBus registration happens in initView and is undone
 * in onDestroy.
 */
package com.jalrodex.gongwubao.main.tabwait;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jalrodex.common.eventBus.LoginEvent;
import com.jalrodex.common.eventBus.ScanCodeEvent;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.network.NetworkRequest;
import com.jalrodex.common.util.Logger;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.main.MainActivity;
import com.jalrodex.gongwubao.util.event.RefreshWaitEvent;
import com.jalrodex.gongwubao.util.umeng.NotificationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc: 待办界面
 */

public class TabWaitFragment extends BaseMvpFragment<ITabWaitView, TabWaitPresenter> implements ITabWaitView {

    private PtrRecyclerView prvWait;
    private TabWaitAdapter adapter;
    /**
     * Cast from the host activity in initView, so this fragment must live inside MainActivity or
     * the cast throws.
     */
    private MainActivity context;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_wait;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshWaitEvent event){
        presenter.loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotificationEvent event){
        presenter.loadData();
    }

    @Override
    protected void initView(View view) {
        context = (MainActivity) getActivity();
        // Registered here and unregistered in onDestroy. The subscriber methods below receive
        // events only between those two calls.
        EventBus.getDefault().register(this);
        prvWait = (PtrRecyclerView) view.findViewById(R.id.prv_wait);
        prvWait.setMode(PtrRecyclerView.Mode.PULL_DOWN);
        prvWait.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.loadData();
            }

            @Override
            public void onPullUp() {

            }
        });

        LinearLayoutManager llMgr = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        prvWait.setLayoutManager(llMgr);
        adapter = new TabWaitAdapter(getActivity());
        prvWait.setAdapter(adapter);
        titleBar.hideBackButton();
        titleBar.setTitle("待办");
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadData();
    }

    @Override
    public TabWaitPresenter createPresenter() {
        return new TabWaitPresenter();
    }

    @Override
    public void onLoadSuccess(TabWaitBean response, boolean isRefresh) {
        // Called first so that the pull-down indicator stops even when the response is null.
        prvWait.refreshComplete();
        if (response != null) {
            adapter.setData(response);
            // The dot on tab 2 shows whenever any counter is above 0, for example a single system
            // message, and hides when all counters are 0.
            if (response.getSum() > 0) {
                context.showTabDot(2);
            } else {
                context.hideTabDot(2);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        prvWait.refreshComplete();
        // A failed load hides the dot rather than keeping a stale one.
        context.hideTabDot(2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        presenter.loadData();
    }

    @Subscribe
    public void onEvent(ScanCodeEvent event) {
        if (event != null) {
            String resultString = event.getResultString();
            Logger.i("resultString=" + resultString);
            // This fixed marker signals a failed scan and only shows a toast. Any other result is
            // treated as a URL to open.
            if (resultString.equals("mipca_activity_capture_scan_fail")) {
                XMToast.makeText(R.string.text_scan_code_fail, Toast.LENGTH_SHORT).show();
            } else {
                final String sign = HttpConnection.getInstance().getSign();
                String url = resultString;
                // The sign goes only to the app's own server, not to any other site a code links to.
                if (!TextUtils.isEmpty(sign) && NetworkRequest.isServerLink(url)) {
                    if (url != null && url.contains("?")) {
                        url = url + "&";
                    } else {
                        url = url + "?";
                    }
                    url = url + "sign=" + sign;
                }
                // platform=android is always appended, with ? or & chosen by whether a query
                // already exists. For example, a server link with no query and a non-empty sign
                // ends in ?sign=<sign>&platform=android, while another site's link ending in ?a=1
                // ends in ?a=1&platform=android.
                url = url + (url.contains("?") ? "&" : "?") + "platform=android";
                // Failures such as no app handling the URL are only logged, so a bad scan result
                // does not crash the fragment.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.e("wrong url");
                }
            }
        }
    }
}
