/*
 * Holds an API response made of an auth token and a list of modules. Each module describes a type
 * such as qq, mobile, modify_pass or gmail, with its icon, caption, enable flag, binding state and
 * bound mobile or email. Text getters turn null into an empty string and the list getter turns
 * null into an empty list, so callers can iterate and read without null checks.
 */
package com.app.hw.entity;

import java.util.ArrayList;
import java.util.List;

public class UserBean extends BaseApiResponse<UserBean> {

    private String auth_token;
    private List<FbUserModulesBean> fb_user_modules;

    /**
     * Declared static, so entries can be created and filled without an enclosing UserBean
     * instance.
     */
    public static class FbUserModulesBean {

        /**
         * icon : https://icon.example
         * type : qq
         * caption : QQ
         * is_set : 1
         * is_bind : true
         * mobile : 10000000000
         * email : user@mail.example
         */
        //type: qq, mobile, modify_pass, gmail
        private String icon, type, caption;
        //0:不启用 1:启用
        private int is_set;
        /**
         * Read through is_bind() rather than a bean-style isIs_bind name; it defaults to false
         * when absent.
         */
        private boolean is_bind;
        private String mobile;
        private String email;

        public String getCaption() {
            return caption == null ? "" : caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public String getEmail() {
            return email == null ? "" : email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getIcon() {
            return icon == null ? "" : icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getIs_set() {
            return is_set;
        }

        public void setIs_set(int is_set) {
            this.is_set = is_set;
        }

        public String getMobile() {
            return mobile == null ? "" : mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getType() {
            return type == null ? "" : type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean is_bind() {
            return is_bind;
        }

        public void setIs_bind(boolean is_bind) {
            this.is_bind = is_bind;
        }
    }


    public String getAuth_token() {
        return auth_token == null ? "" : auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public List<FbUserModulesBean> getFb_user_modules() {
        // When no list was set, each call builds a new empty ArrayList that is not stored, so
        // anything added to it is lost. Use setFb_user_modules to keep entries.
        return fb_user_modules == null ? new ArrayList<>() : fb_user_modules;
    }

    public void setFb_user_modules(List<FbUserModulesBean> fb_user_modules) {
        this.fb_user_modules = fb_user_modules;
    }
}
