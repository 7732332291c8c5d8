/*
 * Gives holder-based screens the loading and message behaviour their view contract expects: a
 * spinner dialog with no message text that the user can cancel, and short toasts for failures and
 * notices, all tied to the activity the holder took from its host.
 */
package com.app.hw.ui.fragment.base;

import com.app.hw.base.mvp.BaseView;
import com.app.hw.ui.dialog.LoadingDialog;
import com.app.hw.ui.fragment.holder.BaseHolder;
import com.app.hw.ui.fragment.holder.HolderHost;
import com.app.hw.utils.ToastUtils;

public abstract class BaseLoadingFragment extends BaseHolder implements BaseView {

    public LoadingDialog loadingDialog;

    public BaseLoadingFragment(HolderHost mContext) {
        super(mContext);
    }

    @Override
    public void showLoadingView() {
        // A finishing activity can no longer show a window, so the request is dropped; otherwise
        // one dialog is built and reused until it is dismissed.
        if (activity != null && !activity.isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog.Builder(activity)
                        .setMessageVisible(false)
                        .setCancelable(true)
                        .build();
                loadingDialog.show();
            } else {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void dismissLoadView() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Dropping the reference means the next showLoadingView builds a fresh dialog.
            loadingDialog = null;
        }
    }

    @Override
    public void loadDataFail(String msg) {
        showToast(msg);
    }

    @Override
    public void showToast(String msg) {
        if (activity != null) {
            ToastUtils.showShortToast(activity, msg);
        }
    }

    @Override
    public void showToast(int msg) {
        if (activity != null) {
            ToastUtils.showShortToast(activity, activity.getString(msg));
        }
    }
}
