/*
 * Delivers the whole list of app-level AudioType values whenever it changes.
 */
package com.app.meet.interfaces;

import com.app.meet.enums.AudioType;

import java.util.List;

public interface AudioTypeListCallback {
    void onAudioTypeListChanged(List<AudioType> audioTypeList);
}
