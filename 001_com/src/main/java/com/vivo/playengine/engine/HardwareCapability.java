/*
 * Collects a device capability snapshot as strings for Gson serialization. It records the first
 * decoder found for HEVC, AVC and AV1 video and for AAC and MPEG audio, with their upper limits.
 * It also records the real screen size and diagonal, the processor count and Build.HARDWARE, and
 * total RAM rounded up to whole GiB. fillHardwareInfo runs the collectors in a fixed order and
 * sets a boolean in the preferences opened for the given path, so each path yields at most one
 * snapshot. Every field starts at DEFAULT_STRING, which the codec scans also treat as "not yet
 * found".
 */
package com.vivo.playengine.engine;

import android.app.ActivityManager;
import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.annotations.SerializedName;

import app.storage2.Prefs;
import app.storage2.PrefsManager;

public class HardwareCapability {

    /**
     * Marks an unfilled value in the serialized output and, in the codec name fields, that no
     * decoder has been picked yet.
     */
    public static final String DEFAULT_STRING = "-1";
    private static final String TAG = "HardwareCapability";
    /**
     * Preference key under the snapshot path; true means a snapshot was already produced for that
     * path.
     */
    private static final String KEY_REPORTED = "hardware_reported";

    @SerializedName("ram")
    public String ram = DEFAULT_STRING;

    @SerializedName("cpu_name")
    public String cpuName = DEFAULT_STRING;

    @SerializedName("core_count")
    public String coreCount = DEFAULT_STRING;

    @SerializedName("screen_w")
    public String screenWidth = DEFAULT_STRING;

    @SerializedName("screen_h")
    public String screenHeight = DEFAULT_STRING;

    @SerializedName("screen_size")
    public String screenSize = DEFAULT_STRING;

    @SerializedName("hevc_codec_name")
    public String hevcCodecName = DEFAULT_STRING;

    @SerializedName("hevc_max_w")
    public String hevcMaxWidth = DEFAULT_STRING;

    @SerializedName("hevc_max_h")
    public String hevcMaxHeight = DEFAULT_STRING;

    @SerializedName("hevc_max_bitrate")
    public String hevcMaxBitrate = DEFAULT_STRING;

    @SerializedName("hevc_max_fps")
    public String hevcMaxFps = DEFAULT_STRING;

    @SerializedName("avc_codec_name")
    public String avcCodecName = DEFAULT_STRING;

    @SerializedName("avc_max_w")
    public String avcMaxWidth = DEFAULT_STRING;

    @SerializedName("avc_max_h")
    public String avcMaxHeight = DEFAULT_STRING;

    @SerializedName("avc_max_bitrate")
    public String avcMaxBitrate = DEFAULT_STRING;

    @SerializedName("avc_max_fps")
    public String avcMaxFps = DEFAULT_STRING;

    @SerializedName("av1_codec_name")
    public String av1CodecName = DEFAULT_STRING;

    @SerializedName("av1_max_w")
    public String av1MaxWidth = DEFAULT_STRING;

    @SerializedName("av1_max_h")
    public String av1MaxHeight = DEFAULT_STRING;

    @SerializedName("av1_max_bitrate")
    public String av1MaxBitrate = DEFAULT_STRING;

    @SerializedName("av1_max_fps")
    public String av1MaxFps = DEFAULT_STRING;

    @SerializedName("aac_codec_name")
    public String aacCodecName = DEFAULT_STRING;

    @SerializedName("aac_max_channel")
    public String aacMaxChannel = DEFAULT_STRING;

    @SerializedName("aac_max_bitrate")
    public String aacMaxBitrate = DEFAULT_STRING;

    @SerializedName("aac_max_sample")
    public String aacMaxSample = DEFAULT_STRING;

    @SerializedName("mp3_codec_name")
    public String mp3CodecName = DEFAULT_STRING;

    @SerializedName("mp3_max_channel")
    public String mp3MaxChannel = DEFAULT_STRING;

    @SerializedName("mp3_max_bitrate")
    public String mp3MaxBitrate = DEFAULT_STRING;

    @SerializedName("mp3_max_sample")
    public String mp3MaxSample = DEFAULT_STRING;


