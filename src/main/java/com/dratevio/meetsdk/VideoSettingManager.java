/*
 * Holds the encoder, resolution, bit rate and frame rate chosen for camera video and for screen
 * sharing. Each value is kept in memory and every change is mirrored into a private preferences
 * file. The singleton loads saved values once, when it is first built, falling back to defaults,
 * and fills the option lists a settings screen can offer. Changing a resolution through its setter
 * also resets the matching bit rate to that resolution's default, and the bit-rate choices offered
 * depend on the resolution. Callers choose share or video with typeShare (0) or typeVideo (1).
 */
package com.dratevio.meetsdk;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoSettingManager {

    /**
     * Name of the SPUtils preferences file; each key below holds an enum's name string inside it.
     */
    public static final String spKeyFile = "VideoSettingManager";

    public static final String spKeyEncoder = "currentEncoder";
    public static final String spKeyVideoResolution = "videoResolution";
    public static final String spKeyShareResolution = "shareResolution";
    public static final String spKeyVideoBitRate = "videoBitRate";
    public static final String spKeyShareBitRate = "shareBitRate";
    public static final String spKeyVideoFrameRate = "videoFrameRate";
    public static final String spKeyShareFrameRate = "shareFrameRate";

    /**
     * Selectors for the ByType lookups; any other int makes them throw IllegalArgumentException.
     */
    public static final int typeShare = 0;
    public static final int typeVideo = 1;


    private static VideoSettingManager instance;

    /**
     * 当前编码格式
     */
    private Encoder currentEncoder = Encoder.H264;
    /**
     * 当前视频分辨率
     */
    private Resolution videoResolution = Resolution.r360p;
    /**
     * 当前共享分辨率
     */
    private Resolution shareResolution = Resolution.r720p;
    /**
     * 当前视频码率
     */
    private BitRate videoBitRate = BitRate.br550;
    /**
     * 当前共享码率
     */
    private BitRate shareBitRate = BitRate.br1200;
    /**
     * 当前视频帧率
     */
    private FrameRate videoFrameRate = FrameRate.fr15;
    /**
     * 当前共享帧率
     */
    private FrameRate shareFrameRate = FrameRate.fr10;

    /**
     * The option lists are built once in initLocalSetting and handed out as these same list
     * objects, so a caller that changes one changes it for every later caller.
     */
    private final List<Encoder> encoderList = new ArrayList<>();

    private final List<FrameRate> frameRateList = new ArrayList<>();

    private final List<Resolution> videoResolutionList = new ArrayList<>();

    private final List<Resolution> shareResolutionList = new ArrayList<>();

    /**
     * Bit-rate choices per resolution, chosen by getBitRateListByResolution; the lists overlap,
     * and br1000, for example, is in all three.
     */
    private final List<BitRate> br360List = new ArrayList<>();

    private final List<BitRate> br720List = new ArrayList<>();

    private final List<BitRate> br1080List = new ArrayList<>();

    /**
     * Field initialisers run before the constructor body, so this file is open by the time
     * initLocalSetting reads from it.
     */
    private final SPUtils spUtils = SPUtils.getInstance(spKeyFile, Context.MODE_PRIVATE);

    private VideoSettingManager() {
        initLocalSetting();
    }

    /**
     * Lazily builds the single manager; the first call reads the saved settings, and later calls
     * return the same object.
     */
    public synchronized static VideoSettingManager Instance() {
        if (instance == null) {
            instance = new VideoSettingManager();
        }
        return instance;
    }

    private synchronized void initLocalSetting() {
        // Saved strings are turned back into constants with valueOf, which works because each
        // constant's name field equals its Java constant name. A stored "VP9", for example, gives
        // Encoder.VP9, while a string matching no constant makes valueOf throw
        // IllegalArgumentException.
        currentEncoder = Encoder.valueOf(spUtils.getString(spKeyEncoder, Encoder.H264.getName()));
        videoResolution = Resolution.valueOf(spUtils.getString(spKeyVideoResolution, Resolution.r360p.getName()));
        shareResolution = Resolution.valueOf(spUtils.getString(spKeyShareResolution, Resolution.r720p.getName()));

        // The default video bit rate follows the loaded resolution, but a saved bit rate wins
        // whenever one exists; with 1080p saved and no bit rate saved, for example, the video bit
        // rate becomes br2000.
        switch (videoResolution) {
            case r360p:
                videoBitRate = BitRate.valueOf(spUtils.getString(spKeyVideoBitRate, BitRate.br550.getName()));
                break;
            case r720p:
                videoBitRate = BitRate.valueOf(spUtils.getString(spKeyVideoBitRate, BitRate.br1200.getName()));
                break;
            case r1080p:
                videoBitRate = BitRate.valueOf(spUtils.getString(spKeyVideoBitRate, BitRate.br2000.getName()));
                break;
        }

        // r360p has no case here, so with that share resolution the share bit rate keeps its field
        // default of br1200.
        switch (shareResolution) {
            case r720p:
                shareBitRate = BitRate.valueOf(spUtils.getString(spKeyShareBitRate, BitRate.br1200.getName()));
                break;
            case r1080p:
                shareBitRate = BitRate.valueOf(spUtils.getString(spKeyShareBitRate, BitRate.br2000.getName()));
                break;
        }

        videoFrameRate = FrameRate.valueOf(spUtils.getString(spKeyVideoFrameRate, FrameRate.fr15.getName()));
        shareFrameRate = FrameRate.valueOf(spUtils.getString(spKeyShareFrameRate, FrameRate.fr10.getName()));

        // The lists are only appended to; this runs once, from the constructor, so they start
        // empty.
        encoderList.addAll(Arrays.asList(Encoder.values()));
        frameRateList.addAll(Arrays.asList(FrameRate.values()));
        videoResolutionList.addAll(Arrays.asList(Resolution.values()));
        shareResolutionList.addAll(Arrays.asList(Resolution.values()));
        // Sharing is offered only at 720p and 1080p.
        shareResolutionList.remove(Resolution.r360p);

        // Each bit-rate list is filled in ascending order of its numbers.
        br360List.clear();
        br720List.clear();
        br1080List.clear();
        br360List.add(BitRate.br200);
        br360List.add(BitRate.br300);
        br360List.add(BitRate.br400);
        br360List.add(BitRate.br500);
        br360List.add(BitRate.br550);
        br360List.add(BitRate.br600);
        br360List.add(BitRate.br700);
        br360List.add(BitRate.br800);
        br360List.add(BitRate.br1000);

        br720List.add(BitRate.br500);
        br720List.add(BitRate.br600);
        br720List.add(BitRate.br700);
        br720List.add(BitRate.br800);
        br720List.add(BitRate.br900);
        br720List.add(BitRate.br1000);
        br720List.add(BitRate.br1200);
        br720List.add(BitRate.br1500);
        br720List.add(BitRate.br2000);

        br1080List.add(BitRate.br1000);
        br1080List.add(BitRate.br1500);
        br1080List.add(BitRate.br2000);
        br1080List.add(BitRate.br2500);
        br1080List.add(BitRate.br3000);
        br1080List.add(BitRate.br4000);
        br1080List.add(BitRate.br5000);
        br1080List.add(BitRate.br6000);
        br1080List.add(BitRate.br8000);
    }

    public synchronized Encoder getCurrentEncoder() {
        return currentEncoder;
    }

    /**
     * Updates memory, then writes the name under spKeyEncoder so the next initLocalSetting
     * restores it.
     */
    public synchronized void setCurrentEncoder(Encoder currentEncoder) {
        this.currentEncoder = currentEncoder;
        spUtils.put(spKeyEncoder, currentEncoder.name);
    }

    public synchronized FrameRate getVideoFrameRate() {
        return videoFrameRate;
    }

    public synchronized void setVideoFrameRate(FrameRate videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
        spUtils.put(spKeyVideoFrameRate, videoFrameRate.getName());
    }

    public synchronized FrameRate getShareFrameRate() {
        return shareFrameRate;
    }

    public synchronized void setShareFrameRate(FrameRate shareFrameRate) {
        this.shareFrameRate = shareFrameRate;
        spUtils.put(spKeyShareFrameRate, shareFrameRate.getName());
    }

    public synchronized BitRate getVideoBitRate() {
        return videoBitRate;
    }

    public synchronized void setVideoBitRate(BitRate videoBitRate) {
        this.videoBitRate = videoBitRate;
        spUtils.put(spKeyVideoBitRate, videoBitRate.getName());
    }

    public synchronized BitRate getShareBitRate() {
        return shareBitRate;
    }

    public synchronized void setShareBitRate(BitRate shareBitRate) {
        this.shareBitRate = shareBitRate;
        spUtils.put(spKeyShareBitRate, shareBitRate.getName());
    }

    public synchronized Resolution getVideoResolute() {
        return videoResolution;
    }

    /**
     * Persists the resolution, then resets the video bit rate to that resolution's default and
     * persists that too, discarding any bit rate chosen earlier. Switching to r720p, for example,
     * stores "r720p" and br1200. Calling the synchronized setVideoBitRate from here does not
     * block, because Java locks are reentrant.
     */
    public synchronized void setVideoResolution(Resolution videoResolution) {
        this.videoResolution = videoResolution;
        spUtils.put(spKeyVideoResolution, videoResolution.name);
        switch (videoResolution) {
            case r360p:
                setVideoBitRate(BitRate.br550);
                break;
            case r720p:
                setVideoBitRate(BitRate.br1200);
                break;
            case r1080p:
                setVideoBitRate(BitRate.br2000);
                break;
        }
    }


    public synchronized Resolution getShareResolution() {
        return shareResolution;
    }

    /**
     * Works like setVideoResolution but for sharing: r720p resets the rate to br1200 and r1080p to
     * br2000, while r360p has no case and leaves the share bit rate unchanged.
     */
    public synchronized void setShareResolution(Resolution shareResolution) {
        this.shareResolution = shareResolution;
        spUtils.put(spKeyShareResolution, shareResolution.name);
        switch (shareResolution) {
            case r720p:
                setShareBitRate(BitRate.br1200);
                break;
            case r1080p:
                setShareBitRate(BitRate.br2000);
                break;
        }
    }


    /**
     * Returns the internal list itself, holding H264, AV1 and VP9 in declaration order.
     */
    public List<Encoder> getEncoderList() {
        return encoderList;
    }

    public List<FrameRate> getFrameRateList() {
        return frameRateList;
    }


    /**
     * Example: typeShare (0) returns shareResolution, typeVideo (1) returns videoResolution, and 2
     * throws IllegalArgumentException; the two lookups below follow the same pattern.
     */
    public Resolution getCurrentResolutionByType(int type) {
        switch (type) {
            case typeShare:
                return shareResolution;
            case typeVideo:
                return videoResolution;
            default:
                throw new IllegalArgumentException("Wrong type to get resolution. Must be 0(share) or 1(video)");
        }
    }

    public FrameRate getCurrentFrameRateByType(int type) {
        switch (type) {
            case typeShare:
                return shareFrameRate;
            case typeVideo:
                return videoFrameRate;
            default:
                throw new IllegalArgumentException("Wrong type to get resolution. Must be 0(share) or 1(video)");
        }
    }

    public BitRate getCurrentBitRateByType(int type) {
        switch (type) {
            case typeShare:
                return shareBitRate;
            case typeVideo:
                return videoBitRate;
            default:
                throw new IllegalArgumentException("Wrong type to get resolution. Must be 0(share) or 1(video)");
        }
    }

    /**
     * Share callers get the list without r360p; video callers get all three resolutions.
     */
    public List<Resolution> getResoluteListByType(int type) {
        switch (type) {
            case typeShare:
                return shareResolutionList;
            case typeVideo:
                return videoResolutionList;
            default:
                throw new IllegalArgumentException("Wrong type to get resolution list. Must be 0(share) or 1(video)");
        }
    }

    /**
     * A null resolution makes the switch throw NullPointerException before the default case is
     * reached.
     */
    public List<BitRate> getBitRateListByResolution(Resolution resolution) {
        switch (resolution) {
            case r360p:
                return br360List;
            case r720p:
                return br720List;
            case r1080p:
                return br1080List;
            default:
                throw new IllegalArgumentException("Wrong resolution to get bit rate list");
        }
    }

    /**
     * Each constant's name string equals its constant name, which lets initLocalSetting restore
     * saved values with valueOf.
     */
    public enum Encoder {
        H264("H264"),
        AV1("AV1"),
        VP9("VP9");
        private final String name;

        Encoder(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * desc is the width-by-height label; r720p, for example, gives "1280x720" with width 1280 and
     * height 720.
     */
    public enum Resolution {
        r360p("r360p", "640x360", 640, 360),
        r720p("r720p", "1280x720", 1280, 720),
        r1080p("r1080p", "1920x1080", 1920, 1080);

        private final String name;
        private final String desc;
        private final int width;
        private final int height;

        Resolution(String name, String desc, int width, int height) {
            this.name = name;
            this.desc = desc;
            this.width = width;
            this.height = height;
        }

        public String getDesc() {
            return desc;
        }

        public String getName() {
            return name;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * The name repeats the constant and the number matches its suffix, so br1200 has getBitRate()
     * equal to 1200.
     */
    public enum BitRate {
        br200("br200", 200),
        br300("br300", 300),
        br400("br400", 400),
        br500("br500", 500),
        br550("br550", 550),
        br600("br600", 600),
        br700("br700", 700),
        br800("br800", 800),
        br900("br900", 900),
        br1000("br1000", 1000),
        br1200("br1200", 1200),
        br1500("br1500", 1500),
        br2000("br2000", 2000),
        br2500("br2500", 2500),
        br3000("br3000", 3000),
        br4000("br4000", 4000),
        br5000("br5000", 5000),
        br6000("br6000", 6000),
        br8000("br8000", 8000);

        private final String name;
        private final int bitRate;

        BitRate(String name, int bitRate) {
            this.name = name;
            this.bitRate = bitRate;
        }

        public String getName() {
            return name;
        }

        public int getBitRate() {
            return bitRate;
        }
    }

    /**
     * Each constant carries its suffix as getFrameRate(), so fr25 returns 25.
     */
    public enum FrameRate {
        fr10("fr10", 10),
        fr15("fr15", 15),
        fr25("fr25", 25),
        fr30("fr30", 30),
        fr60("fr60", 60);

        private final String name;
        private final int frameRate;

        FrameRate(String name, int frameRate) {
            this.name = name;
            this.frameRate = frameRate;
        }

        public String getName() {
            return name;
        }

        public int getFrameRate() {
            return frameRate;
        }
    }
}
