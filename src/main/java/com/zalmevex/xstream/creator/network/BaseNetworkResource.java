/*
 * Holds one MediatorLiveData of Resource values that subclasses fill and callers observe through
 * getResult. setResult writes only changed values. getMutableResult hands out the same mediator so
 * subclasses can add sources to it. onStart is an empty hook for subclasses to override.
 */
package com.zalmevex.xstream.creator.network;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import java.util.Objects;

import kotlinx.coroutines.CoroutineScope;

public abstract class BaseNetworkResource<ResultType, RequestType> {

    public final LiveData<Resource<ResultType>> getResult() {
        return result;
    }

    public void onStart() {
    }

    /**
     * Skips the update when value equals the current one under Resource.equals, so repeats are not
     * posted. The cast is unchecked.
     */
    @SuppressWarnings("unchecked")
    public final void setResult(Resource<? extends ResultType> value) {
        // LiveData.setValue is main-thread only, so setResult must be called from the main thread.
        if (!Objects.equals(result.getValue(), value)) {
            result.setValue((Resource<ResultType>) value);
        }
    }

    public final MediatorLiveData<Resource<ResultType>> getMutableResult() {
        return result;
    }

    public BaseNetworkResource(CoroutineScope coroutineScope) {
        result = new MediatorLiveData<>();
    }

    private final MediatorLiveData<Resource<ResultType>> result;
}
