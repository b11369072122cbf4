/*
 * Static helpers that read the cards content provider and format download counts for display. The
 * three query methods close their cursor in a finally block and return 0 or an empty list when the
 * query fails. CardUpdateManager uses queryDownloadedCards to build its update request and
 * queryCardVersionCode to tag each server entry. formatDownloadCount turns a numeric string into a
 * ten-thousand or hundred-million unit label.
 */
package app.card3;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import card.CardRecommendInfo;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.cardstore.R;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.log.AppLog;

public class CardStoreUtils {

    private static final String TAG = "CardStoreUtils";

    /**
     * @return 查询成功则返回versionCode, 不存在或者不合法返回0
     */
    public static int queryCardVersionCode(int cardType, Context context) {
        ContentResolver contentResolver = context.getContentResolver();

        Cursor cursor = null;
        // Stays 0 for a null cursor or an absent row, and also when an exception is caught below,
        // for example a missing column reported by getColumnIndexOrThrow.
        int versionCode = 0;
        try {
            // Only the versionCode column is fetched, and when several rows share the type only
            // the first is read.
            cursor = contentResolver.query(ProviderUris.CARDS_URI, new String[]{"versionCode"}, "type=?", new String[]{String.valueOf(cardType)}, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    versionCode = cursor.getInt(cursor.getColumnIndexOrThrow("versionCode"));
                    AppLog.debugLegacy(TAG, "query ok, cardType = " + cardType + ", and versionCode = " + versionCode);
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "query card version code error", e);
        } finally {
            BaseUtils.closeQuietly(cursor);
        }

        return versionCode;
    }

    /**
     * Maps each matching row to a CardRecommendInfo carrying type, versionCode, refreshDuration
     * and online. The list is never null, and if an exception stops the loop the rows already read
     * are still returned.
     */
    public static List<CardRecommendInfo> queryDownloadedCards() {
        List<CardRecommendInfo> infos = new ArrayList<>();
        ContentResolver context = BaseModuleApplication.getApplication().getContentResolver();
        ContentValues cv = new ContentValues();
        Cursor cursor = null;
        try {
            // The four arguments bind in order: 2 and 3 for downloadStatus, 0 as the lowest type
            // and 0 for isPermanent.
            cursor = context.query(ProviderUris.CARDS_URI,
                    null,
                    "(downloadStatus=? OR downloadStatus=?)"
                            + "AND type >= ?"
                            + "AND isPermanent = ?",
                    new String[]{
                            String.valueOf(2),
                            String.valueOf(3),
                            "0",
                            "0"
                    },
                    null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CardRecommendInfo info = new CardRecommendInfo();
                    int typeIndex = cursor.getColumnIndexOrThrow("type");
                    int versionIndex = cursor.getColumnIndexOrThrow("versionCode");
                    int refreshIndex = cursor.getColumnIndexOrThrow("refreshDuration");
                    int onlineIndex = cursor.getColumnIndexOrThrow("online");
                    int type = cursor.getInt(typeIndex);
                    int version = cursor.getInt(versionIndex);
                    int refresh = cursor.getInt(refreshIndex);
                    int onlineStatus = cursor.getInt(onlineIndex);
                    info.setCardType(type);
                    // The versionCode column is stored through setVersionCode and the online column
                    // through setDownloadStatus; requestUpdate reads them back through the
                    // matching getters.
                    info.setVersionCode(version);
                    info.setRefreshDuration(refresh);
                    info.setDownloadStatus(onlineStatus);
                    infos.add(info);
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "", e);
        } finally {
            BaseUtils.closeQuietly(cursor);
        }
        return infos;
    }

    /**
     * Fetches every row unfiltered just to count them; a null cursor or any swallowed exception
     * yields 0.
     */
    public static int queryCardCount() {
        ContentResolver context = BaseModuleApplication.getApplication().getContentResolver();
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = context.query(ProviderUris.CARDS_URI,
                    null,
                    null,
                    null,
                    null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
        } finally {
            BaseUtils.closeQuietly(cursor);
        }
        return count;
    }

    /**
     * Null, empty or unparsable input returns the plain cardstoreutils_ten_thousand string.
     * Otherwise the count is divided by 10,000 or 100,000,000 and rounded away from zero with
     * BigDecimal.
     */
    public static String formatDownloadCount(Context context, String downloadCount) {
        if (!TextUtils.isEmpty(downloadCount)) {
            try {
                double count = Double.parseDouble(downloadCount);
                // Example: 12345 gives 1.2345, rounded up at one decimal to 1.3; exactly 100000
                // also lands here and gives 10.0.
                if (count >= 10000 && count <= 100000) {
                    return context.getString(R.string.cards_download_count_unit_ten_throusand, "" + java.math.BigDecimal.valueOf(count / 10000).setScale(1, BigDecimal.ROUND_UP));
                } else if (count > 100000 && count <= 1000000) {
                    return context.getString(R.string.cards_download_count_unit_ten_throusand, "" + new java.math.BigDecimal(count / 10000).setScale(0, BigDecimal.ROUND_UP));
                } else if (count > 1000000 && count <= 10000000) {
                    return context.getString(R.string.cards_download_count_unit_ten_throusand, "" + new java.math.BigDecimal(count / 10000).setScale(0, BigDecimal.ROUND_UP));
                } else if (count > 10000000 && count <= 99990000) {
                    return context.getString(R.string.cards_download_count_unit_ten_throusand, "" + new java.math.BigDecimal(count / 10000).setScale(0, BigDecimal.ROUND_UP));
                } else if (count > 99990000 && count <= 100000000) {
                    return context.getString(R.string.cards_download_count_unit_hundred_million, "1.0");
                } else if (count > 100000000 && count <= 1000000000) {
                    return context.getString(R.string.cards_download_count_unit_hundred_million, "" + java.math.BigDecimal.valueOf(count / 100000000).setScale(1, BigDecimal.ROUND_UP));
                } else if (count > 1000000000) {
                    return context.getString(R.string.cards_download_count_unit_hundred_million, "" + new java.math.BigDecimal(count / 100000000).setScale(0, BigDecimal.ROUND_UP));
                } else {
                    return context.getString(R.string.cards_download_count_unit_ten_throusand, "1.0");
                }
            } catch (Exception e) {
                // Reached when parsing fails, or when BigDecimal rejects the quotient, as happens
                // for input such as Infinity.
                AppLog.debugLegacy(TAG, "mathCeilMethod: error");
                return context.getResources().getString(R.string.cardstoreutils_ten_thousand);
            }
        }
        return context.getResources().getString(R.string.cardstoreutils_ten_thousand);
    }
}
