/*
 * Reads two device markers, the kernel boot id and a timestamp taken from /data/data, and caches
 * each in a static field after the first non-empty read. getBootId reads the first line of the
 * boot_id file. getBootTime stats /data/data directly on SDK 27 and above, or through reflection
 * into libcore.io.Libcore below that.
 */
package app.common2;

import android.annotation.SuppressLint;
import android.os.Build;
import android.system.Os;
import android.system.StructStat;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;

public class AdMarkUtils {
    private static String bootTime;
    private static String bootId;

    /**
     * An unreadable file leaves bootId null; that null is returned, and the next call reads the
     * file again.
     */
    public static String getBootId() {
        if (!TextUtils.isEmpty(bootId)) {
            return bootId;
        }
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/sys/kernel/random/boot_id"));
            bootId = bufferedReader.readLine();
        } catch (Throwable th) {
            Logger.debug("TanxUtil", "" + th.getMessage());
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                Logger.debug("TanxUtil", "" + e.getMessage());
            }
        }
        return bootId;
    }

    public static String getBootTime() {
        if (!TextUtils.isEmpty(bootTime)) {
            return bootTime;
        }
        // An empty result is never served from the cache, so a failed attempt is repeated on each
        // call.
        String bootTimeStr = "";
        if (Build.VERSION.SDK_INT >= 27) {
            try {
                final StructStat structStat = Os.stat("/data/data");
                // The value is the access time as seconds, a dot, then nanoseconds without zero
                // padding, so tv_sec 12 and tv_nsec 5 give "12.5".
                bootTimeStr = structStat.st_atim.tv_sec + "." + structStat.st_atim.tv_nsec;
            } catch (Throwable th) {
                Logger.debug("TanxUtil", "Build.VERSION.SDK_INT >= 27 error: " + th.getMessage());
            }
        } else {
            try {
                @SuppressLint("PrivateApi") final Class<?> libCore = Class.forName("libcore.io.Libcore");
                final Field os = libCore.getDeclaredField("os");
                if (!os.isAccessible()) {
                    os.setAccessible(true);
                }
                final Object oSObject = os.get(null);
                // Older releases get the same timestamp by calling lstat on the libcore os object
                // and reading st_atim.tv_sec and tv_nsec through reflection; unlike Os.stat above,
                // lstat does not follow a symbolic link.
                final Object structStat = oSObject.getClass().getMethod("lstat", String.class).invoke(oSObject, "/data/data");
                final Field st_atim = structStat.getClass().getDeclaredField("st_atim");
                if (!st_atim.isAccessible()) {
                    st_atim.setAccessible(true);
                }
                Object timespec = st_atim.get(structStat);
                final Field tv_sec = timespec.getClass().getDeclaredField("tv_sec");
                final Field tv_nsec = timespec.getClass().getDeclaredField("tv_nsec");
                bootTimeStr = tv_sec.getLong(timespec) + "." + tv_nsec.getLong(timespec);
            } catch (Exception e) {
                Logger.debug("TanxUtil", "Build.VERSION.SDK_INT < 27 error:" + e.getMessage());
                return "";
            }
        }
        bootTime = bootTimeStr;
        return bootTimeStr;
    }
}
