/*
 * Reads device identity values through reflection on hidden platform classes: system properties,
 * the OAID, a storage chip id and the wallpaper screen type. Results sit in static caches so
 * repeat calls skip the lookups. Failures are caught and turned into default values rather than
 * thrown. On older Android versions getDeviceId reads the id from sysfs through readFileContent.
 */
package app.util3;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.identifier.IdentifierManager;
import com.vivo.mirafen.basemodules.util.AppContextProvider;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;

public class DeviceInfo2 {
    private static String oaidCache = "";
    /**
     * Maps each key to the value of its first successful read, which is the caller's default when
     * the property is unset.
     */
    private static HashMap<String, String> propertyCache = new HashMap<>();

    private static String deviceIdCache = "";

    public static String getProductModel() {
        String model = getSystemProperty("ro.vivo.product.model", "unknown");
        // Spaces are removed, so "X 100" comes back as "X100".
        String innerModel = TextUtils.isEmpty(model) ? "" : model.replace(" ", "");
        Logger.verbose("SystemPropertyUtil", "innerModel = " + innerModel);
        return innerModel;
    }

    public static String getOaid(Context context) {
        // Only a non-empty id is cached, so a failed or empty lookup is retried on the next call.
        if (!TextUtils.isEmpty(oaidCache)) {
            return oaidCache;
        }

        try {
            oaidCache = IdentifierManager.getOAID(context);
        } catch (Exception e) {
            Logger.debug("SystemPropertyUtil", "getOaid: e = " + e);
        }

        if (TextUtils.isEmpty(oaidCache)) {
            Logger.debug("SystemPropertyUtil", "empty oaid");
            oaidCache = "";
        }

        return oaidCache;
    }

    public static String getMarketName() {
        String mModel;
        mModel = getSystemProperty("ro.vivo.market.name", "unknown");
        // Falls back to the release model property, which also yields "unknown" when unset.
        if ("unknown".equals(mModel)) {
            mModel = getSystemProperty("ro.vivo.product.release.model", "unknown");
        }
        Logger.debug("SystemPropertyUtil", "=========" + mModel);
        return mModel;
    }

    public static String getSystemProperty(String key, String defaultValue) {
        String value = null;
        // A cached key returns its first value even when this call passes a different default.
        if (propertyCache != null && propertyCache.containsKey(key)) {
            return propertyCache.get(key);
        }

        try {
            // SystemProperties is hidden, so its static get(key, default) is reached through
            // reflection and invoked with a null receiver.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class, String.class);
            value = (String) (get.invoke(null, key, defaultValue));
            if (propertyCache != null) {
                propertyCache.put(key, value);
            }
        } catch (Exception e) {
            // Failures are not cached, so the next call tries again.
            value = defaultValue;
            Logger.warn("SystemPropertyUtil", "getSystemProperties exception, e = " + e);
        }

        return value;
    }


    /**
     * 获取设备存储ID，失败时返回默认值
     */
    /**
     * The screen the current wallpaper is set for (on a fold device the inner or the outer one), as
     * the ROM's WallpaperManager reports it; 0 when the framework has no such query.
     */
    public static int getWallpaperDisplayType() {
        try {
            Context context = AppContextProvider.getContext();
            WallpaperManager wm = WallpaperManager.getInstance(context);
            Object type = WallpaperManager.class.getMethod("getWallpaperScreenType").invoke(wm);
            return type instanceof Integer ? (Integer) type : 0;
        } catch (Throwable e) {
            Logger.debug("SystemPropertyUtil", "getWallpaperDisplayType: e = " + e);
            return 0;
        }
    }

