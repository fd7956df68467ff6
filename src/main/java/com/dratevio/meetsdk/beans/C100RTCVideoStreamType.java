/*
 * Video stream kinds with integer codes: main 0, low definition 1, auxiliary 2.
 */
package com.dratevio.meetsdk.beans;

public enum C100RTCVideoStreamType {
    C100RTCVideoStreamTypeBig(0),       //主流
    C100RTCVideoStreamTypeSmall(1),     //低清
    C100RTCVideoStreamTypeSub(2);       //辅流

    public int type;
    C100RTCVideoStreamType(int type){
        this.type = type;
    }
}
