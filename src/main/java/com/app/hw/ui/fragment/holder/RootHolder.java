package com.app.hw.ui.fragment.holder;

import android.view.ViewGroup;

/**
 * The delegate calls clear on the current holder before showing another in the same container.
 */
public interface RootHolder {

    /**
     * 将View 显示在父容器ViewGroup中
     *
     * @param parent ViewGroup
     */
    void showIn(ViewGroup parent);

    /**
     * 清理
     */
    void clear();
}
