// Stand-in for the OkGo 3.x library, written for this project: a request built in a chain and run with OkHttp.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * HTTP 404 and >= 500 go to onError without a body; any other status is converted on the worker
 * thread and goes to onSuccess. A network failure goes to onError with code() -1, after up to
 * the retry count of retries on a timeout. A canceled call gets no callback.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Entries with a null key or value are dropped; a key given again replaces the old value. */
    public R params(Map<String, String> params, boolean... isReplace) {
        // isReplace is ignored here, and the last value for a key always wins; OkGo keeps repeated
        // values side by side when it is false.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    this.params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return (R) this;
    }

    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder generateRequest();

    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        okhttp3.Request request;
        try {
            okhttp3.Request.Builder builder = generateRequest().tag(tag);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            request = builder.build();
        } catch (RuntimeException e) { // a null or malformed url
            deliver(main, callback, false, new Response<T>(null, null, e));
            return;
        }
        // OkGo copies the global count when the request is built and lets each request set its
        // own; here it is read when execute runs.
        final int retryCount = OkGo.getInstance().getRetryCount();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            private int retried;

            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                if (e instanceof SocketTimeoutException && retried < retryCount) {
                    retried++;
                    call.clone().enqueue(this);
                    return;
                }
                deliver(main, callback, false, new Response<T>(null, null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                int code = raw.code();
                if (code == 404 || code >= 500) {
                    raw.close();
                    deliver(main, callback, false, new Response<T>(null, raw, new IOException("HTTP " + code)));
                    return;
                }
                try {
                    deliver(main, callback, true, new Response<T>(callback.convertResponse(raw), raw, null));
                } catch (Throwable t) {
                    deliver(main, callback, false, new Response<T>(null, raw, t));
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void deliver(Handler main, final Callback<T> callback, final boolean success, final Response<T> response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
