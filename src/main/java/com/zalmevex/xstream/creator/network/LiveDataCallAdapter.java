/*
 * Retrofit adapter that turns a Call into a CallLiveData, which starts the request only once
 * observed. responseType is the body type X from LiveData<ApiResponse<X>>, used to pick the Gson
 * converter.
 */
package com.zalmevex.xstream.creator.network;

import androidx.lifecycle.LiveData;

import java.lang.reflect.Type;

public final class LiveDataCallAdapter<R> implements retrofit2.CallAdapter<R, LiveData<ApiResponse<R>>> {
    private final Type responseType;

    @Override
    public Type responseType() {
        return this.responseType;
    }

    @Override
    public LiveData<ApiResponse<R>> adapt(retrofit2.Call<R> call) {
        return new CallLiveData(call);
    }

    public LiveDataCallAdapter(Type responseType) {
        this.responseType=responseType;
    }
}
