/*
 * Provides one shared fixed-size thread pool for background Runnables. Its threads are created
 * when the class loads.
 */
package com.selleto.lib.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描述：后台线程池
 */
public class ThreadPoolUtils {

    /**
     * The pool size is the CPU count with a minimum of 2: 8 cores give 8 threads, 1 core gives 2.
     * Further tasks wait in the queue.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));

    private ThreadPoolUtils() {
    }

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
