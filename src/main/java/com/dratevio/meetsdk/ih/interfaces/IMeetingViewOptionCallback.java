package com.dratevio.meetsdk.ih.interfaces;

/**
 * The host's hook into MeetView4InternetHospital: option(0) tells the host the user has left the
 * meeting (the view is done and can be closed).
 */
public interface IMeetingViewOptionCallback {
    void option(int option);
}
