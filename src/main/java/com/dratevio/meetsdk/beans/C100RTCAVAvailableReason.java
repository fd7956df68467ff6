/*
 * Four audio/video availability transitions: start, resume, pause and stop, with no attached
 * values.
 */
package com.dratevio.meetsdk.beans;

public enum C100RTCAVAvailableReason {
    AVSTATE_START,
    AVSTATE_RESUME,
    AVSTATE_PAUSE,
    AVSTATE_STOP
}
