/*
 * Reports, as a data event, whether the keyguard switch is on and which cards are marked private.
 * getInstance keeps one manager, built from the first Context passed in. reportCardSwitch hands
 * the work to HeavyWorkerThread, so the settings read and provider query run off the caller's
 * thread. The task reads a global setting and the type and privacy of every card from the cards
 * provider. It joins them into two parallel pipe-separated strings and passes them to
 * DataReporter.
 */
package app.keyguard;

import android.app.KeyguardManager;
import android.content.Context;
import android.database.Cursor;
import android.provider.Settings;

import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import com.vivo.mirafen.basemodules.bigdata.DataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;

import java.util.HashMap;
import java.util.Map;

public class KeyguardPrivacyManager {
    /**
     * Created lazily; later calls return this same instance whatever Context they pass.
     */
    private static KeyguardPrivacyManager instance;

    private KeyguardManager keyguardManager;
    private Context context;

    private long lastReportTime = 0;
    private int reportInterval = 300000;

    private KeyguardPrivacyManager(Context context) {
        this.context = context;
        this.keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    public static KeyguardPrivacyManager getInstance(Context context) {
        if (instance == null) {
            synchronized (KeyguardPrivacyManager.class) {
                if (instance == null) {
                    instance = new KeyguardPrivacyManager(context);
                }
            }
        }
        return instance;
    }

    public void reportCardSwitch() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // When the support check fails, the task stops before reading anything, and
                // nothing is reported.
                if (!BaseUtils.isMiraFenKeyguardSupported(context)) {
                    AppLog.debugLegacy("KeyguardPrivacyManager", "reportCardSwitch not support keyguard mirafen");
                    return;
                }
                Map<String, String> dataMap = new HashMap<String, String>();
                // A missing setting falls back to the false constant, giving "0"; only the exact
                // true constant gives "1".
                int lockStatus = Settings.Global.getInt(context.getContentResolver(), "keyguard_mirafen_show_switch", MiraFenSettingProvider.BOOLEAN_FALSE);
                dataMap.put("lock_status", lockStatus == MiraFenSettingProvider.BOOLEAN_TRUE ? "1" : "0");
                Cursor cursor = null;
                try {
                    StringBuilder cardIdBuilder = new StringBuilder();
                    StringBuilder cardStatusBuilder = new StringBuilder();
                    cursor = context.getContentResolver().query(ProviderUris.CARDS_URI, new String[]{"type", "privacy"}, null, null, null);
                    if (null != cursor && cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            int columnIndexType = cursor.getColumnIndexOrThrow("type");
                            int columnIndexPrivacy = cursor.getColumnIndexOrThrow("privacy");
                            int cardType = cursor.getInt(columnIndexType);
                            int privacty = cursor.getInt(columnIndexPrivacy);
                            // The first row is written without a separator and later rows are
                            // preceded by "|", so both strings hold the same number of entries in
                            // row order.
                            if (cardIdBuilder.length() == 0) {
                                cardIdBuilder.append(cardType);
                                // Privacy is inverted: 0 gives 1, and any other value gives 0.
                                // Rows (type 3, privacy 0) and (type 7, privacy 1) give card_id
                                // "3|7" and card_status "1|0".
                                cardStatusBuilder.append(privacty == 0 ? 1 : 0);
                            } else {
                                cardIdBuilder.append("|");
                                cardIdBuilder.append(cardType);
                                cardStatusBuilder.append("|");
                                cardStatusBuilder.append(privacty == 0 ? 1 : 0);
                            }
                        }
                    }
                    // With a null or empty cursor, both values are empty strings and the event is
                    // still reported.
                    dataMap.put("card_id", cardIdBuilder.toString());
                    dataMap.put("card_status", cardStatusBuilder.toString());
                    AppLog.debugLegacy("KeyguardPrivacyManager", "reportCardSwitch card_id: " + cardIdBuilder + ", card_status: " + cardStatusBuilder);
                    DataReporter.getInstance().reportEventChecked(1, "00037|035", dataMap);
                } catch (Exception e) {
                    // A query or report failure is logged and the event is dropped; the finally
                    // block still closes the cursor.
                    AppLog.errorWithThrowable("KeyguardPrivacyManager", "reportCardSwitch query fail ", e);
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
            }
        };
        HeavyWorkerThread.getInstance().execute(runnable);
    }
}
