/*
 * Holds a single URL string for the meeting agenda.
 */
package com.dratevio.meetsdk.beans;

public class MeetingAgendaInfo {
    public String url;
}
