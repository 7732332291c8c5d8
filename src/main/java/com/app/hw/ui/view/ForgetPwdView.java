/*
 * Callbacks through which the forgot-password screen receives the result of a successful email or
 * phone verification.
 */
package com.app.hw.ui.view;

import com.app.hw.base.mvp.BaseView;
import com.app.hw.entity.EmailBean;
import com.app.hw.entity.PhoneBean;

public interface ForgetPwdView extends BaseView {
    /**
     * 验证邮箱成功
     */
    void doEmail(EmailBean emailBean);

    /**
     * 验证手机号成功
     */
    void doPhone(PhoneBean phoneBean);
}
