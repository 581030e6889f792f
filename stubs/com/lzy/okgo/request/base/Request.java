/* Stand-in for OkGo 3's request base (see com.lzy.okgo.OkGo). */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final HttpHeaders headers = new HttpHeaders();

    protected Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.putAll(headers);
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder builder();

    /** Runs the call on OkHttp's threads and reports start, success or error, then finish. */
    public void execute(final Callback<T> callback) {
        okhttp3.Request.Builder builder = builder().url(url).tag(tag);
        for (Map.Entry<String, String> e : headers.entrySet()) builder.header(e.getKey(), e.getValue());
        final OkGo okGo = OkGo.getInstance();
        // The call is enqueued without waiting for onStart, while OkGo starts it after onStart.
        // Both the start and the result are posted to the same main-thread queue, so onStart still
        // runs before onSuccess or onError.
        okGo.getDelivery().post(() -> callback.onStart(this));
        okGo.getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.<T>error(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    // Every non-2xx status becomes an error here, while OkGo fails only 404 and
                    // 5xx before converting.
                    if (!raw.isSuccessful()) throw new IOException("HTTP " + raw.code());
                    deliver(callback, Response.success(callback.convertResponse(raw)));
                } catch (Throwable e) {
                    deliver(callback, Response.<T>error(e));
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void deliver(final Callback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (response.isSuccessful()) callback.onSuccess(response);
            else callback.onError(response);
            callback.onFinish();
        });
    }
}
