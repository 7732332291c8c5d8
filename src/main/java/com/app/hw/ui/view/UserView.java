/*
 * Callback that delivers the email, phone, Google and Facebook binding modules for the user
 * center, together with an auth token.
 */
package com.app.hw.ui.view;

import com.app.hw.base.mvp.BaseView;
import com.app.hw.entity.UserBean;

public interface UserView extends BaseView{

    /**
     * 获取已绑定账号列表
     */
    void doneUserCenterList(UserBean.FbUserModulesBean emailModule, UserBean.FbUserModulesBean phoneModule, UserBean.FbUserModulesBean googleModule, UserBean.FbUserModulesBean facebookModule, String authToken);

}
