/*
 * Final screen of the password flow: it takes a new password twice, checks that the two match and
 * hands the request to AccountPresenter, then reacts to the presenter's OperateView callback.
 * showIn inflates and attaches the layout and calls initView, which copies the launch arguments
 * into fields before any click can read them. isFindPwd picks both the title and the success
 * dialog. Two eye buttons switch their inputs between hidden and plain text, each tracked by its
 * own boolean.
 */
package com.app.hw.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hw.presenter.AccountPresenter;
import com.app.hw.ui.dialog.HintDialog;
import com.app.hw.ui.fragment.base.BaseLoadingFragment;
import com.app.hw.ui.fragment.holder.HolderHost;
import com.app.hw.ui.fragment.holder.ViewInflater;
import com.app.hw.ui.view.OperateView;
import com.app.hw.utils.DoubleClickUtils;
import com.app.hw.utils.ResourceUtils;

/**
 * Last step of a password change or reset. Type, account, token and code come from the previous
 * screen and go unchanged to presenter.resetPassword.
 */
public class SetPwdFragment extends BaseLoadingFragment implements View.OnClickListener, OperateView {
    public View rootView;
    public EditText pwdInput;
    public EditText confirmInput;
    public ImageView showPwdButton1,showPwdButton2;
    public AccountPresenter presenter;
    /**
     * type, account, authToken and code are set only from the arguments, and onClick passes them
     * on as they are.
     */
    public int type;
    public String account, authToken, code;
    /**
     * True selects the find-password title and success dialog; false selects the update-password
     * ones.
     */
    public boolean isFindPwd = false;
    /**
     * Each flag records whether its input currently shows plain text. Its toggle branch reads the
     * flag to decide which way to switch, then flips it.
     */
    public boolean pwdVisible = false;
    public boolean confirmVisible = false;
    // ===== Static Factory =====
    public static SetPwdFragment newInstance(HolderHost host, int type, String account, String authToken, String code, boolean isFindPwd) {
        SetPwdFragment fragment = new SetPwdFragment(host);
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("offset", account);
        args.putString("auth_token", authToken);
        args.putString("code", code);
        args.putBoolean("isFindPwd", isFindPwd);
        fragment.setArguments(args);
        return fragment;
    }

    public SetPwdFragment(HolderHost host) {super(host);}

    public void initView() {
        presenter = new AccountPresenter(this);
        // With no arguments the fields keep their defaults: type 0, isFindPwd false, and account,
        // authToken and code null.
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
            // When the bundle exists but lacks a string key, the field becomes "" rather than
            // null.
            account = getArguments().getString("offset", "");
            authToken = getArguments().getString("auth_token", "");
            code = getArguments().getString("code", "");
            isFindPwd = getArguments().getBoolean("isFindPwd", false);
        }
        rootView.findViewById(ResourceUtils.getViewId("button_back")).setOnClickListener(this);
        rootView.findViewById(ResourceUtils.getViewId("button_confirm")).setOnClickListener(this);
        pwdInput = rootView.findViewById(ResourceUtils.getViewId("edit_new_pwd_input"));
        confirmInput = rootView.findViewById(ResourceUtils.getViewId("edit_new_pwd_input_confirm"));
        showPwdButton1 = rootView.findViewById(ResourceUtils.getViewId("image_show_hidden_pwd_1"));
        showPwdButton2 = rootView.findViewById(ResourceUtils.getViewId("image_show_hidden_pwd_2"));
        TextView titleText = rootView.findViewById(ResourceUtils.getViewId("text_title"));
        if (isFindPwd) {
            titleText.setText(activity.getString(ResourceUtils.getStringId("vt_login_find_pwd")));
        } else {
            titleText.setText(activity.getString(ResourceUtils.getStringId("vt_user_update_pwd")));
        }

