/*
 * Login response from the server with account, binding, token, popup and deletion details. Most
 * string getters return an empty string for null. The getters for country_code, delete_cd,
 * delete_msg, game_url, login_code, login_type, login_verify_sign, the popup fields, server_ts,
 * token, user_banned_status, username and warn_msg return the raw value. Four flags are stored as
 * strings and read as ints through SignUtils.strToNumber: pass_flag, realname_flag, show_validate
 * and upgraded. Popup buttons arrive as a list of Btn.
 */
package com.app.hw.entity;

import com.app.hw.http.util.SignUtils;

import java.util.List;

public class LoginBean extends BaseApiResponse<LoginBean> {
    private String access_token;
    private String account_type;
    private String announcement;
    private String app_user_id;
    private String bind_mobile;
    private String bind_zone;
    private String callback_url;
    private String country_code;
    /**
     * Kept as an int, so it is read directly, not parsed like pass_flag; it stays 0 until set.
     */
    private int delete_account;
    private String delete_cd;
    private String delete_msg;
    private String equip;
    /**
     * A plain int that Java leaves at 0 until something sets it.
     */
    private int error_time;
    private String game_url;
    private String is_register; //是否首次账号登录
    private String login_code;
    private String login_type;
    private String login_verify_sign;
    /**
     * Held as a string; getPass_flag turns it into an int with SignUtils.strToNumber, so the
     * setter and getter types differ.
     */
    private String pass_flag;

    private String popup_window_content;
    private String popup_window_title;

    /**
     * A string field read as an int by getRealname_flag.
     */
    private String realname_flag;
    private String server_ts;
    private String show_name;
    /**
     * A string field read as an int by getShow_validate, which LoginErrorBean also stores as an
     * int.
     */
    private String show_validate;  //是否显示验证
    private String token;
    /**
     * A string field read as an int by getUpgraded.
     */
    private String upgraded;
    private String user_banned_status;  //封禁提示信息
    private String user_id;    //用户ID
    private String username;

    /**
     * Can be null when not set; getPopup_window_buttons returns it with no empty-list fallback.
     */
    private List<Btn> popup_window_buttons;

    /**
     * Getters written with the null ternary never return null. Those without it, from
     * getCountry_code on, can return null.
     */
    public String getAccess_token() {
        return access_token == null ?"" : access_token;
    }

    public String getAccount_type() {
        return account_type == null ?"" : account_type;
    }

    public String getAnnouncement() {
        return announcement == null ?"" : announcement;
    }

    public String getApp_user_id() {
        return app_user_id == null ?"" : app_user_id;
    }

    public String getBind_mobile() {
        return bind_mobile == null ?"" : bind_mobile;
    }

    public String getBind_zone() {
        return bind_zone == null ?"" : bind_zone;
    }

    public String getCallback_url() {
        return callback_url == null ?"" : callback_url;
    }

    /**
     * Returns the raw field, so this can be null, unlike the getters above it.
     */
    public String getCountry_code() {
        return country_code;
    }

    public int getDelete_account() {
        return delete_account;
    }

    public String getDelete_cd() {
        return delete_cd;
    }

    public String getDelete_msg() {
        return delete_msg;
    }

    public String getEquip() {
        return equip == null ?"" : equip;
    }

    public int getError_time() {
        return error_time;
    }

    public String getGame_url() {
        return game_url;
    }

    public String getIs_register() {
        return is_register == null ? "" : is_register;
    }

    public String getLogin_code() {
        return login_code;
    }

    public String getLogin_type() {
        return login_type;
    }

    public String getLogin_verify_sign() {
        return login_verify_sign;
    }

    /**
     * Returns an int parsed by SignUtils.strToNumber from the stored string. The text itself is
     * never exposed, so compare the result as a number.
     */
    public int getPass_flag() {
        return SignUtils.strToNumber(pass_flag);
    }

    /**
     * Can be null; check it before iterating.
     */
    public List<Btn> getPopup_window_buttons() {
        return popup_window_buttons;
    }

    public String getPopup_window_content() {
        return popup_window_content;
    }

    public String getPopup_window_title() {
        return popup_window_title;
    }

    /**
     * Uses the same string-to-int conversion as getPass_flag.
     */
    public int getRealname_flag() {
        return SignUtils.strToNumber(realname_flag);
    }

    public String getServer_ts() {
        return server_ts;
    }

    public String getShow_name() {
        return show_name == null ?"" : show_name;
    }

    /**
     * Uses the same conversion, so the string given to setShow_validate comes back here as an int.
     */
    public int getShow_validate() {
        return SignUtils.strToNumber(show_validate);
    }

    public String getToken() {
        return token;
    }

    /**
     * Uses the same string-to-int conversion as getPass_flag.
     */
    public int getUpgraded() {
        return SignUtils.strToNumber(upgraded);
    }

    public String getUser_banned_status() {
        return user_banned_status;
    }

    /**
     * Null-safe, unlike getUsername below, which returns the raw value.
     */
    public String getUser_id() {
        return user_id == null ?"" : user_id;
    }

    public String getUsername() {
        return username;
    }


    /**
     * Has no null fallback; getWarn_msg at the end of the class returns it unchanged.
     */
    private String warn_msg;


    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setApp_user_id(String app_user_id) {
        this.app_user_id = app_user_id;
    }

    public void setBind_mobile(String bind_mobile) {
        this.bind_mobile = bind_mobile;
    }

    public void setBind_zone(String bind_zone) {
        this.bind_zone = bind_zone;
    }

    public void setCallback_url(String callback_url) {
        this.callback_url = callback_url;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setDelete_account(int delete_account) {
        this.delete_account = delete_account;
    }

    public void setDelete_cd(String delete_cd) {
        this.delete_cd = delete_cd;
    }

    public void setDelete_msg(String delete_msg) {
        this.delete_msg = delete_msg;
    }

    public void setEquip(String equip) {
        this.equip = equip;
    }

    public void setError_time(int error_time) {
        this.error_time = error_time;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    public void setIs_register(String is_register) {
        this.is_register = is_register;
    }

    public void setLogin_code(String login_code) {
        this.login_code = login_code;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public void setLogin_verify_sign(String login_verify_sign) {
        this.login_verify_sign = login_verify_sign;
    }

    /**
     * Stores the raw string; only the getter converts it, so no check happens here.
     */
    public void setPass_flag(String pass_flag) {
        this.pass_flag = pass_flag;
    }

    public void setPopup_window_buttons(List<Btn> popup_window_buttons) {
        this.popup_window_buttons = popup_window_buttons;
    }

    public void setPopup_window_content(String popup_window_content) {
        this.popup_window_content = popup_window_content;
    }

    public void setPopup_window_title(String popup_window_title) {
        this.popup_window_title = popup_window_title;
    }

    public void setRealname_flag(String realname_flag) {
        this.realname_flag = realname_flag;
    }

    public void setServer_ts(String server_ts) {
        this.server_ts = server_ts;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public void setShow_validate(String show_validate) {
        this.show_validate = show_validate;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUpgraded(String upgraded) {
        this.upgraded = upgraded;
    }

    public void setUser_banned_status(String user_banned_status) {
        this.user_banned_status = user_banned_status;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWarn_msg(String warn_msg) {
        this.warn_msg = warn_msg;
    }

    public String getWarn_msg() {
        return warn_msg;
    }

    /**
     * One popup window button, made of description text, type and URL, all raw strings that can be
     * null.
     */
    public static class Btn{
        /**
         * The fields are package-private, so code in com.app.hw.entity can read them without the
         * getters.
         */
        String desc;
        String type;
        String url;

        public String getDesc() {
            return desc;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
