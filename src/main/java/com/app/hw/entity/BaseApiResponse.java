/*
 * A generic reply wrapper whose fields are public, so parsers and BaseGPApiResponse.toLzyResponse
 * write them directly. getCode reads ret under another name, and data has a getter but no setter.
 */
package com.app.hw.entity;

import java.io.Serializable;

/**
 * Response envelope: ret is the status code, msg the message, data the typed payload.
 */
public class BaseApiResponse<T> implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable across builds while the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 5213230387175987834L;
    public int ret;      //错误码
    public String msg;  //错误信息
    public T data;      //数据

    public int getCode() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // The text labels ret as "code". data prints through its own toString.
        return "BaseApiResponse{" +
                "\n\tcode=" + ret +
                "\n\tmsg='" + msg + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }
}
