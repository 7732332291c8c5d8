/*
 * Binds a phone number to the current account: the user picks a country code from a popup list,
 * requests a verification code, then confirms with that code. CodePresenter sends both requests
 * and reports back through onPhoneOperateSuccess. After a code is sent, that callback starts a
 * 60-second resend countdown. After a bind, it either pops this page or shows a hint dialog and
 * closes the host dialog. The "isweb" argument, written by newInstance and read in initViews,
 * picks between those two endings.
 */
package com.app.hw.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hw.adapter.CountryListAdapter;
import com.app.hw.presenter.CodePresenter;
import com.app.hw.ui.dialog.HintDialog;
import com.app.hw.ui.fragment.base.BaseLoadingFragment;
import com.app.hw.ui.fragment.holder.HolderHost;
import com.app.hw.ui.fragment.holder.ViewInflater;
import com.app.hw.ui.view.CodeView;
import com.app.hw.utils.DoubleClickUtils;
import com.app.hw.utils.ResourceUtils;

import java.util.Arrays;

public class BindPhoneFragment extends BaseLoadingFragment implements View.OnClickListener, CodeView {
    public View rootView;
    public TextView sendCodeButton;
    public EditText phoneInput;
    public TextView countryCodeText;
    public EditText codeInput;
    public FrameLayout phoneLayout;
    public CodePresenter bindPresenter;
    public CountDownTimer countDownTimer;

    /**
     * True when opened with isweb set; a successful bind then pops only this page instead of
     * closing the whole host dialog.
     */
    public boolean fromWeb = false;

    public BindPhoneFragment(HolderHost host) {
        super(host);
    }

    public static BindPhoneFragment newInstance(HolderHost host,boolean fromWeb) {
        BindPhoneFragment fragment = new BindPhoneFragment(host);
        Bundle args = new Bundle();
        args.putBoolean("isweb", fromWeb);
        fragment.setArguments(args);
        return fragment;
    }

