/*
 * Builds every server endpoint address once, when the class is initialized. Each address joins a
 * root URL read from app metadata, a path segment chosen by a country resource string, and a fixed
 * endpoint name. The fields are package-private and are read by the tag lookup in the same
 * package. Because every address is computed during class initialization, later changes to the
 * resource or the metadata do not affect addresses already built.
 */
package com.app.hw.http.contract;

import com.app.hw.commom.CommonInit;
import com.app.hw.utils.MetaUtils;
import com.app.hw.utils.ResourceUtils;

public class HttpContract {

    /**
     * This field must stay above the endpoint fields: static initializers run in source order, and
     * getBaseUrl reads BASE_URL, which would still be null if it were declared later.
     */
    public static final String BASE_URL = MetaUtils.getInfoParam(CommonInit.mContext, "ROOT_URL");

    private static String getBaseUrl() {
        // CommonInit.mContext must already be set when this class is first used, because it is
        // dereferenced here during initialization.
        String countryMC = CommonInit.mContext.getString(ResourceUtils.getStringId("vt_country"));
        String baseModel;
        switch (countryMC) {
            case "+84":
                baseModel = "/vie";
                break;
            case "+86":
                baseModel = "/zh_cn";
                break;
            // Any value other than "+86", including "+84", yields "/vie". For example, "+86" turns
            // SDK_CONFIG into BASE_URL + "/zh_cn/conf_init".
            default:
                baseModel = "/vie";
                break;
        }
        return BASE_URL + baseModel;
    }

    /**
     * Each field calls getBaseUrl again, so the country resource is read once per endpoint.
     */
    static final String SDK_CONFIG = getBaseUrl() + "/conf_init";
    static final String SDK_ACTIVE = getBaseUrl() + "/app_active";

    /**
     * 用户
     */
    static final String USER_LOGIN = getBaseUrl() + "/user_login";
    static final String USER_QUICK_LOGIN = getBaseUrl() + "/guest_login";
    static final String USER_SECOND_LOGIN = getBaseUrl() + "/code_login";
    static final String USER_REGISTER = getBaseUrl() + "/reg_by_email";
    static final String THIRD_LOGIN = getBaseUrl() + "/user_third_authorize_login";
    static final String CONFIG_AGREEMENT = getBaseUrl() + "/accord";

    static final String REAL_CHECK = getBaseUrl() + "/user_check_realname";
    static final String REAL_SAVE = getBaseUrl() + "/user_vie_idcard";
    static final String EMAIAL_BINDING_INFO = getBaseUrl() + "/user_bind_info";
    static final String PHONE_FIND_ACCOUNT = getBaseUrl() + "/get_username_by_phone";

    static final String PHONE_GET_VERIFY_CODE = getBaseUrl() + "/send_sms_code";
    static final String EMAIL_GET_VERIFY_CODE = getBaseUrl() + "/send_email_code";
    static final String PHONE_BINDING = getBaseUrl() + "/bind_phone";

    static final String CHECK_PHONE_VERIFY_CODE = getBaseUrl() + "/check_phone_code";
    static final String CHECK_EMAIL_VERIFY_CODE = getBaseUrl() + "/check_email_code";
    static final String CHECK_CURRENT_PWD = getBaseUrl() + "/user_check_pass";

    /**
     * 密码重置模块
     */
    static final String USER_PASSWORD_SET_PHONE = getBaseUrl() + "/user_find_pass_by_phone";
    static final String USER_PASSWORD_SET_EMAIL = getBaseUrl() + "/user_find_pass_by_email";
    static final String USER_PASSWORD_SET_OLD_PWD = getBaseUrl() + "/user_update_pass_by_old";

    /**
     * 账号类型模块
     */
    static final String ACCOUNT_TYPE_DELETE_INFO = getBaseUrl() + "/user_delete_info";
    static final String ACCOUNT_TYPE_DELETE_RESTORE = getBaseUrl() + "/user_delete";
    static final String ACCOUNT_BIND_THIRD = getBaseUrl() + "/user_bind_third_account";
    static final String ACCOUNT_BIND_THIRD_UPGRADE = getBaseUrl() + "/guest_upgrade_to_third_account";

    static final String USER_ACCOUNT_BINDING_UPGRAD = getBaseUrl() + "/guest_upgrade_to_account";
    static final String USER_ACCOUNT_BINDING = getBaseUrl() + "/bind_account";
    /**
     * 模块开关
     */
    static final String GET_MODULE_LIST = getBaseUrl() + "/user_module_list";

    /**
     * 支付模块
     */
    static final String SDK_PAY_SEND = getBaseUrl() + "/zf_check_order_google";
    static final String SDK_PAY_GET_ORDER = getBaseUrl() + "/zf_create_order";

    /**
     * 数据上报
     */
    static final String SDK_ROLE_SAVE = getBaseUrl() + "/user_role_login";

}
