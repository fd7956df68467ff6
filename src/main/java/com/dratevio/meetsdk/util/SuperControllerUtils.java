/*
 * Builds the JSON replies for camera, microphone, speaker, volume, beauty and screen or document
 * sharing queries, using Android AudioManager state, the selections held by AudioDeviceManager,
 * values saved through SPUtil and some fixed values. Most methods create a new JSONObject, fill it
 * inside a try block that catches every exception, and return whatever was filled before a
 * failure, so a caller may get an object with only some of its keys. The mic and speaker setters
 * find a device by its numeric id among the AudioManager devices and pass it to
 * AudioDeviceManager, and the matching getters read that choice back. Volumes are percentages of
 * the voice call stream, and getTypeString supplies the device names used in replies and in the
 * speaker list filter.
 */
package com.dratevio.meetsdk.util;

import android.app.Application;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.util.ArrayMap;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.dratevio.meetsdk.AudioDeviceManager;
import com.dratevio.meetsdk.beans.CloudShareFilesInfo;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuperControllerUtils {
    public static final String TAG = "SuperControllerUtils";
    /**
     * Read once when the class loads; getAudioDevices and getCurrentAudioOutputDevices use it,
     * while the other methods call Utils.getApp() each time.
     */
    public static Application sContext = Utils.getApp();

    public static ArrayMap<Integer, AudioDeviceInfo> getAudioInputDevices() {
        return getAudioDevices(AudioManager.GET_DEVICES_INPUTS);
    }

    public static ArrayMap<Integer, AudioDeviceInfo> getAudioOutputDevices() {
        return getAudioDevices(AudioManager.GET_DEVICES_OUTPUTS);
    }

    public static int getCurrentAudioOutputDevices(){
        AudioManager audioManager = (AudioManager) sContext.getSystemService(Context.AUDIO_SERVICE);
        int currentType = AudioDeviceInfo.TYPE_BUILTIN_EARPIECE;

        // Checked in priority order: Bluetooth SCO first, then a wired headset, then the
        // speakerphone, and the earpiece when none of these is on.
        if (audioManager.isBluetoothScoOn()){
            currentType = AudioDeviceInfo.TYPE_BLUETOOTH_SCO;
        }else if (audioManager.isWiredHeadsetOn()){
            currentType = AudioDeviceInfo.TYPE_WIRED_HEADSET;
        }else if (audioManager.isSpeakerphoneOn()){
            currentType =  AudioDeviceInfo.TYPE_BUILTIN_SPEAKER;
        }else {
            currentType = AudioDeviceInfo.TYPE_BUILTIN_EARPIECE;
        }

        Log.e(TAG, "currentType = "+ getTypeString(currentType) );

        return currentType;
    }

    /**
     * Always reports a USB device as the input, whatever AudioManager holds.
     */
    public static int getCurrentAudioInputDevices(){
        AudioManager audioManager = (AudioManager) sContext.getSystemService(Context.AUDIO_SERVICE);
        // 固定返回USB设备类型
        return AudioDeviceInfo.TYPE_USB_DEVICE;
    }

    /**
     * Always lists the same two cameras, id "0" front and id "1" back; result true marks the front
     * one as selected and false the back one, and enableMirror is always false.
     */
    public static JSONObject getCameraDeviceList(boolean result,boolean nSupport){//query camera device list
        JSONObject deviceList =new JSONObject();
        try {
            deviceList.put("enableMirror", false);
            JSONArray ja =new JSONArray();
            JSONObject deviceInfo =new JSONObject();
            deviceInfo.put("cameraId", "0");
            deviceInfo.put("cameraName","前置摄像头");
            deviceInfo.put("selected",result);
            ja.put(0,deviceInfo);

            JSONObject deviceInfo1 =new JSONObject();
            deviceInfo1.put("cameraId", "1");
            deviceInfo1.put("cameraName","后置摄像头");
            deviceInfo1.put("selected",!result);
            ja.put(1,deviceInfo1);

            deviceList.put("cameraDeviceList",ja);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceList;
    }

    /**
     * mirror true reports camera "0", the front camera, and false reports camera "1", the back
     * camera; enableMirror echoes the flag.
     */
    public static JSONObject getCurrentCameraDevice(boolean mirror) {//query current camera device
        JSONObject deviceList =new JSONObject();
        try {
            deviceList.put("enableMirror", mirror);
            JSONObject deviceInfo =new JSONObject();
            deviceInfo.put("cameraId", mirror?"0":"1");
            deviceInfo.put("cameraName",mirror?"前置摄像头":"后置摄像头");
            deviceList.put("currentCameraDevice",deviceInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceList;
    }

    public static JSONObject setCurrentCameraDevice(boolean type) {//build current camera device info
        JSONObject currentdevice =new JSONObject();
        JSONObject deviceInfo =new JSONObject();
        try {
            deviceInfo.put("cameraId", type? "0" :"1");
            deviceInfo.put("cameraName",type?"前置摄像头":"后置摄像头");
            currentdevice.put("currentCameraDevice",deviceInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return currentdevice;
    }
    
    /**
     * The id is the numeric AudioDeviceInfo id. Only the first input device with that id is handed
     * to AudioDeviceManager; when none matches, the reply holds just the volume.
     */
    public static JSONObject setCurrentMicDevice(int id) {
        JSONObject jsonObject = new JSONObject();
        boolean select = false;
        try {
            AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
            AudioDeviceInfo[] inputDevices = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
            jsonObject.put("volume", getInputVolume());

            JSONObject inputDeviceJo = new JSONObject();
            for (AudioDeviceInfo inputDevice : inputDevices) {
                if(inputDevice.getId() == id) {
                    inputDeviceJo.put("selected", true);
                    inputDeviceJo.put("micId", id);
                    inputDeviceJo.put("micName", getTypeString(inputDevice.getType()));
                    AudioDeviceManager.getInstance(Utils.getApp()).setAudioInputDevices(inputDevice);
                    select = true;
                    break;
                }
            }
            if (select){
                jsonObject.put("currentMicDevice", inputDeviceJo);
            }
        } catch (Exception e) {

        }

        return jsonObject;
    }

    /**
     * The reply always has the fixed input volume and an empty micDeviceList array.
     */
    public static JSONObject getMicDeviceList(boolean selected) {
        JSONObject jsonObject = new JSONObject();
        try {
            AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
            audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);

            // 输入音量固定为100
            jsonObject.put("volume", getInputVolume());

            JSONArray jsonArray = new JSONArray();
            jsonObject.put("micDeviceList", jsonArray);
        } catch (Exception e) {

        }

        return jsonObject;
    }

    /**
     * Fixed at 100 and not read from the device.
     */
    public static int getInputVolume() {
        return 100;
    }

    public static JSONObject getCurrentMicDevice(){
        return getCurrentMicVolume();
    }
    /**
     * When AudioDeviceManager has no current input device, the call on it throws and is caught, so
     * the reply holds only the volume.
     */
    public static JSONObject getCurrentMicVolume() {
        JSONObject jsonObject = new JSONObject();
        try {
            // 输入音量固定为100
            jsonObject.put("volume", getInputVolume());
            AudioDeviceInfo audioDeviceInfo = AudioDeviceManager.getInstance(Utils.getApp()).getCurrentInputDevice();
            JSONObject jo = new JSONObject();
            jo.put("micId", audioDeviceInfo.getId());
            jo.put("micName", getTypeString(audioDeviceInfo.getType()));
            jo.put("selected", true);
            jsonObject.put("currentMicDevice", jo);
        } catch (Exception e) {

        }

        return jsonObject;
    }

    /**
     * Lists the output devices with ids as strings, leaving out telephony devices and any whose
     * type name is "IP" or "DOCK". Only the entry matching AudioDeviceManager's current output
     * device gets a selected key.
     */
    public static JSONObject getSpeakerDeviceList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("volume", getOutputVolume());
            AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
            AudioDeviceInfo[] outputDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            int index = 0;
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < outputDevices.length; i++) {
                if (outputDevices[i].getType() == AudioDeviceInfo.TYPE_TELEPHONY) continue;
                JSONObject jo = new JSONObject();
                jo.put("speakerId", outputDevices[i].getId() + "");
                jo.put("speakerName", getTypeString(outputDevices[i].getType()));
                if (!jo.getString("speakerName").equalsIgnoreCase("IP") && !jo.getString("speakerName").equalsIgnoreCase("DOCK")){
                    if (AudioDeviceManager.getInstance(Utils.getApp()).getCurrentOutputDevice() != null &&
                            AudioDeviceManager.getInstance(Utils.getApp()).getCurrentOutputDevice().getId() == outputDevices[i].getId())  jo.put("selected", true);
                    jsonArray.put(index, jo);
                    // index grows only for kept devices, so the array has no gaps: with outputs
                    // [speaker, telephony, headset] the speaker goes to 0 and the headset to 1.
                    index++;
                }
            }
            jsonObject.put("speakerDeviceList", jsonArray);
        } catch (Exception e) {
        }

        return jsonObject;
    }

    public static JSONObject getCurrentSpeakerDevice() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("volume", getOutputVolume());
            // With no current output device the next calls throw and are caught, leaving a reply
            // with only the volume.
            AudioDeviceInfo audioDeviceInfo = AudioDeviceManager.getInstance(Utils.getApp()).getCurrentOutputDevice();
            JSONObject jo = new JSONObject();
            // Id与Name提供相同的值
            jo.put("speakerId", getTypeString(audioDeviceInfo.getType()));
            jo.put("speakerName", getTypeString(audioDeviceInfo.getType()));
            jo.put("selected", true);
            jsonObject.put("currentSpeakerDevice", jo);
        } catch (Exception e) {

        }
        return jsonObject;
    }

    /**
     * speakerId is the numeric AudioDeviceInfo id, as listed by getSpeakerDeviceList, but the
     * reply names the device by its type string; with no match, nothing is passed to
     * AudioDeviceManager and the reply holds only the volume.
     */
    public static JSONObject setCurrentSpeakerDevice(int speakerId) {
        JSONObject jsonObject = new JSONObject();
        boolean select = false;
        try {
            AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
            AudioDeviceInfo[] outputDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            jsonObject.put("volume", getOutputVolume());

            JSONObject outputJo = new JSONObject();
            for (AudioDeviceInfo outputDevice : outputDevices) {
                if(outputDevice.getId() == speakerId) {
                    outputJo.put("selected", true);
                    // Id与Name提供相同的值
                    outputJo.put("speakerId", getTypeString(outputDevice.getType()));
                    outputJo.put("speakerName", getTypeString(outputDevice.getType()));
                    select = true;
                    AudioDeviceManager.getInstance(Utils.getApp()).setAudioOutput(outputDevice);
                    break;
                }
            }
            if (select){
                jsonObject.put("currentSpeakerDevice", outputJo);
            }
        } catch (Exception e) {

        }
        return jsonObject;
    }

    /**
     * Reports the current output device with its numeric id, sets the volume, then reads the
     * volume back as a percentage.
     */
    public static JSONObject setCurrentSpeakerVolume(int value){
        JSONObject jsonObject = new JSONObject();
        try{
            // If there is no current output device, the next lines throw before the volume is set,
            // and the reply is left empty.
            AudioDeviceInfo info = AudioDeviceManager.getInstance(Utils.getApp()).getCurrentOutputDevice();
            JSONObject outputJo = new JSONObject();
            outputJo.put("selected", true);
            outputJo.put("speakerId", info.getId());
            outputJo.put("speakerName", getTypeString(info.getType()));
            jsonObject.put("currentSpeakerDevice", outputJo);

            int res = setOutputVolume(value);
            jsonObject.put("volume", getOutputVolume());
            // -10086 is the value setOutputVolume returns for a fixed volume; the device entry is
            // then dropped and only the unchanged volume remains.
            if (res == -10086) jsonObject.remove("currentSpeakerDevice");
        }catch (Exception e){

        }

        return jsonObject;
    }
    

    /**
     * 获取输出音量(百分比)
     */
    public static int getOutputVolume() {
        AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);

        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        // Integer division rounds down: a current index of 5 with a maximum of 7 gives 500 / 7 =
        // 71.
        int volume = currentVolume * 100 / max;

        return volume;
    }

    /**
     * 设置输出音量(百分比)，音量固定时返回-10086
     */
    public static int setOutputVolume(int value) {
        AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);

        boolean isFixed = audioManager.isVolumeFixed();
        if (isFixed) return -10086;

        getOutputVolume();
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        // Maps the percentage onto the stream's index range, rounding down: 50 with a maximum of 7
        // gives 350 / 100 = 3.
        int set = value * max / 100;
        Log.e(TAG, String.format("Thread = %s  max = %d, index = %d", Thread.currentThread(), max, set));


        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, set, AudioManager.FLAG_SHOW_UI);

        // Returns the volume read back rather than the requested value, so 50 may come back as 3 *
        // 100 / 7 = 42.
        return getOutputVolume();
    }

    /**
     * Always reports a resolution of "360P".
     */
    public static JSONObject getEncoderParam(){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("resolution","360P");
        }catch (Exception e){

        }
        return jsonObject;
    }

    /**
     * Reads the beauty settings saved in the "fu_sp_file" preferences file. The -1 default shows
     * an unset level; 0 is mapped to 4 and an unset level to 1, while other saved values pass
     * through.
     */
    public static synchronized JSONObject getBeautyStatus(){
        JSONObject res = new JSONObject();
        try{
            res.put("enable",(boolean)SPUtil.get(Utils.getApp(), "fu_sp_file", "fu_enable", false));
            int level = (int) SPUtil.get(Utils.getApp(), "fu_sp_file", "fu_level", -1);
            if ( level == 0){
                level = 4;
            }else if (level == -1){
                level = 1;
            }
            res.put("beautyLevel",level);

            // The four detail levels are saved as small integers and reported times ten, so a
            // saved 3 becomes 30; an unset key gives 0.
            res.put("whitenessLevel", (int)SPUtil.get(Utils.getApp(), "fu_sp_file", "fu_white", 0) * 10);
            res.put("dermabrasionLevel", (int)SPUtil.get(Utils.getApp(), "fu_sp_file", "fu_blur", 0) * 10);
            res.put("ruddyLevel", (int)SPUtil.get(Utils.getApp(), "fu_sp_file", "fu_red", 0) * 10);
            res.put("sharpenLevel", (int)SPUtil.get(Utils.getApp(), "fu_sp_file", "fu_sharp", 0) * 10);
        }catch (Exception e){

        }
        return res;
    }

    /**
     * Always one window, id "1", the default display.
     */
    public static JSONObject getShareWindowsList(){
        JSONObject res = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject windows = new JSONObject();
        try{
            windows.put("windowId", "1");
            windows.put("windowName", "Default display");
            jsonArray.put(0, windows);
            res.put("windowsList",jsonArray);
        }catch (Exception e){

        }

        return res;
    }

    /**
     * Reports the same single default display as getShareWindowsList.
     */
    public static JSONObject startShare(){
        JSONObject res = new JSONObject();
        JSONObject window = new JSONObject();
        try{
            window.put("windowId", "1");
            window.put("windowName", "Default display");
            res.put("shareWindow",window);
        }catch (Exception e){

        }
        return res;
    }

    public static JSONObject startCloudShare(String docID, String docName, int currentPage){
        JSONObject res = new JSONObject();
        JSONObject doc = new JSONObject();
        try{
            doc.put("docId", docID);
            doc.put("docName", docName);
            doc.put("currentPage", currentPage);
            res.put("shareDoc", doc);
        }catch (Exception e){

        }
        return res;
    }

    /**
     * 获取到云端文档与传输文档的列表
     */
    public static JSONObject getShareDocList(CloudShareFilesInfo result, CloudShareFilesInfo doc){
        JSONObject res = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        if (result != null && result.records != null){
            if (doc != null && doc.records != null) result.records.addAll(doc.records);
            try{
                for ( int i = 0; i < result.records.size(); i++){
                    JSONObject jo = new JSONObject();
                    jo.put("docId", result.records.get(i).fileId);
                    jo.put("docName", result.records.get(i).name);

                    // 注意后台时间格式
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = null;
                    try {
                        date = simpleDateFormat.parse(result.records.get(i).createTime);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (date == null) date = new Date();
                    jo.put("createTime", date.getTime());

                    // 注意后台文件大小格式
                    Double size = 0D;
                    try{
                        // The size text is parsed as a decimal and cut to a whole number, so
                        // "2048.7" becomes 2048; text that cannot be parsed gives 0.
                        size =  Double.parseDouble(result.records.get(i).size);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    jo.put("size", size.longValue());
                    jsonArray.put(i, jo);
                }
            }catch (Exception e){

            }
        }else if (doc != null && doc.records != null){
            try{
                for ( int i = 0; i < doc.records.size(); i++){
                    JSONObject jo = new JSONObject();
                    jo.put("docId", doc.records.get(i).fileId);
                    jo.put("docName", doc.records.get(i).name);
                    jo.put("createTime", doc.records.get(i).createTime);
                    jo.put("size", doc.records.get(i).size);
                    jsonArray.put(i, jo);
                }
            }catch (Exception e){

            }
        }
        // Reached in every case, so docList is present even when it is empty, as when both
        // arguments are null.
        try {
            res.put("docList", jsonArray);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return res;
    }

    /**
     * shareType is put under the docId key and shareId under docName, next to the page number.
     */
    public static JSONObject cloudShareControl(int shareType, String shareId, int pageNum){
        JSONObject res = new JSONObject();
        JSONObject doc = new JSONObject();
        try{
            doc.put("docId", shareType);
            doc.put("docName", shareId);
            doc.put("currentPage", pageNum);
            res.put("shareDoc", doc);
        }catch (Exception e){

        }
        return res;
    }

    /**
     * Always reports share type 1.
     */
    public static JSONObject getShareDocStatus(){
        JSONObject res = new JSONObject();
        JSONObject doc = new JSONObject();
        try{
            doc.put("shareType", 1);
            res.put("shareDoc", doc);
        }catch (Exception e){

        }
        return res;
    }

    /**
     * 生成目标参数
     *
     * @param params 目标参数
     * @return 目标参数数组
     */
    public static JSONArray getToPeerList(String... params) {
        // Keeps the arguments in their order; a call with no arguments gives an empty array.
        JSONArray array = new JSONArray();
        for (String param : params) {
            array.put(param);
        }
        return array;
    }

    /**
     * 获取指定类型的设备列表
     */
    public static ArrayMap<Integer, AudioDeviceInfo> getAudioDevices(int flag) {
        // Builds a map keyed by device type, so when two devices share a type, the later one in
        // the getDevices array replaces the earlier.
        AudioManager audioManager = (AudioManager) sContext.getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo[] outputDevices = audioManager.getDevices(flag);
        ArrayMap<Integer, AudioDeviceInfo> result = new ArrayMap<>();
        for (AudioDeviceInfo outputDevice : outputDevices) {
            result.put(outputDevice.getType(), outputDevice);
        }

        return result;
    }

    public static void volumeAddKey() {
        try {
            // Runs the shell input command with Android's volume-up key code, then blocks the
            // calling thread until the command exits.
            Process process = Runtime.getRuntime().exec("input keyevent 24");
            process.waitFor();
            Log.i(TAG, "OnVolumeAddKey: 音量加按下");
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void volumeReduceKey() {
        try {
            // Same as volumeAddKey but with the volume-down key code.
            Process process = Runtime.getRuntime().exec("input keyevent 25");
            process.waitFor();
            Log.i(TAG, "OnVolumeAddKey: 音量减按下");
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设备类型名称
     */
    public static String getTypeString(int type) {
        String typeStr = "";
        // Some types share one label: both Bluetooth types get the Bluetooth name, and wired
        // headphones and headsets get the headset name. Types not listed here become "UNKNOWN".
        switch (type) {
            case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                typeStr = "蓝牙";
                break;
            case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
                typeStr = "听筒";
                break;
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                typeStr = "扬声器";
                break;
            case AudioDeviceInfo.TYPE_FM_TUNER:
                typeStr = "FM_TUNER";
                break;
            case AudioDeviceInfo.TYPE_HDMI:
                typeStr = "HDMI";
                break;
            case AudioDeviceInfo.TYPE_HDMI_ARC:
                typeStr = "HDMI_ARC";
                break;
            case AudioDeviceInfo.TYPE_TELEPHONY:
                typeStr = "TELEPHONY";
                break;
            case AudioDeviceInfo.TYPE_TV_TUNER:
                typeStr = "TV_TUNER";
                break;
            case AudioDeviceInfo.TYPE_USB_DEVICE:
                typeStr = "USB_DEVICE";
                break;
            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                typeStr = "耳机";
                break;
            // The raw value 20 is labeled "IP", a name that getSpeakerDeviceList leaves out of its
            // list.
            case 20:
                typeStr = "IP";
                break;
            case AudioDeviceInfo.TYPE_BUILTIN_MIC:
                typeStr = "BUILTIN_MIC";
                break;
            case AudioDeviceInfo.TYPE_LINE_ANALOG:
                typeStr = "LINE_ANALOG";
                break;
            case AudioDeviceInfo.TYPE_LINE_DIGITAL:
                typeStr = "LINE_DIGITAL";
                break;
            case AudioDeviceInfo.TYPE_AUX_LINE:
                typeStr = "AUX_LINE";
                break;
            case AudioDeviceInfo.TYPE_USB_ACCESSORY:
                typeStr = "USB_ACCESSORY";
                break;
            case AudioDeviceInfo.TYPE_DOCK:
                typeStr = "DOCK";
                break;
            case AudioDeviceInfo.TYPE_FM:
                typeStr = "FM";
                break;
            case AudioDeviceInfo.TYPE_BUS:
                typeStr = "BUS";
                break;
            case AudioDeviceInfo.TYPE_USB_HEADSET:
                typeStr = "USB_HEADSET";
                break;
            case AudioDeviceInfo.TYPE_HEARING_AID:
                typeStr = "HEARING_AID";
                break;
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER_SAFE:
                typeStr = "BUILTIN_SPEAKER_SAFE";
                break;
            case AudioDeviceInfo.TYPE_REMOTE_SUBMIX:
                typeStr = "REMOTE_SUBMIX";
                break;
            case AudioDeviceInfo.TYPE_BLE_HEADSET:
                typeStr = "BLE_HEADSET";
                break;
            case AudioDeviceInfo.TYPE_BLE_SPEAKER:
                typeStr = "BLE_SPEAKER";
                break;
            case AudioDeviceInfo.TYPE_ECHO_REFERENCE:
                typeStr = "ECHO_REFERENCE";
                break;
            case AudioDeviceInfo.TYPE_HDMI_EARC:
                typeStr = "HDMI_EARC";
                break;
            default:
                typeStr = "UNKNOWN";
                break;
        }
        return typeStr;
    }
}
