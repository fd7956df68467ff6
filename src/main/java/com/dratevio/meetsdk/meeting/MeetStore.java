/*
 * Declares a single private static field of its own type and no methods.
 */
package com.dratevio.meetsdk.meeting;

public class MeetStore {
    private static MeetStore instance;
}
