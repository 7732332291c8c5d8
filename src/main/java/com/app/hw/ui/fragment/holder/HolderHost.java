package com.app.hw.ui.fragment.holder;

import android.app.Activity;

/**
 * Gives holders their Activity and the delegate that switches between them.
 */
public interface HolderHost {
    /**
     * 获取上下文对象
     *
     * @return Activity
     */
    Activity getActivity();

    /**
     * 获取切换的代理者
     *
     * @return TransactionDelegate
     */
    TransactionDelegate getTransactionDelegate();

    /**
     * 关闭宿主对话框
     */
    void onDialogDismiss();
}
