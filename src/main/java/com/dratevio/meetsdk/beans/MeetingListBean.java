/*
 * Holds one page of a meeting list: the paging counts plus that page's MeetingInfo records.
 */
package com.dratevio.meetsdk.beans;

import java.util.List;

public class MeetingListBean {
    public int current;
    public int pages;
    public int total;
    public int size;
    public List<MeetingInfo> records;

}
