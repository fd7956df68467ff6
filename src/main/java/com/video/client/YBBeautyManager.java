/*
 * Wraps a beauty-filter render kit and a WebRTC camera pipeline behind one lazily created
 * singleton. Registration sets a static flag that gates initialisation, the level setters, OES
 * texture rendering and enabling. Each level setter clamps to 0–9, records the level, creates the
 * shared FaceBeauty on demand and scales the level into an intensity. Two preview paths exist. One
 * drives a kit CameraRenderer on a GLSurfaceView and is torn down by stopPreview, which also
 * releases the kit. The other builds a PeerConnectionFactory, camera capturer, video source and
 * local track once, then binds that track to a view's renderer, while the renderFrame overloads
 * filter a single texture or an I420 frame.
 */
package com.video.client;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.blankj.utilcode.util.Utils;
import com.faceunity.core.callback.OperateCallback;
import com.faceunity.core.entity.FUBundleData;
import com.faceunity.core.entity.FUCameraConfig;
import com.faceunity.core.entity.FURenderFrameData;
import com.faceunity.core.entity.FURenderInputData;
import com.faceunity.core.entity.FURenderOutputData;
import com.faceunity.core.enumeration.FUInputBufferEnum;
import com.faceunity.core.enumeration.FUInputTextureEnum;
import com.faceunity.core.enumeration.FUTransformMatrixEnum;
import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.core.faceunity.FURenderManager;
import com.faceunity.core.listener.OnGlRendererListener;
import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.faceunity.core.renderer.CameraRenderer;
import com.faceunity.wrapper.authpack;
import com.video.client.impl.YRTCCloudImpl;
import com.video.client.mediasoup.PeerConnectionUtils;
import com.video.client.video.BindingAdapters;

import java.io.File;
import java.nio.ByteBuffer;

import org.mediasoup.droid.Logger;
import org.mediasoup.droid.MediasoupClient;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.JavaI420Buffer;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * Single process-wide instance; all state below, including the render kit, the CameraRenderer and
 * the WebRTC objects, lives on that one object.
 */
public class YBBeautyManager {

    public static final String TAG = "YBBeautyManager";

    public static String BUNDLE_AI_FACE = "model" + File.separator + "ai_face_processor.bundle";
    /**
     * Relative path of the beautification bundle that generateFaceBeauty wraps in an FUBundleData
     * when the kit has no FaceBeauty yet.
     */
    public static String BUNDLE_FACE_BEAUTIFICATION = "graphics" + File.separator + "face_beautification.bundle";

    private static YBBeautyManager instance;
    protected FURenderKit mFURenderKit = FURenderKit.getInstance();
    public FaceBeauty faceBeauty;
    /**
     * Static, so the result of the latest registration callback is shared; every gated method
     * returns early while it is false, and onFail resets it to false.
     */
    private static boolean registerSuccess;
    /**
     * Last clamped levels reported by the getters; levelBeauty starts at -1, outside the 0 to 9
     * range the setter stores, while the others start at 0.
     */
    int levelWhite = 0,levelSharp = 0,levelRed = 0,levelBlur = 0,levelBeauty=-1;
    private GLSurfaceView mSurfaceView;
    CameraRenderer cameraRenderer;
    /**
     * Input config shared by both renderFrame overloads; created once by initFaceBeauty with
     * CCROT0_FLIPVERTICAL as the input texture matrix.
     */
    FURenderInputData.FURenderConfig config;

    private YBBeautyManager() {
    }

    /**
     * Lazy creation under the class lock, so concurrent first calls still produce one instance.
     */
    public static synchronized YBBeautyManager getBeautyManager() {
        if (instance == null) instance = new YBBeautyManager();
        return instance;
    }

