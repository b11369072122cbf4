/*
 * Downloads a file over HTTP into a directory on one shared background thread, so downloads queued
 * from anywhere run one after another in call order. Bytes go to fileName plus .tmp, and only a
 * finished download replaces the target, by rename. Any failure deletes the temporary file and
 * reports through the listener. Progress, success and failure all reach the listener on the
 * download thread, not on the caller's thread.
 */
package com.quadedor.vv.comment.emoji;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads emoji config files: one file at a time on a background thread, written to a
 * temporary file first and renamed when complete. The listener is called on that thread.
 */
public class EmojiDownloader {
    private static final EmojiDownloader INSTANCE = new EmojiDownloader();
    private static final int TIMEOUT_MS = 15000;

    /**
     * A single worker thread makes two calls for the same file name queue up rather than write the
     * same temporary file at once.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static EmojiDownloader getInstance() {
        return INSTANCE;
    }

    /** Progress (percent, when the size is known) and outcome of a download. */
    public interface DownloadListener {
        void onProgress(int percent);

        void onDownloadSuccess(File file);

        void onDownloadFailed(Exception exception);
    }

    /** Same as DownloadListener. */
    public interface DownloadCallback extends DownloadListener {
    }

    /** Downloads url into dirPath/fileName. */
    public void download(final String url, final String dirPath, final String fileName, final DownloadListener listener) {
        executor.execute(() -> {
            File dir = new File(dirPath);
            File target = new File(dir, fileName);
            File temp = new File(dir, fileName + ".tmp");
            HttpURLConnection connection = null;
            try {
                // An existing directory is reused. mkdirs also creates missing parents, and if it
                // fails the download ends before any connection is opened.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dirPath);
                }
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("http " + code);
                }
                // The length is -1 when the server does not send it, and progress is then never
                // reported.
                long total = connection.getContentLengthLong();
                long done = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0 && listener != null) {
                            // The product is computed in long before the cast, so large files do
                            // not overflow: with a total of 20000 and a first read of 8192 bytes,
                            // 819200 / 20000 gives 40.
                            listener.onProgress((int) (done * 100 / total));
                        }
                    }
                }
                // An existing target is deleted first because File.renameTo can fail when the
                // destination exists; a failed delete or rename is reported as an IOException.
                if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                    throw new IOException("cannot write " + target);
                }
                if (listener != null) {
                    listener.onDownloadSuccess(target);
                }
            } catch (IOException | RuntimeException e) {
                temp.delete();
                if (listener != null) {
                    listener.onDownloadFailed(e);
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }
}
