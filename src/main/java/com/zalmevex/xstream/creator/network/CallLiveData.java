package com.zalmevex.xstream.creator.network;

import androidx.lifecycle.LiveData;

import java.util.concurrent.atomic.AtomicBoolean;

import o.r;

public final class CallLiveData extends LiveData {
    final o.b call;
    private AtomicBoolean started = new AtomicBoolean(false);

    CallLiveData(o.b call) {
        this.call = call;
    }

    public static final void dispatchResult(CallLiveData liveData, ApiResponse response) {
        liveData.a(response);
    }

    @Override
    protected void d() {
        super.d();
        // The call starts only the first time d runs. compareAndSet keeps later or concurrent runs
        // from starting it again.
        if (this.started.compareAndSet(false, true)) {
            this.call.a(new o.d_2() {
                @Override
                public void a(o.b call, r response) {
                    CallLiveData.dispatchResult(CallLiveData.this, new ApiResponse(response));
                }

                @Override
                public void a(o.b call, Throwable throwable) {
                    CallLiveData.dispatchResult(CallLiveData.this, new ApiResponse(throwable));
                }
            });
        }
    }
}
