/*
 * Shows the available login methods in two lists and routes the chosen one. Account login opens
 * AccountLoginFragment, Google and Facebook go through LoginPresenter's third-party login, and
 * guest runs a quick login. On success the host dialog closes. An account with delete_account 1 is
 * handed to recovery; any other account sees WarnDialog and then the real-name check, whose result
 * arrives in onRealSuccess.
 */
package com.app.hw.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hw.callback.LoginCallBackHolder;
import com.app.hw.callback.WarnCallBack;
import com.app.hw.commom.CommonInit;
import com.app.hw.entity.LoginBean;
import com.app.hw.entity.RealBean;
import com.app.hw.presenter.LoginPresenter;
import com.app.hw.presenter.LoginWayPresenter;
import com.app.hw.ui.KyWebRealActivity;
import com.app.hw.ui.fragment.base.BaseLoadingFragment;
import com.app.hw.ui.fragment.holder.HolderHost;
import com.app.hw.ui.fragment.holder.ViewInflater;
import com.app.hw.ui.view.LoginView;
import com.app.hw.ui.view.LoginWayView;
import com.app.hw.utils.LoginApi;
import com.app.hw.utils.LoginCallBackUtils;
import com.app.hw.utils.ResourceUtils;
import com.app.hw.utils.WarnDialog;
import com.app.hw.vt;

public class ChooseLoginFragment extends BaseLoadingFragment implements View.OnClickListener, LoginWayView, LoginView {
    public View rootView;
    public LoginPresenter loginPresenter;

    public ChooseLoginFragment(HolderHost host) {
        super(host);
    }

    public static ChooseLoginFragment newInstance(HolderHost host) {
        return new ChooseLoginFragment(host);
    }

    public void initLoginWays() {
        RecyclerView recyclerView_login_way = rootView.findViewById(ResourceUtils.getViewId("recyclerView_login_way"));
        // Each list gets its own LoginWayPresenter; the last argument is 0 for the main list and 1
        // for the other list.
        new LoginWayPresenter(this).bindLoginWays(this, activity, recyclerView_login_way, 0);
        recyclerView_login_way.setVisibility(View.VISIBLE);
        //other
        RecyclerView recyclerView_other = rootView.findViewById(ResourceUtils.getViewId("recyclerView_other_way"));
        new LoginWayPresenter(this).bindLoginWays(this, activity, recyclerView_other, 1);
        recyclerView_other.setVisibility(View.VISIBLE);

        // toLoginType and the warning callback both use this presenter, so showIn must have run
        // before any login way is chosen.
        loginPresenter = new LoginPresenter(this);
    }

    @Override
    public void toLoginType(String type) {
        // Types are matched exactly and are case-sensitive; any other value does nothing.
        if (type.equals("account")) {
            pushHolder(AccountLoginFragment.newInstance(holderHost));
            return;
        }
        if (type.equals("google")) {
            loginPresenter.startThirdLogin(activity, LoginApi.ThirdLoginType.Login_Tag_Google);
            return;
        }
        if (type.equals("facebook")) {
            loginPresenter.startThirdLogin(activity, LoginApi.ThirdLoginType.Login_Tag_FaceBook);
            return;
        }
        if (type.equals("guest")) {
            loginPresenter.quickLogin();
            return;
        }
    }

    @Override
    public void onRealSuccess(RealBean realBean) {
        // This branch does not dismiss anything because loginSuccess already dismissed the host
        // dialog before the check started.
        if (realBean.getInfo_updated() == 1 || realBean.getRealname_status() == 0) {
            LoginCallBackUtils.onLoginSuccess(activity);
        }else{
            holderHost.onDialogDismiss();
            Intent intent = new Intent(activity, KyWebRealActivity.class);
            intent.putExtra("realname_url",realBean.getRealname_url());
            intent.putExtra("type","1");
            activity.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void loginFail() {

    }

    @Override
    public void loginSuccess(String showName, String accountType, LoginBean loginBean) {
        holderHost.onDialogDismiss();
        // When delete_account is 1, the warning and real-name steps are skipped. isLoginSuccess is
        // cleared and the bean goes to vt.recovery with LoginCallBackHolder.loginCallBack.
        if (loginBean.getDelete_account() == 1) {
            holderHost.onDialogDismiss();
            CommonInit.isLoginSuccess = false;
            vt.recovery(activity, loginBean, LoginCallBackHolder.loginCallBack);
        }else{
            WarnDialog.showWarn(activity, loginBean, new WarnCallBack() {
                @Override
                public void onChange(int check_result) {
                    // check_result is ignored; the real-name check always follows the dialog.
                    loginPresenter.checkRealName(loginBean.getUser_id());
                }
            });
        }
    }

    @Override
    public void showIn(ViewGroup viewGroup) {
        rootView = ViewInflater.getInstance().inflate(activity, ResourceUtils.getLayoutId("choose_login_fragment"));
        viewGroup.addView(rootView);
        initLoginWays();
    }
}
