/*
 * Builds the change-password screen as a row of tabs over a container that shows one page holder
 * at a time. newInstance packs the binding details into arguments, and showIn inflates the layout
 * and runs initView, which reads them back. initView always creates a password page and an email
 * page, adds a phone page only when the phone is bound, and wires each tab. pageFragments and
 * pageTitles are filled in the same order as the tabs, so a tab index is also the index of its
 * page. Clicking a tab restyles the tabs with updateTabStyle and shows the matching page.
 */
package com.app.hw.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hw.ui.fragment.base.BaseLoadingFragment;
import com.app.hw.ui.fragment.holder.HolderHost;
import com.app.hw.ui.fragment.holder.RootHolder;
import com.app.hw.ui.fragment.holder.ViewInflater;
import com.app.hw.utils.ResourceUtils;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据用户的绑定信息，显示更新的操作类型；比如，只绑定了邮箱，那就显示邮箱的更新密码操作；
 */
public class UpdatePwdFragment extends BaseLoadingFragment implements View.OnClickListener {

    public View rootView;
    public TabLayout tabLayout;
    //展示fragment的集合，顺序和tab是一一对应的
    public List pageFragments = new ArrayList<>();
    /**
     * Titles are kept in the same index order as the pages; they are used only when creating the
     * tabs and are read back by the fixed indexes 0, 1 and 2.
     */
    public List pageTitles = new ArrayList<>();
    /**
     * Overwritten by initView from the "isBindPhone" argument; it decides whether a third, phone
     * tab exists.
     */
    public boolean isBindPhone = false;

    /**
     * The keys written here must match those read in initView, where a missing or null string
     * comes back as an empty string and a missing flag as false.
     */
    public static UpdatePwdFragment newInstance(HolderHost holderHost, boolean isBindPhone, String authToken, String phone, String email) {
        UpdatePwdFragment fragment = new UpdatePwdFragment(holderHost);
        Bundle args = new Bundle();
        args.putBoolean("isBindPhone", isBindPhone);
        args.putString("auth_token", authToken);
        args.putString("phone", phone);
        args.putString("email", email);
        fragment.setArguments(args);
        return fragment;
    }

    public UpdatePwdFragment(HolderHost holderHost) {
        super(holderHost);
    }

    @Override
    public void showIn(ViewGroup parent) {
        rootView = ViewInflater.getInstance().inflate(activity, ResourceUtils.getLayoutId("update_pwd_fragment"));
        parent.addView(rootView);
        // initView looks every view up under rootView, so it must run after the inflate.
        initView();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; tab clicks use their own listeners set in
        // initView.
        if (v.getId() == ResourceUtils.getViewId("button_back")) {
            release();
        }
    }

    public void initView() {
        String auth_token = "";
        String phone = "";
        String email = "";

        if (null != getArguments()) {
            isBindPhone = getArguments().getBoolean("isBindPhone", false);
            auth_token = getArguments().getString("auth_token", "");
            phone = getArguments().getString("phone", "");
            email = getArguments().getString("email", "");
        }

        rootView.findViewById(ResourceUtils.getViewId("button_back")).setOnClickListener(this);
        TextView titleTV = rootView.findViewById(ResourceUtils.getViewId("text_title"));
        titleTV.setText(activity.getString(ResourceUtils.getStringId("vt_user_update_pwd")));
        tabLayout = rootView.findViewById(ResourceUtils.getViewId("find_pwd_tab_layout"));
        LinearLayout container = rootView.findViewById(ResourceUtils.getViewId("find_pwd_view_pager"));
        setContainer(container);
            //可以通过邮箱修改密码
            pageFragments.add(UpdateByPwdFragment.newInstance(holderHost));
            pageFragments.add(UpdatePwdByEmailFragment.newInstance(holderHost, auth_token, email,"",false));
            pageTitles.add(activity.getString(ResourceUtils.getStringId("vt_update_pwd_tab_pwd")));
            pageTitles.add(activity.getString(ResourceUtils.getStringId("vt_find_pwd_tab_email")));
            // Fixed mode with fill gravity spreads the two or three tabs evenly across the width
            // instead of letting them scroll.
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            addTab((String) pageTitles.get(0));
            addTab((String) pageTitles.get(1));
        //可以通过手机修改密码
        if (isBindPhone){
            pageFragments.add(UpdatePwdByPhoneFragment.newInstance(holderHost,auth_token,phone,email,"",false));
            pageTitles.add(activity.getString(ResourceUtils.getStringId("vt_find_pwd_tab_phone")));
            // Index 2 is valid only because exactly two titles were added above; with a bound
            // phone the order is password 0, email 1, phone 2 in both lists.
            addTab((String) pageTitles.get(2));
        }

        // Page 0, the password page, is shown and its tab styled as selected before any click
        // happens.
        showHolder((RootHolder) pageFragments.get(0));
        updateTabStyle(0);

        // Each tab's internal view is fetched through reflection on the Tab's declared "view"
        // field, tagged with its index and given a click listener. A null tab or view ends the
        // loop early and leaves later tabs unwired, while a reflection failure only skips that
        // tab.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                return;
            }
            Class tabClass = tab.getClass();
            try {
                Field tabFiled = tabClass.getDeclaredField("view");
                tabFiled.setAccessible(true);
                final View view = (View) tabFiled.get(tab);
                if (view == null) {
                    return;
                }
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The position comes from the tag set above rather than from i, so each
                        // listener knows its own index.
                        int position = (int) (view.getTag());
                        updateTabStyle(position);
                        showHolder((RootHolder) pageFragments.get(position));
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects every tab to carry the custom view built by addTab, since it looks up
     * choose_icon_tab_tv inside it. The tab at position gets tab_select_style and all others get
     * tab_normal_style.
     */
    public final void updateTabStyle(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (i == position) {
                TextView view = tabLayout.getTabAt(position).getCustomView().findViewById(ResourceUtils.getViewId("choose_icon_tab_tv"));
                view.setTextAppearance(activity, ResourceUtils.getStyleId("tab_select_style"));
            }else{
                TextView view = tabLayout.getTabAt(i).getCustomView().findViewById(ResourceUtils.getViewId("choose_icon_tab_tv"));
                view.setTextAppearance(activity,ResourceUtils.getStyleId("tab_normal_style"));
            }
        }
    }

    /**
     * Inflates layout_tab with no parent, puts the title into its choose_icon_tab_tv and sets it
     * as the tab's custom view, which updateTabStyle later restyles. Tabs are appended, so the
     * order of calls sets the tab order.
     */
    public final void addTab(String tabName) {
        TabLayout.Tab tab = tabLayout.newTab();
        View tabItem = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("layout_tab"), null);
        TextView tabName_tv = tabItem.findViewById(ResourceUtils.getViewId("choose_icon_tab_tv"));
        tabName_tv.setText(tabName);
        tab.setCustomView(tabItem);
        tabLayout.addTab(tab);
    }
}
