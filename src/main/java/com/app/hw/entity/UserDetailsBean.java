package com.app.hw.entity;

/**
 * The user's detail record, kept as JSON under "user_info_detail_json" by OperateUtil.saveUserDetail.
 */
public class UserDetailsBean {
}
