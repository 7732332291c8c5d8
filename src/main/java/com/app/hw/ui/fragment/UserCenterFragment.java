/*
 * Shows the user center: the bound email and phone, the Google and Facebook bind icons, and
 * switch-account and delete-account actions. initView creates presenters with this fragment as
 * their view, shows only the social icons listed by SDKUtils.getSupportLoginType, and requests the
 * module list. doneUserCenterList then fills each row from its module bean and decides which
 * controls are clickable. onClick, doneUserCenterList and onUpgradeSuccess share isGoogleBound and
 * isFacebookBound, so an icon that is already bound does not start another third-party login.
 */
package com.app.hw.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hw.commom.CommonInit;
import com.app.hw.entity.UserBean;
import com.app.hw.entity.bean.SDKInitBean;
import com.app.hw.http.util.SDKUtils;
import com.app.hw.listener.ConfirmListener;
import com.app.hw.presenter.AccountPresenter;
import com.app.hw.presenter.ThirdLoginUpgradePresenter;
import com.app.hw.presenter.UserCenterPresenter;
import com.app.hw.ui.AccountWebActivity;
import com.app.hw.ui.dialog.ConfirmDialog;
import com.app.hw.ui.dialog.HintDialog;
import com.app.hw.ui.fragment.base.BaseLoadingFragment;
import com.app.hw.ui.fragment.holder.HolderHost;
import com.app.hw.ui.fragment.holder.ViewInflater;
import com.app.hw.ui.view.OperateView;
import com.app.hw.ui.view.UpgradeView;
import com.app.hw.ui.view.UserView;
import com.app.hw.utils.LoginApi;
import com.app.hw.utils.LoginCallBackUtils;
import com.app.hw.utils.OperateUtil;
import com.app.hw.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心
 */
