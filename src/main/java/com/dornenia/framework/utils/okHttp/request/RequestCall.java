package com.dornenia.framework.utils.okHttp.request;

// Stand-in for the framework's RequestCall: runs a built request asynchronously on the shared client
// and reports the result on the Android main thread.

import android.os.Handler;
import android.os.Looper;

import com.dornenia.framework.utils.okHttp.OkHttpUtils;
import com.dornenia.framework.utils.okHttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;
    private final int id;

    RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    /**
     * Enqueues the request. The callback's parseNetworkResponse runs on an OkHttp thread; exactly
     * one of onResponse or onError is then called on the main thread. A failed connection, a non-2xx
     * status, a parse failure or a cancelled call all end in onError.
     */
    public <T> void execute(final Callback<T> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback is null");
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(mainHandler, call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        postError(mainHandler, call, new IOException("Canceled"), callback);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        postError(mainHandler, call, new IOException("request failed, response code is: " + response.code()), callback);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A call cancelled while its result was on the way still ends in onError.
                            if (call.isCanceled()) {
                                callback.onError(call, new IOException("Canceled"), id);
                            } else {
                                callback.onResponse(result, id);
                            }
                        }
                    });
                } catch (Exception e) {
                    postError(mainHandler, call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void postError(Handler mainHandler, final Call call, final Exception e, final Callback<?> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
