/*
 * Second step of phone-based password recovery: it shows the account and mobile returned by the
 * lookup, requests a verification code for the auth token, and checks the entered code through
 * CodePresenter. newInstance packs the token, username, mobile, zone and number into arguments
 * that initViews reads back after showIn inflates the layout. The presenter reports back through
 * onPhoneOperateSuccess, which either starts the resend countdown or, once the code is accepted,
 * pushes SetPwdFragment with the token and the code.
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

public class PhoneRetrievalFragment extends BaseLoadingFragment
        implements View.OnClickListener, CodeView {
    public CodePresenter presenter;
    /**
     * A new timer is created on each successful send and kept here while it runs.
     */
    public CountDownTimer countDownTimer;
    public TextView sendCodeButton;
    public String username = "";
    public String authToken;
    public View rootView;
    public EditText codeInput;
    /**
     * Holds the zone string given to newInstance as zone; phoneOffset below holds the phone number
     * given as phoneNumber.
     */
    public String zoneOffset = "";
    public String phoneOffset = "";
    public String mobile = "";

    public PhoneRetrievalFragment(HolderHost h) {
        super(h);
    }

    @Override
    public void showIn(ViewGroup parent) {
        rootView = ViewInflater.getInstance().inflate(activity, ResourceUtils.getLayoutId("phone_retrieval_fragment"));
        parent.addView(rootView);
        initViews();
    }

    public void initViews() {
        presenter = new CodePresenter(this);
        // Without arguments the fields keep their empty-string defaults and authToken stays null.
        if (getArguments() != null) {
            // Each key falls back to an empty string when absent from the bundle.
            authToken = getArguments().getString("auth_token", "");
            username = getArguments().getString("username", "");
            mobile = getArguments().getString("mobile", "");
            zoneOffset = getArguments().getString("zoneOffset", "");
            phoneOffset = getArguments().getString("phoneOffset", "");
        }
        rootView.findViewById(ResourceUtils.getViewId("button_back")).setOnClickListener(this);
        rootView.findViewById(ResourceUtils.getViewId("button_next")).setOnClickListener(this);
        TextView phoneHint = rootView.findViewById(ResourceUtils.getViewId("text_bind_phone"));
        phoneHint.setText(mobile);
        TextView accountHint = rootView.findViewById(ResourceUtils.getViewId("text_bind_account"));
        accountHint.setText(username);
        sendCodeButton = rootView.findViewById(ResourceUtils.getViewId("button_send_code"));
        sendCodeButton.setOnClickListener(this);
        codeInput = rootView.findViewById(ResourceUtils.getViewId("edit_code_input"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getViewId("button_back")) {
            release();
        } else if (id == ResourceUtils.getViewId("button_next")) {
            if (!DoubleClickUtils.isDoubleClick()) {
                String code = codeInput.getText().toString().trim();
                // The operation value 3, an empty second argument and the token are passed to the
                // presenter unchanged; the same 3 is handed to SetPwdFragment when the check
                // succeeds.
                presenter.checkPhoneVerifyCode(3, code, "", authToken);
            }
        } else if (id == ResourceUtils.getViewId("button_send_code")) {
            if (!DoubleClickUtils.isDoubleClick()) {
                // The code is requested by token alone, and the countdown starts only when the
                // presenter reports success, not on the tap itself.
                presenter.sendVerifyCodeByToken(authToken);
            }
        }
    }

    /**
     * Greys out and disables the send button, then counts down 60000 ms in 1000 ms ticks showing
     * whole seconds left plus the unit string; with 59400 ms left, integer division shows 59.
     * onFinish restores the resend label, the colour and clickability.
     */
    private void startCountDown() {
        sendCodeButton.setTextColor(ContextCompat.getColor(activity, ResourceUtils.getColorId("color_gray_80")));
        sendCodeButton.setClickable(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (sendCodeButton != null) {
                    String str = millisUntilFinished / 1000 + activity.getString(ResourceUtils.getStringId("vt_unit_second"));
                    sendCodeButton.setText(str);
                    // Clickability is cleared again on every tick, so the button stays disabled
                    // for the whole minute.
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
    public void onPhoneOperateSuccess(int operateCode) {
        // A successful send shows a toast and locks the send button for the countdown.
        if (operateCode == OPERATE_GET_VERIFY_CODE) {
            showToast(ResourceUtils.getStringId("vt_get_code_success"));
            startCountDown();
        } else if (operateCode == OPERATE_CHECK_PHONE_VERIFY_CODE) {
            // The trimmed code is read again from the input when the check succeeds and passed on
            // with the token.
            pushHolder(SetPwdFragment.newInstance(holderHost, 3, "", authToken, codeInput.getText().toString().trim(), true));
        }
    }

    /**
     * zone is stored as "zoneOffset" and phoneNumber as "phoneOffset". These keys must match the ones
     * read in initViews.
     */
    public static PhoneRetrievalFragment newInstance(HolderHost h, String token, String username, String mobile, String zone, String phoneNumber) {
        // Arguments are attached before the fragment is shown, since initViews reads them during
        // showIn.
        PhoneRetrievalFragment fragment = new PhoneRetrievalFragment(h);
        Bundle bundle = new Bundle();
        bundle.putString("auth_token", token);
        bundle.putString("username", username);
        bundle.putString("mobile", mobile);
        bundle.putString("zoneOffset", zone);
        bundle.putString("phoneOffset", phoneNumber);
        fragment.setArguments(bundle);
        return fragment;
    }
}
