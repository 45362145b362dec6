package com.dornenia.framework.utils.okHttp.callback;

// Stand-in for the framework's Callback: turns a response into T off the main thread and receives
// the outcome on the main thread.

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Download progress from 0 to 1 of total bytes, on the main thread. Does nothing by default.
     */
    public void inProgress(float progress, long total, int id) {
    }

    /**
     * Reads the successful response on an OkHttp thread; a thrown exception goes to onError.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
