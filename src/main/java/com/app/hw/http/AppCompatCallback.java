package com.app.hw.http;

import android.util.Log;

import com.app.hw.http.convert.JsonConvert;
import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Response;

public abstract class AppCompatCallback<M> extends AbsCallback<M> {

    private Class<M> clazz;

    public AppCompatCallback(Class<M> clazz){
        this.clazz = clazz;
    }


    /**
     * Conversion errors are logged and passed on, so the request ends in onError; the response is
     * closed here only on success.
     */
    @Override
    public M convertResponse(Response response) throws Throwable {
        M data = null;
        try {
            JsonConvert<M> convert = new JsonConvert<M>(clazz);
            data = convert.convertResponse(response);
            response.close();
        } catch (Throwable e) {
            Log.e("==============", "ex:"+e.toString());
            throw e;
        }
        return data;
    }




}
