/*
 * Dialog that hosts a stack of holders: onCreate creates the transaction delegate, loadRootHolder
 * sets the parent view and pushes the first holder, back presses pop holders until one remains and
 * then close the dialog, and detaching from the window clears the current holder. Subclasses
 * supply onDismissDialog, which the dismiss listener calls whenever the dialog goes away.
 */
package com.app.hw.ui.fragment.holder;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;

import com.app.hw.utils.ResourceUtils;
import com.lzy.okgo.OkGo;

import okhttp3.OkHttpClient;

/**
 * 承载RootHolder的dialog
 */
public abstract class HolderDialog extends Dialog implements HolderHost {
    /**
     * Activity实例对象
     */
    private Activity mContext;
    /**
     * 切换的代理者
     */
    private TransactionDelegate mTransactionDelegate;

    /**
     * dialog关闭时回调onDismissDialog()
     */
    public OnDismissListener listener = new OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            HolderDialog.this.onDismissDialog();
        }
    };

    public HolderDialog(Activity context) {
        // The theme is looked up by name at runtime through ResourceUtils.
        super(context, ResourceUtils.getStyleId("normal_style_dialog"));
        mContext = context;
        setOnDismissListener(listener);
    }

    public TransactionDelegate getDelegate() {
        if (mTransactionDelegate == null) {
            mTransactionDelegate = new TransactionDelegate();
        }
        return mTransactionDelegate;
    }

    @Override
    public Activity getActivity() {
        return mContext;
    }

    @Override
    public TransactionDelegate getTransactionDelegate() {
        // Returns null until onCreate or getDelegate has run, unlike getDelegate, which creates
        // the delegate on demand.
        return mTransactionDelegate;
    }

    /**
     * 加载RootHolder
     *
     * @param parent   父容器
     * @param rootView 要显示的RootHolder
     */
    public void loadRootHolder(ViewGroup parent, RootHolder rootView) {
        // Uses the field directly, so it must come after onCreate or getDelegate; the parent
        // becomes the delegate's container for every later push and pop.
        mTransactionDelegate.attach(parent, rootView);
    }

    @Override
    public void onBackPressed() {
        // With only the root holder left, back closes the dialog.
        if (mTransactionDelegate.handleBack()) {
            onDialogDismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTransactionDelegate = getDelegate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mTransactionDelegate.destroy();
    }

    /**
     * dialog关闭时的回调
     */
    public abstract void onDismissDialog();

    @Override
    public void onDialogDismiss() {
        OkGo.cancelAll(new OkHttpClient());
        if (isShowing()) {
            dismiss();
            onDialogDismiss();
        }
    }
}
