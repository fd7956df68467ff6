package com.dratevio.meetsdk.beans;

//屏幕共享源信息是空的
public class C100RTCScreenCaptureSourceInfo {
}
