package com.app.hw.http.convert;

import java.io.Serializable;

/**
 * Response envelope: ret is the status code, msg the message, data the typed payload.
 */
public class LzyResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;
    public int ret;      //错误码
    public String msg;  //错误信息
    public T data;      //数据

    @Override
    public String toString() {
        // The text labels ret as "code". data prints through its own toString.
        return "LzyResponse{" +
                "\n\tcode=" + ret +
                "\n\tmsg='" + msg + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }
}