    public static String getDeviceId() {
        // The lookup runs only on the first call; afterwards the cache holds either the found id
        // or the fixed fallback set below.
        if (TextUtils.isEmpty(deviceIdCache)) {
            int systemVersion = android.os.Build.VERSION.SDK_INT;
            // Below API 28 the UFS id file is read, and the eMMC CID file is tried only if that
            // read throws; from 28 on, the same order goes through FtDeviceInfo.
            if (systemVersion < 28) {
                try {
                    String szDeviceId = readFileContent(new File("/sys/ufs/ufsid"), 0, null).trim();
                    deviceIdCache = szDeviceId;
                } catch (IOException e1) {
                    try {
                        String szDeviceId = readFileContent(new File("/sys/block/mmcblk0/device/cid"), 0, null).trim();
                        deviceIdCache = szDeviceId;
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            } else {
                try {
                    Class<?> clz = Class.forName("android.util.FtDeviceInfo");
                    Method emmcId = clz.getMethod("getUFSId");
                    // A null result throws nothing, so it skips the eMMC getter and ends in the
                    // fallback below.
                    String szDeviceId = (String) emmcId.invoke(clz);
                    deviceIdCache = szDeviceId;
                } catch (Exception e) {
                    try {
                        Class<?> clz = Class.forName("android.util.FtDeviceInfo");
                        Method emmcId = clz.getMethod("getEmmcId");
                        String szDeviceId = (String) emmcId.invoke(clz);
                        deviceIdCache = szDeviceId;
                    } catch (Exception e3) {
                        Logger.error("SystemPropertyUtil", "getEmmcId: error: ", e);
                    }
                }
            }
        }

        if (TextUtils.isEmpty(deviceIdCache)) {
            // Used when every source failed or came back empty, and cached like a real id.
            deviceIdCache = "1234567890";
        }
        Logger.debug("SystemPropertyUtil", "deviceLength: " + deviceIdCache.length());
        return deviceIdCache;
    }

    /**
     * 读取文本文件。maxLength > 0 时最多读取该长度，超出时追加ellipsis；
     * maxLength < 0 时只保留末尾 -maxLength 个字节，有截断时在前面加ellipsis；
     * maxLength == 0 时读取全部内容。
     */
    private static String readFileContent(File file, int maxLength, String ellipsis) throws IOException {
        InputStream fileInput = new FileInputStream(file);
        BufferedInputStream input = new BufferedInputStream(fileInput);
        ByteArrayOutputStream contents = null;
        try {
            long size = file.length();
            if (maxLength > 0 || (size > 0L && maxLength == 0)) {
                if (size > 0L && (maxLength == 0 || size < maxLength)) {
                    maxLength = (int) size;
                }
                // One byte beyond the cap lets a single read show whether more content exists.
                // With cap 10 on a 100-byte file, the read returns 11 bytes, so the first 10 plus
                // the ellipsis come back; with cap 0 on a 36-byte file, the buffer is 37 bytes and
                // all 36 are returned.
                byte[] data = new byte[maxLength + 1];
                int read = input.read(data);
                if (read <= 0) {
                    return "";
                }
                if (read <= maxLength) {
                    return new String(data, 0, read);
                }
                if (ellipsis == null) {
                    return new String(data, 0, maxLength);
                }
                return new String(data, 0, maxLength) + ellipsis;
            } else if (maxLength < 0) {
                byte[] data = null;
                byte[] last = null;
                boolean rolled = false;
                while (true) {
                    // data is non-null only from the third pass, after two full blocks, which
                    // proves the file is longer than the tail.
                    if (data != null) {
                        rolled = true;
                    }
                    if (data == null) {
                        data = new byte[-maxLength];
                    }
                    int read = input.read(data);
                    if (read != data.length) {
                        if (last == null && read <= 0) {
                            return "";
                        }
                        // A short first read means the whole file fits in the tail, so it comes
                        // back without the ellipsis.
                        if (last == null) {
                            return new String(data, 0, read);
                        }
                        if (read > 0) {
                            rolled = true;
                            // Shifts last left by the short read's length and appends the new
                            // bytes, keeping the final ones: cap -4 on "abcdefghij" reads "abcd",
                            // "efgh", then "ij", and returns "ghij" after the ellipsis.
                            System.arraycopy(last, read, last, 0, last.length - read);
                            System.arraycopy(data, 0, last, last.length - read, read);
                        }
                        if (ellipsis != null && rolled) {
                            return ellipsis + new String(last);
                        }
                        // A file of exactly one full block leaves rolled false and comes back
                        // whole.
                        return new String(last);
                    }
                    // 交换两个缓冲区，保留最近一次读满的数据
                    byte[] swap = last;
                    last = data;
                    data = swap;
                }
            } else {
                // Reached when the cap is 0 and the file reports length 0; 1024-byte chunks are
                // read for as long as each read fills the buffer.
                contents = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int read;
                do {
                    read = input.read(buffer);
                    if (read > 0) {
                        contents.write(buffer, 0, read);
                    }
                } while (read == 1024);
                return contents.toString();
            }
        } finally {
            input.close();
            fileInput.close();
            if (contents != null) {
                contents.close();
            }
        }
    }


}
