package com.app.db;

import java.util.Objects;

/**
 * One entry of the local list of joined meetings (saved as JSON under "historyList"). Two entries
 * are the same meeting when their numbers are equal.
 */
public class LocalMeetingHistoryBean {
    public String meetingNumber;
    public String meetingName;

    public LocalMeetingHistoryBean() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LocalMeetingHistoryBean)) return false;
        return Objects.equals(meetingNumber, ((LocalMeetingHistoryBean) o).meetingNumber);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(meetingNumber);
    }
}
