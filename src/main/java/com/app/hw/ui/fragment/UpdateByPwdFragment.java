/*
 * Asks for the current password and sends it to CodePresenter.checkPassword. When the presenter
 * reports OPERATE_CHECK_PWD, it pushes the next screen. showIn inflates and attaches the layout
 * before initView looks up views. One eye button switches the input between hidden and plain text,
 * tracked by pwdVisible.
 */
package com.app.hw.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.hw.presenter.CodePresenter;
import com.app.hw.ui.fragment.base.BaseLoadingFragment;
import com.app.hw.ui.fragment.holder.HolderHost;
import com.app.hw.ui.fragment.holder.ViewInflater;
import com.app.hw.ui.view.CodeView;
import com.app.hw.utils.DoubleClickUtils;
import com.app.hw.utils.ResourceUtils;

/**
 * Checks the current password. When the presenter reports type 5, it opens SetPwdFragment with
 * type 1, empty account and token, and the entered password passed as the code.
 */
public class UpdateByPwdFragment extends BaseLoadingFragment implements CodeView, View.OnClickListener {
    public View rootView;
    public EditText pwdInput;
    public ImageView showPwdButton;
    public boolean pwdVisible = false;
    public CodePresenter presenter;
    // ===== Static Factory =====
    public static UpdateByPwdFragment newInstance(HolderHost host) {
        UpdateByPwdFragment fragment = new UpdateByPwdFragment(host);
        // The arguments Bundle is left empty, and nothing in this class reads it.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    public UpdateByPwdFragment(HolderHost host) {super(host);}

    public void initView() {
        presenter = new CodePresenter(this);
        pwdInput = rootView.findViewById(ResourceUtils.getViewId("edit_pwd_input"));
        Button nextButton = rootView.findViewById(ResourceUtils.getViewId("button_next"));
        // The next button has its own listener instead of going through onClick, which handles
        // only the eye button. Repeat taps are dropped, and the trimmed password is sent even if
        // it is empty.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DoubleClickUtils.isDoubleClick()){
                    String pwd = pwdInput.getText().toString().trim();
                    presenter.checkPassword(pwd);
                }
            }
        });
        showPwdButton = rootView.findViewById(ResourceUtils.getViewId("image_show_hidden_pwd"));

        showPwdButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        if (view.getId()==ResourceUtils.getViewId("image_show_hidden_pwd")) {
            // The typeface is set again after each input-type change, and the cursor is placed at
            // the end so typing continues after the existing text.
            if(pwdVisible){
                showPwdButton.setBackgroundResource(ResourceUtils.getMipmapId("icon_login_hidden"));
                // 명시적으로 InputType 설정 (비밀번호 숨김 상태)
                pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                pwdInput.setTypeface(Typeface.SANS_SERIF);

                pwdVisible = false;
                pwdInput.setSelection(pwdInput.getText().length()); // 커서를 맨 뒤로
            }else{
                showPwdButton.setBackgroundResource(ResourceUtils.getMipmapId("icon_login_hidden_pressed"));
                // 명시적으로 InputType 설정 (비밀번호 표시 상태)
                pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                pwdInput.setTypeface(Typeface.SANS_SERIF);

                pwdVisible = true;
                pwdInput.setSelection(pwdInput.getText().length()); // 커서를 맨 뒤로
            }
        }
    }
    @Override
    public void onPhoneOperateSuccess(int type) {
        // The password is read from the input again when the callback arrives. If the text was
        // edited while the check was pending, the edited text is what gets forwarded.
        if (type == OPERATE_CHECK_PWD) {
            pushHolder(SetPwdFragment.newInstance(holderHost,1,"","",pwdInput.getText().toString().trim(),false));
        }
    }
    @Override
    public void showIn(ViewGroup vg) {
        rootView = ViewInflater.getInstance().inflate(activity, ResourceUtils.getLayoutId("update_by_pwd_fragment"));
        vg.addView(rootView);
        initView();
    }

}
