/*
 * Shows one login or account screen inside a dialog, picked by a numeric page type. getInstance
 * caches a single static dialog and reuses it only for the same page type and activity. onCreate
 * sets the layout, and each onStart builds a new fragment for pageType and hands it to
 * loadRootHolder with the layout's container. onDismissDialog clears the cache so a closed dialog
 * is never handed out again.
 */
package com.app.hw.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.app.hw.base.BaseDialog;
import com.app.hw.ui.fragment.AccountLoginFragment;
import com.app.hw.ui.fragment.ChooseLoginFragment;
import com.app.hw.ui.fragment.ProtocolFragment;
import com.app.hw.ui.fragment.RealNameFragment;
import com.app.hw.ui.fragment.UpgradeAccountFragment;
import com.app.hw.ui.fragment.UserCenterFragment;
import com.app.hw.utils.ResourceUtils;

/**
 *低层级的fragment
 */
public class FragmentDialog extends BaseDialog {
    /**
     * Shared cache read and written by getInstance and cleared in onDismissDialog; it holds at
     * most one dialog at a time.
     */
    public static FragmentDialog instance;
    public LinearLayout container;
    /**
     * Chooses the fragment in loadFragment; a value with no case leaves the container empty.
     */
    public int pageType;

    public FragmentDialog(Activity activity, int pageType) {
        super(activity);
        this.pageType = pageType;
    }

    public static FragmentDialog getInstance(Activity activity, int pageType) {
        // A different page type or activity replaces the cached dialog. For example,
        // getInstance(a, 10001) then getInstance(a, 10004) returns two separate dialogs, and only
        // the second stays cached.
        if (null == instance || instance.pageType != pageType || instance.getActivity() != activity) {
            synchronized (FragmentDialog.class) {
                instance = new FragmentDialog(activity, pageType);
            }
        }
        return instance;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name at runtime and must contain the view named
        // "fl_container" that loadFragment reads.
        setContentView(ResourceUtils.getLayoutId("home_activity"));
    }

    @Override
    public void onDismissDialog() {
        super.onDismissDialog();
        // A closed dialog is not handed out again, nor kept with its activity.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the dialog, so none is passed on.
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, after onCreate has set the content view, so each showing builds a
        // fresh fragment.
        loadFragment();
    }

    /**
     * 加载不同的fragment
     */
    public void loadFragment() {
        // findViewById returns null when the layout lacks this id, and that null is then passed to
        // loadRootHolder.
        container = findViewById(ResourceUtils.getViewId("fl_container"));
        switch (pageType) {
            case 10001:
                //默认的登录选中
                loadRootHolder(container, new ChooseLoginFragment(this));
                break;
            case 10002:
                //游客自助点击协议，展示协议信息
                loadRootHolder(container, new ProtocolFragment(this));
                break;
            case 10003:
                //实名制验证
                loadRootHolder(container, RealNameFragment.newInstance(this));
                break;
            case 10004:
                //普通的账号登陆界面
                loadRootHolder(container, new AccountLoginFragment(this));
                break;
            case 10005:
                //用户升级
                loadRootHolder(container, new UpgradeAccountFragment(this));
                break;
            case 10006:
                //个人中心
                loadRootHolder(container, new UserCenterFragment(this));
                break;
            // Uses the same fragment as 10004, but with false as the second constructor argument.
            case 10007:
                loadRootHolder(container, new AccountLoginFragment(this, false));
                break;
            default:
                break;
        }

    }
}
