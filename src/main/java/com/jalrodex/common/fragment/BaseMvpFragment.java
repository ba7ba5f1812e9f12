package com.jalrodex.common.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrodex.common.R;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.common.widget.LoadingDialog;
import com.jalrodex.common.widget.TitleBar;

/**
 * Base of the MVP fragments. The presenter is created and attached in onCreate. The layout is
 * inflated once per fragment and initView runs once with it; later onCreateView calls (a pager
 * that dropped the view) hand back the same view.
 * titleBar is the TitleBar with id common_title_bar in the layout, or a bar that is not shown
 * when the layout has none.
 */
public abstract class BaseMvpFragment<V extends BaseMvpView, P extends BasePresenter<V>> extends Fragment {
    protected P presenter;
    protected TitleBar titleBar;
    private View rootView;
    private LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    @NonNull
    public abstract P createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(getActivity());
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        View bar = rootView.findViewById(R.id.common_title_bar);
        titleBar = bar instanceof TitleBar ? (TitleBar) bar : new TitleBar(inflater.getContext());
        initView(rootView);
        return rootView;
    }

    public P getPresenter() {
        return presenter;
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
    public void onDestroy() {
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
