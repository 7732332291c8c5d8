/*
 * Binds a guest account to an email address using a verification code and a password. initView
 * creates a CodePresenter for sending codes and an AccountPresenter for the bind call, both taking
 * this fragment as their view, and wires the buttons. A successful code send starts a 60-second
 * countdown that locks the send button. A successful bind shows a hint dialog and dismisses the
 * host. The eye button toggles the password field between hidden and visible text.
 */
package com.app.hw.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.hw.presenter.AccountPresenter;
import com.app.hw.presenter.CodePresenter;
import com.app.hw.ui.dialog.HintDialog;
import com.app.hw.ui.fragment.base.BaseLoadingFragment;
import com.app.hw.ui.fragment.holder.HolderHost;
import com.app.hw.ui.fragment.holder.ViewInflater;
import com.app.hw.ui.view.CodeView;
import com.app.hw.ui.view.OperateView;
import com.app.hw.utils.DoubleClickUtils;
import com.app.hw.utils.OperateUtil;
import com.app.hw.utils.ResourceUtils;

/**
 * 邮箱绑定界面，通过邮箱验证码和密码绑定账号；
 */
public class UpgradeEmailFragment extends BaseLoadingFragment implements View.OnClickListener, OperateView, CodeView {

    public View rootView;
    public TextView sendCodeButton;
    /**
     * Set by startCountDown; each time a code is sent, a new timer replaces the reference.
     */
    public CountDownTimer countDownTimer;
    public CodePresenter codePresenter;
    public ImageView showPwdButton;
    /**
     * Tracks which of the two password input types is active; it starts hidden, so the first click
     * on the toggle shows the password.
     */
    public boolean isPwdVisible = false;
    public EditText emailInput;
    public EditText codeInput;
    public EditText pwdInput;
    /**
     * Handles the bind call; its success arrives in onAccountOperateSuccess.
     */
    public AccountPresenter operatePresenter;

    /**
     * Attaches an empty arguments bundle; nothing is read from it in this class.
     */
    public static UpgradeEmailFragment newInstance(HolderHost holderHost) {
        UpgradeEmailFragment fragment = new UpgradeEmailFragment(holderHost);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public UpgradeEmailFragment(HolderHost holderHost) {
        super(holderHost);
    }

    @Override
    public void showIn(ViewGroup parent) {
        rootView = ViewInflater.getInstance().inflate(activity, ResourceUtils.getLayoutId("upgrade_fragment"));
        parent.addView(rootView);
        initView();
    }

    public void initView() {
        codePresenter = new CodePresenter(this);
        operatePresenter = new AccountPresenter(this);
        rootView.findViewById(ResourceUtils.getViewId("button_back")).setOnClickListener(this);
        rootView.findViewById(ResourceUtils.getViewId("button_close")).setOnClickListener(this);
        rootView.findViewById(ResourceUtils.getViewId("button_login")).setOnClickListener(this);
        sendCodeButton = rootView.findViewById(ResourceUtils.getViewId("button_send_code"));
        emailInput = rootView.findViewById(ResourceUtils.getViewId("edit_email_input"));
        codeInput = rootView.findViewById(ResourceUtils.getViewId("edit_code_input"));
        pwdInput = rootView.findViewById(ResourceUtils.getViewId("edit_pwd_input"));
        showPwdButton = rootView.findViewById(ResourceUtils.getViewId("image_show_hidden_pwd"));
        sendCodeButton.setOnClickListener(this);
        showPwdButton.setOnClickListener(this);
        // Labels longer than 10 characters are shrunk to a 9 sp text size.
        if (sendCodeButton.getText().length() > 10) {
            sendCodeButton.setTextSize(9.0f);
        }
    }


    @Override
    public void onAccountOperateSuccess(int type) {
        // Operation types other than OPERATE_BIND_ACCOUNT are ignored here.
        if (type == OPERATE_BIND_ACCOUNT) {
            new HintDialog(activity, 5, activity.getString(ResourceUtils.getStringId("vt_upgrade_bind_account")),
                    activity.getString(ResourceUtils.getStringId("vt_upgrade_bind_account_success")),
                    activity.getString(ResourceUtils.getStringId("vt_play_game_continue"))).show();
            holderHost.onDialogDismiss();
        }
    }

    @Override
    public void onPhoneOperateSuccess(int type) {
        // Only the verify-code result starts the countdown, and the toast follows it.
        if (type == OPERATE_GET_VERIFY_CODE) {
            startCountDown();
            showToast(ResourceUtils.getStringId("vt_get_code_success"));
        }
    }

    private void startCountDown() {
        // The button greys out and stops taking clicks until onFinish.
        sendCodeButton.setTextColor(ContextCompat.getColor(activity, ResourceUtils.getColorId("color_gray_80")));
        sendCodeButton.setClickable(false);
        // Runs for 60000 ms with a tick every 1000 ms. onTick shows the whole seconds left, so
        // 42300 ms left gives 42 followed by the unit string, and it keeps the button
        // non-clickable on each tick.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (sendCodeButton != null) {
                    String codeTime = millisUntilFinished / 1000 + activity.getString(ResourceUtils.getStringId("vt_unit_second"));
                    sendCodeButton.setText(codeTime);
                    sendCodeButton.setClickable(false);
                }
            }

