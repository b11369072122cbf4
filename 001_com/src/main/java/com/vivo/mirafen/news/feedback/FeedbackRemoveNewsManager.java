package com.vivo.mirafen.news.feedback;

import android.content.Context;
import android.os.Parcel;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.RemovedNewsinfo;
import com.vivo.mirafen.utils.common.FileUtilsKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.log.AppLog;

/**
 * Keeps the news the user removed through feedback (e.g. "not interested" on the detail page) so
 * the lists shown later can drop them. The list lives in the file "newsTemp" of the app's files
 * dir, written as a parcel, so that every process reads the same list.
 */
public class FeedbackRemoveNewsManager {
    private static final String TAG = "FeedbackRemoveNewsManager";
    private static final String FILE_NAME = "/newsTemp";

    private static volatile FeedbackRemoveNewsManager sInstance;

    private FeedbackRemoveNewsManager() {
    }

    public static FeedbackRemoveNewsManager getInstance() {
        if (sInstance == null) {
            synchronized (FeedbackRemoveNewsManager.class) {
                if (sInstance == null) {
                    sInstance = new FeedbackRemoveNewsManager();
                }
            }
        }
        return sInstance;
    }

    /** Records one removed news item; an item with the same article number is kept only once. */
    public synchronized void addRemoveNews(NewsInfo newsInfo) {
        if (newsInfo == null) {
            return;
        }
        ArrayList<RemovedNewsinfo> list = getRemovedNewsInfoList();
        for (RemovedNewsinfo info : list) {
            if (info.getNewsArticleNo() != null && info.getNewsArticleNo().equals(newsInfo.getNewsArticlrNo())) {
                return;
            }
        }
        list.add(new RemovedNewsinfo(newsInfo.getToken(), newsInfo.getNewsArticlrNo(), newsInfo.getPosition()));
        write(list);
    }

    /** Drops the record of one news item once a list has removed it. */
    public synchronized void clearRemoveNews(NewsInfo newsInfo) {
        if (newsInfo == null) {
            return;
        }
        ArrayList<RemovedNewsinfo> list = getRemovedNewsInfoList();
        ArrayList<RemovedNewsinfo> kept = new ArrayList<>();
        for (RemovedNewsinfo info : list) {
            if (info.getNewsArticleNo() == null || !info.getNewsArticleNo().equals(newsInfo.getNewsArticlrNo())) {
                kept.add(info);
            }
        }
        if (kept.size() != list.size()) {
            write(kept);
        }
    }

    /** The recorded items, read from the file; empty when nothing was recorded. */
    public synchronized ArrayList<RemovedNewsinfo> getRemovedNewsInfoList() {
        ArrayList<RemovedNewsinfo> list = new ArrayList<>();
        File file = getStoreFile();
        if (file == null || !file.isFile() || file.length() == 0) {
            return list;
        }
        byte[] bytes = new byte[(int) file.length()];
        Parcel parcel = Parcel.obtain();
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            parcel.unmarshall(bytes, 0, read);
            parcel.setDataPosition(0);
            parcel.readTypedList(list, RemovedNewsinfo.CREATOR);
        } catch (IOException | RuntimeException e) {
            AppLog.errorWithThrowable(TAG, "read removed news failed", e);
            list.clear();
        } finally {
            parcel.recycle();
        }
        return list;
    }

    /** Forgets all recorded items. */
    public synchronized void clearAll() {
        File file = getStoreFile();
        if (file != null) {
            FileUtilsKt.deleteFile(file.getAbsolutePath());
        }
    }

    private void write(ArrayList<RemovedNewsinfo> list) {
        File file = getStoreFile();
        if (file == null) {
            return;
        }
        Parcel parcel = Parcel.obtain();
        try (FileOutputStream out = new FileOutputStream(file)) {
            parcel.writeTypedList(list);
            out.write(parcel.marshall());
        } catch (IOException | RuntimeException e) {
            AppLog.errorWithThrowable(TAG, "write removed news failed", e);
        } finally {
            parcel.recycle();
        }
    }

    private File getStoreFile() {
        Context context = BaseModuleApplication.getApplication();
        if (context == null) {
            return null;
        }
        return new File(FileUtilsKt.getFile(context, FILE_NAME));
    }
}
