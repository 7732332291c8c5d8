/*
 * Collects eight real-name fields and submits them through LoginPresenter, or lets the user skip
 * this step. showIn inflates the layout, attaches it and then calls initView. initView looks up
 * the views, routes their clicks to onClick and builds two date pickers that write back into their
 * own inputs; every lookup goes through rootView, so it must already be set. A submit reaches the
 * presenter only when no trimmed field is empty. Both loginSuccess and the skip link finish login
 * and dismiss the host dialog.
 */
package com.app.hw.ui.fragment;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.hw.entity.LoginBean;
import com.app.hw.entity.RealBean;
import com.app.hw.presenter.LoginPresenter;
import com.app.hw.shared.SharedPreferences;
import com.app.hw.ui.fragment.base.BaseLoadingFragment;
import com.app.hw.ui.fragment.holder.HolderHost;
import com.app.hw.ui.fragment.holder.ViewInflater;
import com.app.hw.ui.view.LoginView;
import com.app.hw.utils.LoginCallBackUtils;
import com.app.hw.utils.ResourceUtils;

import java.util.Calendar;

public class RealNameFragment extends BaseLoadingFragment implements View.OnClickListener, LoginView{
    public View rootView;
    /**
     * chusDialog fills chusInput and timeDialog fills startTimeInput. Both are rebuilt on each
     * initView and open on the day they were built.
     */
    public DatePickerDialog chusDialog,timeDialog;
    public TextView jumpText;
    public ImageButton backButton;
    public LoginPresenter presenter;
    public Button loginButton;
    public EditText nameInput,addressInput,emailInput,phoneInput,chusInput,idCardInput,startTimeInput,startAddressInput;

    // ===== Static Factory =====
    public static RealNameFragment newInstance(HolderHost host) {return new RealNameFragment(host);}
    public RealNameFragment(HolderHost host) {super(host);}

