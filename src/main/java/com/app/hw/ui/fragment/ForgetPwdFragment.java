/*
 * Drives the forgot-password screen with two tabs, email and phone, and hands the matching lookup
 * to ForgetPwdPresenter. showIn inflates the layout and runs initViews, which creates the
 * presenter, builds the tabs, finds the views, wires the clicks and applies the first tab's
 * styling. selectedTab is the state they share: tab clicks write it, updateTabStyles shows the
 * input layout that matches it, and the next button reads it to choose an email or a phone
 * request. The presenter answers through doEmail or doPhone, each of which pushes a retrieval
 * fragment carrying the returned token and the text the user typed.
 */
package com.app.hw.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hw.adapter.CountryListAdapter;
import com.app.hw.entity.EmailBean;
import com.app.hw.entity.PhoneBean;
import com.app.hw.presenter.ForgetPwdPresenter;
import com.app.hw.ui.fragment.base.BaseLoadingFragment;
import com.app.hw.ui.fragment.holder.HolderHost;
import com.app.hw.ui.fragment.holder.ViewInflater;
import com.app.hw.ui.view.ForgetPwdView;
import com.app.hw.utils.DoubleClickUtils;
import com.app.hw.utils.ResourceUtils;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ForgetPwdFragment extends BaseLoadingFragment
        implements View.OnClickListener, ForgetPwdView {
    public EditText emailInput;
    public EditText phoneInput;
    public TextView zoneText;
    public View rootView;
    public TabLayout tabLayout;
    public ForgetPwdPresenter presenter;
    public TextView phoneHintText;
    public FrameLayout mailLayout;
    public FrameLayout phoneLayout;
    /**
     * 0 means the email tab and any other value means the phone tab; the tab click listener only
     * ever writes 0 or 1.
     */
    public int selectedTab = 0;
    /**
     * initTabs relies on index 0 holding the email title and index 1 the phone title, so each
     * title is added just before it is read by position.
     */
    public List tabTitles = new ArrayList();


    public ForgetPwdFragment(HolderHost holderHost) {
        super(holderHost);
    }


    /**
     * Inflates the custom tab layout with no parent, puts the title in its text view and appends
     * the tab; updateTabStyles later finds that same text view through getCustomView, so both must
     * use the choose_icon_tab_tv id.
     */
    private void addTab(TabLayout tablayout, String title) {
        TabLayout.Tab tab = tablayout.newTab();
        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("layout_tab"), null);
        TextView text = view.findViewById(ResourceUtils.getViewId("choose_icon_tab_tv"));
        text.setText(title);
        tab.setCustomView(view);
        tablayout.addTab(tab);
    }

    /**
     * The email tab is added first and the phone tab second, so tab position 0 maps to email and 1
     * to phone, the same values selectedTab uses.
     */
    public final void initTabs() {
        tabLayout = rootView.findViewById(ResourceUtils.getViewId("forget_pwd_tab_layout"));
        tabTitles.add(activity.getString(ResourceUtils.getStringId("vt_find_pwd_tab_email")));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        addTab(tabLayout, (String) tabTitles.get(0));
        tabTitles.add(activity.getString(ResourceUtils.getStringId("vt_find_pwd_tab_phone")));
        addTab(tabLayout, (String) tabTitles.get(1));
        tabLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Reach each tab's internal view through reflection to handle its clicks
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // A missing tab returns from the whole method, so any later tab is left without the
            // custom click listener.
            if (tab == null) return;
            Class<?> tabClass = tab.getClass();
            try {
                // getDeclaredField throws if TabLayout.Tab has no field named "view"; the catch
                // below only prints the stack trace and the loop goes on with that tab's view
                // untouched.
                Field tabView = tabClass.getDeclaredField("view");
                tabView.setAccessible(true);
                final View view = (View) tabView.get(tab);
                if (view == null) return;
                // The loop index is stored as the view's tag so the listener can read its position
                // back; the phone tab, for example, gets tag 1.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer pos = (Integer) view.getTag();
                        // Tag 0 selects email and any other tag selects phone, after which both
                        // tab titles and the layouts are restyled.
                        if (pos == 0) {
                            selectedTab = 0;
                        } else {
                            selectedTab = 1;
                        }
                        updateTabStyles();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gives the chosen tab the select style and the other the normal style, sets the matching
     * hint, and shows only the input layout for selectedTab. It dereferences tabs 0 and 1,
     * phoneHintText and both layouts, so it must run only after initViews has found them.
     */
    private void updateTabStyles() {
        TextView emailTab = tabLayout.getTabAt(0).getCustomView().findViewById(ResourceUtils.getViewId("choose_icon_tab_tv"));
        TextView phoneTab = tabLayout.getTabAt(1).getCustomView().findViewById(ResourceUtils.getViewId("choose_icon_tab_tv"));

        if (selectedTab == 0) {
            emailTab.setTextAppearance(activity, ResourceUtils.getStyleId("tab_select_style"));
            phoneTab.setTextAppearance(activity, ResourceUtils.getStyleId("tab_normal_style"));
            phoneHintText.setText(ResourceUtils.getStringId("vt_login_mail_find_hint"));
            phoneLayout.setVisibility(View.GONE);
            mailLayout.setVisibility(View.VISIBLE);
        } else {
            phoneTab.setTextAppearance(activity, ResourceUtils.getStyleId("tab_select_style"));
            emailTab.setTextAppearance(activity, ResourceUtils.getStyleId("tab_normal_style"));
            phoneHintText.setText(ResourceUtils.getStringId("vt_login_phone_find_hint"));
            phoneLayout.setVisibility(View.VISIBLE);
            mailLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void showIn(ViewGroup parent) {
        // rootView must be inflated and attached before initViews, because every lookup there goes
        // through it.
        rootView = ViewInflater.getInstance().inflate(activity, ResourceUtils.getLayoutId("forget_pwd_fragment"));
        parent.addView(rootView);
        initViews();
    }

    public void initViews() {
        // Each build of the views starts on the email tab, whatever was selected before.
        selectedTab = 0;
        presenter = new ForgetPwdPresenter(this);
        // initTabs only installs listeners here; the views those listeners restyle are looked up a
        // few lines below, before updateTabStyles first runs.
        initTabs();
        rootView.findViewById(ResourceUtils.getViewId("button_back")).setOnClickListener(this);
        rootView.findViewById(ResourceUtils.getViewId("button_next")).setOnClickListener(this);
        emailInput = rootView.findViewById(ResourceUtils.getViewId("edit_email_input"));
        rootView.findViewById(ResourceUtils.getViewId("text_title_mail")).setOnClickListener(this);
        phoneHintText = rootView.findViewById(ResourceUtils.getViewId("text_find_phone_hint"));
        phoneLayout = rootView.findViewById(ResourceUtils.getViewId("layout_phone"));
        mailLayout = rootView.findViewById(ResourceUtils.getViewId("layout_mail"));
        zoneText = rootView.findViewById(ResourceUtils.getViewId("text_zone_input"));
        phoneInput = rootView.findViewById(ResourceUtils.getViewId("edit_phone_input"));
        LinearLayout zoneLayout = rootView.findViewById(ResourceUtils.getViewId("layout_choose_country"));
        zoneLayout.setOnClickListener(this);
        // Applies the initial email-tab styling now that phoneHintText and both layouts are set.
        updateTabStyles();
    }

    @Override
    public void onClick(View v) {
        // The back button releases this fragment, the next button sends the lookup for the current
        // tab, and the country row opens the picker.
        int id = v.getId();
        if (id == ResourceUtils.getViewId("button_back")) {
            release();
        } else if (id == ResourceUtils.getViewId("button_next")) {
            // The request goes out only when isDoubleClick returns false, so a rapid repeat tap
            // sends nothing.
            if (!DoubleClickUtils.isDoubleClick()) {
                if (selectedTab == 0) {
                    String email = emailInput.getText().toString().trim();
                    presenter.requestEmailBindInfo(email);
                } else {
                    String phoneNumber = phoneInput.getText().toString().trim();
                    // The country code is taken from zoneText as displayed, so after picking code
                    // 44 the presenter receives "+44" with its plus sign.
                    String countryId = zoneText.getText().toString().trim();
                    presenter.requestPhoneAccount(phoneNumber, countryId);
                }
            }
        } else if (id == ResourceUtils.getViewId("layout_choose_country")) {
            if (!DoubleClickUtils.isDoubleClick()) {
                showCountryPopup();
            }
        }
    }

    /**
     * Builds a popup as wide as the phone layout, listing the Country_Codes string array; picking
     * an entry closes it and writes "+" plus the code into zoneText.
     */
    private void showCountryPopup() {
        // 使用PopupWindow实现
        final PopupWindow popupWindow = new PopupWindow();
        // The width is the measured width, which is 0 until phoneLayout has gone through layout.
        popupWindow.setWidth(phoneLayout.getMeasuredWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        @SuppressLint("InflateParams") View conentView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("country_layout"), null);
        RecyclerView recyclerView = conentView.findViewById(ResourceUtils.getViewId("account_list_recyclerView"));
        //引入资源文件，一个返回的是资源文件里面的字符串数组
        String[] stringArray = activity.getResources().getStringArray(ResourceUtils.getArray("Country_Codes"));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        final CountryListAdapter spAdapter = new CountryListAdapter(Arrays.asList(stringArray), new CountryListAdapter.OnCountryClickListener() {
            @Override
            public void onItemClick(String countryCode) {
                popupWindow.dismiss();
                if (zoneText != null) {
                    String compactCode = "+" + countryCode;
                    zoneText.setText(compactCode);
                }
            }
        });
        //为RecyclerView设置适配器，并设置item点击事件监听。
        recyclerView.setAdapter(spAdapter);
        popupWindow.setContentView(conentView);
        // A background drawable together with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Focusable so the popup receives key events, which lets the back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(ResourceUtils.getStyleId("popwin_anim"));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // On API 24 the popup is placed below the phone layout by explicit window coordinates
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            phoneLayout.getLocationInWindow(location);
            // The y coordinate is the layout's top in the window plus its measured height, so a
            // layout at y 300 that is 120 tall puts the popup at 420, directly below it.
            popupWindow.showAtLocation(phoneLayout, Gravity.NO_GRAVITY, location[0], location[1]+phoneLayout.getMeasuredHeight());
        } else {
            // On every other API level the popup drops down from phoneLayout with no offset.
            popupWindow.showAsDropDown(phoneLayout, 0, 0);
        }
    }

    /**
     * Pushes EmailRetrievalFragment with the token, the returned email and the trimmed typed
     * email; the flag is true and the bound mobile is passed only when the result holds a
     * non-empty mobile, otherwise false and an empty string.
     */
    @Override
    public void doEmail(EmailBean emailBean) {
        // getMobile() is checked for null before its inner mobile is read, so a result with no
        // mobile entry takes the false branch.
        if (emailBean.getMobile() != null && !TextUtils.isEmpty(emailBean.getMobile().getMobile())) {
            pushHolder(EmailRetrievalFragment.newInstance(holderHost, true,
                    emailBean.getAuth_token(), emailBean.getEmail(), emailBean.getMobile().getMobile(), emailInput.getText().toString().trim()));
        } else {
            pushHolder(EmailRetrievalFragment.newInstance(holderHost, false,
                    emailBean.getAuth_token(), emailBean.getEmail(), "", emailInput.getText().toString().trim()));
        }
    }

    /**
     * Moves on only when the result has a non-empty username; otherwise this screen stays as it
     * is. The displayed zone text and the trimmed typed number become the new fragment's zone and
     * phone number arguments.
     */
    @Override
    public void doPhone(PhoneBean phoneBean) {
        if (phoneBean.getUsername() != null && !TextUtils.isEmpty(phoneBean.getUsername())) {
            pushHolder(PhoneRetrievalFragment.newInstance(holderHost,
                    phoneBean.getAuth_token(), phoneBean.getUsername(), phoneBean.getMobile(), zoneText.getText().toString().trim(), phoneInput.getText().toString().trim()));
        }
    }
}
