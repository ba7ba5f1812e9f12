package com.jalrodex.common.ivew;

/**
 * The view side of a screen: presenters hand it loaded data, errors and progress changes.
 */
public interface BaseMvpView<T> {

    void onLoadSuccess(T data, boolean isRefresh);

    void onError(int code, String message);

    void showProgress();

    void showFirstProgress();

    void hideProgress();
}
