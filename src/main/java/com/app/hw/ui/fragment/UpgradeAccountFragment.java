/*
 * Shows the guest account upgrade panel: a list of login ways, plus close, delete-account and
 * switch-account buttons. showIn inflates the layout and runs initView, which binds the login-way
 * list and creates the third-party presenter. When a login way is picked, toLoginType either
 * pushes the email upgrade page or starts a Google or Facebook login through that presenter.
 * onUpgradeSuccess shows a hint dialog and dismisses the panel.
 */
package com.app.hw.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hw.presenter.LoginWayPresenter;
import com.app.hw.presenter.ThirdLoginUpgradePresenter;
import com.app.hw.ui.AccountWebActivity;
import com.app.hw.ui.dialog.HintDialog;
import com.app.hw.ui.fragment.base.BaseLoadingFragment;
import com.app.hw.ui.fragment.holder.HolderHost;
import com.app.hw.ui.fragment.holder.ViewInflater;
import com.app.hw.ui.view.LoginWayView;
import com.app.hw.ui.view.UpgradeView;
import com.app.hw.utils.FloatUtil;
import com.app.hw.utils.LoginApi;
import com.app.hw.utils.LoginCallBackUtils;
import com.app.hw.utils.ResourceUtils;

/**
 * 游客账号的升级界面
 */
public class UpgradeAccountFragment extends BaseLoadingFragment implements UpgradeView, LoginWayView, View.OnClickListener {

    public View rootView;
    public ImageView closeButton;
    public TextView deleteButton;
    public TextView changeButton;
    /**
     * Created in initView, so toLoginType must not run before showIn.
     */
    public ThirdLoginUpgradePresenter thirdLoginPresenter;

    public UpgradeAccountFragment(HolderHost holderHost) {
        super(holderHost);
    }

    @Override
    public void showIn(ViewGroup parent) {
        rootView = ViewInflater.getInstance().inflate(activity, ResourceUtils.getLayoutId("upgrade_account_fragment"));
        parent.addView(rootView);
        initView();
    }

    public void initView() {
        RecyclerView recyclerView = rootView.findViewById(ResourceUtils.getViewId("recyclerView_login_way"));
        LoginWayPresenter presenter = new LoginWayPresenter(this);
        // This fragment is passed as the LoginWayView, the interface whose toLoginType chooses the
        // next step.
        presenter.bindLoginWays(this, activity, recyclerView,2);
        recyclerView.setVisibility(View.VISIBLE);

        closeButton = rootView.findViewById(ResourceUtils.getViewId("button_close"));
        closeButton.setOnClickListener(this);
        deleteButton = rootView.findViewById(ResourceUtils.getViewId("text_delete"));
        deleteButton.setOnClickListener(this);
        changeButton = rootView.findViewById(ResourceUtils.getViewId("text_change"));
        changeButton.setOnClickListener(this);
        thirdLoginPresenter = new ThirdLoginUpgradePresenter(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every click first dismisses through holderHost, so each branch below runs with the panel
        // already dismissed.
        holderHost.onDialogDismiss();
        if (id == ResourceUtils.getViewId("button_close")) {
            // Close brings back the floating view.
            FloatUtil.getInstance().showFloatView(activity);

        } else if (id == ResourceUtils.getViewId("text_delete")) {//删除账号
            // Delete account opens AccountWebActivity with no extras.
            Intent it = new Intent(activity, AccountWebActivity.class);
            activity.startActivity(it);

        } else if (id == ResourceUtils.getViewId("text_change")) {//切换账号
            // Switch account calls onDialogDismiss a second time before reporting the logout.
            holderHost.onDialogDismiss();
            LoginCallBackUtils.onLogout(activity);

        }
    }

    @Override
    public void onUpgradeSuccess(int type) {
        new HintDialog(activity, 6, activity.getString(ResourceUtils.getStringId("vt_float_upgrade")),
                activity.getString(ResourceUtils.getStringId("vt_upgrade_success")),
                activity.getString(ResourceUtils.getStringId("vt_play_game"))).show();

        holderHost.onDialogDismiss();
    }

    @Override
    public void toLoginType(String loginType) {
        // loginType must not be null, since equals is called on it; values other than the three
        // listed are ignored.
        if (loginType.equals("account")) {//邮箱登录
            pushHolder(UpgradeEmailFragment.newInstance(holderHost));
        } else if (loginType.equals("google")) {//google登录或升级
            thirdLoginPresenter.loginWithThird(activity, LoginApi.ThirdLoginType.Login_Tag_Google);
        } else if (loginType.equals("facebook")) {//facebook登录或升级
            thirdLoginPresenter.loginWithThird(activity, LoginApi.ThirdLoginType.Login_Tag_FaceBook);
        }

    }
}
