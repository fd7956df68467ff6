/*
 * A stateless singleton front for YBBeautyManager. Each method fetches
 * YBBeautyManager.getBeautyManager() and either forwards its arguments unchanged or returns that
 * manager's value as it is. Nothing is checked or cached here, so a level read back is whatever
 * that manager reports.
 */
package com.dratevio.meetsdk;

import android.opengl.GLSurfaceView;

import com.video.client.YBBeautyManager;
import com.video.client.YXCloudVideoView;

/**
 * 美颜
 */
public class MeetFaceBeautyManager {
    private static MeetFaceBeautyManager instance = null;
    /**
     * Created lazily under the class lock; with the constructor private, this is the only way to
     * get the instance.
     */
    public static synchronized MeetFaceBeautyManager getInstance() {
        if (instance == null) {
            instance = new MeetFaceBeautyManager();
        }
        return instance;
    }
    private MeetFaceBeautyManager() {
    }

    /**
     * 注册美颜
     */
    public void registerFU(){
        YBBeautyManager.getBeautyManager().registerFURender();
    }

    /**
     * 设置美白程度
     * @param pro 美白程度
     */
    public void setWhitenessLevel(int pro){
        // The level goes through as given; this class places no bounds on it.
        YBBeautyManager.getBeautyManager().setWhitenessLevel(pro);
    }

    /**
     * 获取美白程度
     * @return 美白程度
     */
    public int getWhitenessLevel(){
        return YBBeautyManager.getBeautyManager().getWhiteLevel();
    }

    /**
     * 设置 红润的程度
     * @param pro 红润程度
     */
    public void setRedLevel(int pro){
        YBBeautyManager.getBeautyManager().setRedLevel(pro);
    }
    public int getRedLevel(){
        return YBBeautyManager.getBeautyManager().getRedLevel();
    }

    /**
     * 设置 美颜程度
     * @param pro 美颜程度
     */
    public void setBeautyLevel(int pro){
        YBBeautyManager.getBeautyManager().setBeautyLevel(pro);
    }
    public int getBeautyLevel(){
        return YBBeautyManager.getBeautyManager().getBeautyLevel();
    }

    /**
     * 设置 锐化的程度
     * @param pro 锐化程度
     */
    public void setSharpLevel(int pro){

        YBBeautyManager.getBeautyManager().setShapeLevel(pro);
    }
    public int getSharpLevel(){
        return YBBeautyManager.getBeautyManager().getSharpLevel();
    }

    /**
     * 设置 磨皮的程度
     * @param pro 磨皮程度
     */
    public void setDermabrasionLevel(int pro){
        YBBeautyManager.getBeautyManager().setDermabrasionLevel(pro);
    }

    /**
     * 获取 磨皮的程度
     * @return 磨皮程度
     */
    public int getDermabrasionLevel(){
     return YBBeautyManager.getBeautyManager().getDermabrasionLevel();
    }

    /**
     * 开始预览
     *
     * @param surfaceView
     * @param previewWidth
     * @param previewHeight
     */
    public void startPreview(GLSurfaceView surfaceView, int previewWidth, int previewHeight) {
        // The two overloads start preview either on a GLSurfaceView at the given width and height,
        // or on a YXCloudVideoView, which takes no size here.
        YBBeautyManager.getBeautyManager().startPreview(surfaceView, previewWidth, previewHeight);
    }
    public void startPreview(YXCloudVideoView videoView) {
        YBBeautyManager.getBeautyManager().startPreview(videoView);
    }
    public void stopPreview(){
        YBBeautyManager.getBeautyManager().stopPreview();
    }

    public void setFaceBeautyEnable(boolean beautyEnable){
        YBBeautyManager.getBeautyManager().setFaceBeautyEnable(beautyEnable);
    }
    public void switchCamera(){
        // Forwards directly; this class keeps no record of which camera is active.
        YBBeautyManager.getBeautyManager().switchCamera();
    }


}
