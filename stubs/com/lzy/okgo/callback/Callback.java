// Stand-in for the OkGo 3.x library, written for this project: the callback a request delivers to.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {
    /** Runs on the OkHttp worker thread. */
    T convertResponse(okhttp3.Response response) throws Throwable;

    /** Runs on the main thread. */
    void onSuccess(Response<T> response);

    /** Runs on the main thread. */
    void onError(Response<T> response);
}
