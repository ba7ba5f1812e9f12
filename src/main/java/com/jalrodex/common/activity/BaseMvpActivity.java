package com.jalrodex.common.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.View;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.common.widget.LoadingDialog;

/**
 * Base of the MVP screens. The subclass implements its own view interface V; the presenter is
 * created and attached to this activity in onCreate, so it is ready right after super.onCreate.
 */
public abstract class BaseMvpActivity<V extends BaseMvpView, P extends BasePresenter<V>> extends BaseActivity {
    protected P presenter;
    private final LoadingDialog loadingDialog = new LoadingDialog(this);

    @NonNull
    public abstract P createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(@IdRes int id) {
        return (T) findViewById(id);
    }

    /**
     * A query parameter of the jalrodex:// link that opened this screen; null when the screen
     * was not opened by a link or the link has no such parameter.
     */
    protected String getQueryParameter(String key) {
        Uri data = getIntent().getData();
        if (data == null) {
            return null;
        }
        return data.getQueryParameter(key);
    }

    /**
     * Screens have no swipe-to-finish gesture, so there is nothing to switch off.
     */
    public void setSwipeBackEnable(boolean enable) {
    }

    public void showProgress() {
        loadingDialog.show();
    }

    public void showFirstProgress() {
        loadingDialog.show();
    }

    public void hideProgress() {
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
