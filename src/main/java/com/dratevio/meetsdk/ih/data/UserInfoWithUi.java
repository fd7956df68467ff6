/*
 * Meeting-room user record that also carries the item view and the video view used to show that
 * user on screen.
 */
package com.dratevio.meetsdk.ih.data;

import com.video.client.YXCloudVideoView;
import com.dratevio.meetsdk.beans.C100RTCRoomUserInfo;
import com.dratevio.meetsdk.ih.ui4internethospital.VideoItemView;

public class UserInfoWithUi extends C100RTCRoomUserInfo {

    public VideoItemView view;

    public YXCloudVideoView videoView;
}
