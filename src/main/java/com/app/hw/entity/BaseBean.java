/*
 * Response type that binds the generic base to itself and adds no fields.
 */
package com.app.hw.entity;

public class BaseBean extends BaseApiResponse<BaseBean> {

}
