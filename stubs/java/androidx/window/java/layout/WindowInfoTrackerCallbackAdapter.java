// Stand-in for androidx.window:window-java (not served here): the callback form of
// WindowInfoTracker. This host has no folding display, so each listener is told once, when it is
// added, that the window has no display features.
package androidx.window.java.layout;

import android.app.Activity;

import androidx.core.util.Consumer;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public class WindowInfoTrackerCallbackAdapter {

    private final WindowInfoTracker tracker;
    private final Set<Consumer<WindowLayoutInfo>> listeners = new HashSet<>();

    public WindowInfoTrackerCallbackAdapter(WindowInfoTracker tracker) {
        this.tracker = tracker;
    }

    public void addWindowLayoutInfoListener(Activity activity, Executor executor, Consumer<WindowLayoutInfo> consumer) {
        synchronized (listeners) {
            if (!listeners.add(consumer)) return;
        }
        executor.execute(() -> {
            synchronized (listeners) {
                if (!listeners.contains(consumer)) return;
            }
            consumer.accept(new WindowLayoutInfo(Collections.emptyList()));
        });
    }

    public void removeWindowLayoutInfoListener(Consumer<WindowLayoutInfo> consumer) {
        synchronized (listeners) {
            listeners.remove(consumer);
        }
    }
}
