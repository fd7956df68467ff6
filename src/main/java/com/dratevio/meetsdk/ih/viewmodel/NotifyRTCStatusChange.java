/*
 * Mutable event describing one peer's media stream state; the constructor fixes peer and kind, and
 * callers set the three flags afterwards.
 */
package com.dratevio.meetsdk.ih.viewmodel;

public class NotifyRTCStatusChange {
    public String peerId;
    public String kind;
    public boolean available;
    public boolean error;
    public boolean frameArrived;

    /**
     * available, error and frameArrived are not set here, so each starts false until assigned.
     */
    public NotifyRTCStatusChange(String peerId,String kind){
        this.peerId = peerId;
        this.kind = kind;
    }

    @Override
    public String toString(){
        return "NotifyRTCStatusChange{" +
                "peerId='" + peerId + '\'' +
                ", kind='" + kind + '\'' +
                ", available=" + available +
                ", error=" + error +
                ", frameArrived=" + frameArrived +
                '}';
    }
}
