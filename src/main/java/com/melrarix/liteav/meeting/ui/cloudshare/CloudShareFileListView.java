/*
 * Shows a meeting's cloud-storage files in two paged lists, "mine" (type 0) and "meeting" (type
 * 1), which share one MFRecyclerView and one swipe-to-refresh layout. setMode must come first,
 * because it stores the OnCloudShareFileOperateListener that every request goes through. Requests
 * go out through that listener: first pages from initMode or a swipe refresh, later pages from an
 * upward drag released at the list end. Results come back through the public notify, last-page,
 * error and empty methods, which clear the loading flags and set each tab's FooterView. Each tab
 * keeps its own adapter pair, page number and loading, loading-more and finished flags, and
 * showFileListByType swaps the tabs.
 */
package com.melrarix.liteav.meeting.ui.cloudshare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.meeting.view.CircularProgressView;
import com.dratevio.meeting.R;
import com.dratevio.meetsdk.beans.CloudShareFilesInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 云存储文件列表view
 */
public class CloudShareFileListView extends ConstraintLayout {
    private TextView tvTitle;
    private RadioGroup rgTitle;
    private MFRecyclerView recyclerView;
    private CircularProgressView loadingView;
    private ConstraintLayout clItemOperate;
    private SwipeRefreshLayout refreshLayout;
    private CloudShareListAdapter adapterMeeting;
    private CloudShareListAdapter adapterMine;
    private MFAdapter adapterMFMeeting = new MFAdapter();
    private MFAdapter adapterMFMine = new MFAdapter();
    /**
     * Selected tab: 0 is the own-file list and 1 is the meeting list. Tourists are forced to 1 by
     * setMode.
     */
    public int currentType = 0;
    /**
     * True while a tab's first page is still pending, so switching to that tab shows the centre
     * spinner. Cleared by the notify, error and empty methods.
     */
    private boolean loadingMine = true;
    private boolean loadingMeeting = true;
    /**
     * Set by the last-page methods and cleared only by a swipe refresh. While it is set, a pull-up
     * requests nothing more for that tab.
     */
    private boolean loadingMineFinish = false;
    private boolean loadingMeetingFinish = false;
    /**
     * Set while a pull-up page request is pending. Further pull-ups wait for its result.
     */
    private boolean loadingMoreMine = false;
    /**
     * Meeting-list counterpart of loadingMoreMine. It is cleared by notifyMeetingFileListChanged,
     * loadMeetingFilesError, emptyListMeeting and a refresh.
     */
    private boolean loadingMoreMeeting = false;
    /**
     * One-based page numbers of the last page requested. A pull-up raises the number before
     * asking, and an error while loading more lowers it again.
     */
    public int currentPageNumberSelf = 1;
    public int currentPageNumberMeeting = 1;

    OnCloudShareFileOperateListener operateListener;


    boolean isTourist = true;

    boolean isOwner = false;

    // 底部刷新加载更多的布局
    private FooterView footerViewMeeting = new FooterView(getContext());
    /**
     * Created in a field initializer, which runs after the ConstraintLayout constructor has
     * returned, so getContext() is already set here.
     */
    private FooterView footerViewMine = new FooterView(getContext());


    public CloudShareFileListView(@NonNull Context context) {
        this(context, null);
    }

