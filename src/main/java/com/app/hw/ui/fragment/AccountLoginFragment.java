/*
 * Drives the email and password login screen shown inside a HolderHost dialog, wiring every
 * control to one click handler and handing network work to LoginPresenter and AccountPresenter,
 * which report back through the LoginView and OperateView methods. Fields are prefilled from the
 * newest saved login entry and then from static values captured on each click, so typed input
 * survives when the screen is rebuilt. Email and third-party login are blocked until the agreement
 * flag is set. A successful login either hands a deleted account to recovery or shows a warning,
 * then checks real-name status, which ends in a verification page or the login success callback.
 */
package com.app.hw.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hw.adapter.AccountListAdapter;
import com.app.hw.callback.LoginCallBackHolder;
import com.app.hw.callback.WarnCallBack;
import com.app.hw.commom.CommonInit;
import com.app.hw.entity.LoginBean;
import com.app.hw.entity.RealBean;
import com.app.hw.entity.bean.SDKInitBean;
import com.app.hw.http.util.SDKUtils;
import com.app.hw.presenter.AccountPresenter;
import com.app.hw.presenter.LoginPresenter;
import com.app.hw.shared.SharedPreferences;
import com.app.hw.ui.KyWebRealActivity;
import com.app.hw.ui.fragment.base.BaseLoadingFragment;
import com.app.hw.ui.fragment.holder.HolderHost;
import com.app.hw.ui.fragment.holder.ViewInflater;
import com.app.hw.ui.view.LoginView;
import com.app.hw.ui.view.OperateView;
import com.app.hw.utils.DoubleClickUtils;
import com.app.hw.utils.LoginApi;
import com.app.hw.utils.LoginCallBackUtils;
import com.app.hw.utils.OperateUtil;
import com.app.hw.utils.ResourceUtils;
import com.app.hw.utils.WarnDialog;
import com.app.hw.vt;

import java.util.List;

public class AccountLoginFragment extends BaseLoadingFragment implements LoginView, OperateView, View.OnClickListener {
    public View rootView;
    public ImageButton backButton;
    public EditText emailInput;
    public ImageView emailArrow;
    public EditText passwordInput;
    public ImageView showPasswordButton;
    public ImageView forgetPasswordView;
    public Button loginButton;
    public TextView registerText;
    public CheckBox agreeCheckBox;
    public TextView agreementText1;
    public TextView agreementText2;
    public ImageView googleLoginView;
    public ImageView facebookLoginView;
    public LoginPresenter loginPresenter;
    public AccountListAdapter accountListAdapter;
    public AccountPresenter protocolPresenter;
    /**
     * True when this screen was opened as the first page; back then closes instead of going to
     * ChooseLoginFragment.
     */
    public boolean fromHome = true;
    /**
     * Tracks agreement by flipping on each click of the checkbox; it starts true and gates both
     * login paths.
     */
    public boolean agreed = true;
    /**
     * Tracks whether the history arrow shows its open icon; the popup's item click and its dismiss
     * both reset it.
     */
    public boolean historyOpen = false;
    public boolean passwordVisible = false;
    public FrameLayout historyLayout;
    /**
     * Static so the last typed email and password outlive this instance and are restored by the
     * next initViews; written on every click.
     */
    public static String savedEmail = "";
    public static String savedPassword = "";
    /**
     * Which agreement page to open: 2 for the first agreement link, 1 for the second; passed to
     * ProtocolDetailFragment.
     */
    public int protocolType = 1;

    public AccountLoginFragment(HolderHost holderHost, boolean fromHome) {
        super(holderHost);
        this.fromHome = fromHome;
    }

    public AccountLoginFragment(HolderHost holderHost) {
        super(holderHost);
    }

