/*
 * Retrofit adapter factory that accepts only return types shaped LiveData<ApiResponse<X>> and
 * returns an adapter for body type X. The two static helpers expose the inherited protected type
 * utilities.
 */
package com.zalmevex.xstream.creator.network;

import androidx.lifecycle.LiveData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public final class LiveDataCallAdapterFactory extends CallAdapter.Factory {
    public static final Class getRawType(Type type) {
        return CallAdapter.Factory.getRawType(type);
    }

    public static final Type getParameterUpperBound(int index, ParameterizedType type) {
        return CallAdapter.Factory.getParameterUpperBound(index, type);
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (!Intrinsics.areEqual(getRawType(returnType), LiveData.class)) {
            // null tells Retrofit to try the next registered factory.
            return null;
        } else {
            Type observableType = getParameterUpperBound(0, (ParameterizedType)returnType);
            Class rawObservableType = getRawType(observableType);
            if (!Intrinsics.areEqual(rawObservableType, ApiResponse.class)) {
                // Example: LiveData<String> fails here, while LiveData<ApiResponse<LoginEntity>>
                // continues and yields LoginEntity as the body type.
                throw new IllegalArgumentException("type must be a resource");
            } else if (!(observableType instanceof ParameterizedType)) {
                // A raw ApiResponse without a type argument has no body type to convert to.
                throw new IllegalArgumentException("resource must be parameterized");
            } else {
                Type bodyType = getParameterUpperBound(0, (ParameterizedType)observableType);
                return new LiveDataCallAdapter<>(bodyType);
            }
        }
    }
}
