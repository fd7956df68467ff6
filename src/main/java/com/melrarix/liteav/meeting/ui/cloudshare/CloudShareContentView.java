/*
 * Wraps a sliding drawer holding a CloudShareFileListView that shows two file lists, type 0 for
 * the user's own files and type 1 for the meeting's files. inflateView keeps one instance per
 * Context. Closing the drawer detaches it from MeetingMainActivity and calls release, which also
 * clears the static instance. The lists and the per-list load state are kept here rather than in
 * the views, so onConfigureChanged can rebuild the views and replay the same state into them,
 * including the mode last passed to setMode. Callers feed pages in through fileLoad,
 * fileLoadLastPage and fileLoadError.
 */
package com.melrarix.liteav.meeting.ui.cloudshare;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.ui.SlidingDrawer;
import com.melrarix.liteav.meeting.ui.MeetingMainActivity;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.beans.CloudShareFilesInfo;

import java.util.ArrayList;
import java.util.List;

public class CloudShareContentView {
    /**
     * Single shared instance, set by inflateView and reset to null by release.
     */
    private static CloudShareContentView instance;
    public SlidingDrawer slidingDrawer;
    CloudShareFileListView cloudShareFileListView;
    private boolean isTourist;
    private OnCloudShareFileOperateListener listener;
    private boolean isOwner;

    private int currentType;
    private int currentPageMine;
    private int currentPageMeeting;

    /**
     * For each list, every load method sets exactly one of these three flags; all false means
     * nothing has loaded yet, so restoreInfo replays nothing for that list.
     */
    private boolean loadErrorMine;
    private boolean loadNormalMine;
    private boolean loadFinishMine;

    private boolean loadErrorMeeting;
    private boolean loadNormalMeeting;
    private boolean loadFinishMeeting;

    /**
     * These lists outlive view rebuilds; the load methods append to them, and only clearSelfList
     * and clearMeetingList empty them.
     */
    List<CloudShareFilesInfo.FileItem> selfFileList = new ArrayList<>();
    List<CloudShareFilesInfo.FileItem> meetingFileList = new ArrayList<>();

    private Context context;

    private CloudShareContentView(Context context) {
        this.context = context;
        initViews();
    }

    public synchronized static CloudShareContentView inflateView(Context context) {
        // The instance is reused only for the very same Context object (a reference comparison); a
        // different Activity gets a fresh instance, and the old one is dropped without calling
        // release.
        if (instance == null) {
            instance = new CloudShareContentView(context);
        } else if (instance.context != context) {
            instance = new CloudShareContentView(context);
        }
        return instance;
    }

