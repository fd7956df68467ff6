package com.melrarix.liteav.meeting.ui.cloudshare;

/**
 * 点击事件
 */
public interface OnItemClickListener {
    /**
     * 点击事件
     * @param type 0:自己的文件列表    1:会议的文件列表
     * @param isOwner 是否房主
     * @param position 操作的item位置
     */
    void onClick(int type, boolean isOwner, int position);
}
