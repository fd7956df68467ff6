package org.mediasoup.droid;

/**
 * Stand-in for the mediasoup client library's MediasoupException (org.mediasoup.droid, not served).
 */
public class MediasoupException extends Exception {
    public MediasoupException(String message) {
        super(message);
    }
}
