/*
 * Shows the management screen for a book: a list of server-supplied entries, a tip line split into
 * text and website, and a bottom bar for deleting the book. onCreate builds the views, asks
 * PublicManageHomePresenter to load, and registers on the default EventBus. Results arrive in
 * onLoadSuccess, which toggles the bottom bar, splits the tip and hands the whole bean to
 * PublicManageHomeAdapter. Company-change or book-name events trigger a reload, and a successful
 * delete routes to the main screen, posts PublicManageDeleteBookEvent and closes the activity.
 */
package com.jalrodex.gongwubao.partpublic.manage.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.event.PublicManageBookNameEvent;
import com.jalrodex.gongwubao.util.event.PublicManageCompanyChangeEvent;
import com.jalrodex.gongwubao.util.event.PublicManageDeleteBookEvent;
import com.jalrodex.gongwubao.widget.DialogWithEdit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 管理
 */
public class PublicManageHomeActivity extends BaseMvpActivity<IPublicManageHomeView, PublicManageHomePresenter>
        implements IPublicManageHomeView, View.OnClickListener {

    private RecyclerView rvList;
    private PublicManageHomeAdapter listAdapter;
    private LinearLayout llBottom;
    private TextView tvBottomDelete;
    private TextView tvTip;
    private TextView tvWebsite;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_manage_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        refreshData();

        // Registration lasts until onDestroy unregisters, so the two @Subscribe handlers only run
        // while this activity exists.
        EventBus.getDefault().register(this);
    }

    private void refreshData() {
        presenter.loadData();
    }

    private void initView() {
        setTitle("管理");
        rvList = (RecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(PublicManageHomeActivity.this));
        listAdapter = new PublicManageHomeAdapter(PublicManageHomeActivity.this);
        rvList.setAdapter(listAdapter);

        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // Hidden until a response allows deleting; onLoadSuccess sets it from isShowDelete on each
        // load.
        llBottom.setVisibility(View.GONE);
        tvBottomDelete = (TextView) findViewById(R.id.tv_bottom_delete);
        tvBottomDelete.setOnClickListener(this);

        tvTip = (TextView) findViewById(R.id.tv_tip);
        tvWebsite = (TextView) findViewById(R.id.tv_website);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @NonNull
    @Override
    public PublicManageHomePresenter createPresenter() {
        return new PublicManageHomePresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bottom_delete:
                final DialogWithEdit dialog = new DialogWithEdit(PublicManageHomeActivity.this);
                dialog.setTitle("删除账本");
                // The password field is hidden and the note field is switched to password input,
                // so the note field is what collects the password.
                dialog.hidePasswordEdit();
                dialog.setEtNotePasswordInputType();
                dialog.setEtNoteHintText("密码");
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rejects null, empty and whitespace-only input; for input "  abc " the
                        // trimmed "abc" is what reaches deleteBook.
                        if (TextUtils.isEmpty(dialog.getNote()) || TextUtils.isEmpty(dialog.getNote().trim())) {
                            XMToast.makeText("请输入密码", Toast.LENGTH_SHORT).show();
                        } else {
                            String password = dialog.getNote().trim();
                            // The dialog closes before the request starts, so a failed delete
                            // needs the dialog to be opened again.
                            dialog.dismiss();
                            presenter.deleteBook(password);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onLoadSuccess(PublicManageHomeBean response, boolean refresh) {
        // A null bean leaves the current list, tip and bottom bar as they were.
        if (response == null) {
            return;
        }

        if (response.isShowDelete()) {
            llBottom.setVisibility(View.VISIBLE);
        } else {
            llBottom.setVisibility(View.GONE);
        }

        // Splits the tip around "www" and puts the marker back on the second part: for "Tip: wwwX"
        // the tip view shows "Tip: " and the website view shows "wwwX".
        if (!TextUtils.isEmpty(response.getAccountantTips()) && response.getAccountantTips().contains("www")) {
            String tip = response.getAccountantTips().split("www")[0];
            String website = "www" + response.getAccountantTips().split("www")[1];
            tvTip.setText(tip);
            tvWebsite.setText(website);
        } else {
            tvTip.setText(response.getAccountantTips());
            tvWebsite.setText("");
        }

        listAdapter.setDatas(response);
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onDeleteBookSuc() {
        XMToast.makeText("已删除", Toast.LENGTH_SHORT).show();
        // Order matters: route to the main screen, notify subscribers of the deletion, then close
        // this screen.
        UriDispatcher.getInstance().dispatch(PublicManageHomeActivity.this, "jalrodex://main");
        EventBus.getDefault().post(new PublicManageDeleteBookEvent());
        finish();
    }

    /**
     * Any company change reloads the whole page, replacing the list through the adapter.
     */
    @Subscribe
    public void onEvent(PublicManageCompanyChangeEvent event) {
        refreshData();
    }

    @Subscribe
    public void onEvent(PublicManageBookNameEvent event) {
        refreshData();
    }

}
