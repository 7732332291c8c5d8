/*
 * Callbacks a presenter uses for loading, toasts and failure messages.
 */
package com.app.hw.base.mvp;

public interface BaseView {

    void showLoadingView();

    void dismissLoadView();

    void showToast(String msg);

    void showToast(int resId);

    /**
     * 数据返回错误，未拿到响应体
     *
     * @param message
     */
    void loadDataFail(String message);
}
