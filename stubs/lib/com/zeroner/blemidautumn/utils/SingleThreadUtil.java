/*
 * Stand-in for the band SDK (com.zeroner.blemidautumn), a device SDK that no registry here serves: one
 * background thread for work on the band's data.
 */
package com.zeroner.blemidautumn.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SingleThreadUtil {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static ExecutorService getExecutorService() {
        return EXECUTOR;
    }
}
