/*
 * Screen capturer that changes its capture format when the display rotation changes, and runs a
 * timer that forces frames from the surface texture helper. For each frame, onFrame reads the
 * rotation from the window manager; on a change it swaps the stored dimensions and calls
 * changeCaptureFormat, then passes the frame to the superclass. The timer starts in the
 * constructor and stops rescheduling after dispose.
 */
package org.webrtc;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.view.Surface;
import android.view.WindowManager;

public class RotationCaptureAndroid extends ScreenCapturerAndroid {

    String TAG = "RotationCaptureAndroid";
    private Context context;
    private SurfaceTextureHelper surfaceTextureHelper;
    /**
     * Last display rotation seen; -1 matches no Surface rotation constant, so the first frame
     * always triggers a format change.
     */
    private int preRotate = -1;
    private int preWidth = 0;
    private int preHeight = 0;

    private long recvTime = 0;

    public RotationCaptureAndroid(Context context, Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
        super(mediaProjectionPermissionResultData, mediaProjectionCallback);
        this.context = context;
        createSyncTimer();
    }


    public void createSyncTimer() {
        // Created with no Looper argument, so the Handler runs on the Looper of the constructing
        // thread, which must have one.
        final Handler mHandler = new Handler();
        // Periodically forces a frame so the stream keeps flowing while the screen is static
        mHandler.postDelayed(new Runnable() {
            public void run() {
                if (getSurfaceTextureHelper() != null) {
                    getSurfaceTextureHelper().forceFrameWithTimeStamp();
                }
                // Rescheduling only while not disposed ends the loop after dispose; the period is
                // 1000 / fr milliseconds.
                if (!isDisposed())
                    mHandler.postDelayed(this, 1000 / fr);
            }
        }, 1000 / fr);
    }

    @Override
    public synchronized void initialize(
            SurfaceTextureHelper surfaceTextureHelper,
            Context applicationContext,
            CapturerObserver capturerObserver) {
        super.initialize(surfaceTextureHelper, applicationContext, capturerObserver);
        this.surfaceTextureHelper = surfaceTextureHelper;
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();

        recvTime = System.currentTimeMillis();
        if (preRotate != rotation) {
            preRotate = rotation;
            // Example: a 1080x1920 frame first seeds 1080 and 1920; the two checks below swap them
            // to 1920 and 1080.
            if (preWidth == 0) preWidth = videoFrame.getRotatedWidth();
            if (preHeight == 0) preHeight = videoFrame.getRotatedHeight();

            // Each value is swapped only if it equals the frame's current dimension, so stored
            // values that already differ are kept.
            if (preWidth == videoFrame.getRotatedWidth()) {
                preWidth = videoFrame.getRotatedHeight();
            }

            if (preHeight == videoFrame.getRotatedHeight()) {
                preHeight = videoFrame.getRotatedWidth();
            }

            // Rotations 90 and 270 pass the larger value as width, 0 and 180 the smaller; with
            // 1920 and 1080 at rotation 0 this calls changeCaptureFormat(1080, 1920, 15).
            switch (rotation) {
                case Surface.ROTATION_90:
                    if (preWidth > preHeight) {
                        changeCaptureFormat(preWidth, preHeight, 15);
                    } else {
                        changeCaptureFormat(preHeight, preWidth, 15);
                    }
                    break;
                case Surface.ROTATION_180:
                    if (preWidth < preHeight) {
                        changeCaptureFormat(preWidth, preHeight, 15);
                    } else {
                        changeCaptureFormat(preHeight, preWidth, 15);
                    }
                    break;
                case Surface.ROTATION_270:
                    if (preWidth > preHeight) {
                        changeCaptureFormat(preWidth, preHeight, 15);
                    } else {
                        changeCaptureFormat(preHeight, preWidth, 15);
                    }
                    break;
                case Surface.ROTATION_0:
                default:
                    if (preWidth < preHeight) {
                        changeCaptureFormat(preWidth, preHeight, 15);
                    } else {
                        changeCaptureFormat(preHeight, preWidth, 15);
                    }
                    break;

            }
            super.onFrame(videoFrame);
        } else {
            super.onFrame(videoFrame);
        }

    }
}
