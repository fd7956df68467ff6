/*
 * Holds one attendee's peer id with integer codes for role, raised hand, recording and focus.
 */
package com.dratevio.meetsdk.beans;

public class Attend {
    public String peerId;
    public int roleCode;
    public int raiseHandStatus;
    public int recordStatus;
    public int focusStatus;
}
