package com.dratevio.meetsdk.beans;

/**
 * Carries only the media file id.
 */
public class CloudShareStart {
    public String id;   //媒体文件 ID
}
