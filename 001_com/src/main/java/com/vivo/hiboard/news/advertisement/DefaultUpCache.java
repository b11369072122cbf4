/*
 * Keeps requests that failed to upload so they can be sent again later. Each entry sits in a map
 * and in a JSON file in the cache directory, named by Md5Utils.getMd5FromBytes of the key. put and
 * remove change memory and disk together, and initialize fills memory back from the files.
 * uploadFailedRequests walks a snapshot of the entries and hands each one back to UpLoader.
 * clearMemory empties only the map, while clear also deletes the files.
 */
package com.vivo.hiboard.news.advertisement;

import com.vivo.mirafen.news.advertisement.UpCache;
import com.vivo.mirafen.news.advertisement.UpData;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.log.AppLog;

/**
 * Disk cache of failed uploads for UpLoader: one JSON file per url in the cache directory,
 * mirrored in memory once initialize() has read the directory.
 */
public class DefaultUpCache implements UpCache<UpData> {
    private static final String TAG = "DefaultUpCache";

    private final File mDir;
    /**
     * Keyed by the key given to put, or after initialize by each file's stored url. A
     * ConcurrentHashMap, so get and put take no lock; only initialize is synchronized.
     */
    private final Map<String, UpData> mEntries = new ConcurrentHashMap<>();

    public DefaultUpCache(File dir) {
        mDir = dir;
    }

    @Override
    public void put(String key, UpData data) {
        // A null key or null data is ignored and nothing is stored.
        if (key == null || data == null) {
            return;
        }
        // Memory is updated before the file is written, so a failed write still leaves the entry
        // in memory until clearMemory.
        mEntries.put(key, data);
        write(key, data);
    }

    @Override
    public UpData get(String key) {
        return key == null ? null : mEntries.get(key);
    }

    @Override
    public void remove(String key) {
        if (key == null) {
            return;
        }
        mEntries.remove(key);
        // The memory entry goes even when the file cannot be deleted, and such a file is loaded
        // again by the next initialize.
        File file = fileOf(key);
        if (file.exists() && !file.delete()) {
            AppLog.warn(TAG, "remove: cannot delete " + file);
        }
    }

    @Override
    public synchronized void initialize() {
        File[] files = mDir.listFiles();
        // listFiles gives null when the directory is missing or cannot be listed; then nothing is
        // loaded.
        if (files == null) {
            return;
        }
        for (File file : files) {
            UpData data = read(file);
            // An empty file, broken JSON or a missing url makes the entry invalid, so its file is
            // deleted and not read again.
            if (data == null || data.url == null) {
                file.delete();
                continue;
            }
            mEntries.put(data.url, data);
        }
    }

    @Override
    public void clear() {
        mEntries.clear();
        // Deletes every file in the directory, not only those written by put.
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    @Override
    public void clearMemory() {
        mEntries.clear();
    }

    /**
     * Entries older than the policy's keep time are dropped; the others are sent again the way
     * they were first sent (requestType 1 is a POST with its params, 0 a GET).
     */
    @Override
    public void uploadFailedRequests(UpPolicy policy) {
        long now = System.currentTimeMillis();
        UpLoader loader = UpLoader.getInstance();
        // Iterates over a copy, so remove inside the loop does not change the map being walked.
        for (UpData data : new ArrayList<>(mEntries.values())) {
            // With a null policy nothing expires. Example: with a keep time of 86,400,000 ms and a
            // failTime 90,000,000 ms before now, the gap is larger, so the entry leaves memory and
            // disk.
            if (policy != null && now - data.failTime > policy.getMaxKeepTime()) {
                remove(data.url);
                continue;
            }
            // Set on the in-memory entry only; the file keeps the older value until put writes the
            // entry again.
            data.lastTryTime = now;
            if (data.requestType == 1) {
                loader.post(data.url, data.params, policy);
            } else {
                loader.get(data.url, policy, data.type);
            }
        }
    }

    private File fileOf(String key) {
        // The same key always gives the same file name, so a second put for a key overwrites its
        // file.
        return new File(mDir, Md5Utils.getMd5FromBytes(key.getBytes(StandardCharsets.UTF_8)));
    }

    private void write(String key, UpData data) {
        try {
            // The directory is created on the first write; if mkdirs fails, nothing is written.
            if (!mDir.exists() && !mDir.mkdirs()) {
                AppLog.warn(TAG, "write: cannot create " + mDir);
                return;
            }
            JSONObject json = new JSONObject();
            json.put("url", data.url);
            json.put("failTime", data.failTime);
            json.put("tryNum", data.tryNum);
            json.put("requestType", data.requestType);
            json.put("size", data.size);
            json.put("type", data.type);
            json.put("lastTryTime", data.lastTryTime);
            // params is saved only when present; read leaves params null when the key is absent.
            if (data.params != null) {
                json.put("params", new JSONObject(data.params));
            }
            // JSON and IO exceptions are logged and not thrown, so put never fails for the caller.
            try (FileOutputStream out = new FileOutputStream(fileOf(key))) {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            AppLog.warn(TAG, "write: " + key, e);
        }
    }

    private static UpData read(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length. The loop reads until the buffer is full or
            // the stream ends, and only the bytes read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            JSONObject json = new JSONObject(new String(bytes, 0, read, StandardCharsets.UTF_8));
            UpData data = new UpData();
            // A null fallback makes a missing url null, which initialize rejects; missing numeric
            // fields read as 0.
            data.url = json.optString("url", null);
            data.failTime = json.optLong("failTime");
            data.tryNum = json.optInt("tryNum");
            data.requestType = json.optInt("requestType");
            data.size = json.optLong("size");
            data.type = json.optInt("type");
            data.lastTryTime = json.optLong("lastTryTime");
            JSONObject params = json.optJSONObject("params");
            if (params != null) {
                Map<String, String> map = new HashMap<>();
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String name = keys.next();
                    // Every param value comes back as a string through optString.
                    map.put(name, params.optString(name));
                }
                data.params = map;
            }
            return data;
        } catch (Exception e) {
            AppLog.warn(TAG, "read: " + file, e);
            return null;
        }
    }
}
