/*
 * Keeps a single LoadingDialog, built for the first activity passed to showLoading and reused by
 * later calls until dismissLoading clears it.
 */
package com.app.hw.utils;

import android.app.Activity;

import com.app.hw.ui.dialog.LoadingDialog;

public class LoadingUtils {
    private static LoadingUtils mInstance;
    private LoadingDialog mLoadingDialog;

    private LoadingUtils() {

    }

    public static LoadingUtils getInstance() {
        if (mInstance == null) {
            mInstance = new LoadingUtils();
        }

        return mInstance;
    }


    /**
     * 显示加载弹窗
     */
    public void showLoading(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            // The dialog is bound to the activity given here, and later calls with other
            // activities reuse it.
            mLoadingDialog = new LoadingDialog.Builder(activity).setMessageVisible(false).setCancelable(true).build();
            mLoadingDialog.show();
        } else {
            mLoadingDialog.show();
        }
    }

    /**
     * 关闭加载弹窗
     */
    public void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // Clearing the field makes the next showLoading build a new dialog for the activity it
            // is given.
            mLoadingDialog = null;
        }
    }
}
