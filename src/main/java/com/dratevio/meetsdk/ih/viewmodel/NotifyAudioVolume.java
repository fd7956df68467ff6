/*
 * Mutable pair of a volume level and the peer it belongs to.
 */
package com.dratevio.meetsdk.ih.viewmodel;

public class NotifyAudioVolume {
    public int volume;
    public String peerId;
}
