/*
 * Caches HTML text downloaded from a URL as one file per video ID in an app-private directory, and
 * reads it back. saveHtmlToText downloads on a background executor and passes the body to
 * writedata. readDyHtmlFromText reads the same path, root/videoId.txt, so both must be given the
 * same ID string. clearAllFiles removes the cache directory.
 */
package com.quadedor.vv.netlibrary;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;

import utils.CloseUtils;
import com.quadedor.news.base.utils.ThreadUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import l9.Logger;

import appcontext.AppContextHolder;

/**
 * <p> 视频动态html文件保存管理类
 */
public class DyHtmlNetSave {
    private static final String TAG = "DyHtmlNetSave";
    private static final String HTML_FILTER_URL = "html_filter";
    private static final String TXT = ".txt";

    /**
     * Resolved once at class load through the application context; getDir creates the directory
     * when it is absent.
     */
    public static final File HTML_ROOT_FILE =
            AppContextHolder.getContext().getApplicationContext().getDir(HTML_FILTER_URL, Context.MODE_PRIVATE);

    // 清空html目录缓存文件
    public static void clearAllFiles() {
        Logger.d(TAG, "delete clearAllFiles");
        CloseUtils.deleteFile(HTML_ROOT_FILE);
    }

    /**
     * 读取txt文件内容
     *
     * @return 返回动态文件内容
     */
    private static String getFileContent(File fileName) {
        // A directory, or a name not ending in "txt", yields an empty string rather than null.
        if (!fileName.isDirectory() && fileName.getName().endsWith("txt")) {
            return CloseUtils.readFileToString(fileName.getAbsolutePath());
        } else {
            return "";
        }
    }

    // 读取从服务器获取的html文件内容
    public static String readDyHtmlFromText(final String videoId) {
        String pathName = HTML_ROOT_FILE + File.separator + videoId + TXT;
        File f = new File(pathName);
        return getFileContent(f);
    }

    // 存储html页面内容到txt文件中，便于访问。
    public static void saveHtmlToText(final String url, final String videoId) {
        // Both guards return before any thread work, so an empty URL or ID does nothing beyond a
        // debug log.
        if (TextUtils.isEmpty(url)) {
            Logger.d(TAG, "saveHtmlToText url is empty");
            return;
        }
        if (TextUtils.isEmpty(videoId)) {
            Logger.d(TAG, "saveHtmlToText videoId is empty");
            return;
        }
        ThreadUtils2.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A new client is built for each download, and the body is written only for a
                // successful status with a body. Failures are only printed, so the caller of
                // saveHtmlToText gets no signal.
                OkHttpClient client = new OkHttpClient.Builder().build();
                Request request = new Request.Builder().url(url).build();
                try {
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful() && response.body() != null) {
                        String str = response.body().string();
                        writedata(str, videoId);
                    }
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void writedata(String data, String videoId) {
        File rootFile = HTML_ROOT_FILE;
        // The directory may have been removed by clearAllFiles after class load, so it is
        // recreated here.
        if (!rootFile.exists()) {
            rootFile.mkdir();
        }
        String fileName = rootFile + File.separator + videoId + TXT;
        File mFile = new File(fileName);
        // An existing file is kept: a second save for the same video ID is skipped and logged, so
        // the first content stays until the directory is cleared.
        if (!mFile.exists()) {
            try {
                mFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileOutputStream outputStream;
            try {
                outputStream = new FileOutputStream(mFile);
                outputStream.write(data.getBytes());
                outputStream.close();
            } catch (Exception e) {
                Logger.logError(TAG, "writedata:" + e.getMessage());
            }
        } else {
            Logger.d(TAG, "writedata file exits");
        }
    }

}
