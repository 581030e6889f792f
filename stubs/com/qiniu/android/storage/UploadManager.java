/* Stand-in for the Qiniu upload SDK (not served for OkHttp 3): sends the file as Qiniu's form
 * upload does (a multipart POST of token, key and file) to the configured host, over OkHttp 3,
 * and answers on the main thread. */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Configuration config;
    private final Handler main = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration config) {
        this.config = config;
    }

    public void put(String filePath, final String key, String token, final UpCompletionHandler handler,
                    final UploadOptions options) {
        File file = new File(filePath);
        if (!file.isFile()) {
            main.post(() -> handler.complete(key, new ResponseInfo(-3, "file not found"), null));
            return;
        }
        // The form carries only the token, key and file. The params, MIME type and cancellation
        // signal in the options are not used, while Qiniu's SDK sends params as extra fields and
        // can cancel.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("key", key)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        CLIENT.newCall(new Request.Builder().url(config.host).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> handler.complete(key, new ResponseInfo(-1, e.toString()), null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String text = response.body() == null ? "" : response.body().string();
                main.post(() -> {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(text);
                    } catch (Exception ignored) {
                    }
                    // Progress is reported once, at 1.0, after a 200; Qiniu's SDK reports it as
                    // the bytes are sent.
                    if (code == 200 && options != null && options.progressHandler != null) {
                        options.progressHandler.progress(key, 1.0);
                    }
                    handler.complete(key, new ResponseInfo(code, code == 200 ? null : text), json);
                });
            }
        });
    }
}
