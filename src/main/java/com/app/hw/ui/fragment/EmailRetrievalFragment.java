/*
 * Hosts the password-recovery screen with an email tab and, for accounts with a bound phone, a
 * phone tab. newInstance packs the token, email, phone, account and phone-bind flag into the
 * arguments. initTabs reads them back, builds one child page per tab in fragmentList with matching
 * titles in tabTitles, and shows the first page in the container. Tab taps are caught by a
 * listener set on each tab's internal view, which updates selectedTab, restyles the titles and
 * swaps the page shown.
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

public class EmailRetrievalFragment extends BaseLoadingFragment implements View.OnClickListener {

    public View rootView;
    public TabLayout tabLayout;
    /**
     * 0 for the email tab and 1 for the phone tab; updateTabStyles reads it.
     */
    public int selectedTab = 0;
    /**
     * fragmentList and tabTitles share indexes with the tabs: index 0 is always email, and index 1
     * exists only when the phone is bound.
     */
    public List<RootHolder> fragmentList = new ArrayList<>();
    public List<String> tabTitles = new ArrayList<>();

    public EmailRetrievalFragment(HolderHost host) {
        super(host);
    }

    public static EmailRetrievalFragment newInstance(HolderHost host, boolean isPhoneBind,String auth_token,String email,String phone,String account) {
        EmailRetrievalFragment fragment = new EmailRetrievalFragment(host);
        Bundle args = new Bundle();
        args.putBoolean("isPhoneBind", isPhoneBind);
        args.putString("auth_token",auth_token);
        args.putString("email",email);
        args.putString("phone",phone);
        // account is stored under the key "offset" and read back under that same key in
        // initTabs.
        args.putString("offset",account);
        fragment.setArguments(args);
        return fragment;
    }

    public final void updateTabStyles() {
        // With a single tab nothing is restyled, so the email-only screen keeps the layout's
        // default title style.
        if (tabLayout.getTabCount() == 2) {
            // Both tabs must carry the custom view set in addTab, or getCustomView returns null
            // here.
            TextView one = tabLayout.getTabAt(0).getCustomView().findViewById(ResourceUtils.getViewId("choose_icon_tab_tv"));
            TextView two = tabLayout.getTabAt(1).getCustomView().findViewById(ResourceUtils.getViewId("choose_icon_tab_tv"));
            if (selectedTab == 0) {
                one.setTextAppearance(activity, ResourceUtils.getStyleId("tab_select_style"));
                two.setTextAppearance(activity, ResourceUtils.getStyleId("tab_normal_style"));
            } else {
                two.setTextAppearance(activity, ResourceUtils.getStyleId("tab_select_style"));
                one.setTextAppearance(activity, ResourceUtils.getStyleId("tab_normal_style"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getViewId("button_back")) {
            release();
        }
    }

    public void initTabs() {
        String auth_token = "";
        String email = "";
        String phoneNumber = "";
        String account = "";

        boolean isPhoneBind = false;
        // Without arguments every string stays empty and only the email tab is built.
        if (getArguments() != null) {
            isPhoneBind = getArguments().getBoolean("isPhoneBind", false);
            auth_token = getArguments().getString("auth_token", "");
            email = getArguments().getString("email", "");
            phoneNumber = getArguments().getString("phone", "");
            account = getArguments().getString("offset", "");
        }
        selectedTab = 0;

        rootView.findViewById(ResourceUtils.getViewId("button_back")).setOnClickListener(this);
        tabLayout = rootView.findViewById(ResourceUtils.getViewId("find_pwd_tab_layout"));
        LinearLayout container = rootView.findViewById(ResourceUtils.getViewId("find_pwd_view_pager"));
        setContainer(container);
        fragmentList.add(UpdatePwdByEmailFragment.newInstance(holderHost,auth_token,email,account,true));
        tabTitles.add(activity.getString(ResourceUtils.getStringId("vt_find_pwd_tab_email")));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        addTab(tabLayout, tabTitles.get(0));
        // The phone page receives both the phone number and the email. A second tab also makes the
        // tab bar visible; with one tab the bar is hidden.
        if (isPhoneBind) {
            fragmentList.add(UpdatePwdByPhoneFragment.newInstance(holderHost,auth_token,phoneNumber,email,account,true));
            tabTitles.add(activity.getString(ResourceUtils.getStringId("vt_find_pwd_tab_phone")));
            addTab(tabLayout, tabTitles.get(1));
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        showHolder(fragmentList.get(0));
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // the tab's own view is reached by reflection to attach a click listener
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                // A null tab or tab view ends initTabs here, which skips the listeners of any
                // later tabs and the final updateTabStyles call.
                return;
            }
            Class c = tab.getClass();
            try {
                // The tab's view is read from its declared field "view"; if that fails, the
                // exception is only printed and the loop moves on to the next tab.
                Field field = c.getDeclaredField("view");
                field.setAccessible(true);
                final View view = (View) field.get(tab);
                if (view == null) {
                    return;
                }
                // The index is stored as the tag so each listener reads its own tab's position;
                // tag 1 selects the phone page.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int i = (int) view.getTag();
                        // Any index other than 0 counts as the phone tab.
                        if (i == 0) {
                            selectedTab = 0;
                        } else {
                            selectedTab = 1;
                        }
                        updateTabStyles();
                        showHolder(fragmentList.get(i));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Applies the styles for the initial selection, tab 0, once all tabs exist.
        updateTabStyles();
    }

    /**
     * Each tab uses the layout_tab view, whose choose_icon_tab_tv holds the title; updateTabStyles
     * later finds the title through that same id.
     */
    public final void addTab(TabLayout tabLayout, String title) {
        TabLayout.Tab tab = tabLayout.newTab();
        View tabView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("layout_tab"), null);
        TextView tabTextView = tabView.findViewById(ResourceUtils.getViewId("choose_icon_tab_tv"));
        tabTextView.setText(title);
        tab.setCustomView(tabView);
        tabLayout.addTab(tab);
    }

    @Override
    public void showIn(ViewGroup viewGroup) {
        rootView = ViewInflater.getInstance().inflate(activity, ResourceUtils.getLayoutId("email_retrieval_fragment"));
        viewGroup.addView(rootView);
        initTabs();
    }
}
