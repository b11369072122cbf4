/*
 * Keeps the current flight cards in a copy-on-write list and mirrors every change to key-value
 * storage as JSON. At construction it loads the card list and the deleted-id list from storage.
 * updateAllDatas replaces the whole list from a batch: it drops invalid, deleted and expired
 * cards, stamps a timeout, version and time zones on the rest, then resets alarms. deleteSingle
 * records the id as deleted, removes and persists the card, rebuilds views on the main thread and
 * reports the deletion. An in-memory map carries the timeout of cancelled cards across refreshes
 * and is seeded from storage.
 */
package com.norsabex.flightsdk.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norsabex.flightsdk.business.api.INorsabexAlarmService;
import com.norsabex.flightsdk.business.api.INorsabexBaseService;
import com.norsabex.flightsdk.business.assistant.NorsabexDataSendLogic;
import com.norsabex.flightsdk.business.data.DataReportBean;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.doubletimezoneclock.SimpleClockDateTime;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.impl.ServiceManager;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.GsonTool;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.controller.storage.KVStorageManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds flight cards in memory and mirrors them to the "norsabex" KV storage: the card list goes
 * under "flightData" and deleted card ids under "deleteData". Each change rewrites the whole list
 * as JSON.
 */
class NorsabexDataManager {

    private static final String TAG = "NorsabexDataManager";

    private Context mContext;
    /**
     * Copy-on-write, so each for-each loop here iterates a snapshot and cannot throw
     * ConcurrentModificationException while another thread changes the list; getData reads it
     * without taking the lock.
     */
    private List<NorsabexFlightBean> flightBeans; // 内存缓存
    /**
     * Ids are appended by deleteSingle and persisted under deleteData; the same id can appear more
     * than once if it is deleted twice.
     */
    private List<String> deletedCardIds; // 已删除的卡片
    /**
     * Told about the removed card in deleteSingle.
     */
    private NorsabexDataSendLogic mNorsabexDataSendLogic;
    // 内存保存的cardId对应的过期时长
    private ConcurrentHashMap<String, Long> mCancelStateRemoveTimeMap = new ConcurrentHashMap<>();

    /**
     * KVStorageManager.init has to run before restoreDatas reads storage, and both lists must
     * exist before restoreDatas adds to them; the send logic is created after restoring, so it is
     * not yet set while data is being read back.
     */
    public NorsabexDataManager(Context context) {
        mContext = context;
        KVStorageManager.init(context);
        flightBeans = new CopyOnWriteArrayList<>();
        deletedCardIds = new CopyOnWriteArrayList<>();
        restoreDatas();
        mNorsabexDataSendLogic = new NorsabexDataSendLogic();
    }

    /**
     * An empty or missing flightData value returns early, which leaves both lists empty: the
     * deleted ids are then not restored either, even if deleteData holds some.
     */
    private void restoreDatas() {
        String json = KVStorageManager.getKVStorage("norsabex").getString("flightData");
        LogTool.d(TAG, "restoreDatas local data");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        List<NorsabexFlightBean> oldDatas = GsonTool.fromJson(json, new TypeToken<ArrayList<NorsabexFlightBean>>() {
        }.getType());
        if (oldDatas != null) {
            LogTool.d(TAG, "oldData is not null");
            flightBeans.addAll(oldDatas);
        }

        if (flightBeans.size() > 0) {
            for (NorsabexFlightBean bean : flightBeans) {
                // Each restored card whose status equals the cancelled-status text puts its saved
                // timeout into the map under its card id, so the next updateAllDatas reuses that
                // value.
                if (TextUtils.equals("取消", bean.getFlightStatus())) {
                    // 更新内存中的存储
                    mCancelStateRemoveTimeMap.put(bean.getCardId(), bean.getTimeout());
                }
            }
        }

        String deleteJson = KVStorageManager.getKVStorage("norsabex").getString("deleteData");
        LogTool.d(TAG, "restoreDatas deleteData: " + deleteJson);
        if (!TextUtils.isEmpty(deleteJson)) {
            List<String> oldDeleteDatas = GsonTool.fromJson(deleteJson, new TypeToken<ArrayList<String>>() {
            }.getType());
            LogTool.d(TAG, "restoreDatas oldDeleteDatas: " + oldDeleteDatas);
            if (oldDeleteDatas != null) {
                deletedCardIds.addAll(oldDeleteDatas);
            }
        }
    }

