/*
 * Base for screens that take the place of fragments: each reads its activity, inflater and the
 * host's transaction delegate at construction, and the delegate then decides which holder fills
 * the shared container. Holders move forward with pushHolder and back with release, and can also
 * swap a nested holder into their own container through showHolder.
 */
package com.app.hw.ui.fragment.holder;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 这是替换Fragment的一个方案
 */
public abstract class BaseHolder implements RootHolder {
    public Activity activity;
    public HolderHost holderHost;
    public ViewGroup container;
    public RootHolder rootHolder;
    public LayoutInflater layoutInflater;
    public Bundle arguments;
    public TransactionDelegate transactionDelegate;

    /**
     * 可以使用mContext构造一个View
     *
     * @param mContext HolderHost
     */
    public BaseHolder(HolderHost mContext) {
        this.holderHost = mContext;
        this.activity = mContext.getActivity();
        layoutInflater = LayoutInflater.from(activity);
        // Read once here, so the host must already have its delegate; with a HolderDialog that
        // means after onCreate or getDelegate, otherwise this stays null.
        transactionDelegate = mContext.getTransactionDelegate();
    }

    /**
     * 关闭子View
     */
    @Override
    public void clear() {
        // Empties the delegate's shared container, not this holder's own container field.
        if (transactionDelegate.getContainer() != null) {
            transactionDelegate.getContainer().removeAllViews();
        }
    }

    /**
     * 获取参数
     */
    public Bundle getArguments() {
        return arguments;
    }

    /**
     * 释放该RootHolder
     */
    public void release() {
        transactionDelegate.pop();
    }

    public void pushHolder(RootHolder holder) {
        transactionDelegate.push(holder);
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void showHolder(RootHolder holder) {
        if (container != null) {
            container.removeAllViews();
            rootHolder = holder;
            holder.showIn(container);
        }
    }
}
