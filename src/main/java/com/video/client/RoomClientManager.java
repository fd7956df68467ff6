/*
 * Manages the Android views that draw local and remote video for a mediasoup room, on top of the
 * base RoomClient. Remote views sit in a map keyed by peer id, with "_sub" appended for
 * screen-share streams, and each key pairs with a video Consumer in mPairConsumers. Binding
 * attaches that consumer's VideoTrack to every view under the key, and unbinding detaches and
 * releases them. The constructor that takes a listener starts a once-a-second handler job that
 * reports views with no first frame within 3 seconds, through the YRTCCloud shared instance.
 * onConnectionState updates consumers and views from room notifications, then forwards each
 * notification to mMainCloud; close and destroy tear everything down on the work handler.
 */
package com.video.client;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.video.client.impl.YRTCCloudImpl;
import com.video.client.mediasoup.AudioDeviceChangedListener;
import com.video.client.mediasoup.PeerConnectionUtils;
import com.video.client.mediasoup.RoomClient;
import com.video.client.mediasoup.RoomOptions;
import com.video.client.mediasoup.lv.RoomStore;
import com.video.client.video.BindingAdapters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.mediasoup.droid.Consumer;
import org.mediasoup.droid.Logger;
import org.webrtc.RendererCommon;
import org.webrtc.VideoTrack;

public class RoomClientManager extends RoomClient {
    static final String TAG = "pageSwitch RoomClientManager";

    /*
    context of application
     */
    private Context mContext = null;

    /**
     * Set and read only through setInCommingCall and isInCommingCall; nothing else in this class
     * branches on it.
     */
    private boolean isInComingCall = false;

    boolean isVideoCall = true;

    private boolean isVideoVisible = true;

    /**
     * Nothing in this class assigns this private field, so isVoiceVisible() returns its initial
     * true.
     */
    private boolean isVoiceVisible = true;

    private boolean isLocalViewInited = false;

    /**
     * Becomes true in close(). While it is true, the release paths skip clearBlack, and the timer
     * job stops re-posting once the client is no longer in the room.
     */
    private boolean mClosing = false;

    /**
     * Receives every connection-state notification after local handling in onConnectionState;
     * destroy() sets it to null.
     */
    YRTCCloudImpl mMainCloud;

    private Handler mMainHandler;

    /**
     * Key is the peer id for camera video or peer id + "_sub" for shared-screen video, the same
     * keys used in mPairConsumers. releaseAllRenderer sets it to null, which is why most methods
     * check for null first.
     */
    private Map<String, List<YXCGLSurfaceView>> mRemoteVideoViewsList;

    /**
     * This constructor starts no timeout job, so first-frame timeouts are checked only for
     * instances built with the listener constructor.
     */
    public RoomClientManager(Context mContext, RoomStore roomStore, String url, String roomId, String peerId, boolean produce, boolean consume, RoomOptions roomOptions)  {
        super(mContext, roomStore, url, roomId, peerId, produce, consume, roomOptions);
        // Video consumers are stored under the same keys as mRemoteVideoViewsList, so both maps
        // can be looked up with one key.
        mPairConsumers = new HashMap<>();
        mRemoteVideoViewsList = new HashMap<>();
        this.mContext = mContext;

    }

