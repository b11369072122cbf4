package com.vivo.hiboard.basemodules.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QuickServiceDataHelper;
import com.vivo.mirafen.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.news.mainviewnews.channel.find.FindUtils;

import java.io.Closeable;
import java.util.Locale;

/** View and playback helpers of the older feed pages. */
public class ViewUtils {
    /**
     * Whether a video keeps its playback position between the list and the video feed: the
     * player manager keeps one VideoInfo per article, so the feed writes the position reached
     * back into it.
     */
    public static boolean isContinuousPlayEnabled() {
        return true;
    }

    public static Context getAppContext() {
        return com.vivo.hiboard.basemodules.util.ViewUtils.getAppContext();
    }

    public static void closeQuietly(Closeable closeable) {
        com.vivo.hiboard.basemodules.util.ViewUtils.closeQuietly(closeable);
    }

    public static void closeCursor(Cursor cursor) {
        com.vivo.hiboard.basemodules.util.ViewUtils.closeCursor(cursor);
    }

    public static int dip2px(Context context, float dp) {
        return BaseUtils.dip2px(context, dp);
    }

    /** Like and comment counts: the number below 10000, above it in units of ten thousand. */
    public static String formatCount(Context context, long count) {
        Locale locale = context == null ? Locale.getDefault() : context.getResources().getConfiguration().getLocales().get(0);
        return FindUtils.formatCount(count, "en".equals(locale.getLanguage()));
    }

    /** Writes a text setting to the MiraFen setting provider (the key is the selection). */
    public static void saveSetting(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(key, value);
        try {
            context.getContentResolver().update(MiraFenSettingProvider.contentUri, values, key, null);
        } catch (Exception e) {
            app.log.AppLog.error("ViewUtils", "saveSetting " + key + " failed: " + e);
        }
    }

    /**
     * Whether a life service of this type can be offered: the bundled services (0 to 11) and the
     * server's services (1000 and above).
     */
    public static boolean isTypeSupported(int type, Context context) {
        return type >= 1000 || QuickServiceDataHelper.isBaseType(type);
    }
}