    private void setVideoInfo() {
        // ALL_CODECS also lists codecs that REGULAR_CODECS leaves out as unsuitable for regular
        // playback.
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        for (MediaCodecInfo mediaCodecInfo : codecList.getCodecInfos()) {
            // Only decoders are recorded; encoders are skipped entirely.
            if (mediaCodecInfo.isEncoder()) {
                continue;
            }
            for (String type : mediaCodecInfo.getSupportedTypes()) {
                // The name check makes the first matching decoder in list order win. Later
                // decoders for the same type fall through because hevcCodecName no longer equals
                // DEFAULT_STRING. Type matching ignores case.
                if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_HEVC)
                        && hevcCodecName.equalsIgnoreCase(DEFAULT_STRING)) {
                    hevcCodecName = mediaCodecInfo.getName();
                    // Each limit is the upper end of a capability range turned into a string. For
                    // example, a supported width range of 64 to 4096 gives hevcMaxWidth "4096".
                    hevcMaxBitrate = toStr(mediaCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_HEVC).getVideoCapabilities().getBitrateRange().getUpper());
                    hevcMaxFps = toStr(mediaCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_HEVC).getVideoCapabilities().getSupportedFrameRates().getUpper());
                    hevcMaxWidth = toStr(mediaCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_HEVC).getVideoCapabilities().getSupportedWidths().getUpper());
                    hevcMaxHeight = toStr(mediaCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_HEVC).getVideoCapabilities().getSupportedHeights().getUpper());
                    print(String.format("%s: %s, %s, %s, %s", hevcCodecName, hevcMaxBitrate, hevcMaxFps, hevcMaxWidth, hevcMaxHeight));
                } else if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)
                        && avcCodecName.equalsIgnoreCase(DEFAULT_STRING)) {
                    avcCodecName = mediaCodecInfo.getName();
                    avcMaxBitrate = toStr(mediaCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).getVideoCapabilities().getBitrateRange().getUpper());
                    avcMaxFps = toStr(mediaCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).getVideoCapabilities().getSupportedFrameRates().getUpper());
                    avcMaxWidth = toStr(mediaCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).getVideoCapabilities().getSupportedWidths().getUpper());
                    avcMaxHeight = toStr(mediaCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).getVideoCapabilities().getSupportedHeights().getUpper());
                    print(String.format("%s: %s, %s, %s, %s", avcCodecName, avcMaxBitrate, avcMaxFps, avcMaxWidth, avcMaxHeight));
                } else if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AV1)
                        && av1CodecName.equalsIgnoreCase(DEFAULT_STRING)) {
                    av1CodecName = mediaCodecInfo.getName();
                    av1MaxBitrate = toStr(mediaCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AV1).getVideoCapabilities().getBitrateRange().getUpper());
                    av1MaxFps = toStr(mediaCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AV1).getVideoCapabilities().getSupportedFrameRates().getUpper());
                    av1MaxWidth = toStr(mediaCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AV1).getVideoCapabilities().getSupportedWidths().getUpper());
                    av1MaxHeight = toStr(mediaCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AV1).getVideoCapabilities().getSupportedHeights().getUpper());
                    print(String.format("%s: %s, %s, %s, %s", av1CodecName, av1MaxBitrate, av1MaxFps, av1MaxWidth, av1MaxHeight));
                }
            }
        }
    }

    private void setAudioInfo() {
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        for (MediaCodecInfo mediaCodecInfo : codecList.getCodecInfos()) {
            if (mediaCodecInfo.isEncoder()) {
                continue;
            }
            for (String type : mediaCodecInfo.getSupportedTypes()) {
                if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_AUDIO_AAC)
                        && aacCodecName.equalsIgnoreCase(DEFAULT_STRING)) {
                    aacCodecName = mediaCodecInfo.getName();
                    aacMaxBitrate = toStr(mediaCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_AUDIO_AAC).getAudioCapabilities().getBitrateRange().getUpper());
                    aacMaxChannel = toStr(mediaCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_AUDIO_AAC).getAudioCapabilities().getMaxInputChannelCount());
                    // getSupportedSampleRates returns null when the codec accepts a continuous
                    // range rather than discrete rates, and in that case aacMaxSample keeps
                    // DEFAULT_STRING.
                    int[] sampleRates = mediaCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_AUDIO_AAC).getAudioCapabilities().getSupportedSampleRates();
                    if (sampleRates != null) {
                        // A linear scan for the largest rate, starting from 0. For example, {8000,
                        // 44100, 48000} gives 48000, and an empty array gives 0.
                        int max = 0;
                        for (int i : sampleRates) {
                            if (i > max) {
                                max = i;
                            }
                        }
                        aacMaxSample = toStr(max);
                    }

                    print(String.format("%s: %s, %s, %s", aacCodecName, aacMaxBitrate, aacMaxChannel, aacMaxSample));
                } else if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_AUDIO_MPEG)
                        && mp3CodecName.equalsIgnoreCase(DEFAULT_STRING)) {
                    mp3CodecName = mediaCodecInfo.getName();
                    // Follows the same steps as the AAC branch, for MIMETYPE_AUDIO_MPEG.
                    mp3MaxBitrate = toStr(mediaCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_AUDIO_MPEG).getAudioCapabilities().getBitrateRange().getUpper());
                    mp3MaxChannel = toStr(mediaCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_AUDIO_MPEG).getAudioCapabilities().getMaxInputChannelCount());
                    int[] sampleRates = mediaCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_AUDIO_MPEG).getAudioCapabilities().getSupportedSampleRates();
                    if (sampleRates != null) {
                        int max = 0;
                        for (int i : sampleRates) {
                            if (i > max) {
                                max = i;
                            }
                        }
                        mp3MaxSample = toStr(max);
                    }
                    print(String.format("%s: %s, %s, %s", mp3CodecName, mp3MaxBitrate, mp3MaxChannel, mp3MaxSample));
                }
            }
        }
    }

    private void setCPUInfo() {
        // availableProcessors reports what the VM sees at call time, and that value can change
        // while the VM runs.
        coreCount = toStr(Runtime.getRuntime().availableProcessors());
        cpuName = Build.HARDWARE;
        print(String.format("cpu: %s, %s", coreCount, cpuName));
    }

    private void print(String msg) {
        Log.d(TAG, msg);
    }

    private void setScreenInfo() {
        // screen
        Display display = ((WindowManager) PrefsManager.getInstance().getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics metrics =  new DisplayMetrics();
        // getRealMetrics reports the full display size, including areas taken by system
        // decorations.
        display.getRealMetrics(metrics);

        screenWidth = toStr(metrics.widthPixels);
        screenHeight = toStr(metrics.heightPixels);
        // Pixels divided by dpi gives physical inches per axis. For example, 1080 px at 400 dpi is
        // 2.7 in and 2400 px at 400 dpi is 6.0 in, so the diagonal is sqrt(2.7*2.7 + 6.0*6.0),
        // about 6.58.
        double x = metrics.widthPixels / metrics.xdpi;
        double y = metrics.heightPixels / metrics.ydpi;
        screenSize = String.format("%.2f", Math.sqrt(x * x + y * y)); // diagonal in inches, two decimal places

        print(String.format("screen: %s, %s, %s", screenWidth, screenHeight, screenSize));
    }

    private void setStorageInfo() {
        // 存储信息
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // The context comes from PrefsManager, so this method and setScreenInfo both depend on
        // PrefsManager already holding one.
        ActivityManager activityManager = (ActivityManager) PrefsManager.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        // totalMem is in bytes. Dividing by 1024^3 as a float and rounding up gives whole GiB, so
        // 8,160,000,000 bytes, about 7.6, becomes 8.
        ram = toStr((int)Math.ceil(memoryInfo.totalMem / (1.0f * 1024 * 1024 * 1024)));       //gb
        print(String.format("storage: %s", ram));
    }

    /**
     * Shared by all collectors; the Integer upper bounds from the codec ranges are unboxed into
     * it.
     */
    private String toStr(int i) {
        return String.valueOf(i);
    }

    /**
     * Returns this on success. Returns null when the path is empty, when a snapshot was already
     * recorded for it, or when any collector throws.
     */
    public HardwareCapability fillHardwareInfo(String snapshotLogPath) {
        if (TextUtils.isEmpty(snapshotLogPath)) {
            return null;
        }
        // The flag is checked before any work, so later calls for the same path skip all codec and
        // system queries.
        if (Prefs.open(snapshotLogPath).getBoolean(KEY_REPORTED, false)) {
            return null;
        }
        try {
            final long t = System.currentTimeMillis();
            // The collectors run in this order and each writes only its own fields. If one throws,
            // fields set by earlier collectors stay filled on this instance.
            setVideoInfo();
            setAudioInfo();
            setScreenInfo();
            setCPUInfo();
            setStorageInfo();
            // The flag is written only after all five collectors finish, so a failed attempt
            // leaves it unset and the next call tries again.
            Prefs.open(snapshotLogPath).putBoolean2(KEY_REPORTED, true);
            print("fillHardwareInfo: " + snapshotLogPath + ", cost " + (System.currentTimeMillis() - t));
            return this;
        } catch (Exception e) {
            // Errors are logged and not rethrown.
            print("fillHardwareInfo error: " + e.getMessage());
            return null;
        }
    }


}
