/*
 * Builds and owns the local WebRTC media of one client. getPeerConnectionFactory initialises
 * WebRTC and builds one factory per instance, with codec factories on the static EGL context. The
 * microphone, camera and share creators each make their source (and capturer) on the first call
 * and then hand out a new track on that same source, so the tracks of one kind share one capture.
 * Each release method disposes and nulls what it owns, so the next create starts over;
 * releasePeerConnectionFactory tears everything down before the factory. Instance methods are
 * synchronized on the instance, the EGL methods on the class.
 */
package com.video.client.mediasoup;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.util.Log;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RotationCaptureAndroid;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * Local media of a room client: the peer connection factory, the microphone track, the camera
 * track and the screen-share track. The EGL context all renderers share is static.
 */
public class PeerConnectionUtils {
    private static final String TAG = "PeerConnectionUtils";

    private static String sPreferCameraFace = "front";
    /**
     * Created once per process and never released here; the codec factories and texture helpers of
     * every instance use it.
     */
    private static EglBase sEglBase;

    private PeerConnectionFactory mPeerConnectionFactory;
    private AudioSource mAudioSource;
    private VideoSource mVideoSource;
    private CameraVideoCapturer mCamCapture;
    private SurfaceTextureHelper mCamSurfaceTextureHelper;
    private VideoSource mShareSource;
    private VideoCapturer mShareCapture;
    private SurfaceTextureHelper mShareSurfaceTextureHelper;

    /**
     * Creates the shared EGL context once; later calls keep the first one.
     */
    public static synchronized void InitEglContext(EglBase.Context sharedContext) {
        if (sEglBase == null) {
            sEglBase = EglBase.create(sharedContext);
        }
    }

    public static synchronized EglBase.Context getEglContext() {
        if (sEglBase == null) {
            // Without an earlier InitEglContext, a context with no shared parent is created.
            InitEglContext(null);
        }
        return sEglBase.getEglBaseContext();
    }

    /**
     * "front" picks a front camera; anything else a camera that is not front-facing.
     */
    public static void setPreferCameraFace(String preferCameraFace) {
        sPreferCameraFace = preferCameraFace;
    }

    public static String getPreferCameraFace() {
        return sPreferCameraFace;
    }