    private void initViews() {
        // Inflated with no parent, so the caller must add slidingDrawer to a layout itself.
        slidingDrawer = (SlidingDrawer) View.inflate(context, R.layout.cloud_share_content_view, null);
        cloudShareFileListView = (CloudShareFileListView) slidingDrawer.getContent();

        // After this listener runs, the view fields are null, so the next use needs a fresh
        // inflateView call.
        slidingDrawer.setOnDrawerCloseListener(() -> {
            setVisibility(View.GONE);
            if (slidingDrawer.getParent() != null) {
                ((ViewGroup) slidingDrawer.getParent()).setBackgroundResource(android.R.color.transparent);
            }
            // A Context that is not a MeetingMainActivity throws ClassCastException here; it is
            // caught and printed, and release still runs.
            try {
                ((MeetingMainActivity) context).cloudShareContentView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            release();
        });
    }

    // 屏幕旋转的时候重新构造
    public void onConfigureChanged() {
        // The order matters: saveInfo must read the tab and page numbers from the old list view
        // before it is nulled, and restoreInfo needs the new views from initViews.
        saveInfo();
        cloudShareFileListView.removeAllViews();
        cloudShareFileListView = null;
        slidingDrawer.removeAllViews();
        slidingDrawer = null;
        initViews();
        restoreInfo();
    }

    private void saveInfo() {
        currentType = cloudShareFileListView.currentType;
        currentPageMine = cloudShareFileListView.currentPageNumberSelf;
        currentPageMeeting = cloudShareFileListView.currentPageNumberMeeting;
    }

    private void restoreInfo() {
        // Edition mode is always restored as false; the tourist flag, owner flag and listener come
        // from the last setMode call.
        setMode(isTourist, false, isOwner, listener);
        if (loadFinishMeeting) {
            // Replays with clear false so items already held are not appended a second time. The
            // error case first shows the list, then the error state on top of it.
            fileLoadLastPage(1, false, meetingFileList);
        } else if (loadErrorMeeting) {
            fileLoad(1, false, meetingFileList);
            fileLoadError(1);
        } else if (loadNormalMeeting) {
            fileLoad(1, false, meetingFileList);
        }
        if (loadFinishMine) {
            fileLoadLastPage(0, false, selfFileList);
        } else if (loadErrorMine) {
            fileLoad(0, false, selfFileList);
            fileLoadError(0);
        } else if (loadNormalMine) {
            fileLoad(0, false, selfFileList);
        }

        // The saved tab and page numbers are written into the rebuilt view, and typeConfirmed then
        // applies the tab.
        cloudShareFileListView.currentType = currentType;
        cloudShareFileListView.currentPageNumberSelf = currentPageMine;
        cloudShareFileListView.currentPageNumberMeeting = currentPageMeeting;

        cloudShareFileListView.typeConfirmed();
    }

    // 设置整体界面模式，isTourist 表示是否是游客模式
    public void setMode(boolean isTourist, boolean editionMode, boolean isOwner, OnCloudShareFileOperateListener listener) {
        this.isTourist = isTourist;
        this.listener = listener;
        this.isOwner = isOwner;
        cloudShareFileListView.setMode(isTourist, editionMode, isOwner, listener);
    }

    public void release() {
        // Nulls both views and the static instance. Afterwards open returns without doing
        // anything, and isShown returns false.
        context = null;
        cloudShareFileListView.removeAllViews();
        cloudShareFileListView = null;
        slidingDrawer.removeAllViews();
        slidingDrawer = null;
        instance = null;
    }

    public boolean isShown() {
        return slidingDrawer != null && slidingDrawer.isShown() ? true : false;
    }

    public void open() {
        if (cloudShareFileListView == null) return;
        setVisibility(View.VISIBLE);
        slidingDrawer.open();
    }

    public void close() {
        slidingDrawer.close();
    }

    public void setVisibility(int visibility) {
        slidingDrawer.setVisibility(visibility);
    }

    /**
     * 最后一页
     */
    public void fileLoadLastPage(int type, boolean clear, List<CloudShareFilesInfo.FileItem> fileList) {
        //先添加新增的文件
        switch (type) {
            case 0: //self
                if (clear) {
                    selfFileList.addAll(fileList);
                }

                cloudShareFileListView.notifySelfFileListChanged(selfFileList);
                // 是最后一页
                cloudShareFileListView.loadSelfFilesLastPage();
                // The empty state is shown only once the last page is known and the list has no
                // items.
                if (selfFileList.size() == 0) {
                    cloudShareFileListView.emptyListSelf();
                }

                loadErrorMine = false;
                loadNormalMine = false;
                loadFinishMine = true;
                break;

            case 1: //meeting
                if (clear) {
                    meetingFileList.addAll(fileList);
                }

                cloudShareFileListView.notifyMeetingFileListChanged(meetingFileList);
                // 是最后一页
                cloudShareFileListView.loadMeetingFilesLastPage();
                if (meetingFileList.size() == 0) {
                    cloudShareFileListView.emptyListMeeting();
                }

                loadErrorMeeting = false;
                loadNormalMeeting = false;
                loadFinishMeeting = true;
                break;
        }
    }

    /**
     * 文件列表加载
     *
     * @param type          文件类型
     * @param clear         是否把新文件追加到原有列表
     * @param newFileList   新文件列表
     */
    public void fileLoad(int type, boolean clear, List<CloudShareFilesInfo.FileItem> newFileList) {
        //先添加新增的文件
        switch (type) {
            case 0: //self

                // The state is marked normal before appending. No empty state is shown here even
                // when the list is empty, because more pages may still come.
                loadErrorMine = false;
                loadNormalMine = true;
                loadFinishMine = false;

                if (clear) {
                    selfFileList.addAll(newFileList);
                }
                cloudShareFileListView.notifySelfFileListChanged(selfFileList);
                break;

            case 1: //meeting

                loadErrorMeeting = false;
                loadNormalMeeting = true;
                loadFinishMeeting = false;

                if (clear) {
                    meetingFileList.addAll(newFileList);
                }
                cloudShareFileListView.notifyMeetingFileListChanged(meetingFileList);
                break;
        }
    }

    /**
     * 加载失败
     *
     * @param type self文件列表/会议公有文件列表
     */
    public void fileLoadError(int type) {
        // Items already loaded are kept; only the state flags change and the list view shows its
        // error.
        switch (type) {
            case 0:

                loadErrorMine = true;
                loadNormalMine = false;
                loadFinishMine = false;

                cloudShareFileListView.loadSelfFilesError();
                break;
            case 1:

                loadErrorMeeting = true;
                loadNormalMeeting = false;
                loadFinishMeeting = false;

                cloudShareFileListView.loadMeetingFilesError();
                break;
        }
    }

    public void clearMeetingList() {
        meetingFileList.clear();
    }

    public void clearSelfList() {
        selfFileList.clear();
    }

    /**
     * 取得某一项的文件信息。
     *
     * @param type      文件类型
     * @param index     在列表中的序号
     */
    public CloudShareFilesInfo.FileItem getFileItem(int type, int index) {
        // An index out of range is caught and yields null, as does a type other than 0 or 1.
        CloudShareFilesInfo.FileItem fileItem = null;
        switch (type) {

            case 0:
                try {
                    fileItem = selfFileList.get(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                try {
                    fileItem = meetingFileList.get(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return fileItem;
    }

    /**
     * 单个文件删除
     *
     * @param fileItem   被删除的文件
     * @param type       self文件列表/会议公有文件列表
     */
    public void notifyFileDeleted(CloudShareFilesInfo.FileItem fileItem, int type) {
        // Unlike the load methods, which ignore types other than 0 and 1, any non-zero type here
        // targets the meeting list.
        switch (type) {
            case 0:
                // remove relies on FileItem.equals; if no item matches, nothing is refreshed.
                if (selfFileList.remove(fileItem)) {
                    cloudShareFileListView.notifySelfFileListChanged(selfFileList);
                    if (selfFileList.size() == 0) {
                        cloudShareFileListView.emptyListSelf();
                    }
                }
                break;
            default:
                if (meetingFileList.remove(fileItem)) {
                    cloudShareFileListView.notifyMeetingFileListChanged(meetingFileList);
                    if (meetingFileList.size() == 0) {
                        cloudShareFileListView.emptyListMeeting();
                    }
                }
                break;
        }
    }

    public void setRotation(int rotation, int duration) {
        // The rotation and duration are passed straight to the list view.
        cloudShareFileListView.setRotation(rotation, duration);
    }
}
