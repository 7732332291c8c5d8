/*
 * GP response type that binds its generic base to itself and adds no fields.
 */
package com.app.hw.entity;

public class BaseGPBean extends BaseGPApiResponse<BaseGPBean> {

}