    /**
     * Only the card list and its stored JSON are emptied (stored as an empty JSON array); the
     * deleted ids, the cancel-timeout map and any alarms are left untouched.
     */
    public synchronized void clear() {
        if (flightBeans != null) {
            flightBeans.clear();
        }
        String json = GsonTool.toJson(flightBeans);
        KVStorageManager.getKVStorage("norsabex").putString("flightData", json);
    }

    /**
     * Returns at once when the list is empty or cardId is empty. Otherwise the id is stored as
     * deleted before the lookup, so an id not present in the list is still blocked from later
     * updateAllDatas batches.
     */
    public synchronized void deleteSingle(String cardId, String from) {
        NorsabexFlightBean target = null;
        LogTool.d(TAG, "deleteSingle cardId: " + cardId);
        if (flightBeans == null || flightBeans.size() == 0 || TextUtils.isEmpty(cardId)) {
            LogTool.w(TAG, "deleteSingle  flightBeans is empty");
            return;
        }
        deletedCardIds.add(cardId);
        String deleteJson = GsonTool.toJson(deletedCardIds);
        KVStorageManager.getKVStorage("norsabex").putString("deleteData", deleteJson);
        for (NorsabexFlightBean bean : flightBeans) {
            if (TextUtils.equals(bean.getCardId(), cardId)) {
                target = bean;
                break;
            }
        }
        if (target == null) {
            LogTool.w(TAG, "deleteSingle target is null");
            return;
        }
        flightBeans.remove(target);
        String json = GsonTool.toJson(flightBeans);
        KVStorageManager.getKVStorage("norsabex").putString("flightData", json);
        mNorsabexDataSendLogic.deleteFlightData(target);
        // Without the assistant wrapper the card is still removed and persisted, but no views are
        // rebuilt and no report is sent.
        final DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (businessWrapper == null) {
            LogTool.w(TAG, "deleteSingle businessWrapper is null");
            return;
        }
        List<Map<String, NorsabexUiView>> views = new ArrayList<>();

        // The rebuild runs later on the main looper, after this method has returned and released
        // its lock. It reads flightBeans as it stands then, so changes made in between are
        // included. The data report below is sent right away on the calling thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                businessWrapper.sortData(flightBeans);
                if (flightBeans.size() > 0) {
                    for (NorsabexFlightBean flight : flightBeans) {
                        Map<String, NorsabexUiView> viewMap = businessWrapper.generateView(flight);
                        views.add(viewMap);
                    }
                }
                // With no cards left, an empty list is passed, so the wrapper still receives a
                // call.
                businessWrapper.processViews(views);
            }
        });
        DataReportBean bean = new DataReportBean("delete_single", cardId, "");
        bean.setScene(from);
        bean.setApi("deleteSingle");
        businessWrapper.callbackDataReport(bean);

    }

    /**
     * Not synchronized; a linear search that returns the first card with a matching id, or null.
     */
    public NorsabexFlightBean getData(String cardId) {
        if (flightBeans != null && flightBeans.size() > 0) {
            for (NorsabexFlightBean bean : flightBeans) {
                if (TextUtils.equals(cardId, bean.getCardId())) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Returns the live list rather than a copy. Callers see later changes, and anything they
     * change goes straight into the cache without being persisted.
     */
    public synchronized List<NorsabexFlightBean> queryAllDatas() {
        return flightBeans;
    }

    /**
     * Replaces the whole cache; a null or empty batch leaves it empty but still resets alarms and
     * stores an empty array. Each bean is checked in this order: invalid (reported through
     * callbackException with code 2 and the card id), previously deleted, then expired. Each bean
     * that passes is changed in place and added in batch order.
     */
    public synchronized void updateAllDatas(List<NorsabexFlightBean> beans) {
        LogTool.d(TAG, "updateAllDatas");
        flightBeans.clear();
        if (beans != null && beans.size() > 0) {
            for (NorsabexFlightBean bean : beans) {
                LogTool.d(TAG, "updateAllDatas bean size ");
                if (!FlightBeanUtils.isValidFlight(bean)) {
                    LogTool.d(TAG, "not valid flight " + bean.getCardId());
                    DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                    if (businessWrapper != null) {
                        businessWrapper.getCallback().callbackException(2, new Exception(bean.getCardId()));
                    }
                    continue;
                }
                if (deletedCardIds.contains(bean.getCardId())) {
                    LogTool.d(TAG, "has deleted, not add: " + bean.getCardId());
                    continue;
                }
                //过滤掉过期卡片
                long time = 60 * 60 * 1000;
                // A card is kept only while its destination time plus one hour (3,600,000 ms) is
                // still in the future. For example, a flight landing at 10:00 is dropped from
                // 11:00 onward, including exactly 11:00 because of the <= test.
                if (FlightBeanUtils.getDestTimeInMillis(bean) + time <= System.currentTimeMillis()) {
                    LogTool.d(TAG, "overdue card, not add: " + bean.getCardId());
                    continue;
                }
                // 添加数据上报信息
                bean.setDataReport("server:smartscene&server_info:scene:fl_norsabex#id:" + bean.getCardId());
                // 取消态的卡片
                if (TextUtils.equals("取消", bean.getFlightStatus())) {
                    // 已经取消过的航班，沿用内存中记录的时长
                    if (mCancelStateRemoveTimeMap.containsKey(bean.getCardId())) {
                        // A cancelled card already in the map keeps the mapped timeout for this
                        // refresh. The map is then overwritten with a freshly computed
                        // getRemoveTime value, so the following refresh uses the value computed
                        // now. Entries are never removed from the map here.
                        bean.setTimeout(mCancelStateRemoveTimeMap.get(bean.getCardId()));
                    } else {
                        bean.setTimeout(FlightBeanUtils.getRemoveTime(bean));
                    }
                    mCancelStateRemoveTimeMap.put(bean.getCardId(), FlightBeanUtils.getRemoveTime(bean));
                } else {
                    bean.setTimeout(FlightBeanUtils.getRemoveTime(bean));
                }
                // 设置版本信息
                DefaultBusinessWrapper versionWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                if (versionWrapper != null) {
                    bean.setVersion(versionWrapper.getDevAbility().queryUIVersion());
                }
                // 容错处理
                if (SimpleClockDateTime.isValidDateTime(bean.getDeptTimeZone())) {
                    LogTool.d(TAG, "updateAllDatas deptTimeZone is invaild");
                    bean.setDeptTimeZone(TimeZone.getDefault().getID());
                }
                if (SimpleClockDateTime.isValidDateTime(bean.getDestTimeZone())) {
                    LogTool.d(TAG, "updateAllDatas destTimeZone is invaild");
                    bean.setDestTimeZone(TimeZone.getDefault().getID());
                }

                flightBeans.add(bean);
                LogTool.d(TAG, "updateAllDatas add data: " + bean.getCardId() + ", version=" + bean.getVersion());
            }
        }
        LogTool.d(TAG, "updateAllDatas flightBeans size: " + flightBeans.size());
        // Every pending alarm is cancelled before new ones are set for the filtered list, so cards
        // dropped from this batch lose theirs. If the service is missing or of another type, only
        // storage is updated.
        INorsabexBaseService norsabexService = ServiceManager.getService(INorsabexAlarmService.class);
        LogTool.d(TAG, "alarmService: " + norsabexService);
        if (norsabexService instanceof INorsabexAlarmService) {
            ((INorsabexAlarmService) norsabexService).cancelMultiAlarm();
            ((INorsabexAlarmService) norsabexService).setMultiAlarm(flightBeans);
        }
        String json = GsonTool.toJson(flightBeans);
        KVStorageManager.getKVStorage("norsabex").putString("flightData", json);

    }

    /**
     * Swaps in data for the stored card with the same id. A null argument or an unknown id is
     * ignored, so this never adds a card. The replacement is appended at the end, which moves that
     * card to the last position.
     */
    public synchronized void updateData(NorsabexFlightBean data) {
        NorsabexFlightBean target = null;
        if (data == null) {
            return;
        }
        for (NorsabexFlightBean bean : flightBeans) {
            if (TextUtils.equals(bean.getCardId(), data.getCardId())) {
                target = bean;
                break;
            }
        }
        if (target == null) {
            return;
        }
        flightBeans.remove(target);
        flightBeans.add(data);
        String json = GsonTool.toJson(flightBeans);
        KVStorageManager.getKVStorage("norsabex").putString("flightData", json);
    }
}
