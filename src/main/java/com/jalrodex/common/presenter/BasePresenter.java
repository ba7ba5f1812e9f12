package com.jalrodex.common.presenter;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The presenter side of a screen. It can request without a view: the view is attached by
 * BaseMvpActivity/BaseMvpFragment and may be absent, so progress calls go to it only when there
 * is one. The view stays attached after the screen closes, so that an answer arriving late still
 * finds it. wp and isEnd keep the paging state of a list: the cursor of the next page and whether
 * the last page has been loaded.
 */
public class BasePresenter<V extends BaseMvpView> {

    protected NetworkRequest networkRequest = new NetworkRequest();

    protected String wp;

    protected boolean isEnd;

    private V view;

    /**
     * A failure with this code, on a request that handles its errors here, opens the link; a null
     * link means the login screen.
     */
    public static void setCodeLink(int code, String link) {
        NetworkRequest.setCodeLink(code, link);
    }

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * The attached view, or null.
     */
    protected V getView() {
        return view;
    }

    protected void showProgress() {
        if (view != null) {
            view.showProgress();
        }
    }

    protected void showFirstProgress() {
        if (view != null) {
            view.showFirstProgress();
        }
    }

    protected void hideProgress() {
        if (view != null) {
            view.hideProgress();
        }
    }

    public boolean isEnd() {
        return isEnd;
    }

    /**
     * The params (a new map for null) with the cursor of the next page under "wp".
     */
    protected Map<String, String> argsAddWp(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("wp", wp);
        return params;
    }
}