    public void registerFURender() {
        // The callback only logs and sets registerSuccess; nothing here waits for it, so callers
        // see the flag in whatever state it has when they run.
        FURenderManager.registerFURender(Utils.getApp(), authpack.A(), new OperateCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                Log.e(TAG, String.format("code = %d,msg = %s,version=%s", code, msg, mFURenderKit.getVersion()));
                registerSuccess = true;
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                Log.e(TAG, String.format("errorCode = %d,errMsg = %s", errorCode, errMsg));
                registerSuccess = false;
            }
        });
    }

    public void initFaceBeauty() {
        // Without a successful registration neither the FaceBeauty nor the render config is
        // created.
        if(!registerSuccess)    return;

        if (faceBeauty == null) {
            generateFaceBeauty();
        }
        // Set on every call, even when faceBeauty already existed, so the kit holds this manager's
        // instance.
        mFURenderKit.setFaceBeauty(faceBeauty);
        if (config == null) {
            config = new FURenderInputData.FURenderConfig();
            // Created only once; later calls keep the existing config.
            config.setInputTextureMatrix(FUTransformMatrixEnum.CCROT0_FLIPVERTICAL);
        }
    }

    public void stopFaceBeauty() {
        stopPreview();
    }



    /**
     * 默认美颜
     */
    private void generateFaceBeauty() {
        if(!registerSuccess)    return;

        // Reuses whatever FaceBeauty the kit already holds; a new one is built from the bundle
        // only if the kit returns null, enabled with heavy blur and blur type 2.
        faceBeauty = mFURenderKit.getFaceBeauty();
        if (faceBeauty == null) {
            //美颜道具内美颜和美型相关的参数调节，详见FaceBeauty类说明文档  Beauty props within the beauty and beauty adjustment-related parameters, see the FaceBeauty class documentation
            FUBundleData bundleData = new FUBundleData(BUNDLE_FACE_BEAUTIFICATION);
            faceBeauty = new FaceBeauty(bundleData);
            faceBeauty.setEnable(true);
            faceBeauty.setEnableHeavyBlur(true);
            faceBeauty.setBlurType(2);
        }

        mFURenderKit.setFaceBeauty(faceBeauty);
    }

    /**************美颜参数调节，levelBeauty等参数为本地保存的等级 *******************/
    /**
     * 美颜等级
     * Beauty level
     */
    public void setBeautyLevel(int beautyLevel) {
        // setBeautyLevel only clamps and stores the level; unlike the other setters it does not
        // touch faceBeauty.
        if(!registerSuccess)    return;

        if (beautyLevel < 0) {
            beautyLevel = 0;
        } else if (beautyLevel > 9) {
            beautyLevel = 9;
        }
        levelBeauty = beautyLevel;
    }

    public int getBeautyLevel() {
        return levelBeauty;
    }

    /**
     * 美白
     */
    public void setWhitenessLevel(int whitenessLevel) {
        if(!registerSuccess)    return;

        if (whitenessLevel < 0) {
            whitenessLevel = 0;
        } else if (whitenessLevel > 9) {
            whitenessLevel = 9;
        }
        levelWhite = whitenessLevel;
        // Builds the FaceBeauty on first use; registerSuccess is already true here, so
        // generateFaceBeauty will not return early.
        if (faceBeauty == null) {
            generateFaceBeauty();
        }
        // The float cast keeps the division fractional: level 4 gives 4f/9*2 ≈ 0.89 and level 9
        // gives 2.0, so whiteness spans 0 to 2.
        faceBeauty.setColorIntensity(((float) whitenessLevel) / 9 * 2);
    }

    public int getWhiteLevel() {
        return levelWhite;
    }

    /**
     * 磨皮
     */
    public void setDermabrasionLevel(int dermabrasionLevel) {
        if(!registerSuccess)    return;

        if (dermabrasionLevel < 0) {
            dermabrasionLevel = 0;
        } else if (dermabrasionLevel > 9) {
            dermabrasionLevel = 9;
        }
        levelBlur = dermabrasionLevel;
        if (faceBeauty == null) {
            generateFaceBeauty();
        }

        // Blur spans 0 to 6: level 3 gives 3f/9*6 = 2.0, whereas integer division would give 0 for
        // every level below 9.
        faceBeauty.setBlurIntensity(((float) dermabrasionLevel) / 9 * 6);
    }

    public int getDermabrasionLevel() {
        return levelBlur;
    }

    /**
     * 红润
     */
    public void setRedLevel(int redLevel) {
        if(!registerSuccess)    return;

        if (redLevel < 0) {
            redLevel = 0;
        } else if (redLevel > 9) {
            redLevel = 9;
        }
        levelRed = redLevel;
        if (faceBeauty == null) {
            generateFaceBeauty();
        }

        // Ruddiness uses the same 0 to 2 scale as whiteness, e.g. level 9 gives 2.0.
        faceBeauty.setRedIntensity(((float) redLevel) / 9 * 2);
    }

    public int getRedLevel() {
        return levelRed;
    }

    /**
     * 锐化
     */
    public void setShapeLevel(int shapeLevel) {
        if(!registerSuccess)    return;

        if (shapeLevel < 0) {
            shapeLevel = 0;
        } else if (shapeLevel > 9) {
            shapeLevel = 9;
        }
        levelSharp = shapeLevel;
        if (faceBeauty == null) {
            generateFaceBeauty();
        }
        // Sharpen intensity also spans 0 to 2: level 0 gives 0.0 and level 9 gives 2.0.
        faceBeauty.setSharpenIntensity(((float) shapeLevel) / 9 * 2);
    }

    public int getSharpLevel() {
        return levelSharp;
    }

    /**
     * 渲染一帧 OES 纹理，失败时返回原纹理
     */
    public int renderFrame(int texId, int width, int height) {
        // Passes the input texture through unchanged when registration has not succeeded; the same
        // fallback covers any exception below.
        if(!registerSuccess)    return texId;

        try{
            FURenderInputData inputData = new FURenderInputData(width, height);
            inputData.setRenderConfig(config);
            // Texture-only input: the texture is flagged as external OES and the image buffer is
            // cleared, so the kit renders from the texture alone.
            FURenderInputData.FUTexture fuTexture = new FURenderInputData.FUTexture(FUInputTextureEnum.FU_ADM_FLAG_EXTERNAL_OES_TEXTURE, texId);
            inputData.setTexture(fuTexture);
            inputData.setImageBuffer(null);
            FURenderOutputData renderOutputData = mFURenderKit.renderWithInput(inputData);
            return renderOutputData.getTexture().getTexId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return texId;
    }

    /**
     * 渲染一帧图像 Format YUVI420
     */
    public VideoFrame.I420Buffer renderFrame(VideoFrame.Buffer buffer, int texId) {
        // Unlike the texture overload this one is not gated on registerSuccess, and it returns
        // null rather than the input when anything throws.
        try {
            // toI420 hands back a buffer the caller owns, so it is released after the output has
            // been wrapped.
            VideoFrame.I420Buffer i420Buffer = buffer.toI420();
            FURenderInputData inputData = new FURenderInputData(buffer.getWidth(), buffer.getHeight());
            inputData.setRenderConfig(config);
            FURenderInputData.FUImageBuffer fuImageBuffer = new FURenderInputData.FUImageBuffer(FUInputBufferEnum.FU_FORMAT_YUV_BUFFER);

            // Copies each plane's remaining bytes into arrays, which advances the planes'
            // positions; the kit receives Y, U and V as three separate buffers.
            byte[] y = byteBufferConvertByteArray(i420Buffer.getDataY());
            byte[] u = byteBufferConvertByteArray(i420Buffer.getDataU());
            byte[] v = byteBufferConvertByteArray(i420Buffer.getDataV());
            fuImageBuffer.setBuffer(y);
            fuImageBuffer.setBuffer1(u);
            fuImageBuffer.setBuffer2(v);
            inputData.setImageBuffer(fuImageBuffer);
            // Both the plane copies and the OES texture are supplied in the same input.
            inputData.setTexture(new FURenderInputData.FUTexture(FUInputTextureEnum.FU_ADM_FLAG_EXTERNAL_OES_TEXTURE, texId));
            Log.e("SurfaceInput",inputData.printMsg());
            FURenderOutputData renderOutputData = mFURenderKit.renderWithInput(inputData);
            Log.e("SurfaceOutput",renderOutputData.printMsg());

            // Each output plane is copied into a new direct buffer; position is reset to 0 after
            // put, since put leaves it at the end and readers would otherwise see no remaining
            // bytes.
            ByteBuffer dataY = ByteBuffer.allocateDirect(renderOutputData.getImage().getBuffer().length);
            dataY.put(renderOutputData.getImage().getBuffer());
            dataY.position(0);

            ByteBuffer dataU = ByteBuffer.allocateDirect(renderOutputData.getImage().getBuffer1().length);
            dataU.put(renderOutputData.getImage().getBuffer1());
            dataU.position(0);

            ByteBuffer dataV = ByteBuffer.allocateDirect(renderOutputData.getImage().getBuffer2().length);
            dataV.put(renderOutputData.getImage().getBuffer2());
            dataV.position(0);

            // Wraps the output planes with the input frame's width, height and strides, so the
            // output is read with the input's plane layout; the null release callback means
            // nothing extra runs on release.
            VideoFrame.I420Buffer result = JavaI420Buffer.wrap(buffer.getWidth(), buffer.getHeight(), dataY, i420Buffer.getStrideY(), dataU,
                    i420Buffer.getStrideU(), dataV, i420Buffer.getStrideV(), null);
            i420Buffer.release();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Returns null for a read-only buffer; otherwise copies from position to limit, leaving the
     * buffer's position at its limit.
     */
    private byte[] byteBufferConvertByteArray(ByteBuffer buf) {
        byte[] data = new byte[buf.limit() - buf.position()];
        if (buf.isReadOnly()) {
            return null;
        } else {
            buf.get(data);
        }
        return data;
    }

    /**
     * Registers, initialises the beauty state and creates the CameraRenderer on the first call;
     * later calls while a renderer exists only resume it and ignore the new width and height.
     */
    public void startPreview(GLSurfaceView surfaceView, final int width, final int height) {
        mSurfaceView = surfaceView;
        registerFURender();
        initFaceBeauty();

        if (cameraRenderer == null) {
            cameraRenderer = new CameraRenderer(mSurfaceView, getCameraConfig(width, height), new OnGlRendererListener() {
                @Override
                public void onSurfaceCreated() {
                }

                @Override
                public void onSurfaceChanged(int width, int height) {
                }

                @Override
                public void onRenderBefore(FURenderInputData inputData) {
                }

                @Override
                public void onRenderAfter(FURenderOutputData outputData, FURenderFrameData frameData) {
                }

                @Override
                public void onSurfaceDestroy() {
                    // Destroys the renderer when its surface goes away; stopPreview also destroys
                    // it explicitly.
                    cameraRenderer.onDestroy();
                }

                @Override
                public void onDrawFrameAfter() {
                }
            });
            //设置曝光强度为0
            cameraRenderer.getFUCamera().setExposureCompensation(0);
        } else {
            cameraRenderer.onResume();
        }
    }

    /**
     * The renderer is paused, destroyed and cleared before the view is detached, so a later
     * startPreview builds a fresh renderer; the kit is released last.
     */
    public void stopPreview() {
        if (cameraRenderer != null) {
            Log.e("camera","camera ex = " + cameraRenderer.getFUCamera().getExposureCompensation());
            cameraRenderer.onPause();
            cameraRenderer.onDestroy();
            cameraRenderer = null;
        }
        if (mSurfaceView != null) {
            // Detaches the surface view from its parent, if it still has one, before the reference
            // is dropped.
            ViewGroup p = (ViewGroup) mSurfaceView.getParent();
            if (p != null) {
                p.removeView(mSurfaceView);
            }
        }
        mSurfaceView = null;
        // Releases the render kit even when no renderer was running; stopFaceBeauty reaches here
        // too.
        mFURenderKit.release();
    }

    /**
     * 获取相机初始信息 Access to camera initialization information
     */
    private FUCameraConfig getCameraConfig(int width, int height) {
        // Only width and height are set; other camera settings keep FUCameraConfig's defaults.
        FUCameraConfig config = new FUCameraConfig();
        config.cameraWidth = width;
        config.cameraHeight = height;
        return config;
    }

    public void switchCamera() {
        // No-op when no CameraRenderer is active.
        if (cameraRenderer != null) cameraRenderer.switchCamera();
    }




    private VideoSource mVideoSource;
    private VideoCapturer mCamCapture;
    /**
     * Device names found by createCamCapture: the first back-facing device and the selected
     * front-facing one.
     */
    private String mFrontCameraFaceDeviceName;
    private String mBackCameraFaceDeviceName;
    private String mCurrentSelectCameraDeviceName;
    /**
     * Capture format passed to startCapture: 960x540 at 15 fps.
     */
    private int videoWidth = 960;
    private int videoHeight = 540;
    private int videoFps = 15;
    private SurfaceTextureHelper mCameraSurfaceTextureHelper;
    private PeerConnectionUtils mPeerConnectionUtils;
    private PeerConnectionFactory mPeerConnectionFactory;
    private VideoTrack mLocalVideoTrack;
    /**
     * EGL context created once in createVideoSource and shared by the encoder and decoder
     * factories and the capture texture helper.
     */
    private EglBase mEglBase;
    /**
     * Tested with contains("front") in createCamCapture; any value without that text selects the
     * first non-front device instead.
     */
    private String mPreferCameraFace = "front";


    //摄像头预览
    public void startPreview(YXCloudVideoView view) {
        // 开启预览无需登录房间
        createVideoSource(view.getContext());

        // Returns without binding when the view has no GL surface, although the capture pipeline
        // above has already been created.
        YXCGLSurfaceView videoRenderer = view.mGLSurfaceView;
        if(videoRenderer == null) return;
        // Renderer init happens only once a local track exists and the view is not yet
        // initialised; mHaveVideoTime marks when init started and is reset to 0 when the first
        // frame is drawn.
        if (getLocalVideoTrack() != null) {
            if (!videoRenderer.isInited()) {
                videoRenderer.mHaveVideoTime = System.currentTimeMillis();
                videoRenderer.init(PeerConnectionUtils.getEglContext(), new RendererCommon.RendererEvents() {
                    @Override
                    public void onFirstFrameRendered() {
                        ((YRTCCloudImpl) YRTCCloudImpl.sharedInstance(view.getContext())).onFirstFrameRendered("preview", 0, videoRenderer.getRotatedFrameWidth(),videoRenderer.getRotatedFrameHeight());
                        Logger.d(TAG, "onFirstFrameRendered peerId=preview"
                                + " localview=" + videoRenderer);
                        videoRenderer.mHaveVideoTime = 0;
                        videoRenderer.mStatCount = 1;
                    }

                    @Override
                    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int i2) {
                        ((YRTCCloudImpl) YRTCCloudImpl.sharedInstance(view.getContext())).onFrameResolutionChanged("preview", videoWidth, videoHeight, i2);
                        Logger.d(TAG, "onFrameResolutionChanged peerId=preview" + " videoWidth=" + videoWidth + " videoHeight=" + videoHeight + " rotation=" + i2
                                + " localview=" + videoRenderer);
                    }
                });
            }
        }
        // The local track is unbound and bound again on each call, even when the view was already
        // showing it.
        if (mLocalVideoTrack != null) {
            BindingAdapters.unrender(videoRenderer, mLocalVideoTrack);
            BindingAdapters.render(videoRenderer, mLocalVideoTrack);
        }
    }

    /**
     * 创建cam capture
     */
    private void createCamCapture(Context context) {
        Logger.d(TAG, "createCamCapture()");

        CameraEnumerator cameraEnumerator = null;
        // Camera2 is used when the device supports it; otherwise the Camera1 enumerator is used.
        boolean usesCamera2 = Camera2Enumerator.isSupported(context);
        Log.e("cameraEnumerator","camera2 ? "+usesCamera2);
        if (usesCamera2) {
            cameraEnumerator = new Camera2Enumerator(context);
        } else {
            cameraEnumerator = new Camera1Enumerator();
        }

        String selectedDeviceName = null;
        String[] deviceNames = cameraEnumerator.getDeviceNames();
        for (String deviceName : deviceNames) {
            Logger.d(TAG, "cameraEnumerator.getDeviceNames()=" + deviceName
                    + " isFrontFacing=" + cameraEnumerator.isFrontFacing(deviceName)
                    + " isBackFacing=" + cameraEnumerator.isBackFacing(deviceName));
        }
        String[] names = deviceNames;
        int namesLength = deviceNames.length;

        int index;
        String deviceName;
        // Records only the first back-facing device; the loop stops at the first match.
        for (index = 0; index < namesLength; ++index) {
            deviceName = names[index];
            if (cameraEnumerator.isBackFacing(deviceName)) {
                mBackCameraFaceDeviceName = deviceName;
                Logger.d(TAG, "first mBackCameraFaceDeviceName=" + mBackCameraFaceDeviceName);
                break;
            }
        }
        // With the front preference, the first front-facing device is selected, otherwise the
        // first non-front one; the loop breaks once a capturer is created, so each call creates at
        // most one.
        for (String deviceName2 : deviceNames) {
            if (mPreferCameraFace.contains("front")) {
                if (cameraEnumerator.isFrontFacing(deviceName2)) {
                    Logger.d(TAG, "createCamCapture() isFrontFacing selectedDeviceName=" + deviceName2);
                    mFrontCameraFaceDeviceName = deviceName2;
                    mCurrentSelectCameraDeviceName = deviceName2;
                    selectedDeviceName = deviceName2;
                }
            } else if (!cameraEnumerator.isFrontFacing(deviceName2)) {
                Logger.d(TAG, "createCamCapture() !isFrontFacing selectedDeviceName=" + deviceName2);
                selectedDeviceName = deviceName2;
            }

            // selectedDeviceName stays null until a matching device is seen, so non-matching
            // devices are skipped without creating a capturer.
            if (!TextUtils.isEmpty(selectedDeviceName)) {
                Logger.d(TAG, "createCamCapture() createCapturer selectedDeviceName=" + selectedDeviceName);
                mCamCapture = cameraEnumerator.createCapturer(selectedDeviceName, new CameraVideoCapturer.CameraEventsHandler() {
                    @Override
                    public void onCameraError(String s) {
                        Logger.e(TAG, "onCameraError, "+s);
                    }

                    @Override
                    public void onCameraDisconnected() {
                        Logger.w(TAG, "onCameraDisconnected");
                    }

                    @Override
                    public void onCameraFreezed(String s) {
                        Logger.w(TAG, "onCameraFreezed, "+s);
                    }

                    @Override
                    public void onCameraOpening(String s) {
                        Logger.d(TAG, "onCameraOpening, "+s);
                    }

                    @Override
                    public void onFirstFrameAvailable() {
                        Logger.d(TAG, "onFirstFrameAvailable");
                    }

                    @Override
                    public void onCameraClosed() {
                        Logger.d(TAG, "onCameraClosed");
                    }
                });
                break;
            }
        }

        // When no device matched, mCamCapture stays null and createVideoSource returns without
        // building a source or track.
        if (mCamCapture == null) {
            Logger.d(TAG, "Failed to create Camera Capture");
        }
    }

    private void createVideoSource(Context context) {
        // Runs on every invocation, unlike the EGL context and factory below, which are built only
        // while still null.
        MediasoupClient.initialize(context.getApplicationContext());

        if (mEglBase == null) {
            mEglBase = EglBase.create();
        }

        if (mPeerConnectionFactory == null) {
            // Global WebRTC initialisation runs only together with the first factory creation.
            PeerConnectionFactory.initialize(
                    PeerConnectionFactory.InitializationOptions
                            .builder(context.getApplicationContext())
                            .createInitializationOptions());

            PeerConnectionFactory.Builder builder = PeerConnectionFactory.builder();
            builder.setOptions(null);

            DefaultVideoEncoderFactory defaultVideoEncoderFactory = new DefaultVideoEncoderFactory(
                    mEglBase.getEglBaseContext(), true, true
            );
            DefaultVideoDecoderFactory defaultVideoDecoderFactory =
                    new DefaultVideoDecoderFactory(mEglBase.getEglBaseContext());
            mPeerConnectionFactory = builder.setVideoEncoderFactory(defaultVideoEncoderFactory)
                    .setVideoDecoderFactory(defaultVideoDecoderFactory)
                    .createPeerConnectionFactory();
        }


        if (mCamCapture == null) {
            createCamCapture(context);
            // Without a camera, no source or track is created and no capture is started.
            if (mCamCapture == null) return;
        }

        // The factory, EGL context and capturer are created once, and the video source, texture
        // helper and local track are created only while no local track exists.
        if (mLocalVideoTrack != null) return;
        mVideoSource = mPeerConnectionFactory.createVideoSource(false);
        mCameraSurfaceTextureHelper =
                SurfaceTextureHelper.create("CaptureThread", mEglBase.getEglBaseContext());

        // The capturer feeds frames into the video source through its capturer observer;
        // initialize has to run before startCapture.
        mCamCapture.initialize(
                mCameraSurfaceTextureHelper, context, mVideoSource.getCapturerObserver());
        mCamCapture.startCapture(videoWidth, videoHeight, videoFps);

        // 创建本地预览视频轨道
        mLocalVideoTrack =
                mPeerConnectionFactory.createVideoTrack("cam", mVideoSource);
        // The track id is "cam"; it is enabled right away so bound renderers receive frames.
        mLocalVideoTrack.setEnabled(true);

    }

    /**
     * Null until createVideoSource has created the track.
     */
    public VideoTrack getLocalVideoTrack() {
        return mLocalVideoTrack;
    }

    //关闭 打开美颜状态
    public void setFaceBeautyEnable(boolean open) {
        // like the level setters, a no-op until the registration succeeded
        if(!registerSuccess)    return;
        // Creates the FaceBeauty if needed, then toggles it and hands it back to the kit so the
        // change applies to that instance.
        if (faceBeauty == null) {
            generateFaceBeauty();
        }
        faceBeauty.setEnable(open);

        mFURenderKit.setFaceBeauty(faceBeauty);

    }

    public void createPeerConnectionFactory(Context context) {

    }

}
