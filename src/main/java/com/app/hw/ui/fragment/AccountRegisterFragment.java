/*
 * Runs an email-and-password registration screen inside a holder host and follows a successful
 * registration through a warning dialog and a real-name check. A tap on the register button goes
 * through register() to LoginPresenter. Its loginSuccess callback shows WarnDialog, whose callback
 * asks for the real-name check, and onRealSuccess then either finishes the login or opens the
 * real-name web page. The two agreement links set protocolType and then either push
 * ProtocolDetailFragment at once or first fetch the text through AccountPresenter, whose success
 * callback pushes the same page. Typed email and password are kept in static fields so that a new
 * instance can refill them.
 */
package com.app.hw.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hw.callback.WarnCallBack;
import com.app.hw.entity.LoginBean;
import com.app.hw.entity.RealBean;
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
import com.app.hw.utils.LoginCallBackUtils;
import com.app.hw.utils.ResourceUtils;
import com.app.hw.utils.WarnDialog;

public class AccountRegisterFragment extends BaseLoadingFragment implements View.OnClickListener, LoginView, OperateView {
    public View rootView;

    public ImageButton backButton;
    public EditText emailInput;
    public EditText passwordInput;
    public ImageView showPasswordView;
    public Button loginButton;
    public CheckBox agreeCheckBox;
    public TextView privacyTextView;
    public TextView userProtocolTextView;
    public FrameLayout historyFrame;

    /**
     * Starts as true, so registration is allowed until the checkbox is first clicked; each click
     * on the checkbox flips it.
     */
    public boolean agreed = true;//是否勾选协议

    public boolean inited = false;
    /**
     * Tracks whether the password is shown as plain text; only the show/hide icon click changes
     * it.
     */
    public boolean passwordVisible = false;
    public LoginPresenter loginPresenter;
    public AccountPresenter protocolPresenter;

    /**
     * Chooses which agreement ProtocolDetailFragment shows: 2 for the privacy link and 1 for the
     * user link. It is set before any request because onAccountOperateSuccess reads it later, when
     * the fetched text arrives.
     */
    public int protocolType = 1;
    /**
     * Static, so the last typed values outlive this instance; onClick writes them on every click
     * and initViews puts them back into the inputs.
     */
    public static String savedEmail="";
    public static String savedPassword="";
    public AccountRegisterFragment(HolderHost host) {
        super(host);
    }

