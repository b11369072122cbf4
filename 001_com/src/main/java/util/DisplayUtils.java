package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import appcontext.AppContextHolder;

/**
 * Facts about the app and the device that the video side sends with its requests and uses to
 * pick a stream.
 */
public class DisplayUtils {

    private static volatile Boolean sSupportH265;

    /** The phone model the tester's profile switch puts in place of the device's own; empty for none. */
    private static volatile String sPhoneModel = "";

    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    /** Version code of this app; -1 when it cannot be read. */
    public static long getVersionCode() {
        Context context = getContext();
        return context == null ? -1 : getVersionCode(context.getPackageName());
    }

    /** Version code of an installed package; -1 when it is not installed. */
    public static long getVersionCode(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        if (info == null) {
            return -1;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    public static long getAppVersionCode(String packageName) {
        return getVersionCode(packageName);
    }

    /** Version name of this app; empty when it cannot be read. */
    public static String getVersionName() {
        Context context = getContext();
        PackageInfo info = context == null ? null : getPackageInfo(context.getPackageName());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    /** Package name of the host app (this app); empty when it cannot be read. */
    public static String getHostPackageName() {
        Context context = getContext();
        return context == null ? "" : context.getPackageName();
    }

    public static String getHostVersionName() {
        return getVersionName();
    }

    public static long getHostVersionCode() {
        return getVersionCode();
    }

    /** The name the device is sold under; the model name. */
    public static String getMarketName() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getApiLevel() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        String phoneModel = sPhoneModel;
        return phoneModel == null || phoneModel.isEmpty() ? Build.MODEL : phoneModel;
    }

    /** An empty model gives the device's own back. */
    public static void setPhoneModel(String phoneModel) {
        sPhoneModel = phoneModel == null ? "" : phoneModel;
    }

    /** The device id is held where the gray config's start reads the saved one back. */
    public static void setImei(String imei) {
        da.DisplayUtils.updateImei(imei);
    }

    /** The device id and model now in effect, under the names the requests carry them. */
    public static Map<String, String> getDeviceInfo() {
        Map<String, String> deviceInfo = new HashMap<>();
        String imei = da.DisplayUtils.getImei();
        deviceInfo.put("imei", imei == null ? "" : imei);
        deviceInfo.put("model", getModel());
        return deviceInfo;
    }

    /** Screen size as "width*height" in pixels. */
    public static String getResolution() {
        Context context = getContext();
        if (context == null) {
            return "";
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /** Language and country of the default locale, e.g. "zh_CN". */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /** Whether the device has an HEVC (h265) decoder; looked up once. */
    public static boolean isSupportH265() {
        Boolean support = sSupportH265;
        if (support == null) {
            support = findHevcDecoder() != null;
            sSupportH265 = support;
        }
        return support;
    }

    /** Whether an HEVC decoder of the device can play a video of the given size. */
    public static boolean isSupportH265Resolution(int width, int height) {
        MediaCodecInfo codec = findHevcDecoder();
        if (codec == null) {
            return false;
        }
        try {
            MediaCodecInfo.VideoCapabilities caps = codec.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_HEVC)
                    .getVideoCapabilities();
            return caps != null && (caps.isSizeSupported(width, height) || caps.isSizeSupported(height, width));
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static MediaCodecInfo findHevcDecoder() {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (MediaFormat.MIMETYPE_VIDEO_HEVC.equalsIgnoreCase(type)) {
                        return info;
                    }
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    private static PackageInfo getPackageInfo(String packageName) {
        Context context = getContext();
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
