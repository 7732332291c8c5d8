/*
 * A payload-free reply that carries only a status code and a message. toLzyResponse converts it
 * into a raw BaseApiResponse with the same ret and msg, so both reply kinds can go through the
 * same checks.
 */
package com.app.hw.entity;

import java.io.Serializable;

public class BaseGPApiResponse<T> implements Serializable {
    private static final long serialVersionUID = -1477609349345966116L;
    public int ret;
    public String msg;

    public int getCode() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Only ret and msg are copied. data in the result stays null.
     */
    public BaseApiResponse toLzyResponse(){
        BaseApiResponse lzyResponse = new BaseApiResponse();
        lzyResponse.ret = ret;
        lzyResponse.msg = msg;
        return lzyResponse;
    }

}
