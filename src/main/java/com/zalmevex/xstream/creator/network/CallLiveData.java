/*
 * LiveData that runs a single Retrofit call the first time it gains an active observer and posts
 * the result as an ApiResponse. Success and failure both end in one posted value, so observers
 * receive no exception. The call is not run again, and later observers get the last posted value.
 */
package com.zalmevex.xstream.creator.network;

import androidx.lifecycle.LiveData;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CallLiveData extends LiveData {
    final Call call;
    private AtomicBoolean started = new AtomicBoolean(false);

    CallLiveData(Call call) {
        this.call = call;
    }

    public static final void dispatchResult(CallLiveData liveData, ApiResponse response) {
        // postValue can be called from any thread and delivers the value on the main thread.
        liveData.postValue(response);
    }

    @Override
    protected void onActive() {
        super.onActive();
        // The call starts only the first time onActive runs. compareAndSet keeps later or concurrent runs
        // from starting it again.
        if (this.started.compareAndSet(false, true)) {
            this.call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    CallLiveData.dispatchResult(CallLiveData.this, new ApiResponse(response));
                }

                @Override
                public void onFailure(Call call, Throwable throwable) {
                    CallLiveData.dispatchResult(CallLiveData.this, new ApiResponse(throwable));
                }
            });
        }
    }
}
