/*
 * Common meeting fields plus date helpers: parseTime splits beginTime and endTime into the
 * transient year, month and day arrays begin_t and end_t, and sameDay compares those arrays.
 */
package com.app.db;

public class BaseMeetingInfo extends BaseBean {
    public String title;
    public String beginTime; //会议开始时间
    public String endTime;  //会议结束时间

    public String ownerId;

    public String conferenceNo;

    public String roomId;

    public transient int[] begin_t = new int[3];
    public transient int[] end_t = new int[3];
    /**
     * Keeps the text before the first space and splits it on "-" into year, month and day. A null
     * time, a missing space or a bad number stops parsing silently and leaves the remaining
     * entries unchanged.
     */
    public void parseTime(){
        String[] org_ts = {beginTime,endTime};
        int[][] out_ts = {begin_t,end_t};
        try {
            for(int x = 0;x<2;x++){
                String t = org_ts[x];
                int pos = t.indexOf(' ');
                t = t.substring(0,pos);
                String[] t2 = t.split("-");
                out_ts[x][0] = Integer.parseInt(t2[0]);
                out_ts[x][1] = Integer.parseInt(t2[1]);
                out_ts[x][2] = Integer.parseInt(t2[2]);
            }
        }catch (Exception e){

        }
    }
    /**
     * Compares only the parsed day fields, so both sides need parseTime first; two unparsed
     * records, both all zero, compare as equal.
     */
    public boolean sameDay(BaseMeetingInfo other){
        if(other == null){
            return false;
        }
        return begin_t[0] == other.begin_t[0]
                && begin_t[1] == other.begin_t[1]
                && begin_t[2] == other.begin_t[2];
    }


    /**
     * Example: "123456789" becomes "123 456 789"; null or anything under seven characters is
     * returned unchanged.
     */
    public String getDisplayConfNo(){
        if(conferenceNo == null || conferenceNo.length() < 7){
            return conferenceNo;
        }
        return conferenceNo.substring(0,3) + " " + conferenceNo.substring(3,6) + " " + conferenceNo.substring(6);
    }
}
