package com.vivo.mirafen.basemodules.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import java.util.ArrayList;
import java.util.List;

import app.log.AppLog;
import app.threading.HeavyWorkerThread;

/**
 * Reads and writes rows of the cards table (content://com.vivo.mirafen/cards). A card is keyed by
 * its "type" column; "orderIndex" is its place on the board, and permanent cards (isPermanent=1)
 * stay out of the numbering.
 */
public class CardUtils2 {
    private static final String TAG = "CardUtils2";

    /**
     * Removes the card on the worker thread with the application's resolver.
     */
    public static void removeCardFromDb(int cardType) {
        removeCardFromDbAsync(BaseModuleApplication.getApplication(), cardType, false);
    }

    /**
     * Runs on the worker thread: deletes the row of this type, closes the gap in orderIndex, then
     * notifies observers of the cards table, so they see the reordered table.
     *
     * @param fromMenu true when the user removed the card from the card menu dialog
     */
    public static void removeCardFromDbAsync(Context context, final int cardType, final boolean fromMenu) {
        AppLog.debugLegacy(TAG, "removeCardFromDbAsync type:" + cardType + " fromMenu:" + fromMenu);
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentResolver resolver = appContext.getContentResolver();
                    resolver.delete(ProviderUris.CARDS_URI, "type=?", new String[]{String.valueOf(cardType)});
                    reorderCards(resolver);
                    resolver.notifyChange(ProviderUris.CARDS_URI, null);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "remove card fail, type:" + cardType, e);
                }
            }
        });
    }

    /**
     * Renumbers non-permanent rows with orderIndex >= 0 into 0, 1, 2, ... in their current order.
     */
    private static void reorderCards(ContentResolver resolver) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(ProviderUris.CARDS_URI, null, "orderIndex>= 0 and isPermanent=0", null, "orderIndex");
            if (cursor == null) {
                return;
            }
            int orderIndexColumn = cursor.getColumnIndexOrThrow("orderIndex");
            int typeColumn = cursor.getColumnIndexOrThrow("type");
            int newIndex = 0;
            while (cursor.moveToNext()) {
                if (cursor.getInt(orderIndexColumn) != newIndex) {
                    ContentValues values = new ContentValues();
                    values.put("orderIndex", newIndex);
                    resolver.update(ProviderUris.CARDS_URI, values, "type=?",
                            new String[]{String.valueOf(cursor.getInt(typeColumn))});
                }
                newIndex++;
            }
        } finally {
            BaseUtils.closeQuietly(cursor);
        }
    }

    /**
     * Writes a downloaded card into the cards table on the worker thread: an existing row of this
     * type is updated, a missing one is inserted after the last non-permanent card.
     *
     * @param rpkName        the card's file (or rpk) name, stored in "rpkName"
     * @param rpkPackageName stored in "rpkPackageName"
     * @param source         1 for a card added now, 2 for a card restored after it was deleted
     */
    public static void updateCardInfo(final int online, final int cardType, final String title,
                                      final String rpkName, final String rpkPackageName, final int downloadStatus,
                                      final int versionCode, final String versionName, final int source,
                                      final String hybridPath, final int cardStyle, final int serviceVersion,
                                      final String serviceId) {
        AppLog.info(TAG, "updateCardInfo type:" + cardType + " title:" + title + " status:" + downloadStatus
                + " source:" + source);
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = BaseModuleApplication.getApplication().getContentResolver();
                ContentValues cv = new ContentValues();
                cv.put("type", cardType);
                cv.put("title", title);
                cv.put("rpkName", rpkName);
                cv.put("rpkPackageName", rpkPackageName);
                cv.put("downloadStatus", downloadStatus);
                cv.put("versionCode", versionCode);
                cv.put("versionName", versionName);
                cv.put("online", online);
                cv.put("cardStyle", cardStyle);
                if (!TextUtils.isEmpty(hybridPath)) {
                    cv.put("hybridPath", hybridPath);
                }
                cv.put("serviceVersion", serviceVersion);
                cv.put("serviceId", serviceId);
                Cursor cursor = null;
                try {
                    cursor = resolver.query(ProviderUris.CARDS_URI, null, "type=?",
                            new String[]{String.valueOf(cardType)}, null);
                    if (cursor == null) {
                        return;
                    }
                    if (cursor.getCount() > 0) {
                        resolver.update(ProviderUris.CARDS_URI, cv, "type=?", new String[]{String.valueOf(cardType)});
                    } else {
                        cv.put("orderIndex", getMaxOrderIndex(resolver) + 1);
                        resolver.insert(ProviderUris.CARDS_URI, cv);
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "updateCardInfo db error", e);
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
            }
        });
    }

    /**
     * The highest orderIndex of the non-permanent cards, -1 when there is none.
     */
    private static int getMaxOrderIndex(ContentResolver resolver) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(ProviderUris.CARDS_URI, new String[]{"orderIndex"},
                    "isPermanent=? and orderIndex>=?", new String[]{"0", "0"}, "orderIndex DESC");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            BaseUtils.closeQuietly(cursor);
        }
        return -1;
    }

    /**
     * The types of the downloaded cards (downloadStatus 2) in board order, as strings; null when
     * the table cannot be read.
     */
    public static List<String> queryDownloadedCardTypes() {
        Cursor cursor = null;
        try {
            cursor = BaseModuleApplication.getApplication().getContentResolver().query(ProviderUris.CARDS_URI,
                    new String[]{"type"}, "downloadStatus=?", new String[]{"2"}, "orderIndex");
            if (cursor == null) {
                return null;
            }
            List<String> types = new ArrayList<>();
            while (cursor.moveToNext()) {
                types.add(String.valueOf(cursor.getInt(0)));
            }
            return types;
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "queryDownloadedCardTypes fail", e);
            return null;
        } finally {
            BaseUtils.closeQuietly(cursor);
        }
    }

    /**
     * The stored title of the card, "" when the card has no row.
     */
    public static String getCardTitle(Context context, int cardType) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ProviderUris.CARDS_URI, new String[]{"title"},
                    "type=?", new String[]{String.valueOf(cardType)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                String title = cursor.getString(0);
                return title == null ? "" : title;
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "getCardTitle fail", e);
        } finally {
            BaseUtils.closeQuietly(cursor);
        }
        return "";
    }

    /**
     * The card's orderIndex on the board, -1 when the card has no row.
     */
    public static int getCardPosition(Context context, int cardType) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ProviderUris.CARDS_URI, new String[]{"orderIndex"},
                    "type=?", new String[]{String.valueOf(cardType)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "getCardPosition fail", e);
        } finally {
            BaseUtils.closeQuietly(cursor);
        }
        return -1;
    }
}
