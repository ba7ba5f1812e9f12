/*
 * Lets the user search for people and invite them, showing the results in a paged pull-to-refresh
 * list. Typed text is stored in name by the watcher. A search action or a pull-down sends name to
 * presenter.loadData, and a pull-up asks for the next page unless the presenter reports the end.
 * Results return through onLoadSuccess, where isRefresh chooses between replacing and appending
 * rows. An invite tap goes from the adapter to presenter.invite, and success reloads the first
 * page.
 */
package com.jalrodex.gongwubao.partpublic.manage.member;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;

public class PublicManageInvitationActivity extends BaseMvpActivity<IPublicManageInvitationView,
        PublicManageInvitationPresenter> implements IPublicManageInvitationView,
        PtrRecyclerView.OnRefreshListener, View.OnClickListener {

    private PtrRecyclerView rvList;

    private PublicManageInvitationAdapter listAdapter;
    private EditText etSearch;
    private ImageView ivClear;

    /**
     * Forwards the tapped row's userId to the presenter. The result comes back through onInviteSuc
     * or onError.
     */
    private PublicManageInvitationAdapter.OnClickChildListener onClickChildListener = new PublicManageInvitationAdapter.OnClickChildListener() {
        @Override
        public void onClickInvite(String userId) {
            presenter.invite(userId);
        }
    };

    /**
     * Handles only the keyboard's search action: it hides the keyboard, then queries with the
     * current name. It returns false for any other action, so the system's default handling still
     * runs.
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager inputManager = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                refreshData();
                handled = true;
            }
            return handled;
        }
    };

    /**
     * Latest search text, kept up to date by textWatcher on every edit. Typing alone never sends a
     * query. The value is null until the first edit, and the presenter leaves an empty or null
     * name out of the request.
     */
    private String name;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button shows only while the field holds text.
            if (!TextUtils.isEmpty(s.toString())) {
                ivClear.setVisibility(View.VISIBLE);
            } else {
                ivClear.setVisibility(View.GONE);
            }
            name = s.toString();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_manage_invitation;
    }

    @NonNull
    @Override
    public PublicManageInvitationPresenter createPresenter() {
        return new PublicManageInvitationPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void refreshData() {
        // Always fetches the first page for the current filter, so the list is replaced rather
        // than extended.
        presenter.loadData(name);
    }

    private void initView() {
        setTitle("邀请成员");
        rvList = (PtrRecyclerView) findViewById(R.id.rv_list);
        // BOTH enables pull-down for refresh and pull-up for the next page.
        rvList.setMode(PtrRecyclerView.Mode.BOTH);
        rvList.setRefreshListener(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new PublicManageInvitationAdapter(this);
        listAdapter.setOnClickChildListener(onClickChildListener);
        rvList.setAdapter(listAdapter);

        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(onEditorActionListener);
        etSearch.addTextChangedListener(textWatcher);

        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInviteSuc() {
        // Reloads from the first page so every row shows the status the server now reports.
        refreshData();
    }

    @Override
    public void onLoadSuccess(PublicManageInvitationBean response, boolean isRefresh) {
        // Stops the pull indicator for both the refresh and the paging paths before the rows
        // change.
        rvList.refreshComplete();
        if (isRefresh) {
            listAdapter.setDatas(response);
        } else {
            listAdapter.addDatas(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        // Only the indicator is stopped; the error message is not shown and the rows stay as they
        // were.
        rvList.refreshComplete();
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    @Override
    public void onPullUp() {
        // isEnd comes from the last response the presenter received. Once it is set, a pull-up
        // sends no request.
        if (!presenter.isEnd()) {
            presenter.loadDataMore(name);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                // Clearing the text fires textWatcher, which hides this button and sets name to an
                // empty string. It does not trigger a reload.
                etSearch.setText("");
                break;
            default:
                break;
        }
    }
}
