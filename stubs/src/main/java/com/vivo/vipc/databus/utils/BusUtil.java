// Stand-in for the vivo VIPC data-bus library's checks and URI helpers (com.vivo.vipc.databus.utils.BusUtil; no
// registry serves it; the data bus itself stands in the tree): argument checks that throw with the given message, a
// guard against waiting on the main thread, per-request random keys ("<prefix>_<uuid>"), the data-bus URIs
// content://<authority>/<path>/<schema>, the app's package name, and a check that the app's data directory is usable.
package com.vivo.vipc.databus.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.UUID;

public final class BusUtil {
    private BusUtil() { }

    public static <T> T checkNull(T value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }

    public static String checkString(String value, String message) {
        if (TextUtils.isEmpty(value)) throw new IllegalArgumentException(message);
        return value;
    }

    /** Throws when called on the main thread. */
    public static void checkThread(String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) throw new IllegalStateException(message);
    }

    public static String getRandomStr(String prefix) { return prefix + "_" + UUID.randomUUID(); }

    public static Uri.Builder build(String authority, String schema, String path) {
        Uri.Builder b = new Uri.Builder().scheme("content").authority(authority);
        if (path != null) b.appendPath(path);
        if (schema != null) b.appendPath(schema);
        return b;
    }

    public static String pkgName() {
        Context c = stubsupport.AppContext.get();
        return c == null ? "" : c.getPackageName();
    }

    /** Logs when the app's data directory cannot be written (the database will then fail to open). */
    public static void checkIoError(Context context) {
        File dir = context == null ? null : context.getFilesDir();
        if (dir == null || !dir.canWrite()) Log.e("VipcBus", "data directory not writable: " + dir);
    }
}
