/*
 * Sorts Retrofit results into success, server-side failure and cancellation, and records the last
 * two as flags that subclasses read after calling super. A response counts as failed when it is
 * not 2xx or has a null body.
 */
package com.dornenia.sfctoken.net;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallback<T> implements Callback<T> {

    /**
     * Neither flag is ever reset, so each request needs its own callback instance.
     */
    private boolean failed = false;
    private boolean canceled = false;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onBegin();
        if (!response.isSuccessful()) {
            onError(true, call, response);
        } else if (response.body() == null) {
            onError(true, call, response);
        } else {
            onSuccess(call, response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onBegin();
        // A cancelled call only sets canceled; onNetworkError runs for every other throwable.
        if (call.isCanceled()) {
            canceled = true;
        } else {
            onNetworkError(call, t);
        }
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void onBegin() {
    }

    public void onSuccess(Call<T> call, Response<T> response) {
    }

    public void onError(boolean isFromServer, Call<T> call, Response<T> response) {
        failed = isFromServer;
    }

    public void onNetworkError(Call<T> call, Throwable t) {
    }

}
