package org.mediasoup.droid;

import android.content.Context;

/**
 * Stand-in for the mediasoup client library's entry point (org.mediasoup.droid, not served). The
 * library would load its native code here; the stand-in has none and only keeps the context.
 */
public class MediasoupClient {

    private static volatile Context sContext;

    public static void initialize(Context appContext) {
        sContext = appContext;
    }
}
