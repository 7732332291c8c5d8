package com.app.hw.ui.view;

import com.app.hw.base.mvp.BaseView;
import com.app.hw.entity.UserBean;

/**
 * Delivers the user centre's bound accounts, one module per provider, together with a key.
 */
public interface UserView extends BaseView{

    /**
     * 获取已绑定账号列表
     */
    void doneUserCenterList(UserBean.FbUserModulesBean accountModule, UserBean.FbUserModulesBean phoneModule, UserBean.FbUserModulesBean twitterModule, UserBean.FbUserModulesBean gitModule, String seckey);

}
