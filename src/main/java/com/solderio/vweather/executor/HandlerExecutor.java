/*
 * Creates one shared background looper thread on first use and hands each Runnable to its Handler.
 * Callers such as PointTracker rely on that single queue to run database writes and uploads one
 * after another.
 */
package com.solderio.vweather.executor;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs posted tasks one at a time, in order, on a background HandlerThread.
 */
public class HandlerExecutor {
    private static HandlerExecutor instance;
    private final Handler handler;

    /**
     * Synchronized so that two first calls made at the same time still create only one thread.
     */
    public static synchronized HandlerExecutor getInstance() {
        if (instance == null) {
            instance = new HandlerExecutor();
        }
        return instance;
    }

    private HandlerExecutor() {
        HandlerThread thread = new HandlerThread("HandlerExecutor");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
