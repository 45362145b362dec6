package com.dornenia.framework.utils.okHttp;

// Stand-in for the framework's OkHttpUtils: one shared OkHttpClient, a GET request builder and
// cancelling by tag.

import com.dornenia.framework.utils.okHttp.request.GetBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static volatile OkHttpUtils instance;

    private final OkHttpClient okHttpClient;

    private OkHttpUtils(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils(new OkHttpClient());
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Starts a GET request: get().url(url).tag(tag).build().execute(callback).
     */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    /**
     * Cancels every queued or running call whose request carries this tag (compared with equals).
     * A cancelled call reports onError to its callback.
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
