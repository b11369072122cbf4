/*
 * Downloads one file over HTTP into a per-URL temp file under the app's files directory, then
 * copies it to the configured download path. run() first checks an existing target file with
 * Md5Task and returns without downloading if a hash comes back. Otherwise executeDownload opens
 * the connection, follows redirects for at most three requests, and can resume with a Range header
 * from the temp file's current length. transferData streams the body into the temp file, polls the
 * callback for cancellation, reports progress, and copies the finished temp file to the target at
 * end of stream. The temp file is deleted after success, and also on exit when resuming is off.
 */
package com.vivo.upgradelibrary.download;

import android.content.Context;
import android.os.Process;

import com.vivo.upgradelibrary.UpgradeModleConfig;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.network.JsonPraserManager;
import com.vivo.upgradelibrary.upmode.Md5Task;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;

import lombok.SneakyThrows;

public class MiniDownloadRunnable {
    private static final String TAG = "MiniDownloadThread";

    private static final int HTTP_OK = 200;
    private static final int HTTP_PARTIAL = 206;
    private static final int HTTP_MOVED_PERM = 301;
    private static final int HTTP_MOVED_TEMP = 302;
    private static final int HTTP_SEE_OTHER = 303;
    private static final int HTTP_TEMP_REDIRECT = 307;
    private static final int HTTP_RANGE_ERROR = 416;
    /**
     * Caps the loop in executeDownload at three requests: the first one plus at most two
     * redirects.
     */
    private static final int MAX_REDIRECTS = 3;

    private final Context mContext;
    private final String mUrl;

    private final File mTargetFile;
    /**
     * Named from the hash of appUpdateInfo.durl, not mUrl, so resuming finds the same file only
     * while durl stays the same.
     */
    private final File mTempFile;

    private final DownloadProgressCallback mCallback;
    private JsonPraserManager.AppUpdateInfo mAppUpdateInfo;

    /**
     * When true, an existing temp file is resumed with a Range request and kept after failure;
     * when false it is truncated and removed at the end of run().
     */
    private final boolean mNeedContinue;

    /**
     * Used for both the connect and the read timeout; the constructor keeps the 45000 ms default
     * for zero or negative values.
     */
    private int mTimeOut = DEFAULT_TIMEOUT;
    private static final int DEFAULT_TIMEOUT = 45000;

    private static final String TEMP_DIR = "downloadopt";
    private static final String TEMP_PRE = "uppre-";
    private static final int BUFFER_SIZE = 8192;

    /**
     * -1 or lower makes run() use background priority.
     */
    private int mThreadPriority = -1;

    /**
     * Resolves the target and temp paths up front, so a filename with a '..' segment makes
     * construction throw before any I/O; appUpdateInfo and its durl must be non-null.
     */
    public MiniDownloadRunnable(Context context, String url,
                                JsonPraserManager.AppUpdateInfo appUpdateInfo,
                                int timeOut,
                                DownloadProgressCallback callback,
                                boolean mNeedContinue) {
        mContext = context.getApplicationContext();
        mUrl = url;
        mAppUpdateInfo = appUpdateInfo;
        if (timeOut > 0) {
            mTimeOut = timeOut;
        }
        String targetFileName = UpgradeModleConfig.DOWNLOAD_FILE_PATH
                + checkFileName(mAppUpdateInfo.filename);
        mTargetFile = new File(targetFileName);
        mTempFile = getDownloadTempFile(mContext, mAppUpdateInfo.durl);
        LogPrinter.print(TAG, "tempUrl " + mUrl);
        mCallback = callback;
        this.mNeedContinue = mNeedContinue;
    }

    /**
     * Deletes every 'uppre-' file in the temp directory except this task's own temp file, so
     * partial downloads of other URLs do not pile up; other files there are left alone.
     */
    private void cleanPurgeableFiles() {
        File targetDir = new File(mContext.getFilesDir(), TEMP_DIR);
        if (targetDir == null || !targetDir.exists() || !targetDir.isDirectory()
                || targetDir.listFiles() == null) {
            return;
        }
        File[] allFiles = targetDir.listFiles();
        if (allFiles == null) {
            return;
        }
        for (File file : allFiles) {
            if (file == null) {
                continue;
            }
            String cutStringFileName = file.getName();
            String cutTempFileName = mTempFile.getName();
            if (cutStringFileName.startsWith(TEMP_PRE) && !cutStringFileName.equals(cutTempFileName)) {
                file.delete();
                LogPrinter.print(TAG, "cleanPurgeableFiles " + cutStringFileName);
            }
        }
    }

