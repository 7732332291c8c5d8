/*
 * Response that holds an auth token, an email, and a nested mobile object with a number and zone.
 * The string getters turn null into an empty string, but getMobile returns the nested object as
 * stored, which can be null.
 */
package com.app.hw.entity;

public class EmailBean extends BaseApiResponse<EmailBean> {
    /**
     * auth_token : "xxx"
     * email : xxx@example.com
     * "mobile":{
     * "mobile":"xxx",
     * "zone":"xxx"
     * }
     */

    private String auth_token;
    private String email;

    public String getAuth_token() {
        return auth_token == null ? "" : auth_token;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    /**
     * Unlike the string getters, this returns the raw field, so check it for null before reading
     * the mobile number or zone.
     */
    public MobileBean getMobile() {
        return mobile;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(MobileBean mobile) {
        this.mobile = mobile;
    }

    private MobileBean mobile;

    /**
     * Nested mobile number and zone, each read as an empty string when unset.
     */
    public static class MobileBean {
        private String mobile;
        private String zone;

        public String getMobile() {
            // A null check with an empty fallback, as in the outer getters, so callers always get
            // a string.
            return mobile != null ? mobile : "";
        }

        public String getZone() {
            return zone != null ? zone : "";
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setZone(String zone) {
            this.zone = zone;
        }
    }
}
