/*
 * Per-member menu actions, each keyed by a String userId; setCoHost also takes an int role, unMute
 * a mute flag and changeName the new name.
 */
package com.app.meet.interfaces;

public interface MemberListMenuCallback extends DialogViewCommonCallback {
    void setCoHost(String userId, int userRole);

    void handsDown(String userId);

    void stopShare(String userId);

    void stopVideo(String userId);

    void unMute(String userId, boolean mute);

    void changeName(String userId, String name);

    void kick(String userId);

    void setHost(String userId);
}
