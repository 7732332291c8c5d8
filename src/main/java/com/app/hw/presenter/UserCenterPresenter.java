/*
 * Loads the user-center module list for a UserView and hands the view the four binding modules it
 * recognizes, along with the response's auth token. requestModuleList shows the loading view and
 * posts an empty map. The repository then calls onLoadDataSuccess or loadDataFail, and both hide
 * the loading view.
 */
package com.app.hw.presenter;

import android.text.TextUtils;

import com.app.hw.base.mvp.BasePresenter;
import com.app.hw.entity.BaseApiResponse;
import com.app.hw.entity.UserBean;
import com.app.hw.http.AppRepository;
import com.app.hw.http.contract.HttpInterfaceConfig;
import com.app.hw.ui.view.UserView;

import java.util.HashMap;
import java.util.Map;

public class UserCenterPresenter  extends BasePresenter {

    public UserCenterPresenter(UserView accountView) {
        super(accountView);
    }

    public void requestModuleList(){
        ((UserView) getMvpView()).showLoadingView();
        Map<String,String> params = new HashMap<>();
        new AppRepository().doPostRequestData(params,
                HttpInterfaceConfig.HttpHelperTag.Http_Tag_Get_ModuleList,
                UserBean.class, this);

    }


    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag mTag,
                                  BaseApiResponse baseApiResponse) {
        switch (mTag) {
            case Http_Tag_Get_ModuleList:
                ((UserView) getMvpView()).dismissLoadView();
                // A null body hides the loading view but never calls doneUserCenterList.
                UserBean bean = (UserBean) baseApiResponse.getData();
                if(bean!=null){
                    // 绑定邮箱
                    UserBean.FbUserModulesBean emailModule = null;
                    // 绑定手机号码
                    UserBean.FbUserModulesBean mobileModule = null;
                    // 绑定谷歌
                    UserBean.FbUserModulesBean googleModule = null;
                    // 绑定facebook
                    UserBean.FbUserModulesBean facebookModule = null;
                    // Picks modules by their type string. A type missing from the list is passed
                    // to the view as null, and if a type appears twice the later entry wins.
                    for(UserBean.FbUserModulesBean modulesBean: bean.getFb_user_modules()){
                        if(TextUtils.equals(modulesBean.getType(),"bind_email")){
                            emailModule = modulesBean;
                        }

                        if(TextUtils.equals(modulesBean.getType(),"bind_mobile")){
                            mobileModule = modulesBean;
                        }

                        if(TextUtils.equals(modulesBean.getType(),"bind_google")){
                            googleModule = modulesBean;
                        }

                        if(TextUtils.equals(modulesBean.getType(),"bind_facebook")){
                            facebookModule = modulesBean;
                        }
                    }
                    ((UserView) getMvpView()).doneUserCenterList(emailModule,mobileModule,googleModule,facebookModule,bean.getAuth_token());
                }
                break;

        }
    }

    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag httpHelperTag, int errorCode, Map params, String msg) {
        // Any failure, whatever the tag, only hides the loading view after base handling.
        super.loadDataFail(httpHelperTag, errorCode, params, msg);
        ((UserView) getMvpView()).dismissLoadView();
    }



}