    /**
     * The presenter is created before any listener is wired, so a click that reaches the submit
     * branch always finds it set.
     */
    public void initView(){
        presenter = new LoginPresenter(this);
        nameInput = rootView.findViewById(ResourceUtils.getViewId("edit_name_input"));
        addressInput = rootView.findViewById(ResourceUtils.getViewId("edit_adress_input"));
        emailInput = rootView.findViewById(ResourceUtils.getViewId("edit_email_input"));
        phoneInput = rootView.findViewById(ResourceUtils.getViewId("edit_phone_input"));
        chusInput = rootView.findViewById(ResourceUtils.getViewId("edit_chus_input"));
        idCardInput = rootView.findViewById(ResourceUtils.getViewId("edit_icard_input"));
        startTimeInput = rootView.findViewById(ResourceUtils.getViewId("edit_stime_input"));
        startAddressInput = rootView.findViewById(ResourceUtils.getViewId("edit_sadress_input"));
        loginButton = rootView.findViewById(ResourceUtils.getViewId("button_login"));
        jumpText = rootView.findViewById(ResourceUtils.getViewId("text_jump"));
        backButton = rootView.findViewById(ResourceUtils.getViewId("button_back"));
        nameInput.setOnClickListener(this);
        addressInput.setOnClickListener(this);
        emailInput.setOnClickListener(this);
        addressInput.setOnClickListener(this);
        phoneInput.setOnClickListener(this);
        chusInput.setOnClickListener(this);
        idCardInput.setOnClickListener(this);
        startTimeInput.setOnClickListener(this);
        startAddressInput.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        jumpText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Each picker captures its own EditText, so a chosen date lands only in the field whose
        // tap opened that picker.
        chusDialog = createDatePicker(chusInput);
        timeDialog = createDatePicker(startTimeInput);
        //实名跳过
        if (SharedPreferences.getBoolean("start_real_TG",false)){
            jumpText.setVisibility(View.VISIBLE);
        }else {
            jumpText.setVisibility(View.GONE);
        }
    }
    @Override
    public void loginSuccess(String showName, String accountType, LoginBean loginBean) {
        LoginCallBackUtils.onLoginSuccess(activity);
        holderHost.onDialogDismiss();
    }
    @Override
    public void loginFail() {
    }
    @Override
    public void onRealSuccess(RealBean realBean) {
    }
    @Override
    public void onClick(View view) {
        // Clicks are told apart by comparing the view id with ids looked up by name on every
        // click. A view matching no branch, such as the name or email input, does nothing.
        if(view.getId()==ResourceUtils.getViewId("edit_chus_input")){
            chusDialog.show();
        } else if (view.getId()== ResourceUtils.getViewId("edit_stime_input")) {
            timeDialog.show();
        } else if (view.getId()== ResourceUtils.getViewId("button_login")) {
            // All eight values are trimmed, so a field holding only spaces counts as empty in the
            // checks below.
            String name = nameInput.getText().toString().trim();
            String address = addressInput.getText().toString().trim();
            String email = emailInput.getText().toString().trim();
            String phone = phoneInput.getText().toString().trim();
            String chus = chusInput.getText().toString().trim();
            String idcard = idCardInput.getText().toString().trim();
            String sTime = startTimeInput.getText().toString().trim();
            String sAddress = startAddressInput.getText().toString().trim();
            // Fields are checked in form order, and the first empty one stops the submit. Every
            // field shows the same message, so the user is not told which one is missing.
            if (TextUtils.isEmpty(name)) {
                showToast(ResourceUtils.getStringId("vt_real_btn_msg"));
                return;
            }
            if (TextUtils.isEmpty(address)) {
                showToast(ResourceUtils.getStringId("vt_real_btn_msg"));
                return;
            }
            if (TextUtils.isEmpty(email)) {
                showToast(ResourceUtils.getStringId("vt_real_btn_msg"));
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                showToast(ResourceUtils.getStringId("vt_real_btn_msg"));
                return;
            }
            if (TextUtils.isEmpty(chus)) {
                showToast(ResourceUtils.getStringId("vt_real_btn_msg"));
                return;
            }
            if (TextUtils.isEmpty(idcard)) {
                showToast(ResourceUtils.getStringId("vt_real_btn_msg"));
                return;
            }
            if (TextUtils.isEmpty(sTime)) {
                showToast(ResourceUtils.getStringId("vt_real_btn_msg"));
                return;
            }
            if (TextUtils.isEmpty(sAddress)) {
                showToast(ResourceUtils.getStringId("vt_real_btn_msg"));
                return;
            }
            // The argument order differs from the form order: phone and idcard come before email
            // and chus. Keep it in step with LoginPresenter.saveRealName.
            presenter.saveRealName(name, address, phone, idcard, email, chus, sTime, sAddress);
        } else if (view.getId()== ResourceUtils.getViewId("text_jump")) {
            LoginCallBackUtils.onLoginSuccess(activity);
            holderHost.onDialogDismiss();
        } else if (view.getId()==ResourceUtils.getViewId("button_back")) {
            // Back pushes a new ChooseLoginFragment onto the host rather than returning to an
            // earlier screen.
            pushHolder(ChooseLoginFragment.newInstance(holderHost));
        }
    }
    public final DatePickerDialog createDatePicker(EditText inputEdit) {
        // The dialog opens on today's year, month and day from the default Calendar. The month is
        // a zero-based index, which is what DatePickerDialog expects.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        String mm; // 두 자리 월
                        month += 1; // DatePicker 月份从 0 开始，需要加 1
                        if(month < 10){
                            mm = "0" + month;
                        } else {
                            mm = "" + month;
                        }
                        String dayOfMonthStr; // 두 자리 일
                        if(dayOfMonth < 10){
                            dayOfMonthStr = "0" + dayOfMonth;
                        } else {
                            dayOfMonthStr = "" + dayOfMonth;
                        }
                        // The stored text is the year followed by a two-digit month and day with
                        // no separators. For example, month index 2 and day 5 become "03" and
                        // "05", appended after the four-digit year.
                        inputEdit.setText(""+year+ mm +dayOfMonthStr);
                    }
                },
                year,
                month,
                day);
        return datePickerDialog;
    }
    @Override
    public void showIn(ViewGroup vg) {
        // Inflate, attach, then initView: initView reads views from rootView, so it cannot run
        // earlier.
        rootView = ViewInflater.getInstance().inflate(activity, ResourceUtils.getLayoutId("real_fragment"));
        vg.addView(rootView);
        initView();
    }

}
