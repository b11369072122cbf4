/*
 * Builds an in-memory resource index from a newline-separated "reslist" file in the pack loader's
 * cache directory, and clears it on request. Both public methods are synchronized on the single
 * shared instance, and they mutate the same public ResponseCache. buildIndex fills the main group
 * only when the store does not already report that group. After clearIndex, the next buildIndex
 * call reads the file again. Each line becomes both the key and the first element of a
 * StringTriple; the flag decides whether a MIME type and cache id are looked up as well.
 */
package app.index;

import com.vivo.turbo.core.WebCacheConfiguration;
import app.util3.IoUtils;
import com.vivo.turbo.utils.TurboLog;

import net.rentarex.StringTriple;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import webutil.MimeTypes;
import webutil.ResponseCache;

public class FastIndexManager {
    /**
     * Public and shared by every caller of getInstance; other code reads index entries from here,
     * keyed by the reslist line under group "GROUP_MAIN".
     */
    public final ResponseCache indexStore = new ResponseCache();
    private FastIndexManager() {
    }
    /**
     * The holder class is only initialised on first access, so the single instance is created
     * lazily without an explicit lock.
     */
    public static FastIndexManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // Reads the "reslist" file and records each line in the main index group.
    public synchronized void buildIndex(boolean marker) {
        long tc = System.currentTimeMillis();
        // Returning here makes repeated calls cheap, but only while the group exists; if the
        // previous build recorded nothing, this check does not stop another read of the file.
        if (indexStore.hasGroup("GROUP_MAIN")) {
            if (WebCacheConfiguration.getInstance().isEnabled()) {
                TurboLog.d2("FastIndexManager", "资源索引文件已存在 无需更新");
            } else {
                TurboLog.d2("FastIndexManager", "fast index exist ");
            }
            return;
        }
        // Declared outside the try so the finally block can close it, including when the file is
        // missing and it stays null.
        BufferedReader br = null;
        try {
            File dir = WebCacheConfiguration.getInstance().packLoader.getCacheDir();

            File resListFile = new File(dir, "reslist");
            // A missing reslist file is not an error: no entries are recorded, and the elapsed
            // time is still logged below.
            if (resListFile.exists()) {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(resListFile)));
                String line;
                while ((line = br.readLine()) != null) {
                    // With the flag set, only the path is kept and the MIME type and cache id stay
                    // null, which skips two lookups per line.
                    if (marker) {
                        indexStore.put(line, "GROUP_MAIN", new StringTriple(line, null, null));
                    } else {
                        String mimeType = MimeTypes.getMimeType(line);
                        String cacheIdFromStore = WebCacheConfiguration.getInstance().resourceStore.getCacheId(line);
                        indexStore.put(line, "GROUP_MAIN", new StringTriple(line, mimeType, cacheIdFromStore));
                    }
                    if (WebCacheConfiguration.getInstance().isEnabled()) {
                        TurboLog.d2("FastIndexManager", "记录资源索引 " + line);
                    }
                }
            }
            long tf = System.currentTimeMillis();
            if (WebCacheConfiguration.getInstance().isEnabled()) {
                TurboLog.d2("FastIndexManager", "资源索引记录完成 " + (tf - tc));
            } else {
                TurboLog.d2("FastIndexManager", "fast index build finish " + (tf - tc));
            }
        } catch (Exception e) {
            TurboLog.exception("FastIndexManager", e);
        } finally {
            IoUtils.closeQuietly(br);
        }
    }

    /**
     * Clears the whole store, not just the main group, so the next buildIndex call reads the
     * reslist file again.
     */
    public synchronized void clearIndex() {
        if (WebCacheConfiguration.getInstance().isEnabled()) {
            TurboLog.d2("FastIndexManager", "清空资源索引");
        }
        indexStore.clear();
    }

    private static class SingletonHolder {
        static final FastIndexManager INSTANCE = new FastIndexManager();
    }
}
