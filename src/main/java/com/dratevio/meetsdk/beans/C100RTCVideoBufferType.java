/*
 * Empty class with no fields or methods; it only names a type.
 */
package com.dratevio.meetsdk.beans;

public class C100RTCVideoBufferType {
}
