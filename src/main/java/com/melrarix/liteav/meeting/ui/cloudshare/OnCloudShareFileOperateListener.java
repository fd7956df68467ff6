package com.melrarix.liteav.meeting.ui.cloudshare;

/**
 * 云存储item操作接口
 */
public interface OnCloudShareFileOperateListener {
    /**
     * 获取我的列表
     */
    void onSelfFileList();

    /**
     * 加载更多
     */
    void onSelfFileListMore(int currentPageNumberSelf);

    /**
     * 获取会议的列表
     */
    void onMeetingFileList();

    /**
     * 加载更多
     */
    void onMeetingFileListMore(int currentPageNumberMeeting);

    /**
     * 操作
     * @param type 0:我的  1：会议
     * @param isOwner 是否房主
     * @param position 操作的item位置
     */
    void onItemOperate(int type, boolean isOwner, int position);
}
