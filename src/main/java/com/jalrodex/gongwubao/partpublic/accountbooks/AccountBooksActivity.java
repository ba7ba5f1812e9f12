/*
 * Lists the company account books, lets the user narrow them by name and switch the current book.
 * AccountBooksPresenter loads the full list into data and beans. The search field filters beans
 * locally into the adapter, while the search key and pull-down reload from the server and reapply
 * the current word. Tapping a row asks the presenter to switch and remembers the id; on success
 * the screen posts AccountBookChangeEvent and closes. A PublicCreateAccountBookEvent from the add
 * screen triggers a reload, so the activity stays registered with EventBus for its lifetime.
 */
package com.jalrodex.gongwubao.partpublic.accountbooks;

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
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.AccountBookChangeEvent;
import com.jalrodex.gongwubao.util.event.PublicCreateAccountBookEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 公共账本切换账本
 */
public class AccountBooksActivity extends BaseMvpActivity<IAccountBookView, AccountBooksPresenter> implements IAccountBookView, PtrRecyclerView.OnRefreshListener {

    private PtrRecyclerView rvAccountBooks;
    private AccountBooksAdapter accountBooksAdapter;
    /**
     * Holds the last server response and stays null until the first load succeeds, which keeps
     * typing from filtering before any list exists.
     */
    private AccountBooksBean data;
    private EditText etSearch;
    private ImageView ivClear;
    /**
     * Trimmed search text, reapplied to every refreshed list.
     */
    private String searchWord;
    private List<AccountBooksBean.ListBean> beans;
    /**
     * Id of the last tapped row, read when the switch succeeds.
     */
    private String bookId;
    private List<String> bookNames;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_books;
    }

    @NonNull
    @Override
    public AccountBooksPresenter createPresenter() {
        return new AccountBooksPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and the adapter must exist before the first load can call back onLoadSuccess.
        initView();
        refreshData();
        // Pairs with the unregister in onDestroy so the finished screen stops receiving events.
        EventBus.getDefault().register(this);
    }

    private void refreshData() {
        presenter.loadData();
    }

    private void initView() {
        setTitle("切换公司账本");
        titleBar.setRightText("添加");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriDispatcher.getInstance().dispatch(AccountBooksActivity.this, "jalrodex://publicCreateAccountBook");
            }
        });
        rvAccountBooks = (PtrRecyclerView) findViewById(R.id.rv_account_books);
        rvAccountBooks.setLayoutManager(new LinearLayoutManager(this));
        rvAccountBooks.setMode(PtrRecyclerView.Mode.PULL_DOWN);
        rvAccountBooks.setRefreshListener(this);
        accountBooksAdapter = new AccountBooksAdapter(this);
        accountBooksAdapter.setOnClickChildListener(onClickChildListener);
        rvAccountBooks.setAdapter(accountBooksAdapter);

        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(onEditorActionListener);
        etSearch.addTextChangedListener(textWatcher);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text runs afterTextChanged, which hides this icon and shows the
                // full list again, since every name contains the empty string.
                etSearch.setText("");
            }
        });
    }

    /**
     * The search key hides the keyboard and reloads from the server. The result replaces the
     * adapter rows with the list filtered by the current search word.
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Other editor actions return false so the default handling still runs.
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                refreshData();
                handled = true;
            }
            return handled;
        }
    };

    /**
     * 过滤搜索算法
     */
    private ArrayList<AccountBooksBean.ListBean> filter(List<AccountBooksBean.ListBean> models, String query) {
        // Case-insensitive substring match on the trimmed name that keeps list order. For example,
        // query "Cash" keeps " Petty cash " because "petty cash" contains "cash", and an empty
        // query keeps every row.
        query = query.toLowerCase();
        final ArrayList<AccountBooksBean.ListBean> filteredModelList = new ArrayList<>();
        for (AccountBooksBean.ListBean model : models) {
            final String text = model.getName().trim().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon follows the raw text, so a lone space shows it even though the
            // trimmed search word is empty.
            if (!TextUtils.isEmpty(s.toString())) {
                ivClear.setVisibility(View.VISIBLE);
            } else {
                ivClear.setVisibility(View.GONE);
            }
            searchWord = s.toString().trim();
            // Before the first load only the word is stored; onLoadSuccess applies it once beans
            // exist.
            if (searchWord != null && data != null) {
                accountBooksAdapter.setDatas(filter(beans, searchWord));
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadSuccess(AccountBooksBean response, boolean isRefresh) {
        this.data = response;
        this.beans = data.getList();
        // Ends the pull-down indicator whether or not this load came from a pull.
        rvAccountBooks.refreshComplete();
        if (isRefresh) {
            if (!TextUtils.isEmpty(searchWord)) {
                accountBooksAdapter.setDatas(filter(beans, searchWord));
            } else {
                accountBooksAdapter.setDatas(response);
            }
        } else {
            // A non-refresh result appends its rows unfiltered, even while a search word is set.
            accountBooksAdapter.addDatas(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        // Only the pull indicator is reset; the current rows stay on screen.
        rvAccountBooks.refreshComplete();
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    /**
     * Left empty; the list is configured for pull-down only.
     */
    @Override
    public void onPullUp() {

    }

    @Subscribe
    public void onEvent(PublicCreateAccountBookEvent event) {
        refreshData();
    }

    private AccountBooksAdapter.OnClickChildListener onClickChildListener = new AccountBooksAdapter.OnClickChildListener() {
        @Override
        public void onClickItem(String bookId) {
            presenter.changeBook(bookId);
            // Stored so onChangeBookSuc can report it; a second tap overwrites it, so the event
            // carries the latest id.
            AccountBooksActivity.this.bookId = bookId;
        }
    };

    /**
     * 切换账本成功之后发送event
     */
    @Override
    public void onChangeBookSuc() {
        EventBus.getDefault().post(new AccountBookChangeEvent(bookId));
        finish();
    }
}
