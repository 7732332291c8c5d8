/*
 * Verifies a code sent to the bound phone before a password change. initView reads token, account,
 * phone, email and isFindPwd from the arguments and shows both contacts. The send button requests
 * a code using only the token; on OPERATE_GET_VERIFY_CODE a 60-second countdown locks it. Next
 * checks the entered code and, on OPERATE_CHECK_PHONE_VERIFY_CODE, pushes SetPwdFragment with type
 * 3.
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

public class UpdatePwdByPhoneFragment extends BaseLoadingFragment implements View.OnClickListener, CodeView {
    public View rootView;
    public CountDownTimer countDownTimer;
    public TextView sendCodeButton;
    public EditText codeInput;
    /**
     * authToken and account come from the arguments and are "" when a key is missing; they stay
     * null when there are no arguments at all.
     */
    public String authToken,account;
    public CodePresenter presenter;
    public boolean isFindPwd;
    // ===== Static Factory =====
    public static UpdatePwdByPhoneFragment newInstance(HolderHost host, String authToken, String phone, String email, String account,boolean isFindPwd) {
        UpdatePwdByPhoneFragment fragment = new UpdatePwdByPhoneFragment(host);
        Bundle args = new Bundle();
        args.putString("auth_token", authToken);
        args.putString("phone", phone);
        args.putString("email", email);
        args.putString("offset", account);
        args.putBoolean("isFindPwd", isFindPwd);
        fragment.setArguments(args);
        return fragment;
    }
    public UpdatePwdByPhoneFragment(HolderHost host) {super(host);}

    public void initView() {
        presenter = new CodePresenter(this);
        // Phone and email are kept local because they are only displayed.
        String phone = "";
        String email = "";
        if (getArguments() != null) {
            authToken = getArguments().getString("auth_token", "");
            account = getArguments().getString("offset", "");
            phone = getArguments().getString("phone", "");
            email = getArguments().getString("email", "");
            isFindPwd = getArguments().getBoolean("isFindPwd", false);
        }
        rootView.findViewById(ResourceUtils.getViewId("button_next")).setOnClickListener(this);
        TextView emailText = rootView.findViewById(ResourceUtils.getViewId("text_bind_email"));
        TextView phoneText = rootView.findViewById(ResourceUtils.getViewId("text_bind_phone"));
        sendCodeButton = rootView.findViewById(ResourceUtils.getViewId("button_send_code"));
        codeInput = rootView.findViewById(ResourceUtils.getViewId("edit_code_input"));

        emailText.setText(email);
        phoneText.setText(phone);

        sendCodeButton.setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        if (view.getId()==ResourceUtils.getViewId("button_next")) {
            if (!DoubleClickUtils.isDoubleClick()){
                String code = codeInput.getText().toString().trim();
                // An empty string goes where the email screen passes account. The account is still
                // forwarded to SetPwdFragment after success.
                presenter.checkPhoneVerifyCode(3,code,"",authToken);
            }
        } else if (view.getId()==ResourceUtils.getViewId("button_send_code")) {
            if (!DoubleClickUtils.isDoubleClick()){
                // The send request carries only the token; the account and isFindPwd are not part
                // of it.
                presenter.sendVerifyCodeByToken(authToken);
            }
        }
    }
    private void startCountDown(){
        // The button is greyed and locked before the timer starts, so no second send fits between
        // the success callback and the first tick.
        sendCodeButton.setTextColor(ContextCompat.getColor(activity, ResourceUtils.getColorId("color_gray_80")));
        sendCodeButton.setClickable(false);
        // The timer runs 60000 ms with one tick every 1000 ms. Each tick shows whole seconds left,
        // so 15300 ms shows 15 followed by the unit string.
        countDownTimer =  new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (sendCodeButton != null) {
                    String timeLeft = (millisUntilFinished / 1000) + activity.getString(ResourceUtils.getStringId("vt_unit_second"));
                    sendCodeButton.setText(timeLeft);
                    // The button is set unclickable again on every tick, so it stays locked while
                    // the count runs.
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
        // Only the two known types are handled; any other type does nothing.
        if (type == OPERATE_GET_VERIFY_CODE) {
            startCountDown();
            showToast(ResourceUtils.getStringId("vt_get_code_success"));
        } else if (type == OPERATE_CHECK_PHONE_VERIFY_CODE) {
            // Reads the code from the input again and passes type 3 with account, token and
            // isFindPwd.
            pushHolder(SetPwdFragment.newInstance(holderHost,3,account,authToken,codeInput.getText().toString().trim(),isFindPwd));
        }
    }
    @Override
    public void showIn(ViewGroup vg) {
        // Attach first, then initView, because every view lookup goes through rootView.
        rootView = ViewInflater.getInstance().inflate(activity, ResourceUtils.getLayoutId("update_pwd_by_phone_fragment"));
        vg.addView(rootView);
        initView();
    }

}
