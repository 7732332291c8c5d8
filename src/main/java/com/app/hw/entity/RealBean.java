/*
 * Holds a real-name check response: whether the name info changed, the status, a URL for that
 * step, and whether a user detail view with its URL should be shown. All values are returned as
 * stored, and the int fields read 0 when absent.
 */
package com.app.hw.entity;

public class RealBean extends BaseApiResponse<RealBean> {

    /**
     * 实名信息状态是否有改变
     * 0: 未改变, 1: 已经改变
     */
    private int info_updated;


    private int realname_status;
    private String realname_url;
    //1：展示健康系统 0：不展示，不做实名认证判断
    private int display_user_detail;
    private String user_detail_url;

    public int getDisplay_user_detail() {
        return display_user_detail;
    }

    public void setDisplay_user_detail(int display_user_detail) {
        this.display_user_detail = display_user_detail;
    }

    public String getUser_detail_url() {
        return user_detail_url;
    }

    public void setUser_detail_url(String user_detail_url) {
        this.user_detail_url = user_detail_url;
    }

    public int getInfo_updated() {
        return info_updated;
    }

    public void setInfo_updated(int info_updated) {
        this.info_updated = info_updated;
    }

    public int getRealname_status() {
        return realname_status;
    }

    public void setRealname_status(int realname_status) {
        this.realname_status = realname_status;
    }

    public String getRealname_url() {
        return realname_url;
    }

    public void setRealname_url(String realname_url) {
        this.realname_url = realname_url;
    }

    //============================================================================================

    @Override
    public String toString() {
        // Prints only info_updated and realname_status. realname_url, display_user_detail and
        // user_detail_url do not appear in this output.
        return "RealBean{" +
                "info_updated=" + info_updated +
                ", realname_status='" + realname_status + '\'' +
                '}';
    }
}
