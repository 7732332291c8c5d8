/*
 * Holds one FloatView in a static field. showFloatView destroys any existing view and builds a new
 * one for the given context, but it skips contexts whose class is on the FloatNoDisplayUtil list.
 * A new view is hidden and destroyed right away unless OperateUtil's float panel has a display
 * value other than "0". The remaining methods act on the current view only when one exists.
 */
package com.app.hw.utils;

import android.content.Context;
import android.view.View;

import com.app.hw.ui.view.FloatView;

public class FloatUtil {
    private static FloatUtil instance;
    private FloatUtil() {}
    /**
     * 获取实例
     */
    public static FloatUtil getInstance() {
        if (instance == null) {
            instance = new FloatUtil();
        }
        return instance;
    }

    private static FloatView floatView;

    /**
     * 创建浮标
     */
    private void initFloatView(Context context) {
        floatView = new FloatView(context);
        // The view is hidden when there is no panel, no display value, or the value is "0".
        if(OperateUtil.getFloatPanel()==null || OperateUtil.getFloatPanel().getDisplay()==null || OperateUtil.getFloatPanel().getDisplay().equals("0")){
            hideFloatView(context);
        }
    }
    /**
     * 刷新浮标
     */
    public synchronized void showFloatView(Context context) {
        if (FloatNoDisplayUtil.getInstance().contains(context)) {
            return;
        }
        if (floatView != null) {
            // Destroying the old view before building the new one keeps at most one float view
            // alive.
            floatView.destroy();
            floatView = null;
        }
        initFloatView(context);
    }
    /**
     * 隐藏浮标
     */
    public synchronized void hideFloatView(Context context) {
        if (floatView == null) {
            return;
        }
        floatView.setVisibility(View.GONE);
        floatView.destroy();
    }
    /**
     * 使浮标可见
     */
    public synchronized void makeVisible(){
        if(floatView!=null){
            floatView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 收起浮标展开的面板
     */
    public synchronized void closeSpreadView(){
       if(floatView!=null){
           floatView.closeSpreadView();
       }
    }
    /**
     * 停止浮标的Handler
     */
    public synchronized void stopHandler(Context context) {
        // A context on the no-display list never creates a view, so there is nothing of its own to
        // stop.
        if (FloatNoDisplayUtil.getInstance().contains(context)) {

            return;
        }
        if (floatView == null) {
            return;
        }
        floatView.stopHandler();
    }
}
