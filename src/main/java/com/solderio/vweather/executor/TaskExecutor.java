/*
 * Runs submitted Runnables on one shared cached thread pool, which reuses idle threads and starts
 * new ones when all are busy. The single instance comes from getInstance, and the pool is created
 * by the first execute call.
 */
package com.solderio.vweather.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static TaskExecutor instance;
    private ExecutorService executorService;

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    private TaskExecutor() {

    }

    public void execute(Runnable command) {
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
        }
        executorService.execute(command);
    }
}
