/*
 * Base dialog that acts as the view for a presenter. It shows a loading dialog that is built on
 * first use, shows toasts through the owning Activity, and turns load failures into toasts. A
 * touch that goes down outside a focused EditText hides the soft keyboard. show() marks the window
 * not focusable before it appears and hides the navigation bar afterwards. It also sets a static
 * flag that stays true from a successful show until onDismissDialog runs, and every instance
 * shares that flag.
 */
package com.app.hw.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.app.hw.base.mvp.BaseView;
import com.app.hw.ui.dialog.LoadingDialog;
import com.app.hw.ui.fragment.holder.HolderDialog;
import com.app.hw.utils.ToastUtils;
import com.app.hw.utils.ToolUtils;

/**
 * @Descr: Dialog基类
 */
public class BaseDialog extends HolderDialog implements BaseView {

    /**
     * Built on the first showLoadingView call and reused after that; until then dismissLoadView
     * does nothing.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * The Activity passed to the constructor. Toasts, string lookups, the input method service and
     * the loading dialog all use it rather than the dialog's own context.
     */
    Activity context;
    /**
     * Static, so one instance's show and another instance's dismiss write the same flag.
     */
    public static boolean showDialog=false;

    public BaseDialog(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showLoadingView() {
        // The dialog is built cancelable and without a message, and later calls show that same
        // instance again.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(context)
                    .setMessageVisible(false)
                    .setCancelable(true)
                    .build();
            mLoadingDialog.show();
        } else {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoadView() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShortToast(context, msg);
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showShortToast(context, context.getString(resId));
    }

    @Override
    public void loadDataFail(String message) {
        showToast(message);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event checks the keyboard, and that event is still passed on to the normal
        // dialog dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v cannot be null here, because isShouldHideInput returns false for a null
                    // view.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev); //处理事件
        }
        // Every other action goes to the window's views first and falls back to onTouchEvent when
        // none of them consumes it.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时不必隐藏键盘
     *
     * @param v     当前控件view
     * @param event 触摸事件
     * @return 点击位置在输入框之外时返回true
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns false for a null focus or a non-EditText focus, so the keyboard stays open when
        // focus is elsewhere.
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The edges count as outside. An EditText at left 100, top 200, 300 wide and 50 high
            // gives right 400 and bottom 250. A touch at x 100 or y 250 returns true, and a touch
            // at x 150, y 220 returns false.
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    @Override
    public void onDismissDialog() {
        // Clears the shared flag that show() sets.
        showDialog=false;
    }

    @Override
    public void show() {
        // Any exception from the calls below is dropped; if super.show() throws, showDialog keeps
        // its old value.
        try {
            Window window=null;
            // window stays null without a context, so the calls after super.show() are skipped
            // too. setNotFocusable must run before super.show(), and clearNotFocusable after
            // hideNavigationBar.
            if (context!=null){
                 window= getWindow();
                ToolUtils.setNotFocusable(window);
            }
            super.show();
            showDialog=true;
            if (window!=null) {
                ToolUtils.hideNavigationBar(window);
                ToolUtils.clearNotFocusable(window);
            }
        }catch (Exception e){

        }
    }
}
