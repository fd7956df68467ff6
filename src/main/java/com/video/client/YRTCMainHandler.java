package com.video.client;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Handler of the engine's main thread.
 */
public class YRTCMainHandler extends Handler {

    public YRTCMainHandler(Looper looper) {
        super(looper);
    }

    /**
     * Runs r on this handler's thread and returns once it has run; on that thread it runs at once.
     */
    public void a(Runnable r) {
        if (Looper.myLooper() == getLooper()) {
            r.run();
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        boolean posted = post(() -> {
            try {
                r.run();
            } finally {
                done.countDown();
            }
        });
        if (!posted) {
            return;
        }
        boolean interrupted = false;
        while (true) {
            try {
                done.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