public class UserCenterFragment extends BaseLoadingFragment implements View.OnClickListener, OperateView, UserView,
        UpgradeView {

    public View rootView;
    /**
     * Set by doneUserCenterList and onUpgradeSuccess; onClick skips the Google login while it is
     * true.
     */
    public boolean isGoogleBound = false;
    /**
     * Plays the same role for the Facebook icon.
     */
    public boolean isFacebookBound = false;
    public ThirdLoginUpgradePresenter thirdLoginPresenter;
    public TextView bindEmailText;
    public TextView bindPhoneText;
    public TextView bindEmailButton;
    public TextView bindPhoneButton;
    public ImageView googleBindIcon;
    public ImageView facebookBindIcon;
    public AccountPresenter accountOperatePresenter;

    public UserCenterFragment(HolderHost holderHost) {
        super(holderHost);
    }

    @Override
    public void showIn(ViewGroup parent) {

        rootView = ViewInflater.getInstance().inflate(activity, ResourceUtils.getLayoutId("user_center_fragment"));
        parent.addView(rootView);
        initView();
    }

    public void initView() {
        accountOperatePresenter = new AccountPresenter(this);
        thirdLoginPresenter = new ThirdLoginUpgradePresenter(this);
        // Kept local, because it is used only to request the module list at the end of initView.
        UserCenterPresenter presenter = new UserCenterPresenter(this);
        rootView.findViewById(ResourceUtils.getViewId("text_change_account")).setOnClickListener(this);
        rootView.findViewById(ResourceUtils.getViewId("button_close")).setOnClickListener(this);
        bindEmailText = rootView.findViewById(ResourceUtils.getViewId("text_bind_email"));
        bindPhoneText = rootView.findViewById(ResourceUtils.getViewId("text_bind_phone"));
        bindEmailButton = rootView.findViewById(ResourceUtils.getViewId("button_bind_email"));
        bindPhoneButton = rootView.findViewById(ResourceUtils.getViewId("button_bind_phone"));
        googleBindIcon = rootView.findViewById(ResourceUtils.getViewId("image_google_bind"));
        facebookBindIcon = rootView.findViewById(ResourceUtils.getViewId("image_facebook_bind"));

        rootView.findViewById(ResourceUtils.getViewId("user_text_delete")).setOnClickListener(this);

        // Both icons start hidden and reappear only for the types the SDK reports as supported.
        facebookBindIcon.setVisibility(View.GONE);
        googleBindIcon.setVisibility(View.GONE);

        List<SDKInitBean.SupportLoginBean> ls = SDKUtils.getSupportLoginType();
        // A null list is treated as empty, which leaves both icons hidden.
        if (ls == null) {
            ls = new ArrayList<>();
        }

        for (SDKInitBean.SupportLoginBean item : ls) {
            // TextUtils.equals accepts a null type, which simply matches neither name.
            if (TextUtils.equals(item.getType(), "facebook")) {
                //facebook的升级登录
                facebookBindIcon.setVisibility(View.VISIBLE);
            }

            if (TextUtils.equals(item.getType(), "google")) {
                //google的升级登录
                googleBindIcon.setVisibility(View.VISIBLE);
            }
        }


        // The bind rows keep their layout defaults until doneUserCenterList is called.
        presenter.requestModuleList();
    }

    @Override
    public void doneUserCenterList(UserBean.FbUserModulesBean emailBean, UserBean.FbUserModulesBean phoneBean,
                                   UserBean.FbUserModulesBean googleBean, UserBean.FbUserModulesBean facebookBean,
                                   final String auth_token) {
        // A null bean is treated as unbound; for example, a null emailBean shows the unbound text
        // and a bind button.
        if (emailBean != null && emailBean.is_bind()) {
            bindEmailText.setText(emailBean.getEmail());
            bindEmailButton.setText(activity.getString(ResourceUtils.getStringId("vt_user_update_pwd")));
            // Phone details are read from phoneBean at click time; with no phoneBean, the update
            // page gets an empty phone and no phone tab.
            bindEmailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String phone = "";
                    boolean isBindPhone = false;
                    if (phoneBean != null) {
                        phone = phoneBean.getMobile();
                        isBindPhone = phoneBean.is_bind();
                    }
                    pushHolder(UpdatePwdFragment.newInstance(holderHost,isBindPhone,
                            auth_token,phone,emailBean.getEmail()));
                }
            });
        } else {
            bindEmailText.setText(activity.getString(ResourceUtils.getStringId("vt_user_unbind")));
            bindEmailButton.setText(activity.getString(ResourceUtils.getStringId("vt_user_bind")));
            // An unbound email opens the email bind page instead of the password update.
            bindEmailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pushHolder(UpgradeEmailFragment.newInstance(holderHost));
                }
            });
        }

        if (phoneBean != null && phoneBean.is_bind()) {
            bindPhoneText.setText(phoneBean.getMobile());
            // INVISIBLE rather than GONE keeps the button's space in the row.
            bindPhoneButton.setVisibility(View.INVISIBLE);
        } else {
            bindPhoneText.setText(activity.getString(ResourceUtils.getStringId("vt_user_unbind")));
            bindPhoneButton.setText(activity.getString(ResourceUtils.getStringId("vt_user_bind")));
            bindPhoneButton.setVisibility(View.VISIBLE);
            // The unbound phone button goes through onClick, which pushes BindPhoneFragment.
            bindPhoneButton.setOnClickListener(this);
        }

        if (googleBean != null && googleBean.is_bind()) {
            isGoogleBound = true;
            googleBindIcon.setImageResource(ResourceUtils.getMipmapId("google_bind"));
        } else {
            isGoogleBound = false;
            googleBindIcon.setImageResource(ResourceUtils.getMipmapId("google_bind_presed"));
            // Only unbound icons get a listener here, and a listener set on an earlier call stays
            // in place, which is why onClick still checks isGoogleBound.
            googleBindIcon.setOnClickListener(this);
        }

        if (facebookBean != null && facebookBean.is_bind()) {
            isFacebookBound = true;
            facebookBindIcon.setImageResource(ResourceUtils.getMipmapId("fb_bind"));
        } else {
            isFacebookBound = false;
            facebookBindIcon.setImageResource(ResourceUtils.getMipmapId("fb_bind_presed"));
            // The same rule applies to the Facebook icon.
            facebookBindIcon.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch matches one view id; clicks from any other id are ignored.
        if (id == ResourceUtils.getViewId("text_change_account")) {
            ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(
                    ResourceUtils.getStringId("vt_user_change_account")),
                    activity.getString(ResourceUtils.getStringId("vt_dialog_exit_content")),
                    activity.getString(ResourceUtils.getStringId("vt_confirm")),
                    activity.getString(ResourceUtils.getStringId("vt_cancel")));
            // Cancel does nothing; confirm runs logout.
            dialog.setListener(new ConfirmListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    logout();
                }
            });
            dialog.show();
        } else if (id == ResourceUtils.getViewId("button_bind_phone")) {
            pushHolder(BindPhoneFragment.newInstance(holderHost, false));
        } else if (id == ResourceUtils.getViewId("button_close")) {
            holderHost.onDialogDismiss();

        } else if (id == ResourceUtils.getViewId("image_google_bind")) {//google登录或升级
            if (!isGoogleBound) {
                thirdLoginPresenter.loginWithThird(activity, LoginApi.ThirdLoginType.Login_Tag_Google);
            }

        } else if (id == ResourceUtils.getViewId("image_facebook_bind")) {//facebook登录或升级
            if (!isFacebookBound) {
                thirdLoginPresenter.loginWithThird(activity, LoginApi.ThirdLoginType.Login_Tag_FaceBook);
            }
        } else if (id == ResourceUtils.getViewId("user_text_delete")) {//删除账号

            // The account web page opens first, and then the panel is dismissed.
            Intent it = new Intent(activity, AccountWebActivity.class);
            activity.startActivity(it);
            holderHost.onDialogDismiss();
        }
    }

    /**
     * Clears the stored login user and the global CommonInit.isLoginSuccess flag before reporting
     * the logout through LoginCallBackUtils, then dismisses the panel.
     */
    public final void logout() {
        OperateUtil.deleteLoginUser();
        CommonInit.isLoginSuccess = false;
        LoginCallBackUtils.onLogout(activity);
        holderHost.onDialogDismiss();
    }

    /**
     * Left empty, so account operation results change nothing on this screen.
     */
    @Override
    public void onAccountOperateSuccess(int type) {

    }

    @Override
    public void onUpgradeSuccess(int type) {

        // Type 6 marks Google as bound and 7 marks Facebook, swapping in the bound icon; any other
        // type changes no flag or icon but still shows the success dialog.
        if (type == 6) {
            //google的升级登录
            isGoogleBound = true;
            googleBindIcon.setImageResource(ResourceUtils.getMipmapId("ic_google_bind"));

        } else if (type == 7) {
            //facebook的升级登录
            isFacebookBound = true;
            facebookBindIcon.setImageResource(ResourceUtils.getMipmapId("ic_facebook_bind"));
        }

        new HintDialog(activity, 6, activity.getString(ResourceUtils.getStringId("vt_upgrade_bind_account")),
                activity.getString(ResourceUtils.getStringId("vt_upgrade_bind_account_success")),
                activity.getString(ResourceUtils.getStringId("vt_play_game"))).show();
    }
}