    public static AccountRegisterFragment newInstance(HolderHost host) {
        AccountRegisterFragment fragment = new AccountRegisterFragment(host);
        Bundle args = new Bundle();
        // The bundle is empty; this fragment reads no arguments.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When no privacy text is stored yet, it is fetched first and the page is pushed from
     * onAccountOperateSuccess; otherwise the page is pushed straight away.
     */
    private void openPrivacyProtocol(){
        if (TextUtils.isEmpty(SharedPreferences.getString("USER_PRIVATE_PROTOCOL"))) {
            protocolPresenter.requestProtocol(activity);
        } else {
            pushHolder(ProtocolDetailFragment.newInstance(holderHost,protocolType));
        }
    }

    private void openUserProtocol() {
        if (TextUtils.isEmpty(SharedPreferences.getString("USER_PROTOCOL"))) {
            protocolPresenter.requestProtocol(activity);
        } else {
            pushHolder(ProtocolDetailFragment.newInstance(holderHost,protocolType));
        }
    }

    /**
     * Must run after rootView is inflated, as showIn does it, since every lookup goes through
     * rootView and the presenters must exist before any click arrives.
     */
    public void initViews() {
        loginPresenter = new LoginPresenter(this);
        protocolPresenter = new AccountPresenter(this);

        backButton = rootView.findViewById(ResourceUtils.getViewId("button_back"));
        emailInput = rootView.findViewById(ResourceUtils.getViewId("edit_email_input"));
        passwordInput = rootView.findViewById(ResourceUtils.getViewId("edit_pwd_input"));
        showPasswordView = rootView.findViewById(ResourceUtils.getViewId("show_hidden_pwd_iv"));
        loginButton = rootView.findViewById(ResourceUtils.getViewId("button_login"));
        agreeCheckBox = rootView.findViewById(ResourceUtils.getViewId("checkbox_agree"));
        privacyTextView = rootView.findViewById(ResourceUtils.getViewId("xieyi_tv_1"));
        userProtocolTextView = rootView.findViewById(ResourceUtils.getViewId("xieyi_tv_2"));
        historyFrame = rootView.findViewById(ResourceUtils.getViewId("history_fl"));

        backButton.setOnClickListener(this);
        passwordInput.setOnClickListener(this);
        showPasswordView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        agreeCheckBox.setOnClickListener(this);

        privacyTextView.setOnClickListener(this);
        userProtocolTextView.setOnClickListener(this);

        inited = false;

        // Empty saved values are skipped so the layout's own text stays.
        if (!TextUtils.isEmpty(savedEmail)){
            emailInput.setText(savedEmail);
        }
        if (!TextUtils.isEmpty(savedPassword)) {
            passwordInput.setText(savedPassword);
        }
    }

    /**
     * 登录发请求
     */
    public final void register() {
        // Taps that DoubleClickUtils counts as a double click are dropped, so one tap sends at
        // most one request.
        if (!DoubleClickUtils.isDoubleClick()) {
            if (agreed) {
                // Inputs are only trimmed of surrounding spaces; empty strings still reach the
                // presenter, which does any checking.
                String email = emailInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                loginPresenter.register(email, password);
            } else {
                showToast(ResourceUtils.getStringId("vt_register_agree_uncheck"));
            }
        }
    }

    @Override
    public void loginFail() {

    }

    @Override
    public void loginSuccess(String showName, String accountType, LoginBean loginBean) {
        // check_result is not read; whatever the dialog reports, the real-name check for this user
        // id follows.
        WarnDialog.showWarn(activity, loginBean, new WarnCallBack() {
            @Override
            public void onChange(int check_result) {
                loginPresenter.checkRealName(loginBean.getUser_id());
            }
        });
    }

    @Override
    public void onAccountOperateSuccess(int accountOperateType) {
        // Runs after AccountPresenter has fetched the agreement text and shows the agreement
        // chosen by the protocolType set at click time.
        pushHolder(ProtocolDetailFragment.newInstance(holderHost,protocolType));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Values are saved before the id is tested, so even the back button stores what was typed.
        savedEmail = emailInput.getText().toString().trim();
        savedPassword = passwordInput.getText().toString().trim();
        if (id == ResourceUtils.getViewId("button_back")) {
            release();
            return;
        }
        if (id == ResourceUtils.getViewId("show_hidden_pwd_iv")) {
            // Switches between the password and visible-password input types and swaps the icon to
            // match.
            if (passwordVisible) {
                showPasswordView.setBackgroundResource(ResourceUtils.getMipmapId("icon_login_hidden"));
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordVisible = false;
                // Puts the cursor back at the end of the text after the input type changes.
                passwordInput.setSelection(passwordInput.getText().length());
            } else {
                showPasswordView.setBackgroundResource(ResourceUtils.getMipmapId("icon_login_hidden_pressed"));
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordVisible = true;
                passwordInput.setSelection(passwordInput.getText().length());
            }
        } else if (id == ResourceUtils.getViewId("button_login")) {
            register();
        } else if (id == ResourceUtils.getViewId("checkbox_agree")) {
            //是否协议切换
            if (agreed) {
                agreed = false;
            } else {
                agreed = true;
            }
        } else if (id == ResourceUtils.getViewId("xieyi_tv_1")) {
            protocolType = 2;
            openPrivacyProtocol();
        } else if (id == ResourceUtils.getViewId("xieyi_tv_2")) {
            protocolType = 1;
            openUserProtocol();
        }

    }

    @Override
    public void onRealSuccess(RealBean realBean) {
        // Login finishes when info_updated is 1 or realname_status is 0. For example, info_updated
        // 0 with realname_status 1 opens the real-name page instead. Both paths dismiss the host
        // dialog.
        if (realBean.getInfo_updated() == 1 || realBean.getRealname_status() == 0) {
            LoginCallBackUtils.onLoginSuccess(activity);
            holderHost.onDialogDismiss();
        }else{
            holderHost.onDialogDismiss();
            // The web activity receives the server's realname_url and the type "1".
            Intent intent = new Intent(activity, KyWebRealActivity.class);
            intent.putExtra("realname_url",realBean.getRealname_url());
            intent.putExtra("type","1");
            activity.startActivity(intent);
        }
    }

    @Override
    public void showIn(ViewGroup viewGroup) {
        rootView = ViewInflater.getInstance().inflate(activity, ResourceUtils.getLayoutId("account_register_fragment"));
        viewGroup.addView(rootView);
        initViews();
    }
}
