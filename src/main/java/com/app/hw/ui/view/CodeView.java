/*
 * View contract for phone and account operations: the presenter reports each success through
 * onPhoneOperateSuccess with one of the operation codes declared here.
 */
package com.app.hw.ui.view;

import com.app.hw.base.mvp.BaseView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 绑定标识
 */
public interface CodeView extends BaseView {
    /**
     * 获取验证码
     */
    static final int OPERATE_GET_VERIFY_CODE = 1;
    /**
     * 绑定手机号
     */
    static final int OPERATE_BIND_PHONE = 2;
    /**
     * 校验手机号是否存在
     */
    static final int OPERATE_CHECK_PHONE_EXIST = 3;
    /**
     * 设置密码
     */
    static final int OPERATE_SET_PWD = 4;
    /**
     * 校验密码
     */
    static final int OPERATE_CHECK_PWD = 5;
    /**
     * 校验邮箱verifyCode
     */
    static final int OPERATE_CHECK_EMAIL_VERIFY_CODE = 6;
    /**
     * 校验phone verifyCode
     */
    static final int OPERATE_CHECK_PHONE_VERIFY_CODE = 7;

    /**
     * Source retention means the marker is dropped at compile time and only documents that operate
     * takes one of these codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PHONE_OPERATE {
    }

    void onPhoneOperateSuccess(@PHONE_OPERATE int operate);
}
