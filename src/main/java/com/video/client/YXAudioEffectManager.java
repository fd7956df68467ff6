package com.video.client;

/**
 * Audio effect manager of the engine API. The engine offers no audio effects:
 * YRTCCloud.getAudioEffectManager returns null.
 */
public class YXAudioEffectManager {
}
