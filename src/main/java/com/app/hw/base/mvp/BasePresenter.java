/*
 * Base presenter that keeps one view and turns API responses into success checks or failure
 * messages. Response codes 0, 8 and 4 count as success. Any other code, or a null response, passes
 * through the loadDataFail overloads down to the view's loadDataFail(String). Messages reach the
 * view only while a view is attached, and an empty message is replaced by HttpMessage.ERROR_MSG.
 */
package com.app.hw.base.mvp;

import android.text.TextUtils;

import com.app.hw.entity.BaseApiResponse;
import com.app.hw.http.config.HttpMessage;
import com.app.hw.http.contract.HttpInterfaceConfig;

import java.util.Map;

public abstract class BasePresenter<T extends BaseView> implements Presenter<T> {

    /**
     * Set by attachView or by the one-argument constructor; while it is null, loadDataFail(String)
     * drops every message.
     */
    private T mMvpView;

    public BasePresenter() {
    }

    public BasePresenter(T mvpView) {
        attachView(mvpView);
    }

    @Override
    public void attachView(T view) {
        this.mMvpView = view;
    }

    public T getMvpView() {
        return mMvpView;
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public abstract void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse result);

    /**
     * Drops parms and calls the two-argument version, so a subclass needs to implement only that
     * one unless it wants the request parameters.
     */
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse result, Map<String, String> parms) {
        onLoadDataSuccess(tag, result);
    }

    public void loadDataFail(String message) {
        if (isViewAttached()) {
            message = TextUtils.isEmpty(message) ? HttpMessage.ERROR_MSG : message;
            mMvpView.loadDataFail(message);
        }
    }


    /**
     * Reports a failure and then returns the success check, which looks only at the code and not
     * at whether a view is attached. For example, code 5 passes through the five- and
     * four-argument loadDataFail to the view with the response message, and the method returns
     * false.
     */
    public boolean isViewAttached(BaseApiResponse result, HttpInterfaceConfig.HttpHelperTag tag, Map<String, String> parms) {
        if (result != null) {
            if (result.getCode() != 0 && result.getCode() != 8 && result.getCode() != 4) {
                loadDataFail(tag, result.getCode(), parms, result.getMsg(), result);
            }
        } else {
            loadDataFail(tag, HttpMessage.DATA_ERROR_CODE, parms, HttpMessage.ERROR_MSG);
        }
        return isViewAttached(result);
    }

    public boolean isViewAttached(BaseApiResponse result) {
        if (result != null) {
            if (result.getCode() == 0 || result.getCode() == 8 || result.getCode() == 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * Discards result and delegates; a subclass can override it to see the full failed response.
     */
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag tag, int code, Map<String, String> parms, String msg, BaseApiResponse result) {
        loadDataFail(tag, code, parms, msg);
    }


    /**
     * 处理请求失败的错误
     *
     * @param tag
     * @param code
     * @param parms
     * @param msg
     */
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag tag, int code, Map<String, String> parms, String msg) {
        // Prints the tag to standard output before choosing the message.
        System.out.println("xxxxx:" + tag);
        // -1 and -2 send their fixed message; any other code sends msg.
        if (code == HttpMessage.NET_ERROR_CODE) {
            loadDataFail(HttpMessage.ERROR_NET_MSG);
        } else if (code == HttpMessage.DATA_ERROR_CODE) {
            loadDataFail(HttpMessage.ERROR_MSG);
        } else {
            loadDataFail(TextUtils.isEmpty(msg) ? HttpMessage.ERROR_MSG : msg);
        }
    }
}