        showPwdButton1.setOnClickListener(this);
        showPwdButton2.setOnClickListener(this);

    }
    @Override
    public void onAccountOperateSuccess(int type) {
        if (type == OPERATE_BIND_PASSWORD) {
            if (isFindPwd) {
                new HintDialog(activity, 1,activity.getString(ResourceUtils.getStringId("vt_login_find_pwd")),
                        activity.getString(ResourceUtils.getStringId("vt_find_pwd_set_success")),
                        activity.getString(ResourceUtils.getStringId("vt_play_game"))
                ).show();
            } else {
                new HintDialog(activity, 2,activity.getString(ResourceUtils.getStringId("vt_user_update_pwd")),
                        activity.getString(ResourceUtils.getStringId("vt_find_pwd_set_success")),
                        activity.getString(ResourceUtils.getStringId("vt_play_game_continue"))
                ).show();
            }
            holderHost.onDialogDismiss();
        }
    }
    @Override
    public void onClick(View view) {
        if(view.getId()==ResourceUtils.getViewId("button_confirm")){
            // A tap that DoubleClickUtils reports as a double click is ignored.
            if (!DoubleClickUtils.isDoubleClick()){
                String typePwd = pwdInput.getText().toString().trim();
                String typeConf = confirmInput.getText().toString().trim();
                // The comparison uses trimmed text, so "abc " and "abc" match, and the trimmed
                // password is what gets sent. No empty check is made, so two empty inputs count as
                // equal and still reach the presenter.
                if (typePwd.equals(typeConf)){
                    // The argument order is type, account, password, code, token, which is not the
                    // order the fields are declared in.
                    presenter.resetPassword(this.type,account,pwdInput.getText().toString().trim(),code,authToken);
                }else {
                    showToast(ResourceUtils.getStringId("vt_input_pwd_confirm_error"));
                }
            }
        } else if (view.getId()==ResourceUtils.getViewId("image_show_hidden_pwd_1")) {
            // After each input-type change the typeface is set back to sans-serif, and the cursor
            // is moved to the end of the text.
            if(pwdVisible){
                showPwdButton1.setBackgroundResource(ResourceUtils.getMipmapId("icon_login_hidden"));
                // 명시적으로 InputType 설정 (비밀번호 숨김 상태)
                pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                pwdInput.setTypeface(Typeface.SANS_SERIF);

                pwdVisible = false;
                pwdInput.setSelection(pwdInput.getText().length()); // 커서를 맨 뒤로
            }else{
                showPwdButton1.setBackgroundResource(ResourceUtils.getMipmapId("icon_login_hidden_pressed"));
                // 명시적으로 InputType 설정 (비밀번호 표시 상태)
                pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                pwdInput.setTypeface(Typeface.SANS_SERIF);

                pwdVisible = true;
                pwdInput.setSelection(pwdInput.getText().length()); // 커서를 맨 뒤로
            }
        } else if (view.getId()==ResourceUtils.getViewId("image_show_hidden_pwd_2")) {
            if(confirmVisible){
                showPwdButton2.setBackgroundResource(ResourceUtils.getMipmapId("icon_login_hidden"));
                // The confirm toggle changes only the input type, icon and cursor; unlike the
                // first toggle, it sets no typeface.
                confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                confirmVisible = false;
                confirmInput.setSelection(confirmInput.getText().length()); // 커서를 맨 뒤로
            }else{
                showPwdButton2.setBackgroundResource(ResourceUtils.getMipmapId("icon_login_hidden_pressed"));
                confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                confirmVisible = true;
                confirmInput.setSelection(confirmInput.getText().length()); // 커서를 맨 뒤로
            }
        } else if (view.getId()==ResourceUtils.getViewId("button_back")) {
            // Back returns to the screen below, as every other page's back does.
            release();
        }
    }
    @Override
    public void showIn(ViewGroup vg) {
        // The layout must be attached and rootView set before initView looks up views and reads
        // the arguments.
        rootView = ViewInflater.getInstance().inflate(activity, ResourceUtils.getLayoutId("set_pwd_fragment"));
        vg.addView(rootView);
        initView();
    }

}
