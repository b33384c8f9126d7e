/*
 * Stand-in for NoHttp's RequestQueue (see NoHttp.java): runs each request on a worker thread and hands
 * onStart, onSucceed or onFailed, and onFinish to the main thread, in that order.
 */
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService workers;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<Request<?>> pending = new CopyOnWriteArrayList<Request<?>>();

    public RequestQueue(int threads) {
        workers = Executors.newFixedThreadPool(threads);
    }

    @SuppressWarnings("unchecked")
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        pending.add(request);
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    listener.onStart(what);
                }
            }
        });
        workers.execute(new Runnable() {
            @Override
            public void run() {
                final Response<T> response = (Response<T>) request.perform();
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        pending.remove(request);
                        if (request.isCanceled()) {
                            return;
                        }
                        if (response.getException() == null) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    /** Cancels the waiting requests whose cancel sign is the given object: their listeners hear nothing more. */
    public void cancelBySign(Object sign) {
        for (Request<?> request : pending) {
            if (sign != null && sign.equals(request.getCancelSign())) {
                request.cancel();
            }
        }
    }
}
