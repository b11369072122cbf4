/*
 * Backs up and restores the user's chosen news categories as a single preference string stored
 * under news_pref_choose. backup returns that string. restore writes it back, then posts it with
 * device identifiers to a fixed recommendation endpoint and, when that request succeeds, posts a
 * PreferenceChangedEvent. isDefaultData compares a value with the default label held by
 * BackupDataManager, and isValid accepts every input.
 */
package com.vivo.hiboard.news.newspreference;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.mirafen.BaseApplication;
import com.vivo.hiboard.backup.BackupDataManager;
import com.vivo.hiboard.backup.BackupWorker;
import com.vivo.hiboard.basemodules.message.PreferenceChangedEvent;
import com.vivo.hiboard.basemodules.network.BaseNetworkAdapter;
import com.vivo.hiboard.basemodules.network.HttpCallback;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import log.Logger;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class NewsPreferenceLabelBackUpWorker extends BackupWorker {

    /**
     * volatile so that the double-checked getInstance hands other threads a fully built object.
     */
    private volatile static NewsPreferenceLabelBackUpWorker INSTANCE = null;
    private static final String TAG = "TAG_BackData";

    public NewsPreferenceLabelBackUpWorker() {
    }

    public static NewsPreferenceLabelBackUpWorker getInstance() {
        if (INSTANCE == null) {
            synchronized (NewsPreferenceLabelBackUpWorker.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NewsPreferenceLabelBackUpWorker();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public Object backup() {
        // Returns the raw stored string unparsed; whatever PrefsUtils gives for an absent key is
        // backed up as it is.
        String rawData = PrefsUtils.getString(BaseApplication.getApplication(), "news_pref_choose");
        Logger.info(TAG, "back up news label: " + rawData);
        return rawData;
    }

    @Override
    public void restore(String rawData) {
        Logger.info(TAG, "news label rawData: " + rawData);
        // Empty or null input returns before any restore result is set.
        if (TextUtils.isEmpty(rawData)) {
            Logger.info(TAG, "raw data is empty");
            return;
        }

        // Marked failed first; only reaching the end of the try block turns the result to true.
        setRestoreResult(false);

        try {
            // The local preference is written before the upload, so it stays restored even if the
            // request fails.
            BaseUtils.putString(BaseApplication.getApplication(), "news_pref_choose", rawData);

            HashMap<String, Object> param = new HashMap<>();
            Application context = BaseApplication.getApplication();

            param.put("categoryStr", rawData);
            param.put("imei", DeviceUtils.getImei(context));
            param.put("oaid", DeviceUtils.getOaid(context));
            param.put("vaid", DeviceUtils.getVaid(context));

            String url = "https://feeds.example/articlecore/recommend/prefer";
            Logger.info(TAG, "report feedback news, and categoryStr = " + rawData);
            // The result below becomes true once postJsonData returns without throwing; the
            // onError callback only logs and does not change it.
            BaseNetworkAdapter.postJsonData(url, new HttpCallback() {
                @Override
                public void onSusscess(String resultString, int resultCode, Object data) {
                    Logger.info(TAG, "new preference restore upload news label success: " + resultString);
                    // Only a successful upload posts the PreferenceChangedEvent.
                    EventBus.getDefault().post(new PreferenceChangedEvent(true));
                }

                @Override
                public void onError(String errorCode, Object data) {
                    Logger.error(TAG, "back up upload news label error");
                }
            }, param, null);

        } catch (Exception e) {
            Logger.error(TAG, "restore data error, message: " + e.getMessage());
            setRestoreResult(false);
            return;
        }
        setRestoreResult(true);
    }

    @Override
    public boolean isDefaultData(String defaultValue) {
        try {
            String defaultData = "";
            // A value made of two quote characters, a JSON empty string, is turned into an empty
            // string before comparing, so "\"\"" matches an empty default label.
            if (defaultValue.equals("\"\"")) {
                defaultValue = defaultData;
            }
            // TextUtils.equals accepts nulls; a null defaultValue has already thrown at equals
            // above, and the catch then reports it as not default.
            boolean isSame = TextUtils.equals(BackupDataManager.getInstance().getDefaultNewsLabel(), defaultValue);
            Logger.info(TAG, "news preference label is default: " + isSame);
            return isSame;
        } catch (Exception e) {
            Logger.info(TAG, e.getMessage());
            return false;
        }
    }

    @Override
    public boolean isValid(String rawData) {
        // Any data passes, including empty or null input; restore itself skips empty input.
        return true;
    }
}
