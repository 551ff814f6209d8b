package com.zalmevex.xstream.creator.network;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.p;

import java.util.Objects;

import kotlinx.coroutines.e0;

public abstract class NetworkBoundResource<ResultType, RequestType> {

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
        if (!Objects.equals(result.a(), value)) {
            result.b((Resource<ResultType>) value);
        }
    }

    public final p<Resource<ResultType>> getMutableResult() {
        return result;
    }

    public NetworkBoundResource(e0 coroutineScope) {
        result = new p<>();
    }

    private final p<Resource<ResultType>> result;
}