    /**
     * Same setup as the other constructor, plus the first-frame timeout job that runs every
     * second.
     */
    public RoomClientManager(Context mContext, RoomStore roomStore, String url, String roomId, String peerId, boolean produce, boolean consume, RoomOptions roomOptions, AudioDeviceChangedListener listener) {
        super(mContext, roomStore, url, roomId, peerId, produce, consume, roomOptions, listener);
        mPairConsumers = new HashMap<>();
        mRemoteVideoViewsList = new HashMap<>();
        this.mContext = mContext;

        // checks the first-frame timeouts once a second while in the room
        Runnable job = new Runnable() {
            // Runs both timeout checks while in the room. Outside the room it ends the loop only
            // when mClosing is set; otherwise it keeps polling so the checks resume after a later
            // join. A failing check is caught so one exception does not end the loop.
            public void run() {
                if (isInRoom()) {
                    try {
                        processRemoteVideoTimeout();
                        processLocalVideoTimeout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mClosing) {
                    return;
                }
                // The job re-posts itself, so it repeats about every 1000 ms until destroy()
                // removes the handler's callbacks or the closing branch returns.
                mVideoDataTimer.postDelayed(this, 1000);
            }
        };
        // mVideoDataTimer is initialised by its field initialiser, which runs before this
        // constructor body, so it is not null here.
        mVideoDataTimer.postDelayed(job, 1000);
    }

    /**
     * The context is used for YRTCCloud.sharedInstance lookups and the permission check.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setInCommingCall(boolean commingCall) {
        isInComingCall = commingCall;
    }

    public boolean isInCommingCall() {
        return isInComingCall;
    }

    public String getPeerId() {
        return mPeerId;
    }

    public void setMainCloud(YRTCCloudImpl cloud) {
        mMainCloud = cloud;
    }

    /**
     * The first view for a key creates the list, and later views are appended. The same view
     * object is never added twice to one key, and nothing is done once the map has been nulled by
     * releaseAllRenderer.
     */
    public void addRemoteVideo(String peerId, YXCGLSurfaceView videoRenderer) {
        if (mRemoteVideoViewsList != null) {
            List<YXCGLSurfaceView> remoteViewLists = mRemoteVideoViewsList.get(peerId);
            if (remoteViewLists == null) {
                remoteViewLists = new ArrayList<YXCGLSurfaceView>();
                Logger.d(TAG, "pageSwitch addRemoteVideo first userId=" + peerId + " view=" + videoRenderer);
                addRemoteVideoToList(remoteViewLists, videoRenderer);

                mRemoteVideoViewsList.put(peerId, remoteViewLists);
            } else {
                if (isExistRemoteVideoInList(remoteViewLists, videoRenderer) != -1) {
                    return;
                }
                Logger.d(TAG, "pageSwitch addRemoteVideo second userId=" + peerId + " view=" + videoRenderer);
                addRemoteVideoToList(remoteViewLists, videoRenderer);
            }
        }
    }

    /**
     * True only when the key has at least one view; a key whose list was emptied by delRemoteVideo
     * counts as absent.
     */
    public boolean isExistRemoteVideo(String peerId) {
        if (mRemoteVideoViewsList != null) {
            List<YXCGLSurfaceView> remoteViewLists = mRemoteVideoViewsList.get(peerId);
            if (remoteViewLists == null) {
                return false;
            }
            if (remoteViewLists.size() > 0) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


    /**
     * Reads the frame time from the first view under the key, and returns 0 when the key has no
     * views.
     */
    public long getRemoteVideoFrameCurrentTime(String userId) {
        if (mRemoteVideoViewsList != null) {
            List<YXCGLSurfaceView> remoteViewLists = mRemoteVideoViewsList.get(userId);
            if (remoteViewLists == null || remoteViewLists.size() == 0) return 0;
            return remoteViewLists.get(0).getCurrentFrameTime();
        }
        return 0;
    }


    /**
     * Returns the view's index in the key's list, or -1 when the key or the view is absent.
     */
    public int isExistRemoteVideo(String peerId, YXCGLSurfaceView videoRenderer) {
        if (mRemoteVideoViewsList != null) {
            List<YXCGLSurfaceView> remoteViewLists = mRemoteVideoViewsList.get(peerId);
            if (remoteViewLists == null) {
                return -1;
            }
            int result = isExistRemoteVideoInList(remoteViewLists, videoRenderer);
            if (result != -1) {
                return result;
            }

        }
        return -1;
    }

    /**
     * Resets the first-frame flag, clears to black unless closing, and releases every view under
     * the key. It does not detach the consumer's track, so callers run
     * unbindRemoteVideoViewAndTrack before it.
     */
    public void releaseRemoteVideoView(String peerId) {
        if (mRemoteVideoViewsList != null) {
            List<YXCGLSurfaceView> remoteViewLists = mRemoteVideoViewsList.get(peerId);
            if (remoteViewLists == null) {
                return;
            }
            for (int i = 0; i < remoteViewLists.size(); i++) {
                YXCGLSurfaceView render = remoteViewLists.get(i);
                render.setIsHaveFirstFrameInner(false);
                if (!mClosing) {
                    render.clearBlack();
                }
                render.release();
            }
            // With the key gone, isExistRemoteVideo(peerId) is false, so later bind and unbind
            // calls for this key return early.
            mRemoteVideoViewsList.remove(peerId);
        }
    }


    /**
     * Releases one view and takes it out of the key's list. An emptied list stays in the map, but
     * isExistRemoteVideo(peerId) still reports it as absent.
     */
    public void delRemoteVideo(String peerId, YXCGLSurfaceView videoRenderer) {
        if (mRemoteVideoViewsList != null) {
            List<YXCGLSurfaceView> remoteViewLists = mRemoteVideoViewsList.get(peerId);
            if (remoteViewLists == null) {
                return;
            }
            int result = isExistRemoteVideoInList(remoteViewLists, videoRenderer);
            if (result != -1) {
                remoteViewLists.remove(videoRenderer);
                videoRenderer.setIsHaveFirstFrameInner(false);
                videoRenderer.clearBlack();
                videoRenderer.release();
            }
        }
    }

    /**
     * Compares by reference (==), not equals, so only the very same view object matches.
     */
    public int isExistRemoteVideoInList(List<YXCGLSurfaceView> remoteVideoLists, YXCGLSurfaceView videoRenderer) {
        for (int i = 0; i < remoteVideoLists.size(); i++) {
            if (remoteVideoLists.get(i) == videoRenderer) {
                return i;
            }
        }
        return -1;
    }

    //add to list
    public void addRemoteVideoToList(List<YXCGLSurfaceView> remoteVideoLists, YXCGLSurfaceView videoRenderer) {
        // Locks on this, the same monitor as the synchronized bind and unbind methods and the
        // local-list add and remove methods.
        synchronized (this) {
            if (isExistRemoteVideoInList(remoteVideoLists, videoRenderer) != -1) {
                return;
            }
            remoteVideoLists.add(videoRenderer);
        }
    }

    /**
     * Removes by index found through reference comparison; the view is not released.
     */
    public void delRemoteVideo(List<YXCGLSurfaceView> remoteVideoLists, YXCGLSurfaceView videoRenderer) {
        synchronized (this) {
            int result = isExistRemoteVideoInList(remoteVideoLists, videoRenderer);
            if (result == -1) {
                return;
            }
            remoteVideoLists.remove(result);
        }
    }

    /**
     * A Handler made with no Looper argument uses the Looper of the thread that builds this
     * object, so that thread must have one.
     */
    Handler mVideoDataTimer = new Handler();
    /**
     * Only the first local view is checked. mHaveVideoTime is stamped in setLocalView and zeroed
     * on the first frame, so a nonzero value means a frame is still awaited. Example: stamped at
     * t=0, ticks at 1, 2 and 3 s fail the test because 3000 > 3000 is false; at 4 s error 80000507
     * is raised and the stamp moves to 4 s, so the next report comes near 7 s.
     */
    private void processLocalVideoTimeout() {
        if (localViewList.size() == 0) return;

        String peerId = mPeerId;
        YXCGLSurfaceView render = localViewList.get(0);
        if (render != null) {
            if (render.mHaveVideoTime != 0) {
                if (render.isHaveFirstFrameInner() == false) {
                    if (System.currentTimeMillis() - render.mHaveVideoTime > 3 * 1000) {
                        if (render.isHaveFirstFrameInner() == false) {
                            Bundle bundle = new Bundle();
                            bundle.putString("userId", peerId);
                            bundle.putString("dir", "send");
                            bundle.putInt("timeout", 3000);
                            ((YRTCCloudImpl) YRTCCloud.sharedInstance(mContext)).onError(80000507, "not send stream", bundle);
                        }
                        // Moving the stamp forward makes the error repeat every few seconds
                        // instead of on every one-second tick.
                        render.mHaveVideoTime = System.currentTimeMillis();
                    }
                }
            }
        }
    }

    /**
     * Checks every remote view under every key, and the key (with any "_sub" suffix) goes into the
     * bundle as userId. A zero stamp means the check is off for that view: either it has not been
     * initialised or its first frame has arrived.
     */
    private void processRemoteVideoTimeout() {
        for (Map.Entry<String, List<YXCGLSurfaceView>> entry : mRemoteVideoViewsList.entrySet()) {
            String key = entry.getKey();
            List<YXCGLSurfaceView> renders = entry.getValue();
            for (YXCGLSurfaceView render : renders) {
                if (render.mHaveVideoTime == 0) {
                    continue;
                }

                // With no first frame after more than 3000 ms since the stamp, error 80000505 is
                // reported and the stamp is reset, repeating about every 3 s, as in the local
                // check.
                if (render.isHaveFirstFrameInner() == false) {
                    if (System.currentTimeMillis() - render.mHaveVideoTime > 3 * 1000) {
                        if (!render.isHaveFirstFrameInner()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("userId", key);
                            bundle.putString("dir", "recv");
                            bundle.putInt("timeout", 3000);
                            ((YRTCCloudImpl) YRTCCloud.sharedInstance(mContext)).onError(80000505, "not recv stream", bundle);
                        }
                        render.mHaveVideoTime = System.currentTimeMillis();
                    }
                } else {
                    // Thresholds grow with mStatCount. Example: with count 1, after more than 5000
                    // ms the stamp resets and count becomes 2; after more than 10000 ms count
                    // reaches 3, so the stamp becomes 0 and count 1, which ends checks for that
                    // view until it is stamped again.
                    if (System.currentTimeMillis() - render.mHaveVideoTime > render.mStatCount * 5000) {
                        if (render.isHaveFirstFrameInner()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("userId", key);
                            bundle.putString("dir", "recv");
                            bundle.putInt("timeout", (int) render.mStatCount * 5000);
                        }
                        render.mHaveVideoTime = System.currentTimeMillis();
                        render.mStatCount = render.mStatCount + 1;
                        if (render.mStatCount >= 3) {
                            render.mHaveVideoTime = 0;
                            render.mStatCount = 1;
                        }
                    }
                }
            }
        }
    }

    /**
     * Joining happens only from the handler's onGranted, so the room is joined only after these
     * four permissions are granted through the Permissions library dialogs.
     */
    public void checkPermission() {
        String[] PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Permissions.Options options = new Permissions.Options().setRationaleDialogTitle("Info").setSettingsDialogTitle("Warning");
        Permissions.check(mContext, PERMISSIONS, "Please provide permissions", options, permissionHandler);
    }

    /**
     * Only onGranted is overridden; it joins the room id held by the base client.
     */
    private PermissionHandler permissionHandler = new PermissionHandler() {
        @Override
        public void onGranted() {
            Logger.d(TAG, "permission granted");
            join(mRoomId);
        }
    };

    /**
     * The timeout check reads only its first element, while mirror, bind and release loops go over
     * all of it.
     */
    public List<YXCGLSurfaceView> localViewList = new ArrayList<>();
    /**
     * Reference comparison, returning the index or -1.
     */
    public int isExistLocalVideo(YXCGLSurfaceView videoRenderer) {
        for (int i = 0; i < localViewList.size(); i++) {
            if (localViewList.get(i) == videoRenderer) {
                return i;
            }
        }
        return -1;
    }

    public void addLocalVideo(YXCGLSurfaceView videoRenderer) {
        synchronized (this) {
            if (isExistLocalVideo(videoRenderer) != -1) {
                return;
            }
            localViewList.add(videoRenderer);
        }
    }

    public void delLocalVideo(YXCGLSurfaceView videoRenderer) {
        synchronized (this) {
            int result = isExistLocalVideo(videoRenderer);
            if (result == -1) {
                return;
            }
            localViewList.remove(result);
        }
    }

    /**
     * Only 1 turns mirroring on; any other value turns it off for every local view.
     */
    public void setLocalViewMirror(int mirror) {
        for (int i = 0; i < localViewList.size(); i++) {
            YXCGLSurfaceView videoRenderer = localViewList.get(i);
            if (videoRenderer != null) {
                videoRenderer.setMirror(mirror == 1 ? true : false);
            }
        }
    }

    /**
     * Only registers the view; setLocalView does the renderer init and track binding.
     */
    public void initLocalView(YXCGLSurfaceView videoRenderer) {
        addLocalVideo(videoRenderer);
    }

    public boolean isHaveLocalView() {
        if (localViewList.size() > 0) return true;
        else {
            return false;
        }
    }

    /**
     * Each view is released and the list emptied, so a later setLocalView() with no argument finds
     * no views.
     */
    public void releaseLocalView() {
        for (int i = 0; i < localViewList.size(); i++) {
            YXCGLSurfaceView render = localViewList.get(i);
            if (render != null) {
                if (!mClosing) {
                    render.clearBlack();
                }
                render.setIsHaveFirstFrameInner(false);
                render.release();
            }
        }
        localViewList.clear();
    }

    /**
     * Keys are copied first because releaseRemoteVideoView removes map entries, and removing
     * during entrySet iteration would throw ConcurrentModificationException. A null map, left by
     * releaseAllRenderer, ends up in the catch.
     */
    public void releaseAllVideoView() {
        try {
            ArrayList<String> peerIds = new ArrayList<>();
            for (Map.Entry<String, List<YXCGLSurfaceView>> entry : mRemoteVideoViewsList.entrySet()) {
                peerIds.add(entry.getKey());
            }

            for (int i = 0; i < peerIds.size(); i++) {
                releaseRemoteVideoView(peerIds.get(i));
            }
            mRemoteVideoViewsList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Targets the "_sub" key, so only the peer's shared-screen views change; mode 0 means aspect
     * fit and any other value aspect fill.
     */
    public void setRemoteShareViewFillMode(String peerId, int mode) {
        if (mRemoteVideoViewsList != null) {
            List<YXCGLSurfaceView> remoteViewLists = mRemoteVideoViewsList.get(peerId + "_sub");
            if (remoteViewLists == null) return;

            for (int i = 0; i < remoteViewLists.size(); i++) {
                YXCGLSurfaceView renderer = remoteViewLists.get(i);
                if (renderer != null) {
                    if (mode == 0) {
                        renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                    } else {
                        renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                    }
                }
            }
        }
    }

    /**
     * Same scaling choice as the share variant, applied to the camera key without the suffix.
     */
    public void setRemoteViewFillMode(String peerId, int mode) {
        if (mRemoteVideoViewsList == null) {
            return;
        }
        List<YXCGLSurfaceView> remoteViewLists = mRemoteVideoViewsList.get(peerId);
        if (remoteViewLists == null) {
            return;
        }

        for (int i = 0; i < remoteViewLists.size(); i++) {
            YXCGLSurfaceView renderer = remoteViewLists.get(i);
            if (renderer != null) {
                if (mode == 0) {
                    renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                } else {
                    renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                }
            }
        }
    }

    /**
     * A rotation of 0 leaves each view's current rotation untouched, and any other value is passed
     * straight to setRotation.
     */
    public void setRemoteViewRotation(String peerId, int rotation) {
        if (mRemoteVideoViewsList == null) {
            return;
        }
        List<YXCGLSurfaceView> remoteViewLists = mRemoteVideoViewsList.get(peerId);
        if (remoteViewLists == null) {
            return;
        }

        for (int i = 0; i < remoteViewLists.size(); i++) {
            YXCGLSurfaceView renderer = remoteViewLists.get(i);
            if (renderer != null) {
                if (rotation != 0) {
                    renderer.setRotation(rotation);
                }
            }
        }
    }

    public boolean isInitedLocalView() {
        return isLocalViewInited;
    }

    /**
     * firstInitRemoteVideoView inits and registers the renderer under the key before the consumer
     * check. Both branches then call startRemoteVideo; the consumer state only changes the log
     * line.
     */
    public void resumeRemoteView(String peerId, String roomName, YXCGLSurfaceView renderer, boolean isShare, YRTCResultCallback callback) {
        String tmpId = peerId;
        if (isShare == true) tmpId = tmpId + "_sub";

        Consumer consumer = mPairConsumers.get(tmpId);
        boolean first = firstInitRemoteVideoView(peerId, renderer, isShare);
        if (consumer != null && consumer.getTrack() != null && !consumer.isClosed()) {
            Logger.d(TAG, "resumeRemoteView exist resume userId=" + peerId + " isshare=" + isShare + " first=" + first);
            startRemoteVideo(peerId, roomName, isShare, callback);
        } else {
            Logger.d(TAG, "resumeRemoteView startRemoteVideo userId=" + peerId + " isshare=" + isShare + " first=" + first);
            startRemoteVideo(peerId, roomName, isShare, callback);
        }
    }

    public void startAllRemoteViews() {
    }

    /**
     * Only registers the view in localViewList.
     */
    public void updateLocalView(YXCGLSurfaceView renderer) {
        addLocalVideo(renderer);
    }

    /**
     * Does nothing for a view already registered under the key. Otherwise the view is registered
     * only when a live consumer with a track exists, in which case its track is rendered to the
     * view first; with no consumer the view stays unregistered.
     */
    public void updateRemoteView(String peerId, YXCGLSurfaceView remoteView, boolean isShare) {
        String tmpId = peerId;
        if (isShare == true) tmpId = tmpId + "_sub";

        if (isExistRemoteVideo(tmpId, remoteView) != -1) {
            return;
        }

        Consumer consumer = mPairConsumers.get(tmpId);
        if (consumer != null && consumer.getTrack() != null && !consumer.isClosed()) {
            Logger.d(TAG, "updateRemoteView peerId=" + tmpId + " isshare=" + isShare);

            BindingAdapters.render(remoteView, (VideoTrack) consumer.getTrack());
            addRemoteVideo(tmpId, remoteView);
        } else {
            Logger.d(TAG, "updateRemoteView ignore consumer == " + consumer + " peerId=" + tmpId + " isshare=" + isShare);
        }
    }

    /**
     * A null renderer tears down the whole key and reports -3. Otherwise only the matching view is
     * detached and released, and the key is torn down once its last view is gone.
     */
    public void pauseRemoteView(String peerId, String roomName, YXCGLSurfaceView renderer, boolean isShare, YRTCResultCallback callback) {
        Logger.d(TAG, "release pauseRemoteView userId=" + peerId + " view=" + renderer);

        if (renderer == null) {
            String tmpId = peerId;
            if (isShare == true) tmpId = tmpId + "_sub";

            // Unbinding must run before releaseRemoteVideoView, because that call removes the key,
            // after which unbind's isExistRemoteVideo check would return early and leave the track
            // attached.
            unbindRemoteVideoViewAndTrack(peerId, roomName, isShare);

            releaseRemoteVideoView(tmpId);
            pauseRemoteVideo(peerId, isShare, callback);
            mPairConsumers.remove(tmpId);
            Logger.d(TAG, "pageSwitch remove consumer peerId=" + tmpId);

            if (callback != null) callback.onResult(-3, "remote view = null");
            return;
        }
        String tmpId = peerId;
        if (isShare == true) tmpId = tmpId + "_sub";

        // A key whose list is missing or empty gets -3 with no other change.
        if (isExistRemoteVideo(tmpId) == false) {
            if (callback != null) callback.onResult(-3, "peer id is not exist");
            return;
        }

        if (mRemoteVideoViewsList == null) {
            if (callback != null) callback.onResult(-3, "remote view = null");
            return;
        }

        List<YXCGLSurfaceView> remoteViewLists = mRemoteVideoViewsList.get(tmpId);
        if (remoteViewLists == null) {
            if (callback != null) callback.onResult(-3, "remote view = null");
            return;
        }

        Consumer consumer = mPairConsumers.get(tmpId);
        // With no live consumer nothing is detached here, so the list keeps its views and the
        // teardown below does not run.
        if (consumer != null && consumer.getTrack() != null && !consumer.isClosed()) {
            // A view appears at most once per list because additions go through
            // addRemoteVideoToList, so removing inside this index loop affects a single element.
            for (int j = 0; j < remoteViewLists.size(); j++) {
                YXCGLSurfaceView videoRenderer = remoteViewLists.get(j);
                if (renderer == videoRenderer) {
                    Logger.d(TAG, "pageSwitch unrender unbindRemoteVideoViewAndTrack peerId=" + tmpId + " isshare=" + isShare + " consumer=" + consumer);
                    BindingAdapters.unrender(videoRenderer, (VideoTrack) consumer.getTrack());
                    if (!mClosing) {
                        videoRenderer.clearBlack();
                    }
                    videoRenderer.setIsHaveFirstFrameInner(false);
                    videoRenderer.release();
                    remoteViewLists.remove(videoRenderer);
                }
            }
        }
        // The last view is gone, so the consumer's video is paused and the consumer dropped from
        // mPairConsumers; a later newPeerConsumer or newConsumer notification stores it again.
        if (remoteViewLists.size() == 0) {
            unbindRemoteVideoViewAndTrack(peerId, roomName, isShare);

            releaseRemoteVideoView(tmpId);
            pauseRemoteVideo(peerId, isShare, callback);
            mPairConsumers.remove(tmpId);
            Logger.d(TAG, "pageSwitch remove consumer peerId=" + tmpId);
        }
    }

    /**
     * Detaches the consumer's track from every view under the key and releases the views, but
     * leaves them in the list; releaseRemoteVideoView removes them. It acts only when the key has
     * views and its consumer is live with a track.
     */
    @Override
    public synchronized void unbindRemoteVideoViewAndTrack(String peerId, String roomName, boolean isShare) {
        String tmpId = peerId;
        if (isShare == true) tmpId = tmpId + "_sub";

        if (isExistRemoteVideo(tmpId) == false) {
            return;
        }

        Consumer consumer = mPairConsumers.get(tmpId);
        if (consumer != null && consumer.getTrack() != null && !consumer.isClosed()) {
            if (mRemoteVideoViewsList != null) {
                List<YXCGLSurfaceView> remoteViewLists = mRemoteVideoViewsList.get(tmpId);
                if (remoteViewLists == null) return;

                for (int j = 0; j < remoteViewLists.size(); j++) {
                    YXCGLSurfaceView videoRenderer = remoteViewLists.get(j);
                    Logger.d(TAG, "pageSwitch unrender unbindRemoteVideoViewAndTrack peerId=" + tmpId + " isshare=" + isShare + " consumer=" + consumer + " list=" + remoteViewLists.size() + " render=" + videoRenderer);
                    BindingAdapters.unrender(videoRenderer, (VideoTrack) consumer.getTrack());
                    if (!mClosing) {
                        videoRenderer.clearBlack();
                    }
                    videoRenderer.setIsHaveFirstFrameInner(false);
                    videoRenderer.release();
                }
            }
        } else {
            Logger.d(TAG, "unbindRemoteVideoViewAndTrack ignore consumer == " + consumer + " peerId=" + tmpId + " isshare=" + isShare);
        }
    }

    /**
     * Attaches the key's consumer track to every registered view, so views added before the
     * consumer arrived start drawing when newPeerConsumer comes in.
     */
    public synchronized void bindRemoteVideoViewAndTrack(String peerId, boolean isShare) {
        String tmpId = peerId;
        if (isShare == true) tmpId = tmpId + "_sub";

        if (isExistRemoteVideo(tmpId) == false) {
            return;
        }

        Consumer consumer = mPairConsumers.get(tmpId);
        if (consumer != null && consumer.getTrack() != null && !consumer.isClosed()) {
            //播放Video
            if (mRemoteVideoViewsList != null) {
                // The isExistRemoteVideo check above, inside this synchronized method, means the
                // list is present and non-empty here.
                List<YXCGLSurfaceView> remoteViewLists = mRemoteVideoViewsList.get(tmpId);
                for (int j = 0; j < remoteViewLists.size(); j++) {
                    YXCGLSurfaceView videoRenderer = remoteViewLists.get(j);
                    Logger.d(TAG, "pageSwitch render bindRemoteVideoViewAndTrack peerId=" + tmpId + " isshare=" + isShare + " consumer=" + consumer + " list=" + remoteViewLists.size() + " render=" + videoRenderer);
                    BindingAdapters.render(videoRenderer, (VideoTrack) consumer.getTrack());
                }
            }
        } else {
            Logger.d(TAG, "bindRemoteVideoViewAndTrack ignore consumer == " + consumer + " peerId=" + tmpId + " isshare=" + isShare);
        }
    }

    /**
     * mClosing is set before anything else so the release paths skip clearBlack. Pending
     * work-handler tasks are dropped so queued operations do not run during or after teardown.
     * Then audio, remote views, consumers and local views are released in that order before the
     * base close.
     */
    @Override
    public void close(boolean needLeave) {
        Log.e("needLeave 3", "needLeave = " + needLeave);
        mClosing = true;
        if (getWorkHandle() != null) getWorkHandle().removeCallbacksAndMessages(null);
        operateAtWorkHandler(() -> {
            stopAllRemoteAudioImpl();

            releaseAllVideoView();

            releaseAllConsumer();
            releaseLocalView();

            super.close(needLeave);
        }, 0);
    }

    /**
     * Returns false only for a null view not yet registered. Both branches init the renderer with
     * callbacks that report under the key (including "_sub") and register the view. Only a newly
     * registered view is stamped, which starts its 3-second first-frame check.
     */
    public boolean firstInitRemoteVideoView(String peerId, YXCGLSurfaceView videoRenderer, boolean isShare) {
        String memberName = peerId;
        if (isShare == true) {
            memberName = memberName + "_sub";
        }
        if (isExistRemoteVideo(memberName, videoRenderer) == -1) {
            Logger.d(TAG, "firstInitRemoteVideoView peerId=" + memberName + " isshare=" + isShare);

            if (videoRenderer == null) return false;

            // This stamp is what processRemoteVideoTimeout measures against.
            videoRenderer.mHaveVideoTime = System.currentTimeMillis();
            String pId = memberName;
            videoRenderer.init(PeerConnectionUtils.getEglContext(), new RendererCommon.RendererEvents() {
                @Override
                public void onFirstFrameRendered() {
                    ((YRTCCloudImpl) YRTCCloud.sharedInstance(mContext)).onFirstFrameRendered(pId, 0, videoRenderer.getRotatedFrameWidth(), videoRenderer.getRotatedFrameHeight());
                    // Setting the flag and zeroing the stamp stops the no-frame check for this
                    // view, and resetting mStatCount restarts the growing 5 s thresholds from 1.
                    videoRenderer.setIsHaveFirstFrameInner(true);
                    videoRenderer.mHaveVideoTime = 0;
                    videoRenderer.mStatCount = 1;
                    Logger.d(TAG, "pageSwitch onFirstFrameRendered peerId=" + pId + " remoteview=" + videoRenderer);
                }

                @Override
                public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                    ((YRTCCloudImpl) YRTCCloud.sharedInstance(mContext)).onFrameResolutionChanged(pId, videoWidth, videoHeight, rotation);
                    // Each resolution change is also reported as error code 80000605 through the
                    // singleton instance.
                    YRTCCloudImpl.getInstance().onError(80000605, "size change");
                    Logger.d(TAG, "pageSwitch onFrameResolutionChanged peerId=" + pId + " videoWidth=" + videoWidth + " videoHeight=" + videoHeight + " rotation=" + rotation + " remoteview=" + videoRenderer);
                }
            });
            addRemoteVideo(memberName, videoRenderer);
            return true;
        } else {
            // The view is already registered, so it is re-inited without a new stamp; any pending
            // timeout keeps counting from its earlier stamp.
            Logger.d(TAG, "inited ok ignore firstInitRemoteVideoView peerId=" + peerId + " isshare=" + isShare);
            String pId = memberName;
            videoRenderer.init(PeerConnectionUtils.getEglContext(), new RendererCommon.RendererEvents() {
                @Override
                public void onFirstFrameRendered() {
                    videoRenderer.setIsHaveFirstFrameInner(true);
                    ((YRTCCloudImpl) YRTCCloud.sharedInstance(mContext)).onFirstFrameRendered(pId, 0, videoRenderer.getRotatedFrameWidth(), videoRenderer.getRotatedFrameHeight());
                    Logger.d(TAG, "pageSwitch onFirstFrameRendered peerId=" + pId + " remoteview=" + videoRenderer);
                    videoRenderer.mHaveVideoTime = 0;
                    videoRenderer.mStatCount = 1;
                }

                @Override
                public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                    ((YRTCCloudImpl) YRTCCloud.sharedInstance(mContext)).onFrameResolutionChanged(pId, videoWidth, videoHeight, rotation);
                    Logger.d(TAG, "pageSwitch onFrameResolutionChanged peerId=" + pId + " videoWidth=" + videoWidth + " videoHeight=" + videoHeight + " rotation=" + rotation + " remoteview=" + videoRenderer);
                    YRTCCloudImpl.getInstance().onError(80000605, "size change");
                }
            });
            // addRemoteVideo ignores a view already in the list, so this leaves the registration
            // unchanged.
            addRemoteVideo(memberName, videoRenderer);
            return true;
        }
    }

    /**
     * Initialises the renderer if needed and (re)binds it to the local video track.
     */
    public void setLocalView(YXCGLSurfaceView videoRenderer) {
        // A null renderer is reported as code 80000221 with result -1, and nothing is bound.
        if (videoRenderer == null) {
            sendDataCollectionLoc(80000221, "videoRenderer == null", -1);
            return;
        }
        // The renderer is inited only once, and only when a local track exists; the stamp starts
        // the local first-frame check.
        if(getLocalVideoTrack()!=null&&!videoRenderer.isInited()){
            String pId = getPeerId();
            videoRenderer.mHaveVideoTime = System.currentTimeMillis();
            videoRenderer.init(PeerConnectionUtils.getEglContext(), new RendererCommon.RendererEvents() {
                @Override
                public void onFirstFrameRendered() {
                    ((YRTCCloudImpl) YRTCCloud.sharedInstance(mContext)).onFirstFrameRendered(pId, 0, videoRenderer.getRotatedFrameWidth(), videoRenderer.getRotatedFrameHeight());
                    Logger.d(TAG, "onFirstFrameRendered peerId=" + pId + " localview=" + videoRenderer);

                    // The local callback does not set the first-frame flag. Zeroing the stamp is
                    // what stops processLocalVideoTimeout for this view.
                    videoRenderer.mHaveVideoTime = 0;
                    videoRenderer.mStatCount = 1;
                }

                @Override
                public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                    ((YRTCCloudImpl) YRTCCloud.sharedInstance(mContext)).onFrameResolutionChanged(pId, videoWidth, videoHeight, rotation);
                    Logger.d(TAG, "onFrameResolutionChanged peerId=" + pId + " videoWidth=" + videoWidth + " videoHeight=" + videoHeight + " rotation=" + rotation + " localview=" + videoRenderer);
                }
            });
        }

        // unrender runs before render on every call, including for a renderer that an earlier call
        // already bound. This method does not add the renderer to localViewList.
        if (getLocalVideoTrack() != null){
            BindingAdapters.unrender(videoRenderer, getLocalVideoTrack());
            BindingAdapters.render(videoRenderer, getLocalVideoTrack());
        }
    }

    /**
     * Detaches the local track from each listed view; the views stay in the list and are not
     * released.
     */
    @Override
    public void unbindAllLocalVideoViewAndTrack() {
        for (int i = 0; i < localViewList.size(); i++) {
            YXCGLSurfaceView render = localViewList.get(i);
            if (render != null) {
                unbindLocalVideoViewAndTrack(render);
            }
        }
    }

    /**
     * A null renderer, or no local track, leaves the renderer as it is.
     */
    public void unbindLocalVideoViewAndTrack(YXCGLSurfaceView renderer) {
        if (renderer == null) {
            return;
        }

        if (getLocalVideoTrack() != null) {
            Logger.d(TAG, "unbindLocalVideoViewAndTrack");
            BindingAdapters.unrender(renderer, getLocalVideoTrack());
        } else {
            Logger.d(TAG, "unbindLocalVideoViewAndTrack ignore getLocalVideoTrack() == null");
        }
    }

    /**
     * Binds every non-null listed view. Code 80000221 is reported with 0 when at least one was
     * bound, and with -1 otherwise, including for an empty list.
     */
    public void setLocalView() {
         boolean isSuccess = false;
        for (int i = 0; i < localViewList.size(); i++) {
            YXCGLSurfaceView render = localViewList.get(i);
            if (render != null) {
                setLocalView(render);
                isSuccess = true;
            }
        }
        if (isSuccess) sendDataCollectionLoc(80000221, "success", 0);
        else sendDataCollectionLoc(80000221, "all Renders = null", -1);
    }

    public boolean isVoiceVisible() {
        return isVoiceVisible;
    }

    /**
     * Returns true unconditionally.
     */
    public boolean isDirectCall() {
        return true;
    }

    /**
     * Handles the notification locally by state name, then forwards it to mMainCloud. Only the log
     * line checks stats for null.
     */
    @Override
    protected void onConnectionState(String state, JSONObject stats, Consumer consumer) {
        if (stats == null) Logger.d(TAG, "onConnectionState  notify=" + state +  " peerInfo=null");
        else Logger.d(TAG, "onConnectionState  notify=" + state +  " peerInfo=" + stats.toString());
        switch (state) {
            // Only reads the peer id; the notification still reaches mMainCloud below.
            case "newPeer": {
                try {
                    String peerId = stats.getString("peerId");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.e("newPeer() | failed:", e.toString());
                }
                //Do Nothing
            }
            break;
            // Releases only the camera key, the peer id without the suffix; views under peerId +
            // "_sub" are not touched here.
            case "peerLeft": {
                try {
                    String peerId = stats.getString("peerId");
                    if (isExistRemoteVideo(peerId)) {
                        releaseRemoteVideoView(peerId);
                        Logger.d(TAG, "peerLeft render.release() peerId=" + peerId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.e("peerLeft() | failed:", e.toString());
                }
            }
            break;
            // Stores the consumer on the calling thread without binding it; views registered later
            // pick it up through updateRemoteView or bindRemoteVideoViewAndTrack.
            case "newConsumer": {
                try {
                    String peerId = stats.getString("peerId");
                    boolean isShare = false;
                    if (stats.has("share")) {
                        isShare = stats.getBoolean("share");
                    }
                    String kind = stats.getString("kind");
                    // Any kind other than "audio", compared case-insensitively, is treated as
                    // video and stored.
                    if (!kind.equalsIgnoreCase("audio")) {
                        if (isShare) {
                            mPairConsumers.put(peerId + "_sub", consumer);
                        } else
                            mPairConsumers.put(peerId, consumer);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.e("newConsumer() | failed:", e.toString());
                }
            }
            break;
            // On the main thread, stores the video consumer and binds it to any views already
            // registered under its key. optString gives an empty peer id when the field is absent,
            // and any exception is caught and logged.
            case "newPeerConsumer": {
                ((YRTCCloudImpl) YRTCCloud.sharedInstance(mContext)).runOnMainThread(() -> {
                    try {
                        String peerId = stats.optString("peerId");
                        boolean isShare = false;
                        if (stats.has("share")) {
                            isShare = stats.getBoolean("share");
                        }

                        String kind = stats.getString("kind");
                        if (!kind.equalsIgnoreCase("audio")) {
                            if (isShare) {
                                mPairConsumers.put(peerId + "_sub", consumer);
                            } else
                                mPairConsumers.put(peerId, consumer);

                            bindRemoteVideoViewAndTrack(peerId, isShare);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e("newPeerConsumer() | failed:", e.toString());
                    }
                });
            }
            break;
            // An available=true notification needs no work here. For available=false with a
            // non-audio kind, the views under the key are unbound, with producerId passed as the
            // room name.
            case "userAvailable": {
                ((YRTCCloudImpl) YRTCCloud.sharedInstance(mContext)).runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String peerId = stats.optString("peerId");
                            String roomName = stats.optString("producerId");
                            boolean isShare = false;
                            if (stats.has("share")) {
                                isShare = stats.getBoolean("share");
                            }
                            if (stats.getBoolean("available")) {
                            } else {
                                String kind = stats.getString("kind");
                                if (!kind.equalsIgnoreCase("audio")) {
                                    unbindRemoteVideoViewAndTrack(peerId, roomName, isShare);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Logger.e("userAvailable() | failed:", e.toString());
                        }
                    }
                });
            }
            break;
            //当前讲话者
            case "userSpeaking": {

                ((YRTCCloudImpl) YRTCCloud.sharedInstance(mContext)).runOnMainThread(new Runnable() {
                    // Forwards the speaking state to the shared YRTCCloud instance on the main
                    // thread; mMainCloud is still notified separately below.
                    @Override
                    public void run() {
                        try {
                            ((YRTCCloudImpl) YRTCCloud.sharedInstance(mContext)).onConnectionState(state, stats, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Logger.e("userSpeaking() | failed:", e.toString());
                        }
                    }
                });
            }
            break;
            // These states need no local handling and only fall through to the forwarding below.
            case "accepted":
            case "peerDisplayNameChanged":
            case "consumerLayersChanged":
            case "disconnected":
            case "consumerClosed":
            case "connecting":
            case "consumerPaused":
            case "connected":
            case "consumerScore":
            case "localtracked":
            case "consumerResumed":
            case "dataConsumerClosed":
            case "activeSpeaker":
            case "producerScore":
            case "peerClosed": {
            }
            break;
            // Unknown states are logged and still forwarded below.
            default: {
                Logger.d(TAG, "unknown protoo notification.method " + state);
            }
        }
        // Every state, handled or not, goes to mMainCloud synchronously on the current thread when
        // one is set.
        if (mMainCloud != null) {
            try {
                mMainCloud.onConnectionState(state, stats, consumer);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.e("onConnectionState() | failed:", e.toString());
            }
        } else if (mMainHandler != null) {
            String sstate = state;
            mMainHandler.postDelayed(() -> {
                try {
                    mMainCloud.onConnectionState(sstate, stats, consumer);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.e("onConnectionState() | failed:", e.toString());
                }
            }, 3 * 1000);
        }
    }


    /**
     * Stops the timeout job and empties the work handler queue, then posts renderer, protoo,
     * status and factory teardown to that handler. mMainCloud and mContext are cleared at once on
     * the calling thread, before the posted teardown runs.
     */
    @Override
    public void destroy() {
        Log.e("pageSwitch RoomClientManager","destroy() called");
        mVideoDataTimer.removeCallbacksAndMessages(null);
        if (getWorkHandle() != null) {
            getWorkHandle().removeCallbacksAndMessages(null);
            getWorkHandle().post(()->{
                releaseAllRenderer();
                releaseProtoo();
                cleanStatusImpl();
                if (mPeerConnectionUtils != null) {
                    mPeerConnectionUtils.releasePeerConnectionFactory();
                }
            });
        }
        mMainCloud = null;
        mContext = null;
    }

    /**
     * For each non-empty key whose consumer is live, detaches the track and resets the first-frame
     * flag on each view. Every list is then emptied and the map set to null, after which the
     * methods that guard for a null map return without acting.
     */
    @Override
    public void releaseAllRenderer(){
        if (mRemoteVideoViewsList == null) return;
        for (Map.Entry<String, List<YXCGLSurfaceView>> entry : mRemoteVideoViewsList.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey())) {
               continue;
            }
            if (entry.getValue() == null || entry.getValue().size() == 0) {
                continue;
            }
            Consumer consumer = mPairConsumers.get(entry.getKey());
            if (consumer != null && consumer.getTrack() != null && !consumer.isClosed()) {
                for (YXCGLSurfaceView renderer : entry.getValue()) {
                    if (renderer != null) {
                        BindingAdapters.unrender(renderer, (VideoTrack) consumer.getTrack());
                        if (!mClosing) {
                            renderer.clearBlack();
                        }
                        renderer.setIsHaveFirstFrameInner(false);
                    }
                }
            }
            entry.getValue().clear();
        }
        mRemoteVideoViewsList.clear();
        mRemoteVideoViewsList = null;
    }
}
