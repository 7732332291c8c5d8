/*
 * Maps a request tag to the endpoint address it should call. getHttpApiUrl resolves most tags to
 * one of the fixed addresses in HttpContract. getHttpApiUrlForPay decides whether a payment
 * address supplied by the caller is kept or blanked for a tag. Both methods switch on the enum
 * below, so a new tag returns an empty address until a case for it is added.
 */
package com.app.hw.http.contract;

/**
 * 根据类型获取请求地址
 */
public class HttpInterfaceConfig {


    /**
     * Switches on the tag and returns the matching HttpContract field. Tags without a case leave
     * the initial empty string, and among the current tags that happens only for
     * Http_Tag_Do_Get_Order. A null tag throws NullPointerException, as switching on a null enum
     * does.
     */
    public static String getHttpApiUrl(HttpHelperTag tag) {
        // The empty string is the result for unmatched tags, so callers get "" rather than null.
        String url = "";
        switch (tag) {
            case Http_Tag_Sdk_Init:
                url = HttpContract.SDK_CONFIG;
                break;

            case Http_Tag_Sdk_Active:
                url = HttpContract.SDK_ACTIVE;
                break;
            case Http_Tag_User_Login:
                url = HttpContract.USER_LOGIN;
                break;
            case Http_Tag_User_Quick_Login:
                url = HttpContract.USER_QUICK_LOGIN;
                break;
            case Http_Tag_User_Second_Login:
                url = HttpContract.USER_SECOND_LOGIN;
                break;
            case Http_Tag_User_Register:
                url = HttpContract.USER_REGISTER;
                break;
            case Http_Tag_Third_Login:
                url = HttpContract.THIRD_LOGIN;
                break;
            case Http_Tag_Protocol:
                url = HttpContract.CONFIG_AGREEMENT;
                break;

            case Http_Tag_Real_Save:
                url = HttpContract.REAL_SAVE;
                break;

            case Http_Tag_Real_Check:
                url = HttpContract.REAL_CHECK;
                break;

            case Http_Tag_Email_Bind_Info:
                url = HttpContract.EMAIAL_BINDING_INFO;
                break;

            case Http_Tag_Phone_Find_Account:
                url = HttpContract.PHONE_FIND_ACCOUNT;
                break;

            case Http_Tag_Phone_Get_Verify_Code:
                url = HttpContract.PHONE_GET_VERIFY_CODE;
                break;

            case Http_Tag_Email_Get_Verify_Code:
                url = HttpContract.EMAIL_GET_VERIFY_CODE;
                break;

            case Http_Tag_Phone_Bind:
                url = HttpContract.PHONE_BINDING;
                break;

            case Http_Tag_Check_Phone_Verify_Code:
                url = HttpContract.CHECK_PHONE_VERIFY_CODE;
                break;

            case Http_Tag_Check_Email_Verify_Code:
                url = HttpContract.CHECK_EMAIL_VERIFY_CODE;
                break;

            case Http_Tag_Check_Pwd:
                url = HttpContract.CHECK_CURRENT_PWD;
                break;
            case Http_Tag_User_Password_Phone:
                url = HttpContract.USER_PASSWORD_SET_PHONE;
                break;

            case Http_Tag_User_Password_Email:
                url = HttpContract.USER_PASSWORD_SET_EMAIL;
                break;

            case Http_Tag_User_Password_Old_Pwd:
                url = HttpContract.USER_PASSWORD_SET_OLD_PWD;
                break;

            case Http_Tag_Account_Dellete_Info:
                url = HttpContract.ACCOUNT_TYPE_DELETE_INFO;
                break;
            case Http_Tag_Account_Dellete_Or_Restore:
                url = HttpContract.ACCOUNT_TYPE_DELETE_RESTORE;
                break;
            case Http_Tag_Account_Bind_Third_Upgrade:
                url = HttpContract.ACCOUNT_BIND_THIRD_UPGRADE;
                break;
            case Http_Tag_Account_Bind_Third:
                url = HttpContract.ACCOUNT_BIND_THIRD;
                break;
            case Http_Tag_User_Account_Bind_Upgrade:
                url = HttpContract.USER_ACCOUNT_BINDING_UPGRAD;
                break;
            case Http_Tag_User_Account_Bind:
                url = HttpContract.USER_ACCOUNT_BINDING;
                break;
            case Http_Tag_Get_ModuleList:
                url = HttpContract.GET_MODULE_LIST;
                break;
            // Four payment tags share one check-order endpoint, so the address alone cannot tell
            // these four requests apart.
            case Htt_Tag_SDK_Send:
            case Htt_Tag_Consume_Order:
            case Htt_Tag_Send_Order:
            case Htt_Tag_Consume_Send_Order:
                url = HttpContract.SDK_PAY_SEND;
                break;
            case Htt_Tag_Pay_Get_Order:
                url = HttpContract.SDK_PAY_GET_ORDER;
                break;

            case Http_Tag_SAVE_ROLE_INFO:
                url = HttpContract.SDK_ROLE_SAVE;
                break;


        }
        return url;
    }


