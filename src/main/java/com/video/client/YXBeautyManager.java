package com.video.client;

/**
 * Beauty manager of the meeting API. The beauty work is YBBeautyManager's, reached through
 * getBeautyManager().
 */
public class YXBeautyManager {

    public YBBeautyManager getBeautyManager() {
        return YBBeautyManager.getBeautyManager();
    }
}
