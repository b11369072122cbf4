/*
 * Reports analytics events through the vcode Tracker, initialising TrackerConfig lazily and only
 * when the stored permission state is 1. Events either go straight to Tracker or, while delayed
 * init is on, are cached under the class lock and the reporter registers itself with
 * InitStrategyUtils. executeInit later initialises, clears the delay flag and replays the caches,
 * single events first. It also reads and writes settings columns through the MiraFen settings URI,
 * with writes posted to the DataReportThread handler.
 */
package com.vivo.mirafen.basemodules.bigdata;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import app.log.AppLog;
import app.view.listeners.InitTask;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.InitStrategyUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.identifier.IdentifierManager;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;
import com.vivo.vcodeimpl.identifier.IIdentifier;
import settings.store.SettingsStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseDataReporter implements InitTask {
    private static String TAG = "BaseDataReport";
    /**
     * Stays false while permission is not granted, so every report tries ensureInitialized again.
     */
    private boolean mInitialized = false;
    /**
     * Events held while delayed init is on; replayed by executeInit.
     */
    private List<TraceEvent> mCachedTraceEventList = new ArrayList<TraceEvent>();
    private List<SingleEvent> mCachedSingleEventList = new ArrayList<SingleEvent>();
    /**
     * Volatile so the unlocked first check in the report methods sees setInitDelay and
     * executeInit; the flag is rechecked under the class lock.
     */
    private volatile boolean mIsDelayInit = false;

    /**
     * Returns the key's column from the first row, or the empty string when there is no row, the
     * cursor is null or the query throws; the cursor is closed in finally.
     */
    protected static String readMiraFenSetting(String key) {
        ContentResolver resolver = BaseModuleApplication.getApplication().getContentResolver();
        Cursor cursor = null;
        String result = "";
        try {
            cursor = resolver.query(MirafenSettingUris.settingUri, new String[] { key }, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(cursor.getColumnIndexOrThrow(key));
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "getMiraFenSetting fail", e);
        } finally {
            BaseUtils.closeQuietly(cursor);
        }
        return result;
    }

    /**
     * Asynchronous: the update runs later on the DataReportThread handler with the key as
     * selection, and failures are only logged, so callers get no result.
     */
    protected void writeMiraFenSetting(final String key, final String value) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    AppLog.debugLegacy(TAG, "writeMiraFenSetting, key: " + key + ", value: " + value);
                    ContentResolver resolver = BaseModuleApplication.getApplication().getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put(key, value);
                    resolver.update(MirafenSettingUris.settingUri, values, key, null);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "writeMiraFenSetting error", e);
                }
            }
        };
        DataReportThread.getHandler().post(r);
    }

    private void initVCode() {
        try {
            // Set before init and cleared if it throws, so a failed attempt is retried on the next
            // report.
            mInitialized = true;
            // Identifiers are supplied on demand: OAID and VAID from IdentifierManager and the
            // device id from the IMEI lookup; the rest are null.
            TrackerConfig.init(BaseModuleApplication.getApplication(), false, new IIdentifier() {
                @Override
                public String getOaid() {
                    return IdentifierManager.getOAID(
                            BaseModuleApplication.getApplication());
                }

                @Override
                public String getVaid() {
                    return IdentifierManager.getVAID(
                            BaseModuleApplication.getApplication());
                }

                @Override
                public String getAaid() {
                    return null;
                }

                @Override
                public String getDid() {
                    return SystemPropertyUtil2.getImei(BaseModuleApplication.getApplication());
                }

                @Override
                public String getGuid() {
                    return null;
                }

                @Override
                public String getGaid() {
                    return null;
                }

                @Override
                public String getEmmcid() {
                    return null;
                }

                @Override
                public String getSN(){
                    return null;
                }

                @Override
                public String getAsid(){
                    return null;
                }
            });
            TrackerConfig.setLogLimit(true);
        } catch (Exception e) {
            mInitialized = false;
            AppLog.errorWithThrowable(TAG, "initVCode error", e);
        }
    }

    private void sendSingleEvent(String eventId, Map<String, String> params, long eventTime, long eventLength) {
        Tracker.onSingleEvent(new SingleEvent(eventId, eventTime, eventLength, params));
    }

    private void sendTraceEvent(String eventId, Map<String, String> params){
        Tracker.onTraceEvent(new TraceEvent(eventId, params));
    }

    protected void ensureInitialized() {
       // Initialises only when an application exists and the permission state equals 1.
       if (BaseModuleApplication.getApplication() == null) {
            AppLog.info(TAG, "initMiraFenContext failed, we got a null mirafen context,main thread");
            return;
        }
        ContentResolver ctrl = BaseModuleApplication.getApplication().getContentResolver();
        int state = SettingsStore.getInstance().getInt("mirafen_permission_state");
        if (state == 1) {
            initVCode();
        }
    }

    /**
     * 上报单一事件
     */
    protected void reportSingleEvent(
            int dataType, String eventId, Map<String, String> params, long eventTime, long eventLength) {

        // 延迟初始化时先缓存事件，等初始化流程执行后再上报
        if(mIsDelayInit) {
            // Double-checked: if executeInit has just cleared the flag, the event falls through
            // and is sent now. Each cached event registers this reporter as an init task again.
            synchronized (BaseDataReporter.class) {
                if(mIsDelayInit) {
                    mCachedSingleEventList.add(new SingleEvent(eventId, eventTime, eventLength, params));
                    InitStrategyUtils.INSTANCE.addInitTask(this);
                    AppLog.info(TAG, "reportSingleEvent: delay init vcode, cache singleEvent");
                    return;
                }
            }
        }

        if (!mInitialized) {
            ensureInitialized();
        }
        sendSingleEvent( eventId, params, eventTime, eventLength);
    }

    /**
     * 上报tra事件
     */
    public void reportTraceEvent(int dataType, int subType, String eventId, Map<String, String> params) {

        // 延迟初始化时先缓存事件，等初始化流程执行后再上报
        if(mIsDelayInit) {
            // Same caching rule as reportSingleEvent, for trace events.
            synchronized (BaseDataReporter.class) {
                if(mIsDelayInit) {
                    mCachedTraceEventList.add(new TraceEvent(eventId, params));
                    InitStrategyUtils.INSTANCE.addInitTask(this);
                    AppLog.info(TAG, "reportTraceEvent: delay init vCode, cache traceEvent");
                    return;
                }
            }
        }

        if (!mInitialized) {
            ensureInitialized();
        }
        sendTraceEvent(eventId, params);
    }

    @Override
    @NonNull
    public String getInitType() {
        return "move_in_mirafen";
    }

    /**
     * 设置初始化流程为延迟初始化执行
     */
    public void setInitDelay(boolean isDelay) {
        // Set true before reporting so events are cached until executeInit runs.
        mIsDelayInit = isDelay;
    }

    /**
     * 获取当前流程是否为延迟初始化
     */
    @Override
    public boolean isInitDelay() {
        return mIsDelayInit;
    }

    /**
     * 执行初始化流程
     *
     * @param from 调用初始化流程的UI信息
     */
    @Override
    public void executeInit(@NonNull String from) {
        // Clearing the flag inside the same lock the report methods take means each event is
        // either cached before the replay or sent directly. Caches replay in list order; any
        // exception is only logged.
        try {
            if (!mInitialized) {
                ensureInitialized();
            }

            synchronized (BaseDataReporter.class) {
                mIsDelayInit = false;

                // 执行初始化流程，并上报缓存的事件
                AppLog.info(TAG, "executeInit: from = " + from);

                for(int i=0; i<mCachedSingleEventList.size(); i++) {
                    AppLog.info(TAG, "executeInit: mCachedSingleEventList = " + mCachedSingleEventList.get(i).getEventId()
                            + ", " + mCachedSingleEventList.get(i).getParams());
                    Tracker.onSingleEvent(mCachedSingleEventList.get(i));
                }

                for(int i=0; i<mCachedTraceEventList.size(); i++) {
                    AppLog.info(TAG, "executeInit: mCachedTraceEventList = " + mCachedTraceEventList.get(i).getEventId()
                            + ", " + mCachedTraceEventList.get(i).getParams());
                    Tracker.onTraceEvent(mCachedTraceEventList.get(i));
                }

            }
        } catch (Exception e) {
            AppLog.info(TAG, "executeInit: e = " + e);
        }
    }
}
