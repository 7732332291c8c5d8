// Stand-in for the OkGo 3.x library, written for this project: a request with a form, multipart or JSON body.
package com.lzy.okgo.request;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private boolean isMultipart;
    private String json;

    protected BodyRequest(String url) {
        super(url);
    }

    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return (R) this;
    }

    /** The JSON text becomes the whole body; params are then not sent. */
    public R upJson(JSONObject jsonObject) {
        // A null object clears the JSON here, so the params go as a form; OkGo's upJson calls
        // toString on it and throws.
        json = jsonObject == null ? null : jsonObject.toString();
        return (R) this;
    }

    protected RequestBody generateBody() {
        if (json != null) {
            return RequestBody.create(JSON, json);
        }
        if (isMultipart && !params.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            return multipart.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        return form.build();
    }
}
