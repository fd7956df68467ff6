/*
 * Receives the network type each time the connectivity callback reports a change.
 */
package com.video.client.mediasoup.socket;

public interface NetworkStatusChangedListener {
    void onNetStatusChanged(NetStatus status);
}