    /**
     * Splits on both '/' and '\' so a '..' segment is caught with either separator; 'a/../b.apk'
     * throws, while 'a..b.apk' passes and null is returned unchanged.
     */
    private static String checkFileName(String fileName) {
        if (fileName != null) {
            for (String part : fileName.split("[/\\\\]")) {
                if ("..".equals(part)) {
                    throw new IllegalArgumentException("Invalid file name: " + fileName);
                }
            }
        }
        return fileName;
    }

    private void closeSilently(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }

    /**
     * The name depends only on the URL string's hash, so the same URL maps to the same temp file
     * across runs, which is what allows resuming.
     */
    private static File getDownloadTempFile(Context context, String url) {
        File tempDir = new File(context.getFilesDir(), TEMP_DIR);
        File targetFile = new File(tempDir, TEMP_PRE +
                String.valueOf(Math.abs(url.hashCode())));
        return targetFile;
    }

    /**
     * File.length gives 0 when no temp file exists yet for this URL.
     */
    public static long getDownloadedSize(Context context, String url) {
        return getDownloadTempFile(context, url).length();
    }

    public void setThreadPriority(int priority) {
        mThreadPriority = priority;
    }

    @SneakyThrows
    private boolean executeDownload() {
        cleanPurgeableFiles();
        URL url = new URL(mUrl);
        int redirectionCount = 0;
        HttpURLConnection conn = null;
        while (redirectionCount++ < MAX_REDIRECTS) {
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(mTimeOut);
                conn.setReadTimeout(mTimeOut);

                // The range starts at the current temp length, so a 1024-byte temp file sends
                // 'bytes=1024-'.
                if (mNeedContinue && mTempFile.exists()) {
                    long fromBytes = mTempFile.length();
                    String range = "bytes=" + fromBytes + "-";
                    conn.addRequestProperty("Range", range);
                    LogPrinter.print(TAG, "continue download "
                            + mTempFile + " current bytes is " + fromBytes);
                }
                // Without resuming, the temp file is removed so the response is written from zero;
                // a directory sitting at the temp path is removed as well.
                if (!mNeedContinue || mTempFile.isDirectory()) {
                    mTempFile.delete();
                }

                // Creates the parent directory and an empty temp file before the request, so
                // transferData has a file to open and measure.
                if (!mTempFile.exists()) {
                    if (mTempFile.getParentFile() != null) {
                        mTempFile.getParentFile().mkdirs();
                    }
                    mTempFile.createNewFile();
                }

                int responseCode = conn.getResponseCode();
                LogPrinter.print(TAG, "get ResponseCode " + responseCode
                        + " redirectionCount " + redirectionCount);
                switch (responseCode) {
                    // A 200 response carries the whole file, so transferData overwrites rather
                    // than appends, even when a Range was sent.
                    case HTTP_OK:
                        return transferData(conn, false);
                    // Appending after the existing bytes is only done when resuming is enabled.
                    case HTTP_PARTIAL:
                        if (mNeedContinue) {
                            return transferData(conn, true);
                        } else {
                            LogPrinter.print(TAG, "Expected OK, but received partial");
                            return false;
                        }
                    case HTTP_MOVED_PERM:
                    case HTTP_MOVED_TEMP:
                    case HTTP_SEE_OTHER:
                    case HTTP_TEMP_REDIRECT:
                        // Location is resolved against the current URL, so relative redirects
                        // work; continue still runs the finally block, which disconnects before
                        // the next request.
                        String location = conn.getHeaderField("Location");
                        url = new URL(url, location);
                        LogPrinter.print(TAG, "redirect url to " + url);
                        continue;
                    // 416 means the requested start lies past the file's end; the temp file is
                    // deleted so a later run requests from zero, while this run returns false.
                    case HTTP_RANGE_ERROR:
                        LogPrinter.print(TAG, conn.getResponseMessage(), ", delete temp file.");
                        mTempFile.delete();
                        break;
                    default:
                        return false;
                }
                return false;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        // Reached when every one of the three requests ended in a redirect.
        return false;
    }

    /**
     * Returns true only after the stream ends and the temp file has been copied to the target, and
     * false on cancellation.
     */
    private boolean transferData(HttpURLConnection urlConnection,
                                 boolean needContinue) throws DownloadAsyncTask.SDLowSizeException, IOException {
        final byte data[] = new byte[BUFFER_SIZE];
        OutputStream out = null;
        InputStream in = null;
        LogPrinter.print(TAG, "start transferData " + needContinue);
        try {
            in = urlConnection.getInputStream();
            out = new FileOutputStream(mTempFile, needContinue);
            // Read after opening the stream: in overwrite mode the open has already truncated the
            // file to 0, so progress counts only resumed bytes, e.g. 1000 existing bytes plus an
            // 8192-byte read reports 9192.
            long currentBytes = mTempFile.length();

            while (true) {
                // Checked before each read, so cancellation takes effect within one buffer; the
                // partial temp file is left for run() to handle.
                if (mCallback != null && mCallback.isCanceled()) {
                    return false;
                }
                int bytes = in.read(data);
                if (bytes == -1) {
                    copyFile(mTempFile, mTargetFile);
                    return true;
                }
                out.write(data, 0, bytes);
                currentBytes += bytes;
                if (mCallback != null) {
                    // onDownload may throw SDLowSizeException, which ends the transfer after the
                    // streams are closed.
                    mCallback.onDownload(currentBytes, bytes);
                }
            }
        } finally {
            if (in != null) {
                closeSilently(in);
            }
            if (out != null) {
                closeSilently(out);
            }
        }
    }

    /**
     * Overwrites the target with the source's contents using a single transferTo call, creating
     * the target's parent directory if it is missing.
     */
    public static void copyFile(File sourceFile, File targetFile) throws IOException {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            if (!targetFile.exists()) {
                if (targetFile.getParentFile() != null) {
                    targetFile.getParentFile().mkdirs();
                }
                targetFile.createNewFile();
            }
            inChannel = new FileInputStream(sourceFile).getChannel();
            outChannel = new FileOutputStream(targetFile).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }


    /**
     * Runs on the calling thread and changes that thread's priority; exceptions are logged and
     * rethrown, and the finally block runs whatever the outcome.
     */
    public void run() {
        LogPrinter.print(TAG, "start download " + mTargetFile + " in thread " + Process.myTid());
        if (mThreadPriority <= -1) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        } else {
            Process.setThreadPriority(mThreadPriority);
        }
        try {
            if (mTargetFile.exists()) {
                // keep an already downloaded file if its md5 checks out
                Md5Task md5Task = new Md5Task(Md5Task.Mode.CHECK_MD5);
                String path = mTargetFile.getAbsolutePath();
                String patchMd5Hash = null;
                // patchMd5Hash stays null when there is no patch info and is otherwise passed as a
                // decimal string.
                if (mAppUpdateInfo.patchProperties != null) {
                    patchMd5Hash = Long.toString(mAppUpdateInfo.patchProperties.patchMd5Hash);
                }

                String source = mContext.getApplicationInfo().sourceDir;
                String md5 = md5Task.doInBackground(path, mAppUpdateInfo.md5,
                        patchMd5Hash, source);

                LogPrinter.print(TAG, "file already exists in " + mTargetFile + " md5 " + md5);
                // A non-null result is taken as a valid file; a null result deletes the target so
                // it is downloaded again.
                if (md5 != null) {
                    return;
                } else {
                    mTargetFile.delete();
                }
            }
            if (!executeDownload()) {
                LogPrinter.print(TAG, "download failed.");
                return;
            }
            // transferData has already copied the temp file to the target, so the temp file is no
            // longer needed after success.
            mTempFile.delete();
            LogPrinter.print(TAG, "download success, delete temp file.");
        } catch (Exception ex) {
            LogPrinter.print(TAG, "download failed of " + ex, ex);
            throw ex;
        } finally {
            LogPrinter.print(TAG, "download finished "
                    + mTargetFile + " in thread " + Process.myTid());
            // With resuming on, a failed or canceled download keeps its temp file for the next
            // Range request.
            if (!mNeedContinue && mTempFile.exists()) {
                mTempFile.delete();
            }
        }
    }

    /**
     * isCanceled is polled before every buffer read; onDownload receives the running total and the
     * size of the latest chunk.
     */
    public interface DownloadProgressCallback {

        /**
         * is canceled.
         *
         * @return true if is canceled, otherwise false.
         */
        boolean isCanceled();

        /**
         * on download.
         *
         * @param size  downloaded bytes so far.
         * @param times bytes read in the current step.
         * @throws DownloadAsyncTask.SDLowSizeException .
         */
        void onDownload(long size, int times) throws DownloadAsyncTask.SDLowSizeException;
    }
}
