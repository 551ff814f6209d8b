/*
 * LiveData that posts null once when constructed, so observers receive a single null after the
 * main thread runs the post.
 */
package com.zalmevex.xstream.creator.network;

import androidx.lifecycle.LiveData;

public final class NullLiveData<T> extends LiveData<T> {
    private NullLiveData() {
        this.postValue(null);
    }

    public static final class Factory {

        private Factory() {}

        public final <T> LiveData<T> create() {
            return new NullLiveData<>();
        }
    }

    public static final Factory factory = new Factory();
}
