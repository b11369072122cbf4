// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// one app download as the download manager reports it. Built from the manager's own record: the
// fields of that record with the same names (packageName, progress, currentSize, totalSize, id,
// status) are copied over.
package com.vivo.adsdk.ads.api.download;

import java.lang.reflect.Field;

public class DownloadData {
    public String id;
    public String packageName;
    public int progress;
    public long currentSize;
    public long totalSize;
    public String downLoadStatus;
    public String downProgress;

    public DownloadData() {}

    public DownloadData(Object source) {
        if (source == null) return;
        packageName = str(source, "packageName", "mPackageName");
        id = str(source, "id", "mId");
        if (id == null) id = packageName;
        progress = (int) num(source, "progress", "mProgress");
        currentSize = num(source, "currentSize", "mCurrentSize");
        totalSize = num(source, "totalSize", "mTotalSize");
        downLoadStatus = str(source, "downLoadStatus", "status", "mStatus");
        downProgress = String.valueOf(progress);
    }

    private static Object field(Object o, String... names) {
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (String n : names) {
                try {
                    Field f = c.getDeclaredField(n);
                    f.setAccessible(true);
                    return f.get(o);
                } catch (ReflectiveOperationException | RuntimeException ignored) { }
            }
        }
        return null;
    }
    private static String str(Object o, String... names) { Object v = field(o, names); return v == null ? null : String.valueOf(v); }
    private static long num(Object o, String... names) {
        Object v = field(o, names);
        if (v instanceof Number) return ((Number) v).longValue();
        try { return v == null ? 0 : Long.parseLong(String.valueOf(v).trim()); } catch (NumberFormatException e) { return 0; }
    }

    public String getId() { return id; }
    public String getPackageName() { return packageName; }
    public int getProgress() { return progress; }
    public long getCurrentSize() { return currentSize; }
    public long getTotalSize() { return totalSize; }

    @Override public String toString() {
        return "DownloadData{" + packageName + ", progress=" + progress + ", " + currentSize + "/" + totalSize + "}";
    }
}
