/*
 * Declares an empty class with no members.
 */
package com.dratevio.meetsdk;

public class ConferenceNotification {
}
