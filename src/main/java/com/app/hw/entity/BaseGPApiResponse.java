package com.app.hw.http.convert;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    private static final long serialVersionUID = -1477609349345966116L;
    public int ret;
    public String msg;

    /**
     * Only ret and msg are copied. data in the result stays null.
     */
    public LzyResponse toLzyResponse(){
        LzyResponse lzyResponse = new LzyResponse();
        lzyResponse.ret = ret;
        lzyResponse.msg = msg;
        return lzyResponse;
    }

}
