/*
 * Single success callback for account operations, with the operation given as one of the nine int
 * codes 0x01 to 0x09 declared here.
 */
package com.app.hw.ui.view;

import androidx.annotation.IntDef;

import com.app.hw.base.mvp.BaseView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface OperateView extends BaseView {

    void onAccountOperateSuccess(@ACCOUNT_OPERATE int type);

    /**
     * Source-only IntDef, so lint can flag any int passed as ACCOUNT_OPERATE that is not one of
     * these codes; nothing is checked at run time.
     */
    @IntDef({OPERATE_BIND_ACCOUNT, OPERATE_BIND_PASSWORD, OPERATE_BIND_REAL_NAME, OPERATE_ACCOUNT_UPGRADE, OPERATE_LOG_OUT, OPERATE_THIRD_BIND, OPERATE_DELETE_RESTORE, OPERATE_DELETE_INFO, OPERATE_CONFIG_PROTOCOL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ACCOUNT_OPERATE {
    }

    /**
     * 绑定账号成功
     */
    int OPERATE_BIND_ACCOUNT = 0x01;
    /**
     * 绑定密码成功
     */
    int OPERATE_BIND_PASSWORD = 0x02;
    /**
     * 绑定实名成功
     */
    int OPERATE_BIND_REAL_NAME = 0x03;
    /**
     * 账号升级成功
     */
    int OPERATE_ACCOUNT_UPGRADE = 0x04;
    /**
     * 账号退出
     */
    int OPERATE_LOG_OUT = 0x05;
    /**
     * 第三方账号绑定
     */
    int OPERATE_THIRD_BIND = 0x06;
    /**
     * 账号删除撤销
     */
    int OPERATE_DELETE_RESTORE = 0x07;
    /**
     * 账号删除
     */
    int OPERATE_DELETE_INFO = 0x08;
    /**
     * 拉取配置文件
     */
    int OPERATE_CONFIG_PROTOCOL = 0x09;
}
