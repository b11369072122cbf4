package sdkutil;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Puts files shipped in the app's assets into a directory on disk: as they are (copy) or unpacked
 * (unzip). Both run on the caller's thread; a failure is logged and leaves what was written so far.
 */
public class AssetUtils {

    private static final String TAG = "AssetUtils";

    /** Copies the asset to dir/asset, replacing a file of that name. */
    public static boolean copy(AssetManager assets, String asset, String dir) {
        if (assets == null || asset == null || dir == null) {
            return false;
        }
        File target = new File(dir, asset);
        try (InputStream in = assets.open(asset); OutputStream out = new FileOutputStream(target)) {
            write(in, out);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "copy " + asset + " failed", e);
            return false;
        }
    }

    /** Unpacks the zip asset into dir; entries that would land outside dir are skipped. */
    public static boolean unzip(AssetManager assets, String asset, String dir) {
        if (assets == null || asset == null || dir == null) {
            return false;
        }
        File root = new File(dir);
        try (ZipInputStream zip = new ZipInputStream(assets.open(asset))) {
            String rootPath = root.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(root, entry.getName());
                if (!file.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    write(zip, out);
                }
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "unzip " + asset + " failed", e);
            return false;
        }
    }

    private static void write(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
