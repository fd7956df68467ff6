package com.video.client.video.vm;

/**
 * View state of the local peer.
 */
public class MeProps {
}
