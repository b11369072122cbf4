/*
 * Saves and reads a per-key bind flag in the private "crgt_sp" SharedPreferences, tagged with an
 * identity. putBindResult writes "openId@vivo@true" or "openId@vivo@false" using the current open
 * id. getBindResult splits the stored text and returns the flag only when the first part equals
 * the page name from the assistant business callback. A missing value, wrapper or callback, a
 * mismatch, or a parse error each yields false.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.business.BaseBusinessWrapper;
import app.business.BusinessWrapperFactory2;
import app.device.RailwayHost;
import app.logging.LogUtils2;
import app.railway3.RailwayController;

import com.dorrelix.trainsdk.common.BusinessType;

public class BindResultStorage {

    private static final String TAG = "SharedPreferencesStorage";

    private static final String PREFERENCES_NAME = "crgt_sp";

    public static boolean getBindResult(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // The null default makes a missing key count as empty, giving false.
        String result = sp.getString(key, null);
        LogUtils2.debug(TAG, "getBindResult result :" + result);

        //sp中无获取绑定状态的数据
        if (TextUtils.isEmpty(result)) {
            return false;
        }

        BaseBusinessWrapper businessWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
        if (businessWrapper == null) {
            LogUtils2.debug(TAG, "getOpenId businessWrapper == null");
            return false;
        }

        RailwayHost assistantCallback = businessWrapper.getCallback();
        if (assistantCallback == null) {
            LogUtils2.debug(TAG, "getOpenId devAbility == null");
            return false;
        }

        // The try covers the split and the indexing. A stored value whose first part matches but
        // has no separator makes splits[1] throw, and that is caught as false.
        try {
            String[] splits = result.split("@vivo@");
            LogUtils2.debug(TAG, "getBindResult splits :" + splits.toString());

            if (TextUtils.equals(splits[0], assistantCallback.getPageName())) {
                // parseBoolean is true only for "true", ignoring case. For example, stored
                // "abc@vivo@true" with page name "abc" gives true.
                return Boolean.parseBoolean(splits[1]);
            } else {
                return false;
            }
        } catch (Exception e) {
            LogUtils2.debug(TAG, "getBindResult err :" + e.toString());
            return false;
        }
    }

    public static void putBindResult(Context context, String key, boolean bindResult) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // With an empty open id nothing is written, and any earlier value for the key stays.
        String openId = RailwayController.getInstance(context).getOpenId();
        if (TextUtils.isEmpty(openId)) {
            LogUtils2.debug(TAG, "putBindResult openId is empty");
            return;
        }

        editor.putString(key, openId + "@vivo@" + Boolean.toString(bindResult));
        // apply commits in memory at once and writes to disk in the background.
        editor.apply();
    }
}