            @Override
            public void onFinish() {
                // onFinish restores the send label and the normal color and makes the button
                // clickable again.
                if (sendCodeButton != null) {
                    sendCodeButton.setText(activity.getString(ResourceUtils.getStringId("vt_login_second_code_send")));
                    sendCodeButton.setTextColor(ContextCompat.getColor(activity, ResourceUtils.getColorId("color_gray")));
                }
                sendCodeButton.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getViewId("button_back")) {
            release();
        } else if (id == ResourceUtils.getViewId("button_close")) {
            holderHost.onDialogDismiss();
        } else if (id == ResourceUtils.getViewId("button_send_code")) {//发送验证码
            // DoubleClickUtils blocks rapid repeat taps before any request is sent.
            if (!DoubleClickUtils.isDoubleClick()) {
                if (OperateUtil.isUpgrade()) {
                    // Code type 6 is used when OperateUtil.isUpgrade() is true and 4 otherwise;
                    // the email is trimmed before sending.
                    codePresenter.sendEmailVerifyCode(emailInput.getText().toString().trim(), 6);//验证码类型，6=游客升级
                } else {
                    codePresenter.sendEmailVerifyCode(emailInput.getText().toString().trim(), 4);
                }
            }
        } else if (id == ResourceUtils.getViewId("button_login")) {
            if (!DoubleClickUtils.isDoubleClick()) {
                // Email, password and code are all trimmed, and no other checks are made here
                // before the bind call.
                operatePresenter.bindAccount(emailInput.getText().toString().trim(), pwdInput.getText().toString().trim(), codeInput.getText().toString().trim());
            }
        } else if (id == ResourceUtils.getViewId("image_show_hidden_pwd")) {//密码显示或隐藏
            if (isPwdVisible) { // 输入框是否可见 当点击过后是显示状态
                //隐藏密码
                showPwdButton.setBackgroundResource(ResourceUtils.getMipmapId("icon_login_hidden"));
                // After the input type changes, setSelection puts the cursor at the end of the
                // text.
                pwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                isPwdVisible = false;
                pwdInput.setSelection(pwdInput.getText().length());
            } else {
                //显示密码
                showPwdButton.setBackgroundResource(ResourceUtils.getMipmapId("icon_login_hidden_pressed"));
                // The visible-password variation shows the characters; the icon and the flag flip
                // together, so the next click hides them again.
                pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                isPwdVisible = true;
                pwdInput.setSelection(pwdInput.getText().length());
            }
        }
    }
}
