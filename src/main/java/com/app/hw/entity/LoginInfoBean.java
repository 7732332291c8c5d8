/*
 * Holds one signed-in account's login record, filled either from a LoginBean response by syncLogin
 * or from an AccountBean by syncMGInfo, and then read through getters that replace some missing
 * text with defaults. The flag fields are stored as strings and turned into ints by
 * SignUtils.strToNumber when read. Records sort by loginTime, newest first. Two records count as
 * equal when user id and account type match, so a list of saved accounts can be ordered by recency
 * and checked for an existing entry.
 */
package com.app.hw.entity;

import com.app.hw.http.util.SignUtils;

public class LoginInfoBean extends BaseApiResponse<LoginInfoBean> implements Comparable<LoginInfoBean>{
    //user_id登录验证, 唯一表示
    private String user_id;
    //access_token查询用户信息
    private String access_token;
    //用户信息
    private String login_code,username,token;
    //0:未实名 1:实名未绑定 2:实名已绑定
    private String realname_flag;
    //0:未通过 1:通过
    private String pass_flag;
    //是否已绑定, 空:未经过短信登陆返回; 有值是返回有值
    private String bind_mobile;
    //是否是已完善账号信息, 1: 是, 0: 否
    private String upgraded;
    //账号类型 1:游客 10:普通, 其他补充
    private String account_type;
    //账号被登陆次数
    private int loginCount;
    //用来保存被登陆时间
    private long loginTime;
    //公告
    private String announcement, show_name;
    //游戏url
    private String game_url;
    //1:注销中; 0:其他
    private int delete_account;
    //注销倒计时
    private String delete_cd;
    //注销账号描述
    private String delete_msg;
    //游戏界面一次性校验码
    private String login_verify_sign;
    //服务器时间戳，用于校验登录
    private String server_ts;
    //手机号国家码
    private String country_code;

    //登录成功的类型(忘记密码使用): 1.用户账号  2.手机号
    private String login_type;


    /**
     * 同步信息
     * @param bean
     */
    public void syncLogin(LoginBean bean) {
        // Copies every response field except loginCount and login_type, which keep whatever was
        // set before. loginTime is stamped with the current local clock, so the record just synced
        // sorts ahead of older ones in compareTo.
        user_id = bean.getUser_id();
        username = bean.getUsername();
        token = bean.getToken();
        login_code = bean.getLogin_code();
        access_token = bean.getAccess_token();
        // The three flags are appended to an empty string so they fit the String fields, and the
        // getters parse them back to ints; for example a value of 2 is stored as "2" and read back
        // as 2.
        realname_flag = bean.getRealname_flag()+"";
        pass_flag = bean.getPass_flag()+"";
        bind_mobile = bean.getBind_mobile();
        upgraded = bean.getUpgraded()+"";
        account_type = bean.getAccount_type();
        //当前本地时间
        loginTime = System.currentTimeMillis();
        //公告
        announcement = bean.getAnnouncement();
        //用户展示
        show_name = bean.getShow_name();
        game_url = bean.getGame_url();
        delete_account = bean.getDelete_account();
        delete_cd = bean.getDelete_cd();
        delete_msg = bean.getDelete_msg();
        login_verify_sign = bean.getLogin_verify_sign();
        server_ts = bean.getServer_ts();
        country_code = bean.getCountry_code();

    }



    /**
     * Takes only id, name, token and phone from the AccountBean, and fills the rest with fixed
     * values: realname 0, pass 1, upgraded 0, account type "10", empty codes and announcement, and
     * show_name equal to the user name. loginTime becomes 0, so compareTo places this record after
     * any record with a positive time. game_url, the delete fields, login_verify_sign, server_ts
     * and country_code are not touched and keep earlier values.
     */
    public void syncMGInfo(AccountBean bean){
        user_id = bean.getUserUID();
        username = bean.getUserName();
        token = bean.getUserToken();
        //用户信息
        login_code = "";
        access_token = "";
        //0:未实名 1:实名未绑定 2:实名已绑定
        realname_flag = "0";
        //0:未通过 1:通过
        pass_flag = "1";
        //是否已绑定, 空:未经过短信登陆返回; 有值是返回有值
        bind_mobile = bean.getUserPhone();
        //是否是已完善账号信息, 1: 是, 0: 否
        upgraded = "0";
        //账号类型 1:游客 10:普通, 其他补充
        account_type = "10";
        //用来保存被登陆时间
        loginTime = 0;
        //公告
        announcement = "";
        //用户展示
        show_name = bean.getUserName();
    }


