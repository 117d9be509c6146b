/*
 * Holds one process-wide executor that background work such as ApiCall shares.
 */
package com.elnoren.mobile.common;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's shared background pool. */
public class ThreadPools {

    /**
     * At most four tasks run at once, and later ones queue without bound.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
