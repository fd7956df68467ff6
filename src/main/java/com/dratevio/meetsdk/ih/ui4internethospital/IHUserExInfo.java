package com.dratevio.meetsdk.ih.ui4internethospital;

import com.dratevio.meetsdk.beans.C100RTCRoomUserInfo;

/**
 * A member as MeetView4InternetHospital shows it: the controller's member data plus the tile
 * (infoView) and the video view that belong to it in this view.
 */
public class IHUserExInfo extends C100RTCRoomUserInfo {
    /** The member's tile in the grid. */
    public VideoItemView infoView;
    /** The member's video view, made when the video is first played. */
    public MeetingVideoView videoView;
    /** Set while the member's audio reports an error; volume updates are skipped meanwhile. */
    public boolean isAudioError;

    /**
     * Copies peerId and every state field merge copies; a null info gives an empty member.
     */
    public IHUserExInfo(C100RTCRoomUserInfo info) {
        if (info != null) {
            peerId = info.peerId;
            merge(info);
        }
    }
}