    /**
     * Sorts by loginTime, descending. With this at 2000 and o at 1000 the result is -1, so this
     * comes first. Equal times give 0 and an older time gives 1.
     */
    @Override
    public int compareTo(LoginInfoBean o) {
        //登录时间较新的排在前面
        if(this.getLoginTime() > o.getLoginTime()) {
            return -1;
        }
        return this.getLoginTime() == o.getLoginTime() ? 0 : 1;
    }


    /**
     * Equality uses only getUser_id and getAccount_type, through their null defaults, so two
     * records with both fields unset compare equal as "-1" and "". Token, name and times are
     * ignored, so a fresh login matches a saved entry for the same account.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof LoginInfoBean) {
            //对比账号id和登录类型,也就是登录类型和用户名相同的话, 那么就是存在了
            LoginInfoBean bean = (LoginInfoBean) obj;
            if (bean.getUser_id().equals(getUser_id())
                    && bean.getAccount_type().equals(getAccount_type())) {
                return true;
            }
        }
        return false;
    }



    //=============================set/get=================================

    public String getUser_id() {
        // An unset id reads as "-1", which equals() relies on when comparing ids.
        return user_id == null ? "-1" : user_id;
    }

    /**
     * Neither sync method changes loginCount; only its setter writes it.
     */
    public int getLoginCount() {
        return loginCount;
    }

    public void setLoginCount(int loginCount) {
        this.loginCount = loginCount;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getLogin_code() {
        return login_code == null ? "" : login_code;
    }

    public void setLogin_code(String login_code) {
        this.login_code = login_code;
    }

    public String getUsername() {
        return username == null ? "" : username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The field is stored as a string and parsed to an int by SignUtils.strToNumber on every read.
     */
    public int getRealname_flag() {
        return SignUtils.strToNumber(realname_flag);
    }

    public void setRealname_flag(String realname_flag) {
        this.realname_flag = realname_flag;
    }

    public int getPass_flag() {
        return SignUtils.strToNumber(pass_flag);
    }

    public void setPass_flag(String pass_flag) {
        this.pass_flag = pass_flag;
    }

    public String getBind_mobile() {
        return bind_mobile == null ? "" : bind_mobile;
    }

    public void setBind_mobile(String bind_mobile) {
        this.bind_mobile = bind_mobile;
    }

    public String getCountry_code() {
        // Unlike most text getters here, this one returns null when unset rather than an empty
        // string.
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    /**
     * Parsed the same way as the other flags, from the string stored by syncLogin or syncMGInfo.
     */
    public int getUpgraded() {
        return SignUtils.strToNumber(upgraded);
    }

    public void setUpgraded(String upgraded) {
        this.upgraded = upgraded;
    }

    /**
     * An unset type reads as "", and equals() uses that value.
     */
    public String getAccount_type() {
        return account_type == null ? "" : account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getAccess_token() {
        return access_token == null ? "" : access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }



    public String getAnnouncement() {
        return announcement == null ? "" : announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getShow_name() {
        return show_name == null ? "" : show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public String getGame_url() {
        // Returned as stored, so it is null if never set; syncMGInfo leaves it unchanged.
        return game_url;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    public int getDelete_account() {
        // The field is an int, so an absent value reads as 0, the not-deleting case.
        return delete_account;
    }

    public void setDelete_account(int delete_account) {
        this.delete_account = delete_account;
    }

    public String getDelete_cd() {
        return delete_cd;
    }

    public void setDelete_cd(String delete_cd) {
        this.delete_cd = delete_cd;
    }

    public String getDelete_msg() {
        return delete_msg;
    }

    public void setDelete_msg(String delete_msg) {
        this.delete_msg = delete_msg;
    }

    public String getLogin_verify_sign() {
        return login_verify_sign;
    }

    public void setLogin_verify_sign(String login_verify_sign) {
        this.login_verify_sign = login_verify_sign;
    }

    public String getServer_ts() {
        return server_ts;
    }

    public void setServer_ts(String server_ts) {
        this.server_ts = server_ts;
    }

    public String getLogin_type() {
        // Only this setter writes login_type; neither sync method touches it.
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }
}
