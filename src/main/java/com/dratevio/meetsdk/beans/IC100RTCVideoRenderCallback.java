/*
 * Empty interface declaring no methods; it serves only as a type.
 */
package com.dratevio.meetsdk.beans;

public interface IC100RTCVideoRenderCallback {
}
