/*
 * Persists three kinds of news state as plain text files in one folder on external storage: the
 * last-read article, a history of video feed items, and a free-form record of removed news.
 * Objects are flattened to bytes with ParcelableUtil, Base64-encoded and written as text. Readers
 * join the file's lines, decode them and rebuild each object through its Parcelable CREATOR. Video
 * history entries are joined with a fixed separator string, and loading them also registers a
 * VideoInfo for each item with VideoPlayerManager. Read and write failures are caught and logged
 * rather than thrown.
 */
package com.vivo.mirafen.news.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.filemanager.StorageManager;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.VideoFeedInfo;
import com.vivo.mirafen.news.landingpage.newsdetail.CurrentNewsInfo;
import com.vivo.mirafen.news.video.info.VideoInfo;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;

import app.log.AppLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class NewsFileUtils {
    private static final String LOCAL_FILE_NAME = "file_last_read";
    private static final String LOCAL_FILE_REMOVE_NEWS = "file_remove_news";
    private static final String LOCAL_FILE_NEWS_VIDEO_HISTROY = "file_news_video_histroy";
    private static final String TAG = "NewsFileUtils";

    /**
     * Resolved once when the class loads, and all three files sit directly in this folder.
     */
    static final String SD_PATH = StorageManager.getExternalStorageFile().getPath() + "/mirafen/";

    /**
     * Deletes only the last-read file, so getCurrentNewsInfoFromFile returns null until
     * setCurrentNewsInfo4LastRead writes it again.
     */
    public static void clearCacheFile() {
        AppLog.d(TAG, "clearCacheFile: !!!");
        File file = new File(SD_PATH, LOCAL_FILE_NAME);
        if (file.exists()) {
            file.delete();
        }
    }


    /**
     * Removes the video history file, so getNewsInfoFromFile returns an empty list afterwards.
     */
    public static void clearVideoInfoCacheFile() {
        AppLog.d(TAG, "clearCacheFile: !!!");
        File file = new File(SD_PATH, LOCAL_FILE_NEWS_VIDEO_HISTROY);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Accepts null and drops IOException, so a failing close in a finally block cannot replace the
     * method's result with an exception.
     */
    public static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException unused) {
            // Ignored.
        }
    }

    public static CurrentNewsInfo getCurrentNewsInfoFromFile() {
        AppLog.d(TAG, "getCurrentNewsInfoFromFile: ");
        File file = new File(SD_PATH, LOCAL_FILE_NAME);
        BufferedReader reader = null;
        if (file.exists()) {
            try {
                reader = new BufferedReader(new FileReader(file));
                StringBuilder sb = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    sb.append(line);
                    line = reader.readLine();
                }
                // readLine strips line breaks, including the ones Base64.DEFAULT inserts every 76
                // characters when encoding, so the joined text is the continuous Base64 payload
                // that decode accepts.
                byte[] bytes1 = sb.toString().getBytes();
                byte[] base64Bytes = Base64.decode(bytes1, Base64.DEFAULT);
                Parcel parcel1 = ParcelableUtil.unmarshall(base64Bytes);

                // Any failure here, from bad Base64 or a parcel that does not match the type, is
                // caught below, and the method falls through to return null.
                return CurrentNewsInfo.CREATOR.createFromParcel(parcel1);
            } catch (Exception e) {
                AppLog.e(TAG, "getCurrentNewsInfoFromFile: e = ", e);
            } finally {
                close(reader);
            }
        }
        return null;
    }

    /**
     * Null yields an empty string instead of throwing, so a writer stores an empty entry rather
     * than failing.
     */
    public static String getCurrentNewsInfoStr(Parcelable parcelable) {
        if (parcelable != null) {
            return Base64.encodeToString(ParcelableUtil.marshall(parcelable), Base64.DEFAULT);
        }
        return "";
    }

    /**
     * Always returns a non-null list. The catch sits outside the loop, so entries decoded before
     * an exception are kept and the rest are dropped.
     */
    public static List<NewsInfo> getNewsInfoFromFile() {
        AppLog.d(TAG, "getNewsInfoFromFile: ");
        BufferedReader reader = null;
        List<NewsInfo> list = new ArrayList<>();

        File file = new File(SD_PATH, LOCAL_FILE_NEWS_VIDEO_HISTROY);
        if (file.exists()) {
            try {
                reader = new BufferedReader(new FileReader(file));
                StringBuilder sb = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    sb.append(line);
                    line = reader.readLine();
                }
                if (TextUtils.isEmpty(sb.toString())) {
                    return list;
                }
                // The limit -1 keeps trailing empty pieces. For example, "A<separator>B" gives two
                // entries, one per saved item in write order.
                String[] newsInfoArr = sb.toString().split("vivo_histroy_separator", -1);
                for (String newsInfo : newsInfoArr) {
                    byte[] bytes1 = newsInfo.getBytes();
                    byte[] base64Bytes = Base64.decode(bytes1, Base64.DEFAULT);
                    Parcel parcel1 = ParcelableUtil.unmarshall(base64Bytes);
                    VideoFeedInfo videoFeedInfo = VideoFeedInfo.CREATOR.createFromParcel(parcel1);
                    // The feedback array is rebuilt from its stored JSON string, and a parse
                    // failure is only logged, so the item is still kept.
                    if (videoFeedInfo != null && !TextUtils.isEmpty(videoFeedInfo.getFeedBackJSONStr())) {
                        try {
                            videoFeedInfo.setFeedBackArray(new JSONArray(videoFeedInfo.getFeedBackJSONStr()));
                        } catch (Exception e) {
                            AppLog.e(TAG, "getNewsInfoFromFile: e = ", e);
                        }
                    }
                    // Each restored item is handed to the player manager through
                    // addVideoInfoWithReplace, with lastPos set to 0 and the volume flag false
                    // rather than any saved playback state.
                    if (videoFeedInfo != null) {
                        VideoInfo videoInfo = new VideoInfo();
                        videoInfo.setVideoId(videoFeedInfo.getNewsArticlrNo());
                        videoInfo.setSource(videoFeedInfo.getSource());
                        videoInfo.setLastPos(0L);
                        videoInfo.setVolumnOn(false);
                        videoInfo.setRecSource(videoFeedInfo.getRecSource());
                        videoInfo.setCategory(videoFeedInfo.getCategory());
                        videoInfo.setTouTiaoReqId(videoFeedInfo.getTouTiaoReqId());
                        videoInfo.setTouTiaoCardReqId(videoFeedInfo.getTouTiaoCardReqId());
                        videoInfo.setTitle(videoFeedInfo.getNewsTitle());
                        videoInfo.setDefaultImageUrl(videoFeedInfo.getNewsFirstIconUrl());
                        VideoPlayerManager.getInstance().addVideoInfoWithReplace(videoInfo);
                    }
                    list.add(videoFeedInfo);
                }
            } catch (Exception e) {
                AppLog.e(TAG, "getCurrentNewsInfoFromFile: e = ", e);
            } finally {
                BaseUtils.closeQuietly(reader);
            }
        }
        return list;
    }

    /**
     * Returns the file's text with line breaks removed. An empty file gives "", while a missing
     * file or a read failure gives null, so callers must tell the two apart.
     */
    public static String getRemovedNewsInfo() {
        AppLog.d(TAG, "getRemovedNewsInfo: ");
        File file = new File(SD_PATH, LOCAL_FILE_REMOVE_NEWS);
        BufferedReader reader = null;
        if (file.exists()) {
            try {
                reader = new BufferedReader(new FileReader(file));
                StringBuilder sb = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    sb.append(line);
                    line = reader.readLine();
                }

                return sb.toString();
            } catch (Exception e) {
                AppLog.e(TAG, "getCurrentNewsInfoFromFile: e = ", e);
            } finally {
                BaseUtils.closeQuietly(reader);
            }
        }
        return null;
    }

    /**
     * Overwrites the file with only the VideoFeedInfo entries of the list, joined by the separator
     * that getNewsInfoFromFile splits on. Other NewsInfo types are skipped, so a list with no
     * video items writes an empty file.
     */
    private static void saveCurrentNewsInfoToFile(File file, List<NewsInfo> list) {
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                NewsInfo newsInfo = list.get(i);
                if (newsInfo instanceof VideoFeedInfo) {
                    // The separator goes only between entries. Three video items give
                    // "A<separator>B<separator>C", with no leading or trailing separator.
                    if (builder.length() > 0) {
                        builder.append("vivo_histroy_separator");
                    }
                    builder.append(getCurrentNewsInfoStr((VideoFeedInfo) newsInfo));
                }
            }

            outputStream.write(builder.toString().getBytes());
            outputStream.flush();
        } catch (Exception e) {
            AppLog.e(TAG, "saveCurrentNewsInfoToFile: e = ", e);
        } finally {
            BaseUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Null or empty input leaves the existing history file untouched rather than clearing it.
     */
    public static void saveNewsInfo4NewsFeed(List<NewsInfo> newsInfo) {
        if (newsInfo != null && newsInfo.size() > 0) {

            AppLog.d(TAG, "setCurrentNewsInfo4LastRead: ");
            File dirs = new File(SD_PATH);
            if (!dirs.exists()) {
                dirs.mkdirs();
            }
            // A createNewFile failure is only logged. The FileOutputStream opened afterwards
            // either creates the file itself or fails, and that failure is logged too.
            File saveFile = new File(SD_PATH, LOCAL_FILE_NEWS_VIDEO_HISTROY);
            if (!saveFile.exists()) {
                try {
                    saveFile.createNewFile();
                } catch (Exception e) {
                    AppLog.e(TAG, "setCurrentNewsInfo4LastRead: e = ", e);
                }
            }
            saveCurrentNewsInfoToFile(saveFile, newsInfo);
        } else {
            AppLog.d(TAG, "saveNewsInfo4NewsFeed: newsInfo is null !!!");
        }


    }

    /**
     * With isAppend true the text is added to the end of the existing record, and with false it
     * replaces the file. The string is written as-is with no separator, so the caller must include
     * any delimiting that readers of getRemovedNewsInfo rely on.
     */
    public static void saveRemovedNewsInfo(String removedNewsinfo, boolean isAppend) {
        if (removedNewsinfo == null) {
            AppLog.d(TAG, "saveRemovedNewsInfo: removedNewsinfo is null !!!");
            return;
        }
        AppLog.d(TAG, "saveRemovedNewsInfo: ");
        File dirs = new File(SD_PATH);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        File saveFile = new File(SD_PATH, LOCAL_FILE_REMOVE_NEWS);
        if (!saveFile.exists()) {
            try {
                saveFile.createNewFile();
            } catch (Exception e) {
                AppLog.e(TAG, "setCurrentNewsInfo4LastRead: e = ", e);
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(saveFile, isAppend);
            fos.write(removedNewsinfo.getBytes());
            fos.flush();
        } catch (Exception e) {
            AppLog.e(TAG, "saveCurrentNewsInfoToFile: e = ", e);
        } finally {
            BaseUtils.closeQuietly(fos);
        }
    }

    /**
     * Replaces the last-read file with the Base64 form of the given object, and null writes an
     * empty file.
     */
    public static void setCurrentNewsInfo4LastRead(CurrentNewsInfo currentNewsInfo) {
        AppLog.d(TAG, "setCurrentNewsInfo4LastRead: ");
        File dirs = new File(SD_PATH);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        File saveFile = new File(SD_PATH, LOCAL_FILE_NAME);
        if (!saveFile.exists()) {
            try {
                saveFile.createNewFile();
            } catch (Exception e) {
                AppLog.e(TAG, "setCurrentNewsInfo4LastRead: e = ", e);
            }
        }
        saveCurrentNewsInfoToFile(saveFile, currentNewsInfo);
    }


    /**
     * Overload resolution picks this version for CurrentNewsInfo arguments. Unlike the public
     * Parcelable version, it logs the encoded text when AppLog.isDebug is set.
     */
    private static String getCurrentNewsInfoStr(CurrentNewsInfo info) {
        String data ="";
        if (info != null) {
            byte[] bytes2 = ParcelableUtil.marshall(info);
            data = Base64.encodeToString(bytes2, Base64.DEFAULT);
            if (AppLog.isDebug) {
                AppLog.d(TAG, "writeCurrentNewsInfoToFile: data = " + data);
            }
        }
        return data;
    }

    /**
     * The stream opens without append, so each call truncates the previous content before writing.
     */
    private static void saveCurrentNewsInfoToFile(File file, CurrentNewsInfo currentNewsInfo) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(getCurrentNewsInfoStr(currentNewsInfo).getBytes());
            fos.flush();
        } catch (Exception e) {
            AppLog.e(TAG, "saveCurrentNewsInfoToFile: e = ", e);
        } finally {
            close(fos);
        }
    }
}
