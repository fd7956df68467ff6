/*
 * Reads and writes app and meeting preferences through the AbsSPUtils getters and setters,
 * applying a default for each setting that has no stored value. A single instance is created
 * lazily by get(). setLang applies the stored language choice to an Activity's resources, or to
 * the application's resources when no Activity is given.
 */
package com.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.zenlenix.AbsSPUtils;

import java.util.Locale;
import java.util.UUID;

public class MeetingConfig extends AbsSPUtils {
    public static final String key_lang = "key_lang";

    public static final String key_devid = "key_devid";
    public static final String key_self_no = "key_self_no";
    public static final String key_no_camera = "key_no_camera";
    public static final String key_speaker_on = "key_speaker_on";
    public static final String key_auto_mute = "key_auto_mute";
    public static final String key_show_time = "key_show_time";
    public static final String key_meeting_name = "key_meeting_name";
    public static final String key_login_geren = "key_login_geren";

    /**
     * A random UUID is created on first use and stored, so later calls return the same value. An
     * empty stored value also leads to a new UUID.
     */
    public String getDevid() {
        String devid = getString(key_devid);
        if (TextUtils.isEmpty(devid)) {
            devid = UUID.randomUUID().toString();
            setString(key_devid, devid);
        }
        return devid;
    }

    /**
     * The default is true here and in speakerOn and showTime, and false in noCamera and autoMute.
     */
    public boolean useSelfNo() {
        return getBool(key_self_no, true);
    }

    public boolean noCamera() {
        return getBool(key_no_camera, false);
    }

    public boolean speakerOn() {
        return getBool(key_speaker_on, true);
    }

    public boolean autoMute() {
        return getBool(key_auto_mute, false);
    }

    public boolean showTime() {
        return getBool(key_show_time, true);
    }
    // 0 = Chinese, 1 = English, otherwise the system default
    public void setLang(Activity activity) {
        // With no stored value the default is 2, so the system default locale is used.
        int lang = getInt(key_lang, 2);
        Locale l;
        if (lang == 0) {
            l = Locale.CHINESE;
        } else if (lang == 1) {
            l = Locale.ENGLISH;
        } else {
            l = Locale.getDefault();
        }
        Resources resources = null;
        Configuration config = null;
        if (activity != null) {
            resources = activity.getResources();
            config = resources.getConfiguration();
            config.setLocale(l);
        } else {
            resources = TheApp.sInst.getResources();
            config = resources.getConfiguration();
            config.setLocale(l);
        }
        // The changed Configuration is applied to the same Resources it came from, so later
        // lookups through them use the new locale.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }


    /**
     * Creates the instance on the first call and keeps it in the config field, which this class
     * does not declare. The stored value is then cast back to MeetingConfig.
     */
    public static MeetingConfig get() {
        if (config == null) {
            config = new MeetingConfig();
        }
        return (MeetingConfig) config;
    }
}
