/*
 * Asks the user to accept two agreements before going on to login selection. Both checkboxes start
 * checked, and onCheckedChanged mirrors them into gameChecked and userChecked, which isAgreed
 * reads when confirm is tapped. Tapping either agreement title records which one in agreeType and
 * asks AccountPresenter for the protocol config; when that succeeds, the detail screen opens for
 * that type. Confirm saves the agreement flag and pushes ChooseLoginFragment, and cancel asks the
 * host to dismiss the dialog.
 */
package com.app.hw.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.hw.presenter.AccountPresenter;
import com.app.hw.shared.SharedPreferences;
import com.app.hw.ui.fragment.base.BaseLoadingFragment;
import com.app.hw.ui.fragment.holder.HolderHost;
import com.app.hw.ui.fragment.holder.ViewInflater;
import com.app.hw.ui.view.OperateView;
import com.app.hw.utils.ActivityStack;
import com.app.hw.utils.ResourceUtils;

public class ProtocolFragment extends BaseLoadingFragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OperateView {

    public TextView gameProtocolText;
    public TextView userProtocolText;
    public CheckBox gameCheckBox;
    public CheckBox userCheckBox;
    public Button cancelButton;
    public Button confirmButton;
    public View rootView;
    /**
     * These fields mirror the checkboxes and start true to match the boxes being checked in
     * initViews.
     */
    public boolean userChecked = true;
    public boolean gameChecked = true;
    public AccountPresenter presenter;
    /**
     * Set just before requestProtocol so onAccountOperateSuccess knows which text to open: 1 for
     * the user text, 2 for the game text, which ProtocolDetailFragment handles as its non-1 case.
     */
    public int agreeType;

    public ProtocolFragment(HolderHost h) {
        super(h);
    }

    private void initViews() {
        presenter = new AccountPresenter(this);
        gameProtocolText = rootView.findViewById(ResourceUtils.getViewId("protocol_fragment_text_game_protocol"));
        userProtocolText = rootView.findViewById(ResourceUtils.getViewId("protocol_fragment_text_user_protocol"));
        gameCheckBox = rootView.findViewById(ResourceUtils.getViewId("protocol_fragment_check_game"));
        userCheckBox = rootView.findViewById(ResourceUtils.getViewId("protocol_fragent_check_user"));
        cancelButton = rootView.findViewById(ResourceUtils.getViewId("protocol_fragent_btn_cancel"));
        confirmButton = rootView.findViewById(ResourceUtils.getViewId("protocol_fragent_btn_confirm"));
        gameProtocolText.setOnClickListener(this);
        userProtocolText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The boxes are checked before their listeners are attached, so this initial state never
        // passes through onCheckedChanged; the fields already start true to match it.
        gameCheckBox.setChecked(true);
        userCheckBox.setChecked(true);
        gameCheckBox.setOnCheckedChangeListener(this);
        userCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void showIn(ViewGroup parent) {
        rootView = ViewInflater.getInstance().inflate(activity, ResourceUtils.getLayoutId("protocol_fragment"));
        parent.addView(rootView);
        initViews();
    }

    /**
     * Returns true only when both boxes are checked; otherwise it shows the protocol tip toast and
     * returns false.
     */
    public final boolean isAgreed() {
        if (gameChecked && userChecked) {
            return true;
        }
        showToast(ResourceUtils.getStringId("vt_protocol_tips"));
        return false;
    }

    public final void openProtocolDetail() {
        // Nothing is pushed here; the detail screen opens only when the presenter calls
        // onAccountOperateSuccess with OPERATE_CONFIG_PROTOCOL.
        presenter.requestProtocol(activity);
    }

    @Override
    public void onAccountOperateSuccess(int operateCode) {
        if (operateCode == OPERATE_CONFIG_PROTOCOL) {
            pushHolder(ProtocolDetailFragment.newInstance(holderHost, agreeType));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each box updates only its own field, so unchecking either one makes isAgreed fail until
        // it is checked again.
        int id = buttonView.getId();
        if (id == ResourceUtils.getViewId("protocol_fragment_check_game")) {
            gameChecked = isChecked;
        } else if (id == ResourceUtils.getViewId("protocol_fragent_check_user")) {
            userChecked = isChecked;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getViewId("protocol_fragment_text_game_protocol")) {
            agreeType = 2;
            openProtocolDetail();
        } else if (id == ResourceUtils.getViewId("protocol_fragment_text_user_protocol")) {
            agreeType = 1;
            openProtocolDetail();
        } else if (id == ResourceUtils.getViewId("protocol_fragent_btn_cancel")) {
            holderHost.onDialogDismiss();
        } else if (id == ResourceUtils.getViewId("protocol_fragent_btn_confirm")) {
            if (isAgreed()) {
                // The flag is written only after both agreements are checked.
                SharedPreferences.saveInt("SW_PROTOOL_AGREE", 1);
                // With no top activity the flag is still saved, but no next screen is pushed.
                if (ActivityStack.getTopActivity() != null) {
                    pushHolder(ChooseLoginFragment.newInstance(holderHost));
                }
            }
        }
    }
}
