/*
 * Robolectric tests for EventHandler and BackTask. Handlers are registered per event constant
 * through static methods, and each test removes its handlers in a finally block so they do not
 * outlive it. Events notified from a background thread are checked to reach their handlers only on
 * the main thread, with the same argument objects, once the test idles the main looper. Handlers
 * removed before delivery receive nothing, even for an event that was already posted. A
 * BackFrontTask is checked to run runBack off the main thread and then runFront on it.
 */
package com.zenlenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Event dispatch and background tasks of the page framework. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventHandlerTest {

    /**
     * Runs r on a new thread and waits for it to finish, so anything r posts to the main looper is
     * queued before the test continues but has not run yet; the test runs it later with idle().
     */
    private static void inBackground(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.start();
        t.join();
    }

    @Test
    public void handlerGetsItsEventWithArgumentsOnTheMainThread() throws Exception {
        // Collects the delivering thread and then the two configurations, in call order, so
        // indexes 0 to 2 can be checked below.
        final List<Object> got = new ArrayList<>();
        EventHandler handler = new EventHandler() {
            @Override
            public void onConfigurationChanged(Configuration oldConfig, Configuration newConfig) {
                got.add(Thread.currentThread());
                got.add(oldConfig);
                got.add(newConfig);
            }
        };
        // Removal in finally passes the same array and handler, so this registration ends with the
        // test even when an assertion fails.
        Enum<?>[] events = {EventHandler.Events.onConfigurationChanged};
        EventHandler.addEventHandler(events, handler);
        try {
            Configuration oldConfig = new Configuration();
            Configuration newConfig = new Configuration();
            inBackground(() -> EventHandler.notifyEvent(EventHandler.Events.onConfigurationChanged, oldConfig, newConfig));
            // Nothing has run yet, because the background notify only queued the call for the main
            // looper.
            assertTrue("delivered on the caller's background thread", got.isEmpty());

            // Idling runs the queued delivery. The three entries show that it ran on the main
            // thread and received the very Configuration objects that were passed.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, got.size());
            assertSame(Looper.getMainLooper().getThread(), got.get(0));
            assertSame(oldConfig, got.get(1));
            assertSame(newConfig, got.get(2));
        } finally {
            EventHandler.removeEventHandler(events, handler);
        }
    }

    @Test
    public void removedHandlerGetsNothing() throws Exception {
        // Each handler records the fold states it receives, so comparing the two lists shows which
        // notification reached which handler.
        final List<Integer> kept = new ArrayList<>();
        final List<Integer> removed = new ArrayList<>();
        EventHandler keptHandler = new EventHandler() {
            @Override
            public void onFold(int state) {
                kept.add(state);
            }
        };
        EventHandler removedHandler = new EventHandler() {
            @Override
            public void onFold(int state) {
                removed.add(state);
            }
        };
        Enum<?>[] events = {EventHandler.Events.onFold};
        EventHandler.addEventHandler(events, keptHandler);
        EventHandler.addEventHandler(events, removedHandler);
        try {
            // Trace: state 1 reaches both handlers. After removedHandler is removed, state 0
            // reaches only keptHandler. State 2 is posted from the background thread, and
            // keptHandler is removed before idle, so no handler gets it. Expected result:
            // kept=[1,0], removed=[1].
            EventHandler.notifyEvent(EventHandler.Events.onFold, 1);
            EventHandler.removeEventHandler(events, removedHandler);
            EventHandler.notifyEvent(EventHandler.Events.onFold, 0);
            // removed after the event was posted from another thread, before it was delivered
            inBackground(() -> EventHandler.notifyEvent(EventHandler.Events.onFold, 2));
            EventHandler.removeEventHandler(events, keptHandler);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(java.util.Arrays.asList(1, 0), kept);
            assertEquals(java.util.Collections.singletonList(1), removed);
        } finally {
            // Both handlers may already be gone at this point; the test expects removing an absent
            // handler to do nothing.
            EventHandler.removeEventHandler(events, keptHandler);
            EventHandler.removeEventHandler(events, removedHandler);
        }
    }

    @Test
    public void backgroundResultReachesTheMainThread() throws Exception {
        // threads[0] gets the thread of runBack and threads[1] the thread of runFront. One-element
        // arrays let the anonymous task write values that the test reads afterwards.
        final Thread[] threads = new Thread[2];
        final String[] shown = new String[1];
        final CountDownLatch backDone = new CountDownLatch(1);
        BackTask.post(new BackFrontTask() {
            // Written in runBack and read in runFront, so the expected "computed off the main
            // thread" only shows up if runFront runs after runBack.
            String result;

            @Override
            public void runBack() {
                threads[0] = Thread.currentThread();
                result = "computed off the main thread";
                backDone.countDown();
            }

            @Override
            public void runFront() {
                threads[1] = Thread.currentThread();
                shown[0] = result;
            }
        });
        // The latch proves runBack finished within five seconds, but runFront still has to be
        // delivered through the main looper, which the test pumps itself.
        assertTrue(backDone.await(5, TimeUnit.SECONDS));
        // Polls for up to 5000 ms, idling the main looper every 10 ms, because runFront may be
        // posted after an earlier idle. shown[0] stays null until runFront runs.
        long end = System.currentTimeMillis() + 5000;
        while (shown[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("computed off the main thread", shown[0]);
        assertNotSame(Looper.getMainLooper().getThread(), threads[0]);
        assertSame(Looper.getMainLooper().getThread(), threads[1]);
        // Guards the assertNotSame above, which would also pass if runBack had never run and
        // threads[0] were still null.
        assertFalse(threads[0] == null);
    }
}
