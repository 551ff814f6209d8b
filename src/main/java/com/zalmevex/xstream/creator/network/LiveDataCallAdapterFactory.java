package com.zalmevex.xstream.creator.network;

import androidx.lifecycle.LiveData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import k.y.d.i_2;

import o.s;

public final class LiveDataCallAdapterFactory extends o.c.a {
    public static final Class getRawType(Type type) {
        return o.c.a.a(type);
    }

    public static final Type getParameterUpperBound(int index, ParameterizedType type) {
        return o.c.a.a(index, type);
    }

    /**
     * Returns null for non-LiveData return types so Retrofit can try other adapters. A LiveData of
     * anything but ApiResponse<T> fails here.
     */
    @Override
    public o.c<?, ?> a(Type returnType, Annotation[] annotations, s retrofit) {
        if (!i_2.a(getRawType(returnType), LiveData.class)) {
            return null;
        } else {
            // Assumes a type argument. For example, LiveData<ApiResponse<LoginEntity>> yields
            // LoginEntity as the body type.
            Type observableType = getParameterUpperBound(0, (ParameterizedType)returnType);
            Class rawObservableType = getRawType(observableType);
            if (!i_2.a(rawObservableType, ApiResponse.class)) {
                throw new IllegalArgumentException("type must be a resource");
            } else if (!(observableType instanceof ParameterizedType)) {
                throw new IllegalArgumentException("resource must be parameterized");
            } else {
                Type bodyType = getParameterUpperBound(0, (ParameterizedType)observableType);
                return new LiveDataCallAdapter<>(bodyType);
            }
        }
    }
}
