/*
 * Verifies a code sent to the bound email before a password change. initView reads token, account,
 * email and isFindPwd from the arguments and shows the email. The send button asks the presenter
 * for a code; on OPERATE_GET_VERIFY_CODE a 60-second countdown locks that button. Next checks the
 * entered code and, on OPERATE_CHECK_EMAIL_VERIFY_CODE, pushes SetPwdFragment with type 2.
 */
package com.app.hw.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.hw.presenter.CodePresenter;
import com.app.hw.ui.fragment.base.BaseLoadingFragment;
import com.app.hw.ui.fragment.holder.HolderHost;
import com.app.hw.ui.fragment.holder.ViewInflater;
import com.app.hw.ui.view.CodeView;
import com.app.hw.utils.DoubleClickUtils;
import com.app.hw.utils.ResourceUtils;

public class UpdatePwdByEmailFragment extends BaseLoadingFragment implements View.OnClickListener, CodeView {
    public View rootView;
    /**
     * Holds the most recently started timer. A new one is created on each successful send.
     */
    public CountDownTimer countDownTimer;
    public TextView sendCodeButton;
    public EditText codeInput;
    public String authToken, account;
    public CodePresenter presenter;
    public boolean isFindPwd;
    // ===== Static Factory =====
    public static UpdatePwdByEmailFragment newInstance(HolderHost host, String authToken, String email, String account, boolean isFindPwd) {
        UpdatePwdByEmailFragment fragment = new UpdatePwdByEmailFragment(host);
        Bundle args = new Bundle();
        args.putString("auth_token", authToken);
        args.putString("email", email);
        args.putString("offset", account);
        args.putBoolean("isFindPwd", isFindPwd);
        fragment.setArguments(args);
        return fragment;
    }
    public UpdatePwdByEmailFragment(HolderHost host) {super(host);}

    public void initView(){
        presenter = new CodePresenter(this);
        // The email is kept local because it is only displayed. It stays "" when there are no
        // arguments.
        String email = "";
        if (getArguments() != null) {
            authToken = getArguments().getString("auth_token", "");
            account = getArguments().getString("offset", "");
            email = getArguments().getString("email", "");
            isFindPwd = getArguments().getBoolean("isFindPwd",false);
        }
        rootView.findViewById(ResourceUtils.getViewId("button_next")).setOnClickListener(this);
        TextView emailText = rootView.findViewById(ResourceUtils.getViewId("text_bind_email"));
        sendCodeButton = rootView.findViewById(ResourceUtils.getViewId("button_send_code"));
        codeInput = rootView.findViewById(ResourceUtils.getViewId("edit_code_input"));

        emailText.setText(email);

        sendCodeButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        if (view.getId()== ResourceUtils.getViewId("button_next")) {
            if (!DoubleClickUtils.isDoubleClick()){
                String code = codeInput.getText().toString().trim();
                // The verify call passes the literal 3, followed by the trimmed code and the
                // account and token read from the arguments.
                presenter.checkEmailVerifyCode(3,code,account,authToken);
            }
        } else if (view.getId()==ResourceUtils.getViewId("button_send_code")) {
            if (!DoubleClickUtils.isDoubleClick()){
                // The resend request carries account, token and isFindPwd. Repeat taps are dropped.
                presenter.sendEmailVerifyCodeByToken(account,authToken,isFindPwd);
            }
        }
    }
    private void startCountDown(){
        // The button is greyed and made unclickable before the timer starts, so it cannot be
        // tapped between the send success and the first tick.
        sendCodeButton.setTextColor(ContextCompat.getColor(activity, ResourceUtils.getColorId("color_gray_80")));
        sendCodeButton.setClickable(false);
        // The timer runs 60000 ms with one tick every 1000 ms. Each tick shows whole seconds by
        // integer division, so 42700 ms left shows 42 followed by the unit string.
        countDownTimer =  new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (sendCodeButton != null) {
                    String timeLeft = (millisUntilFinished / 1000) + activity.getString(ResourceUtils.getStringId("vt_unit_second"));
                    sendCodeButton.setText(timeLeft);
                    // The button is set unclickable again on every tick, so it stays locked for
                    // the whole countdown.
                    sendCodeButton.setClickable(false);
                }
            }

            @Override
            public void onFinish() {
                if (sendCodeButton != null) {
                    sendCodeButton.setText(activity.getString(ResourceUtils.getStringId("vt_login_second_code_send")));
                    sendCodeButton.setTextColor(ContextCompat.getColor(activity, ResourceUtils.getColorId("color_gray")));
                }
                sendCodeButton.setClickable(true);
            }
        }.start();
    }
    @Override
    public void onPhoneOperateSuccess(int type) {
        if (type == OPERATE_GET_VERIFY_CODE) {
            startCountDown();
            showToast(ResourceUtils.getStringId("vt_get_code_success"));
        } else if (type == OPERATE_CHECK_EMAIL_VERIFY_CODE) {
            // The code is read again from the input when the callback arrives and forwarded
            // together with account, token and isFindPwd.
            pushHolder(SetPwdFragment.newInstance(holderHost,2,account,authToken,codeInput.getText().toString().trim(),isFindPwd));
        }
    }
    @Override
    public void showIn(ViewGroup vg) {
        // initView needs rootView set and attached, so it runs last.
        rootView = ViewInflater.getInstance().inflate(activity, ResourceUtils.getLayoutId("update_pwd_by_email_fragment"));
        vg.addView(rootView);
        initView();
    }

}
