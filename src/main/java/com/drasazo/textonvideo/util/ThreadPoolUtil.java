/*
 * Runs one task on a new single-thread executor and returns it so the caller can shut it down.
 */
package com.drasazo.textonvideo.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {
    public static ExecutorService executeSingleThreadPool(Runnable r){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(r);
        return executor;
    }
}
