/*
 * Sends card and dialog events to the analytics reporters. It also remembers, per event key, which
 * values were already recorded, so that repeats can be caught. The values are kept as one
 * comma-joined string per key in a private SharedPreferences file. recordIfNew checks the stored
 * list for four keys and, on a miss, appends through appendValue. The report methods only build
 * parameter maps and delegate.
 */
package app.card.exposure;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.bigdata.BigDataReporter;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import java.util.HashMap;
import java.util.Map;

public class CardReporter {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CardReporter sInstance;

    private SharedPreferences prefs = null;

    private CardReporter() {
        prefs = BaseModuleApplication.getApplication().getSharedPreferences("jovi_report_card_create_pref",
                Context.MODE_PRIVATE);
    }

    public static CardReporter getInstance() {
        if (null == sInstance) {
            sInstance = new CardReporter();
        }
        return sInstance;
    }

    /**
     * Stores preValue + value + ",". For example, preValue "a," and value "b" give "a,b,". apply()
     * writes asynchronously, so the new list is visible in memory at once.
     */
    private void appendValue(String key, String value, String preValue) {
        StringBuilder str = new StringBuilder();
        if (!TextUtils.isEmpty(preValue) && null != preValue) {
            str.append(preValue);
        }
        str.append(value).append(",");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, str.toString());
        editor.apply();
    }

    /**
     * Returns true when value was already recorded under key, and false otherwise. Keys other than
     * "1", "2", "10" and "11" always return false and store nothing, so those values count as new
     * every time.
     */
    public boolean recordIfNew(String key, String value) {
        if (!TextUtils.equals("1", key) && !TextUtils.equals("2", key)
                && !TextUtils.equals("10", key) && !TextUtils.equals("11", key)) { //筛掉没必要判重的上报
            return false;
        }
        String preValue = prefs.getString(key, null);
        boolean duplicated = false;
        if (!TextUtils.isEmpty(preValue) && null != preValue) {
            // split drops trailing empty strings, so "a,b," yields ["a", "b"].
            String[] values = preValue.split(",");
            if (values.length > 0) {
                for (String item : values) {
                    if (TextUtils.equals(value, item)) {
                        duplicated = true;
                        break;
                    }
                }// end of for
            }
        }// end of if isEmpty

        // Only a new value is appended, so each value appears at most once per key.
        if (!duplicated) {
            appendValue(key, value, preValue);
        }

        return duplicated;
    }

    /**
     * Each argument goes under the key in its put, not one matching its name: for example, loftId
     * is sent as card_status and pushId as page.
     */
    public void reportCardEvent(String appId, String pkgName, String loftId, String listPos, String cardStatus,
                                String cardName, String eventType, String componentId, String pushId) {
        Map<String, String> params = new HashMap<>();
        params.put("card_type", appId);
        params.put("card_token", pkgName);
        params.put("card_status", loftId);
        params.put("listpos", listPos);
        params.put("card_info", cardStatus);
        params.put("button", cardName);
        params.put("type", eventType);
        params.put("package", componentId);
        params.put("page", pushId);
        BigDataReporter.getInstance().reportChecked(
                0, 1, "048|009|01|035",params);
    }

    /**
     * A button tapped in a recommendation card's dialog: title names the dialog, button the
     * button. Sent as the card dialog click event.
     */
    public void reportDialog(String title, String button) {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("button", button);
        BigDataReporter.getInstance().reportSingleEvent(1, 1, "111|001|01|035", params);
    }

    public void reportEvent(String cardType, String eventId) {
        // Passes null as the third argument.
        DataReportHelper2.getInstance().reportPopClick(cardType, eventId, null);
    }
}