    /**
     * Leaves fromHome at its default of true; the Bundle is empty.
     */
    public static AccountLoginFragment newInstance(HolderHost holder) {
        AccountLoginFragment fragment = new AccountLoginFragment(holder);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showIn(ViewGroup parentView) {
        // The layout must be inflated and attached before initViews, which looks every control up
        // from rootView.
        rootView = ViewInflater.getInstance().inflate(activity, ResourceUtils.getLayoutId("account_login_fragment"));
        parentView.addView(rootView);
        initViews();
    }

    @Override
    public void loginFail() {

    }

    /**
     * Opens the real-name web page only when info_updated is not 1 and realname_status is not 0,
     * for example 0 and 1; any other pair, such as info_updated 1, reports login success instead.
     * The host dialog is dismissed in both cases.
     */
    @Override
    public void onRealSuccess(RealBean realBean) {
        if (realBean.getInfo_updated() != 1 && realBean.getRealname_status() != 0) {
            holderHost.onDialogDismiss();
            Intent intent = new Intent(activity, KyWebRealActivity.class);
            intent.putExtra("realname_url", realBean.getRealname_url());
            intent.putExtra("type", "1");
            activity.startActivity(intent);
        } else {
            LoginCallBackUtils.onLoginSuccess(activity);
            holderHost.onDialogDismiss();
        }
    }

    public void initViews() {
        // Both presenters receive this fragment as their view interface.
        loginPresenter = new LoginPresenter(this);
        protocolPresenter = new AccountPresenter(this);
        backButton = rootView.findViewById(ResourceUtils.getViewId("button_back"));
        emailInput = rootView.findViewById(ResourceUtils.getViewId("edit_email_input"));
        emailArrow = rootView.findViewById(ResourceUtils.getViewId("show_email_iv"));
        passwordInput = rootView.findViewById(ResourceUtils.getViewId("edit_pwd_input"));
        showPasswordButton = rootView.findViewById(ResourceUtils.getViewId("show_hidden_pwd_iv"));
        forgetPasswordView = rootView.findViewById(ResourceUtils.getViewId("forget_pwd_tv"));
        loginButton = rootView.findViewById(ResourceUtils.getViewId("button_login"));
        registerText = rootView.findViewById(ResourceUtils.getViewId("text_register_now"));
        agreeCheckBox = rootView.findViewById(ResourceUtils.getViewId("checkbox_agree"));
        agreementText1 = rootView.findViewById(ResourceUtils.getViewId("xieyi_tv_1"));
        agreementText2 = rootView.findViewById(ResourceUtils.getViewId("xieyi_tv_2"));
        googleLoginView = rootView.findViewById(ResourceUtils.getViewId("google_login"));
        facebookLoginView = rootView.findViewById(ResourceUtils.getViewId("facebook_login"));
        historyLayout = rootView.findViewById(ResourceUtils.getViewId("history_fl"));
        backButton.setOnClickListener(this);
        emailArrow.setOnClickListener(this);
        showPasswordButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        agreeCheckBox.setOnClickListener(this);
        agreementText1.setOnClickListener(this);
        agreementText2.setOnClickListener(this);
        googleLoginView.setOnClickListener(this);
        facebookLoginView.setOnClickListener(this);
        // Must follow the lookups above, since it changes the visibility of the third-party icons.
        updateThirdPartyLoginButtons();
        historyOpen = false;
        //初始化登录信息
        if (OperateUtil.getLoginEmail() != null && OperateUtil.getLoginEmail().size() > 0) {
            String history = OperateUtil.getLoginEmail().get(OperateUtil.getLoginEmail().size()-1);
            if (history.contains(",")) {
                emailInput.setText(history.split(",", 2)[0]);
                passwordInput.setText(history.split(",", 2)[1]);
            }
        }
        // Values saved by onClick are applied after the history entry, so they take precedence
        // over it.
        if (!TextUtils.isEmpty(savedEmail)) {
            emailInput.setText(savedEmail);
        }
        if (!TextUtils.isEmpty(savedPassword)) {
            passwordInput.setText(savedPassword);
        }
    }

    /**
     * Builds a fresh popup each time, as wide as historyLayout and placed under it, listing saved
     * entries; picking one fills both fields the same way as the prefill in initViews.
     */
    public final void showHistoryPopup() {
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setWidth(historyLayout.getMeasuredWidth());
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View customView = inflater.inflate(ResourceUtils.getLayoutId("pop_email_history_layout"), null);
        RecyclerView recyclerView = customView.findViewById(ResourceUtils.getViewId("account_list_recyclerView"));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        accountListAdapter = new AccountListAdapter(new AccountListAdapter.OnAccountItemClickListener() {
            @Override
            public void onAccountItemClicked(String account) {
                if (account.contains(",")) {
                    String[] accountArray = account.split(",", 2);
                    emailInput.setText(accountArray[0]);
                    passwordInput.setText(accountArray[1]);
                }
                historyOpen = false;
                emailArrow.setImageResource(ResourceUtils.getMipmapId("icon_login_bottom"));
                popupWindow.dismiss();
            }
        });
        int itemHeight = activity.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("button_height"));
        // Replaces the WRAP_CONTENT height set above with one row per saved entry, for example 3
        // entries at a 48 px button_height give 144 px.
        popupWindow.setHeight(OperateUtil.getLoginEmail().size() * itemHeight);
        recyclerView.setAdapter(accountListAdapter);
        popupWindow.setContentView(customView);
        // Focusable and outside-touchable, so a tap elsewhere or the back key dismisses it, and
        // the dismiss listener restores the closed arrow.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(ResourceUtils.getStyleId("popwin_anim"));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                historyOpen = false;
                emailArrow.setImageResource(ResourceUtils.getMipmapId("icon_login_bottom"));
            }
        });
        // On API level 24 the position is computed by hand from historyLayout's window location
        // plus its measured height; other levels use showAsDropDown directly under historyLayout.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            historyLayout.getLocationInWindow(location);
            popupWindow.showAtLocation(historyLayout, Gravity.NO_GRAVITY, location[0], location[1] + historyLayout.getMeasuredHeight());
        } else {
            popupWindow.showAsDropDown(historyLayout, 0, 0);
        }
    }

    public final void login() {
        // Taps that DoubleClickUtils treats as repeats are dropped, so one tap sends one request;
        // both inputs are trimmed before being sent.
        if (!DoubleClickUtils.isDoubleClick()) {
            if (agreed) {
                loginPresenter.loginByEmail(emailInput.getText().toString().trim(), passwordInput.getText().toString().trim());
            } else {
                showToast(ResourceUtils.getStringId("vt_xieyi_hint"));
            }
        }
    }

    public final void requestPrivateProtocol() {
        String privateProtocol = SharedPreferences.getString("USER_PRIVATE_PROTOCOL");
        // With no cached text the agreement is requested through the presenter and
        // onAccountOperateSuccess opens the page; otherwise the page opens straight away. Either
        // way protocolType must already be set by the click.
        if (TextUtils.isEmpty(privateProtocol)) {
            protocolPresenter.requestProtocol(activity);
        } else {
            pushHolder(ProtocolDetailFragment.newInstance(holderHost, protocolType));
        }
    }

    public final void requestUserProtocol() {
        // Same flow as requestPrivateProtocol, but keyed on USER_PROTOCOL.
        String userProtocol = SharedPreferences.getString("USER_PROTOCOL");
        if (TextUtils.isEmpty(userProtocol)) {
            protocolPresenter.requestProtocol(activity);
        } else {
            pushHolder(ProtocolDetailFragment.newInstance(holderHost, protocolType));
        }
    }

    /**
     * operateType is not read; the page shown depends only on the protocolType set by the last
     * agreement link tapped.
     */
    @Override
    public void onAccountOperateSuccess(int operateType) {
        pushHolder(ProtocolDetailFragment.newInstance(holderHost, protocolType));
    }

    public final void updateThirdPartyLoginButtons() {
        // Both icons are hidden first and only entries of type google or facebook turn theirs back
        // on; an empty list leaves both hidden and other types are skipped.
        List<SDKInitBean.SupportLoginBean> loginTypes = SDKUtils.getSupportLoginType();
        googleLoginView.setVisibility(View.GONE);
        facebookLoginView.setVisibility(View.GONE);
        for (int i = 0; i < loginTypes.size(); i++) {
            if (TextUtils.equals(loginTypes.get(i).getType(), "google")) { // google
                googleLoginView.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(loginTypes.get(i).getType(), "facebook")) { // facebook
                facebookLoginView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 选择登录邮箱
     */
    public final void toggleHistory() {
        // Flips the flag and the arrow icon; the popup opens only when at least one saved entry
        // exists, so with none only the icon changes.
        if (!historyOpen) {
            historyOpen = true;
            emailArrow.setImageResource(ResourceUtils.getMipmapId("icon_login_top"));
        } else {
            historyOpen = false;
            emailArrow.setImageResource(ResourceUtils.getMipmapId("icon_login_bottom"));
        }
        if (OperateUtil.getLoginEmail().size() > 0) {
            showHistoryPopup();
        }
    }

    /**
     * Back from this page: to the page under it, or closes the dialog when it is the only one.
     */
    public void close() {
        if (transactionDelegate.handleBack()) {
            holderHost.onDialogDismiss();
        }
    }

    /**
     * Runs for every control: the trimmed inputs are copied to the static fields first so any
     * navigation below keeps them. Ids are compared in an if chain because ResourceUtils resolves
     * them at run time, which rules out a switch on constants.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        savedEmail = emailInput.getText().toString().trim();
        savedPassword = passwordInput.getText().toString().trim();
        if (id == ResourceUtils.getViewId("button_back")) {
            // Back closes when this page came first, and otherwise goes to ChooseLoginFragment.
            if (fromHome) {
                close();
            } else {
                pushHolder(ChooseLoginFragment.newInstance(holderHost));
            }
        } else if (id == ResourceUtils.getViewId("show_email_iv")) {
            toggleHistory();
        } else if (id == ResourceUtils.getViewId("show_hidden_pwd_iv")) {
            // Changing the input type moves the caret, so each branch puts it back at the end of
            // the text.
            if (passwordVisible) {
                showPasswordButton.setBackgroundResource(ResourceUtils.getMipmapId("icon_login_hidden"));
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordVisible = false;
                passwordInput.setSelection(passwordInput.getText().length());
            } else {
                showPasswordButton.setBackgroundResource(ResourceUtils.getMipmapId("icon_login_hidden_pressed"));
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordVisible = true;
                passwordInput.setSelection(passwordInput.getText().length());
            }
        } else if (id == ResourceUtils.getViewId("forget_pwd_tv")) {
            if (!DoubleClickUtils.isDoubleClick()) {
                pushHolder(new ForgetPwdFragment(holderHost));
            }
        } else if (id == ResourceUtils.getViewId("button_login")) {
            login();
        } else if (id == ResourceUtils.getViewId("text_register_now")) {
            pushHolder(AccountRegisterFragment.newInstance(holderHost));
        } else if (id == ResourceUtils.getViewId("checkbox_agree")) {
            // Flips the flag on each tap rather than reading the checkbox state.
            if (agreed) {
                agreed = false;
            } else {
                agreed = true;
            }
        } else if (id == ResourceUtils.getViewId("xieyi_tv_1")) {
            protocolType = 2;
            requestPrivateProtocol();
        } else if (id == ResourceUtils.getViewId("xieyi_tv_2")) {
            protocolType = 1;
            requestUserProtocol();
        } else if (id == ResourceUtils.getViewId("google_login")) {
            thirdLogin(LoginApi.ThirdLoginType.Login_Tag_Google);
        } else if (id == ResourceUtils.getViewId("facebook_login")) {
            thirdLogin(LoginApi.ThirdLoginType.Login_Tag_FaceBook);
        }
    }

    public final void thirdLogin(LoginApi.ThirdLoginType type) {
        // Same double-tap and agreement gate as login, applied before the presenter starts the
        // chosen provider.
        if (!DoubleClickUtils.isDoubleClick()) {
            if (agreed) {
                loginPresenter.startThirdLogin(activity, type);
            } else {
                showToast(ResourceUtils.getStringId("vt_xieyi_hint"));
            }
        }
    }

    @Override
    public void loginSuccess(String showName, String accountType, final LoginBean loginBean) {
        // A delete_account value of 1 clears CommonInit.isLoginSuccess and hands the account to
        // vt.recovery with the shared login callback before dismissing; any other value shows a
        // warning first.
        if (loginBean.getDelete_account() == 1) {
            CommonInit.isLoginSuccess = false;
            vt.recovery(activity, loginBean, LoginCallBackHolder.loginCallBack);
            holderHost.onDialogDismiss();
        } else {
            WarnDialog.showWarn(activity, loginBean, new WarnCallBack() {
                @Override
                public void onChange(int type) {
                    // Whatever type the warning reports, the flow continues with the real-name
                    // check for this user id.
                    loginPresenter.checkRealName(loginBean.getUser_id());
                }
            });
        }
    }
}
