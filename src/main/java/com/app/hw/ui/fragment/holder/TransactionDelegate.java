/*
 * Keeps a back stack of holders that all share one container: push clears the visible holder and
 * shows the new one, while pop removes the top entry and shows the one below it again.
 */
package com.app.hw.ui.fragment.holder;

import android.view.ViewGroup;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public class TransactionDelegate {
    public ViewGroup container;
    public List holders = new ArrayList();
    public RootHolder current;
    /**
     * Used as a threshold, not a cap: pushes beyond it are allowed, pop needs at least this many
     * entries, and back reports closing when one fewer remain.
     */
    public final int maxSize = 2;

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * 用来控制点击返回键的处理逻辑
     *
     * @return 只剩一个RootHolder时返回true
     */
    public boolean handleBack() {
        if (holders.size() == maxSize - 1) {
            return true;
        } else {
            pop();
            return false;
        }
    }

    public void destroy() {
        if (current != null) {
            current.clear();
            OkGo.cancelAll(new OkHttpClient());
        }
    }

    /**
     * 移除栈顶的RootHolder，清理当前内容并显示上一个RootHolder
     */
    public void pop() {
        // With [A, B], B is removed and cleared, then A becomes current and is shown again; with
        // one or zero entries nothing happens.
        if (holders.size() >= maxSize) {
            holders.remove(holders.size() - 1);
            if (current != null) {
                current.clear();
                current = null;
            }
            current = (RootHolder) holders.get(holders.size() - 1);
            if (current != null) {
                current.showIn(container);
            }
        }
    }

    /**
     * 设置父容器和RootHolder
     */
    public void attach(ViewGroup parent, RootHolder rootHolder) {
        this.container = parent;
        push(rootHolder);
    }

    /**
     * 将RootHolder入栈处理
     */
    public void push(RootHolder rootView) {
        if (current != null) {
            current.clear();
        }
        current = rootView;
        holders.add(rootView);
        current.showIn(container);
    }
}
