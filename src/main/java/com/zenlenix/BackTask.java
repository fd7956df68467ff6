package com.zenlenix;

import com.dratevio.meetsdk.util.MyLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs a BackFrontTask: runBack on a background thread, then runFront on the main thread through
 * AbsBaseApp.main_handler. Tasks may run in parallel. A runBack that throws is logged and its
 * runFront is not called.
 */
public class BackTask {

    private static final AtomicInteger sCount = new AtomicInteger();
    private static final ExecutorService sPool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "BackTask-" + sCount.incrementAndGet());
        t.setDaemon(true);
        return t;
    });

    public static void post(final BackFrontTask task) {
        if (task == null) return;
        sPool.execute(() -> {
            try {
                task.runBack();
            } catch (Throwable e) {
                MyLog.LOGE(e);
                return;
            }
            AbsBaseApp.main_handler.post(task::runFront);
        });
    }
}
