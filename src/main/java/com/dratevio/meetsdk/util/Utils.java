/*
 * Collects device and network details for reporting. The network type from NetworkUtils becomes a
 * fixed string, CPU details come from sysfs and /proc/cpuinfo, and storage sizes come from StatFs
 * on the data directory. putCommonDataCollection gathers several of these into a caller-supplied
 * JSONObject. Most readers return "N/A" instead of throwing when the source can't be read.
 */
package com.dratevio.meetsdk.util;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class Utils {

    /**
     * Returns one of the six listed NETWORK_* names; any other enum value NetworkUtils reports
     * falls to the default branch and leaves the initial "NETWORK_UNKNOWN".
     */
    public static String getNetworkType() {
        String netType = "NETWORK_UNKNOWN";
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        switch (networkType) {
            case NETWORK_NO:
                netType = "NETWORK_NO";
                break;
            case NETWORK_2G:
                netType = "NETWORK_2G";
                break;
            case NETWORK_3G:
                netType = "NETWORK_3G";
                break;
            case NETWORK_4G:
                netType = "NETWORK_4G";
                break;
            case NETWORK_WIFI:
                netType = "NETWORK_WIFI";
                break;
            case NETWORK_ETHERNET:
                netType = "NETWORK_ETHERNET";
                break;
            default:
                break;
        }
        return netType;
    }


    /**
     * Writes into the given object in place. cpuinfo is built as name, ':', min frequency, '/',
     * max frequency, so a name "X" with min 300000 and max 1800000 gives "X:300000/1800000".
     * meminfo is the data-partition total in bytes as a string. An exception from any getter or
     * put is swallowed, so keys written before it stay and later keys are absent.
     */
    public static void putCommonDataCollection(JSONObject object) {
        try {
            object.put("cpuinfo", getCpuName() + ":" + getMinCpuFreq() + "/" + getMaxCpuFreq());
            object.put("meminfo", getTotalInternalMemorySize() + "");
            object.put("manufacturer", Build.BRAND);
            object.put("model", Build.MODEL);
            object.put("platform", "android");
            object.put("os", "android");
            // The integer SDK level is stored, not a release name.
            object.put("os_version", Build.VERSION.SDK_INT);
            object.put("screen_width", ScreenUtils.getScreenWidth());
            object.put("screen_height", ScreenUtils.getScreenHeight());
            object.put("screen_scale", ScreenUtils.getScreenDensityDpi());
        } catch (Exception ignored) {
        }
    }


    /**
     * Runs cat as a child process on cpu0's cpuinfo_max_freq, appends each buffer it reads, and
     * returns the trimmed text. "N/A" is returned only when starting the process or reading throws
     * IOException.
     */
    public static String getMaxCpuFreq() {
        String result = "";
        ProcessBuilder cmd;
        try {
            String[] args = {"/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            try {
                byte[] bytes = new byte[24];
                while (in.read(bytes) != -1) {
                    result = result + new String(bytes);
                }
            } finally {
                // The nested finally destroys the process even if closing its stream throws.
                try {
                    in.close();
                } finally {
                    process.destroy();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "N/A";
        }
        return result.trim();
    }

    /**
     * Same process-based read as getMaxCpuFreq, but on cpu0's cpuinfo_min_freq.
     */
    public static String getMinCpuFreq() {
        String result = "";
        ProcessBuilder cmd;
        try {
            String[] args = {"/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"};
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            try {
                byte[] bytes = new byte[24];
                while (in.read(bytes) != -1) {
                    result = result + new String(bytes);
                }
            } finally {
                try {
                    in.close();
                } finally {
                    process.destroy();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "N/A";
        }
        return result.trim();
    }

    /**
     * Reads only the first line of cpu0's scaling_cur_freq directly through a FileReader rather
     * than a child process. The result stays "N/A" when the file is missing or the read fails.
     */
    public static String getCurCpuFreq() {
        String result = "N/A";
        try {
            FileReader fr = new FileReader(
                    "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            BufferedReader br = new BufferedReader(fr);
            try {
                String text = br.readLine();
                result = text.trim();
            } finally {
                br.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取CPU型号
     */
    public static String getCpuName() {
        // The first line of /proc/cpuinfo that names the CPU ("model name", "Hardware" or an
        // older kernel's "Processor") is used. The split limit of 2 keeps any later colons inside
        // the returned value.
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // The separator needs at least one whitespace after the colon, so a line like
                    // "Hardware:X" yields one part and is skipped.
                    String[] parts = line.split(":\\s+", 2);
                    if (parts.length == 2 && parts[0].trim().matches("model name|Hardware|Processor")) {
                        return parts[1];
                    }
                }
            } finally {
                reader.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when no line matched or the file couldn't be opened or read.
        return "N/A";
    }

    /* 读取 /proc/meminfo 的全部行 */
    public static void getTotalMemory() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            try {
                while (reader.readLine() != null) {
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return;
        }
    }


    /**
     * 获取手机ROM内存
     *
     * @return : [0] 总内存， [1] 可用内存
     */
    public long[] getRomMemory() {
        // Unlike the other helpers, this is an instance method, so it needs a Utils object. Both
        // values are in bytes: with 4096-byte blocks and 1,000,000 available blocks, romInfo[1] is
        // 4,096,000,000.
        long[] romInfo = new long[2];
        // Total rom memory
        romInfo[0] = getTotalInternalMemorySize();

        // Available rom memory
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        romInfo[1] = blockSize * availableBlocks;
        return romInfo;
    }

    /**
     * 获取内存大小
     */
    public static long getTotalInternalMemorySize() {
        // Returns the data partition's total size in bytes as block size times block count. The
        // int getters are stored in long variables first, so the product is a long multiplication
        // and sizes above 2 GB don't overflow.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return blockSize * totalBlocks;
    }
}