    public CloudShareFileListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The footers are attached to the wrapper adapters before any data adapter exists. The
     * CloudShareListAdapters are created lazily on the first notify call.
     */
    public CloudShareFileListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adapterMFMeeting.addFootView(footerViewMeeting);
        adapterMFMine.addFootView(footerViewMine);
        initView();
    }



    private void initView() {
        inflate(getContext(), R.layout.cloud_share_file_list_view, this);
        // 拦截点击事件
        setOnClickListener(v -> {
        });
        tvTitle = findViewById(R.id.tourist_title);
        rgTitle = findViewById(R.id.rg_selector);
        recyclerView = findViewById(R.id.recycler_view);
        loadingView = findViewById(R.id.loading_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(getContext().getResources().getColor(R.color.color_green));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setTouchOperateListener(new OnRecyclerTouchOperateListener() {
            @Override
            public void onPullDown() {
            }

            @Override
            public void onPullUp() {
            }

            @Override
            public void onReleaseUp() {
                // The tab must not be finished and must have no page request in flight. Example:
                // with currentPageNumberSelf at 1, a release asks for page 2, and further releases
                // do nothing until a notify or error call for that tab.
                if (currentType == 0 && !loadingMineFinish && !loadingMoreMine) {
                    loadingMoreMine = true;
                    currentPageNumberSelf = currentPageNumberSelf + 1;
                    operateListener.onSelfFileListMore(currentPageNumberSelf);
                    footerViewMine.showLoading();
                } else if (currentType == 1 && !loadingMeetingFinish && !loadingMoreMeeting) {
                    loadingMoreMeeting = true;
                    currentPageNumberMeeting = currentPageNumberMeeting + 1;
                    operateListener.onMeetingFileListMore(currentPageNumberMeeting);
                    footerViewMeeting.showLoading();
                }
            }

            @Override
            public void onReleaseDown() {

            }
        });

        // Swipe refresh throws away the tab's paging state, shows an empty list at once and asks
        // again from page 1.
        refreshLayout.setOnRefreshListener(() -> {
            if (currentType == 0) {
                loadingMineFinish = false;
                loadingMoreMine = false;
                currentPageNumberSelf = 1;
                adapterMine.setList(new ArrayList<>());
                adapterMFMine.notifyDataSetChanged();
                operateListener.onSelfFileList();
            } else {
                loadingMeetingFinish = false;
                loadingMoreMeeting = false;
                currentPageNumberMeeting = 1;
                adapterMeeting.setList(new ArrayList<>());
                adapterMFMeeting.notifyDataSetChanged();
                operateListener.onMeetingFileList();
            }
        });
    }


    /**
     * Must be called before any request or result, because operateListener is dereferenced without
     * a null check in initMode and in the pull-up and refresh handlers.
     */
    public void setMode(boolean isTourist, boolean loadFiles, boolean isOwner, OnCloudShareFileOperateListener onCloudShareFileOperateListener) {
        this.isTourist = isTourist;
        operateListener = onCloudShareFileOperateListener;
        if (isTourist) {
            currentType = 1;
        }
        this.isOwner = isOwner;
        initMode(loadFiles);
    }

    /**
     * 初始化的显示
     */
    private void initMode(boolean loadFiles) {
        // The meeting list is requested for every user, and the own list only for non-tourists.
        // The radio listener is set before rgTitle.check so that the check itself calls
        // showFileListByType(0).
        if (loadFiles) {
            showLoading();
            operateListener.onMeetingFileList();
        }
        loadingMeeting = true;
        if (this.isTourist) {
            rgTitle.setVisibility(GONE);
            tvTitle.setVisibility(VISIBLE);
            showFileListByType(1);
        } else {
            if (loadFiles) {
                operateListener.onSelfFileList();
            }
            loadingMine = true;
            rgTitle.setVisibility(VISIBLE);
            tvTitle.setVisibility(GONE);
            rgTitle.setOnCheckedChangeListener((group, checkedId) -> {
                switch (checkedId) {
                    case R.id.rb_meeting:
                        showFileListByType(1);
                        break;
                    case R.id.rb_mine:
                        showFileListByType(0);
                        break;
                    default:
                        break;
                }
            });
            rgTitle.check(R.id.rb_mine);
        }
    }

    /**
     * The first time a tab is shown without data, an empty list creates its adapter, which also
     * sets the empty footer. The tab is then marked loading again, so the spinner stays until real
     * data arrives.
     */
    public void showFileListByType(int type) {
        currentType = type;
        if (type == 0) {
            if (adapterMine == null) {
                notifySelfFileListChanged(new ArrayList<>());
                loadingMine = true;
            }
            recyclerView.setAdapter(adapterMFMine);
            if (loadingMine)
                showLoading();
        } else {
            if (adapterMeeting == null) {
                notifyMeetingFileListChanged(new ArrayList<>());
                loadingMeeting = true;
            }
            recyclerView.setAdapter(adapterMFMeeting);
            if (loadingMeeting)
                showLoading();
        }
    }

    private void dealItemOperate(int type, boolean isOwner, int position) {
            if (operateListener != null) {
                operateListener.onItemOperate(type, isOwner, position);
            }
    }


    /**
     * Replaces the whole list instead of appending to it. After a later page, the caller must pass
     * every item loaded so far, or the earlier pages disappear. An empty list switches the footer
     * to its empty text.
     */
    public void notifySelfFileListChanged(List<CloudShareFilesInfo.FileItem> list) {
        if (adapterMine == null) {
            // The own list is always built with isOwner false, and its rows show the more icon in
            // every case.
            adapterMine = new CloudShareListAdapter(0, false, this::dealItemOperate);
            adapterMFMine.setDataAdapter(adapterMine);
        }
        adapterMine.setList(list);
        adapterMFMine.notifyDataSetChanged();
        loadingMine = false;
        loadingMoreMine = false;
        hideLoading();
        footerViewMine.showNormal();
        if (adapterMine.getItemCount() == 0) {
            emptyListSelf();
        }
    }

    /**
     * Call this after notifySelfFileListChanged for the last page, because that method resets the
     * footer to its normal text.
     */
    public void loadSelfFilesLastPage() {
        footerViewMine.showFinish();
        loadingMineFinish = true;
    }


    public void notifyMeetingFileListChanged(List<CloudShareFilesInfo.FileItem> list) {
        if (adapterMeeting == null) {
            adapterMeeting = new CloudShareListAdapter(1, isOwner, this::dealItemOperate);
            adapterMFMeeting.setDataAdapter(adapterMeeting);
        }
        adapterMeeting.setList(list);
        adapterMFMeeting.notifyDataSetChanged();
        loadingMeeting = false;
        loadingMoreMeeting = false;
        hideLoading();
        footerViewMeeting.showNormal();
        if (adapterMeeting.getItemCount() == 0) {
            emptyListMeeting();
        }
    }

    public void loadMeetingFilesLastPage() {
        footerViewMeeting.showFinish();
        loadingMeetingFinish = true;
    }

    /**
     * Rolls the page number back only if a load-more was pending. Example: page 3 fails, the
     * number returns to 2, and the next pull-up asks for page 3 again.
     */
    public void loadMeetingFilesError() {
        if (loadingMoreMeeting) {
            currentPageNumberMeeting = currentPageNumberMeeting - 1;
            loadingMoreMeeting = false;
        }
        loadingMeeting = false;
        hideLoading();
        footerViewMeeting.showError();
    }

    public void loadSelfFilesError() {
        if (loadingMoreMine) {
            currentPageNumberSelf = currentPageNumberSelf - 1;
            loadingMoreMine = false;
        }
        loadingMine = false;
        hideLoading();
        footerViewMine.showError();
    }


    /**
     * Stops the swipe spinner as well, so only the centre loading view spins.
     */
    private void showLoading() {
        loadingView.setVisibility(VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    private void hideLoading() {
        loadingView.setVisibility(GONE);
        refreshLayout.setRefreshing(false);
    }


    /**
     * Re-checks the radio button that matches currentType. The check goes through the radio
     * listener, which calls showFileListByType.
     */
    public void typeConfirmed() {
        if (currentType == 0) {
            rgTitle.check(R.id.rb_mine);
        } else {
            rgTitle.check(R.id.rb_meeting);
        }
    }

    public void emptyListSelf() {
        loadingMine = false;
        loadingMoreMine = false;
        hideLoading();
        footerViewMine.showEmpty();
    }

    public void emptyListMeeting() {
        loadingMeeting = false;
        loadingMoreMeeting = false;
        hideLoading();
        footerViewMeeting.showEmpty();
    }

    /**
     * A rotation of 3 reserves sidebarWidth of right margin, and 0, 1 and 2 clear it. Any other
     * value leaves the margin as it was, but the params are still applied.
     */
    public void setRotation(int rotation, int sidebarWidth) {
        ConstraintLayout.LayoutParams params = (LayoutParams) refreshLayout.getLayoutParams();
        switch (rotation) {
            case 0:
            case 1:
            case 2:
                params.rightMargin = 0;
                break;
            case 3:
                params.rightMargin = sidebarWidth;
                break;
            default:
        }
        recyclerView.setLayoutParams(params);
    }

}