    public void initViews() {
        // Missing arguments leave fromWeb false.
        if (getArguments()!=null){
            fromWeb = getArguments().getBoolean("isweb");
        }
        bindPresenter = new CodePresenter(this);
        rootView.findViewById(ResourceUtils.getViewId("button_close")).setOnClickListener(this);
        rootView.findViewById(ResourceUtils.getViewId("button_back")).setOnClickListener(this);
        countryCodeText = rootView.findViewById(ResourceUtils.getViewId("text_zone_input"));
        phoneInput = rootView.findViewById(ResourceUtils.getViewId("edit_phone_input"));
        codeInput = rootView.findViewById(ResourceUtils.getViewId("edit_code_input"));
        sendCodeButton = rootView.findViewById(ResourceUtils.getViewId("button_send_code"));
        LinearLayout countryLayout = rootView.findViewById(ResourceUtils.getViewId("layout_choose_country"));
        phoneLayout = rootView.findViewById(ResourceUtils.getViewId("layout_phone"));
        Button confirmButton = rootView.findViewById(ResourceUtils.getViewId("button_confirm"));

        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        countryLayout.setOnClickListener(this);
        // A send-code label longer than 10 characters is shrunk to text size 9.
        if(sendCodeButton.getText().length()>10){
            sendCodeButton.setTextSize(9);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back pops only this page, while close dismisses the whole host dialog.
        if (id == ResourceUtils.getViewId("button_back")) {
            release();
            return;
        }
        if (id == ResourceUtils.getViewId("button_close")) {
            holderHost.onDialogDismiss();
        } else if (id == ResourceUtils.getViewId("button_send_code")) {
            if (!DoubleClickUtils.isDoubleClick()) {
                String phone = phoneInput.getText().toString().trim();
                // The country code is read from the label as shown, including the "+" that the
                // picker adds.
                String code = countryCodeText.getText().toString().trim();
                bindPresenter.sendPhoneVerifyCode(phone, code, 5);
            }
        } else if (id == ResourceUtils.getViewId("button_confirm")) {
            if (!DoubleClickUtils.isDoubleClick()) {
                String phone = phoneInput.getText().toString().trim();
                String code = countryCodeText.getText().toString().trim();
                String verifyCode = codeInput.getText().toString().trim();
                // Both requests are guarded against double taps; the inputs are only trimmed, and
                // any checking is left to the presenter.
                bindPresenter.bindPhone(phone, code, verifyCode);
            }
        } else if (id == ResourceUtils.getViewId("layout_choose_country")) {
            if (!DoubleClickUtils.isDoubleClick()) {
                showCountryPicker();
            }
        }
    }

    /**
     * Opens a popup list of country codes as wide as the phone row. Tapping an entry closes the
     * popup and writes "+" plus the entry's number into the country code label, so "86" becomes
     * "+86".
     */
    private void showCountryPicker() {
        final PopupWindow countryPickerWindow = new PopupWindow();
        // Uses the measured width, so the phone row must already have been measured; before that
        // this is 0.
        countryPickerWindow.setWidth(phoneLayout.getMeasuredWidth());
        countryPickerWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View root = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("country_layout"), null);

        RecyclerView recyclerView = root.findViewById(ResourceUtils.getViewId("account_list_recyclerView"));
        // Every string of the Country_Codes array becomes one row of the list.
        String[] countries = activity.getResources().getStringArray(ResourceUtils.getArray("Country_Codes"));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        CountryListAdapter adapter = new CountryListAdapter(Arrays.asList(countries), new CountryListAdapter.OnCountryClickListener() {
            @Override
            public void onItemClick(String number) {
                countryPickerWindow.dismiss();
                if (countryCodeText != null) {
                    String countryCode = "+" + number;
                    countryCodeText.setText(countryCode);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        countryPickerWindow.setContentView(root);
        // A background drawable is set so that, with focusable and outside-touchable on, a touch
        // outside the popup or the back key dismisses it.
        countryPickerWindow.setBackgroundDrawable(new ColorDrawable());
        countryPickerWindow.setFocusable(true);
        countryPickerWindow.setTouchable(true);
        countryPickerWindow.setOutsideTouchable(true);
        countryPickerWindow.setAnimationStyle(ResourceUtils.getStyleId("popwin_anim"));
        countryPickerWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // On Android 7.0 the popup is placed by hand right below the phone layout
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            phoneLayout.getLocationInWindow(location);
            // Adding the row's measured height to its window y puts the popup's top edge at the
            // row's bottom edge; a row at y 400 with height 120 gives 520.
            countryPickerWindow.showAtLocation(phoneLayout, Gravity.NO_GRAVITY, location[0], location[1] + phoneLayout.getMeasuredHeight());
        } else {
            // On other versions the popup is anchored below the row with no offset.
            countryPickerWindow.showAsDropDown(phoneLayout, 0, 0);
        }
    }

    /**
     * Greys out and disables the send button, then counts down 60 seconds in one-second ticks
     * before making it clickable again with the resend label.
     */
    public final void startCountDown() {
        sendCodeButton.setTextColor(ContextCompat.getColor(activity, ResourceUtils.getColorId("color_gray_80")));
        sendCodeButton.setClickable(false);
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (sendCodeButton != null) {
                    // Integer division drops the remainder, so 45600 ms left shows 45 followed by
                    // the unit string.
                    sendCodeButton.setText((millisUntilFinished / 1000) + activity.getString(ResourceUtils.getStringId("vt_unit_second")));
                }
            }

            @Override
            public void onFinish() {
                if (sendCodeButton != null)
                    sendCodeButton.setText(activity.getString(ResourceUtils.getStringId("vt_login_second_code_send")));
                sendCodeButton.setClickable(true);
            }
        }.start();
    }


    @Override
    public void onPhoneOperateSuccess(int codeApiType) {
        // Operation types other than these two do nothing here.
        if (codeApiType == OPERATE_GET_VERIFY_CODE) {
            //绑定手机号，发送验证码后，开启倒计时，倒计时完成后，点击重新发送
            startCountDown();
            showToast(ResourceUtils.getStringId("vt_get_code_success"));
        } else if (codeApiType == OPERATE_BIND_PHONE) {
            //绑定手机号成功后，返回游戏
            if (fromWeb){
                release();
                showToast(ResourceUtils.getStringId("vt_upgrade_bind_phone_success"));
            }else {
                // Shows a hint dialog of type 3 with a title, a message and a continue-playing
                // button text, then closes the host dialog.
                new HintDialog(activity, 3, activity.getString(ResourceUtils.getStringId("vt_upgrade_bind_phone")), activity.getString(ResourceUtils.getStringId("vt_upgrade_bind_phone_success")), activity.getString(ResourceUtils.getStringId("vt_play_game_continue"))).show();
                holderHost.onDialogDismiss();
            }
        }
    }

    @Override
    public void showIn(ViewGroup viewGroup) {
        rootView = ViewInflater.getInstance().inflate(activity, ResourceUtils.getLayoutId("bind_phone_fragment"));
        viewGroup.addView(rootView);
        initViews();
    }
}