    /**
     * Returns the given url unchanged for the four listed tags and an empty string for every other
     * tag. For example, Htt_Tag_SDK_Send with any url gives "". A null url passes through as null
     * for the listed tags.
     */
    public static String getHttpApiUrlForPay(HttpHelperTag tag, String url) {
        switch (tag) {
            // The empty cases fall through to the break and leave url as it was passed in.
            // Http_Tag_Do_Get_Order, which getHttpApiUrl cannot resolve, is kept here.
            case Http_Tag_Do_Get_Order:

            case Htt_Tag_Send_Order:

            case Htt_Tag_Consume_Send_Order:

            case Htt_Tag_Consume_Order:
                break;

            default:
                url = "";
                break;
        }
        return url;
    }

    /**
     * Both lookups match constants by identity, so reordering the constants does not change either
     * result.
     */
    public enum HttpHelperTag {
        Http_Tag_Sdk_Init,
        Http_Tag_Sdk_Active,
        Http_Tag_User_Login,
        Http_Tag_User_Quick_Login,
        Http_Tag_User_Second_Login,
        Http_Tag_User_Register,
        Http_Tag_Third_Login,
        Http_Tag_Protocol,

        Http_Tag_User_Password_Email,//通过邮箱修改密码
        Http_Tag_User_Password_Phone,//通过电话修改密码
        Http_Tag_User_Password_Old_Pwd,//通过旧密码修改密码
        Http_Tag_Account_Dellete_Or_Restore,//账户恢复或删除
        Http_Tag_User_Account_Bind,//绑定账号
        Http_Tag_User_Account_Bind_Upgrade,//游客升级账号

        Http_Tag_Real_Save,
        Http_Tag_Real_Check,
        Http_Tag_Email_Bind_Info,
        Http_Tag_Phone_Get_Verify_Code,
        Http_Tag_Email_Get_Verify_Code,
        Http_Tag_Phone_Bind,

        Http_Tag_Check_Phone_Verify_Code,
        Http_Tag_Check_Email_Verify_Code,
        Http_Tag_Check_Pwd,
        Http_Tag_Account_Dellete_Info,
        Http_Tag_Account_Bind_Third_Upgrade,//游客升级第三方账号
        Http_Tag_Account_Bind_Third,
        Http_Tag_Get_ModuleList,
        //发放物品
        Htt_Tag_Send_Order,
        //掉单发放
        Htt_Tag_Consume_Send_Order,
        Htt_Tag_SDK_Send,
        Htt_Tag_Consume_Order,
        Htt_Tag_Pay_Get_Order,
        /**
         * This tag has no fixed address in getHttpApiUrl and is resolved only through
         * getHttpApiUrlForPay.
         */
        Http_Tag_Do_Get_Order,

        Http_Tag_SAVE_ROLE_INFO,

        /**
         * This is the last constant, and its case in getHttpApiUrl maps to PHONE_FIND_ACCOUNT.
         */
        Http_Tag_Phone_Find_Account
    }
}