    public synchronized PeerConnectionFactory getPeerConnectionFactory(Context context) {
        if (mPeerConnectionFactory == null) {
            // initialize must run before a factory is built; it runs the first time this instance
            // needs a factory.
            PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions
                    .builder(context.getApplicationContext())
                    .createInitializationOptions());
            mPeerConnectionFactory = PeerConnectionFactory.builder()
                    .setOptions(new PeerConnectionFactory.Options())
                    .setVideoEncoderFactory(new DefaultVideoEncoderFactory(getEglContext(), true, true))
                    .setVideoDecoderFactory(new DefaultVideoDecoderFactory(getEglContext()))
                    .createPeerConnectionFactory();
        }
        return mPeerConnectionFactory;
    }

    public synchronized AudioTrack createAudioTrack(Context context, String id) {
        if (mAudioSource == null) {
            // One source per instance: each call adds a track with the given id on it, so every
            // such track carries the same microphone.
            mAudioSource = getPeerConnectionFactory(context).createAudioSource(new MediaConstraints());
        }
        return getPeerConnectionFactory(context).createAudioTrack(id, mAudioSource);
    }

    /**
     * Opens the preferred camera and captures at the given size and rate. Null when the host has
     * no camera.
     */
    public synchronized VideoTrack createVideoTrack(Context context, String id, int width, int height, int fps) {
        // Capture starts only on the first call; later calls ignore width, height and fps and
        // return another track on the running source.
        if (mCamCapture == null) {
            mCamCapture = createCamCapture(context);
            if (mCamCapture == null) {
                return null;
            }
            // false marks the source as not a screencast.
            mVideoSource = getPeerConnectionFactory(context).createVideoSource(false);
            // Frames arrive as textures on this helper's thread, in the shared EGL context.
            mCamSurfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", getEglContext());
            mCamCapture.initialize(mCamSurfaceTextureHelper, context.getApplicationContext(), mVideoSource.getCapturerObserver());
            mCamCapture.startCapture(width, height, fps);
        }
        return getPeerConnectionFactory(context).createVideoTrack(id, mVideoSource);
    }

    private CameraVideoCapturer createCamCapture(Context context) {
        CameraEnumerator enumerator = Camera2Enumerator.isSupported(context)
                ? new Camera2Enumerator(context) : new Camera1Enumerator();
        String selected = null;
        for (String name : enumerator.getDeviceNames()) {
            // contains is used, so any preference text containing "front" asks for a front camera,
            // and anything else for one that is not front-facing.
            boolean wantFront = sPreferCameraFace != null && sPreferCameraFace.contains("front");
            if (enumerator.isFrontFacing(name) == wantFront) {
                selected = name;
                break;
            }
        }
        // When no camera matches the wanted facing, the first listed one is used; an empty list
        // leaves selected null.
        if (selected == null && enumerator.getDeviceNames().length > 0) {
            selected = enumerator.getDeviceNames()[0];
        }
        if (selected == null) {
            Log.e(TAG, "no camera on this device");
            return null;
        }
        return enumerator.createCapturer(selected, null);
    }

    public synchronized void switchCam(CameraVideoCapturer.CameraSwitchHandler handler) {
        if (mCamCapture == null) {
            if (handler != null) {
                handler.onCameraSwitchError("camera is not open");
            }
            return;
        }
        // The switch result reaches the handler through its callbacks.
        mCamCapture.switchCamera(handler);
    }

    /**
     * Closes the camera; its video tracks get no more frames.
     */
    public synchronized void releaseCamera() {
        // The capturer goes first, then the source it feeds, then the helper whose thread
        // delivered its frames.
        if (mCamCapture != null) {
            mCamCapture.dispose();
            mCamCapture = null;
        }
        if (mVideoSource != null) {
            mVideoSource.dispose();
            mVideoSource = null;
        }
        if (mCamSurfaceTextureHelper != null) {
            mCamSurfaceTextureHelper.dispose();
            mCamSurfaceTextureHelper = null;
        }
    }

    /**
     * Captures the screen with the permission result data of a screen-capture request. Must run
     * on a thread with a Looper.
     */
    public synchronized VideoTrack createShareTrack(Context context, String id, Intent permissionResultData,
                                                    int width, int height, int fps, MediaProjection.Callback callback) {
        if (mShareCapture == null) {
            mShareCapture = new RotationCaptureAndroid(context, permissionResultData, callback);
            // true marks the source as a screencast.
            mShareSource = getPeerConnectionFactory(context).createVideoSource(true);
            mShareSurfaceTextureHelper = SurfaceTextureHelper.create("ShareThread", getEglContext());
            mShareCapture.initialize(mShareSurfaceTextureHelper, context.getApplicationContext(), mShareSource.getCapturerObserver());
            mShareCapture.startCapture(width, height, fps);
        }
        // As with the camera, later calls only add another track on the running share source.
        return getPeerConnectionFactory(context).createVideoTrack(id, mShareSource);
    }

    public synchronized void resizeShare(int width, int height, int fps) {
        // Does nothing while no screen capture is running.
        if (mShareCapture != null) {
            mShareCapture.changeCaptureFormat(width, height, fps);
        }
    }

    public synchronized void releaseShare() {
        if (mShareCapture != null) {
            mShareCapture.dispose();
            mShareCapture = null;
        }
        if (mShareSource != null) {
            mShareSource.dispose();
            mShareSource = null;
        }
        if (mShareSurfaceTextureHelper != null) {
            mShareSurfaceTextureHelper.dispose();
            mShareSurfaceTextureHelper = null;
        }
    }

    public synchronized void releaseMicrophone() {
        // Only the source is disposed; tracks made from it stay with whoever holds them.
        if (mAudioSource != null) {
            mAudioSource.dispose();
            mAudioSource = null;
        }
    }

    /**
     * Closes camera, screen capture and microphone, then the factory.
     */
    public synchronized void releasePeerConnectionFactory() {
        // Everything built from the factory is released before the factory itself is disposed.
        releaseCamera();
        releaseShare();
        releaseMicrophone();
        if (mPeerConnectionFactory != null) {
            mPeerConnectionFactory.dispose();
            mPeerConnectionFactory = null;
        }
    }
}
