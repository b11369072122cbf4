package app.plugin;

import com.vivo.lightloader.loader.oat.OatHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the plugin loader.
 */
public class FileUtil2 {
    /**
     * Name of the per-instruction-set directories (oat/<isa>, lib/<isa>), e.g. "arm64".
     */
    public static final String oatDirName = OatHelper.getInstructionSet();

    /**
     * Writes the stream into the file, making its parent directories first and replacing what was
     * there. The stream is not closed.
     */
    public static void copyStreamToFile(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * Deletes the file, or the directory with everything in it. Returns false if anything stayed.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        boolean ok = true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= deleteRecursively(child);
                }
            }
        }
        return file.delete() && ok;
    }
}
