/*
 * Keeps the in-memory list of railway train cards in step with the "crgecent_data" key-value
 * store, along with the ids the user deleted, the ids whose SuperX notification was dismissed, a
 * cached train token and several on/off switches. The constructor reads the switches from the
 * ASSISTANT business wrapper's callback and then reloads all three persisted lists. After that,
 * updateAllDatas filters and stamps incoming beans, and deleteData, updateTrainBean and
 * clearTrainData edit the list. Each of these writes the list back under "trainData", so
 * queryAllDatas can rebuild it from storage. Most mutators are synchronized, and the lists are
 * copy-on-write so that iteration outside the lock (getTrainBean, the main-thread refresh in
 * deleteData) works on a stable snapshot.
 */
package app.railway3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.common.BusinessType;

import app.business.BaseBusinessWrapper;
import app.business.BusinessWrapperFactory2;
import card.CardParams;
import app.device.RailwayHost;
import app.logging.JsonUtils2;
import app.logging.LogUtils2;
import app.storage.BindResultStorage;
import app.storage.MmkvStorage2;
import app.trainticket.TrainBeanUtils;
import app.trainticket.TrainTicketHelper;
import card.widget.RailwayDataSendLogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class RailwayDataManager {

    private static final String TAG = "RailwayDataManager";
    /**
     * Current cards. Filled from storage at construction and replaced by updateAllDatas or
     * queryAllDatas; every structural edit is followed by a write to "trainData".
     */
    private List<CrgecentTrainBean> trainBeans;
    /**
     * recognizeIds the user removed, persisted under "deleteTrainCardData"; updateAllDatas skips
     * any incoming bean whose id is listed here.
     */
    private List<String> deletedCardIds;

    private Context context;

    private RailwayDataSendLogic trainCardHelper;

    /**
     * Ids whose SuperX notification was dismissed, persisted under "deletesuperxtrainData"; it is
     * read by isSuperXNotificationDelete during notification-type calculation.
     */
    private List<String> superXDeletedCardIds;
    private ConcurrentHashMap<String, Long> generateTimes = new ConcurrentHashMap<>();

    /**
     * Until initSwitches or updateBusinessState sets them, every switch is off except
     * railwayEnabled, which defaults to true.
     */
    private boolean assistantSwitchOn = false;
    private boolean trainSwitchOn = false;
    private boolean coreSwitchOn = false;
    private boolean coreTrainSwitchOn = false;
    private boolean railwayEnabled = true;
    private boolean accountLoggedIn = false;
    private boolean railwayBound = false;

    /**
     * Cached token and its expiry in epoch milliseconds; getCrgToken falls back to the store when
     * either is unset.
     */
    private String trainToken;
    private long trainTokenDeadline;

    public RailwayDataManager(Context ctx) {
        context = ctx;
        // If no ASSISTANT wrapper exists, this returns early and leaves the switches and token
        // fields at their defaults.
        initSwitches();
        MmkvStorage2.init(ctx);
        // The lists are created before restoreLocalData, which only appends to them.
        trainBeans = new CopyOnWriteArrayList<>();
        deletedCardIds = new CopyOnWriteArrayList<>();
        trainCardHelper = new RailwayDataSendLogic();
        superXDeletedCardIds = new CopyOnWriteArrayList<>();
        restoreLocalData();
    }

    /**
     * 若数据更新时，去更新通知状态，根据发车时间
     */
    private void updateNotificationType(CrgecentTrainBean bean) {
        LogUtils2.debug(TAG, "updateTrainBeanNotificationType ");
        // Milliseconds left until the scheduled departure. For example, a train leaving in 90
        // minutes gives 5,400,000, which lands in the (30 min, 2 h] branch and becomes the
        // arrival-station type.
        long lastTime = bean.departureTime - System.currentTimeMillis();
        long current = System.currentTimeMillis();
        // This default stays when none of the branches below match, such as a departure more than
        // 12 hours away, or a past departure with no matching real timestamp window.
        bean.notificationType = "railway_buy_ticket_notification";//购票通知  默认
        if (lastTime > 2 * 60 * 60 * 1000L && lastTime <= 12 * 60 * 60 * 1000L) {//2小时到12小时之间
            //开车前通知
            bean.notificationType = "railway_before_setting_off_notification";
        } else if (lastTime > 1 * 30 * 60 * 1000L && lastTime <= 2 * 60 * 60 * 1000L) {//半小时到2小时之间
            //到站口通知
            bean.notificationType = "railway_arrival_station_notification";
        } else if (lastTime > 0L && lastTime <= 1 * 30 * 60 * 1000L) {//发车时间到半小时之间
            //开检票上车通知
            bean.notificationType = "railway_check_in_overdue_notification";
        } else if (current >= bean.realDepartureTimeStamp && current <= bean.realArrivalTimeStamp) {//开车到达车站之间
            //行车中通知
            bean.notificationType = "railway_during_the_drive_notification";
        } else if (current > bean.realArrivalTimeStamp) {//到达站之后不提示
            bean.notificationType = null;
        }

        // A dismissed SuperX card stays silent only while its computed type still matches the type
        // stored at dismissal, so it resumes when the trip moves to the next stage. A trainStop
        // flag overrides every other result, including null.
        if (isSuperXNotificationDelete(bean) && TextUtils.equals(bean.notificationType, getSuperXDeleteNotificationType())) {
            LogUtils2.debug(TAG, "updateTrainBeanNotificationType isSuperXNotificationDelete");
            bean.notificationType = null;
        } else if (bean.trainStop) {
            LogUtils2.debug(TAG, "updateTrainBeanNotificationType trainStop true ");
            bean.notificationType = "train_stop_superx_notification";
        } else {
            LogUtils2.debug(TAG, "updateTrainBeanNotificationType notificationType:" + bean.notificationType);
        }
    }

    private String loadTrainToken() {
        return MmkvStorage2.openStore("crgecent_data").getString("trainToken");
    }

    private long loadTrainTokenDeadline() {
        return MmkvStorage2.openStore("crgecent_data").getLong("trainTokenDeadlineTime");
    }

    private void initSwitches() {
        // Switch values come from the host callback by event key; these same keys are handled
        // later by updateBusinessState.
        BaseBusinessWrapper wrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
        if (wrapper == null) {
            LogUtils2.debug(TAG, "init businessWrapper is null");
            return;
        }

        RailwayHost callback = wrapper.getCallback();
        if (null != callback) {
            assistantSwitchOn = callback.isTrainAllowed("event_assistant_switch");
            trainSwitchOn = callback.isTrainAllowed("event_train_switch");
            coreSwitchOn = callback.isTrainAllowed("event_core_switch");
            coreTrainSwitchOn = callback.isTrainAllowed("event_core_train_switch");
            railwayEnabled = callback.isTrainAllowed("event_crgt_enabled");
            accountLoggedIn = callback.isTrainAllowed("event_vivo_account_state");
            // The bind state is read from storage only for a logged-in account; otherwise
            // railwayBound keeps its default of false.
            if (accountLoggedIn) {
                railwayBound = isCrgtBound();
                LogUtils2.debug(TAG, "crgtHasBind : " + railwayBound);
            }
        }
        // The token is read here whenever a wrapper exists, even if its callback is null.
        trainTokenDeadline = MmkvStorage2.openStore("crgecent_data").getLong("trainTokenDeadlineTime");
        trainToken = MmkvStorage2.openStore("crgecent_data").getString("trainToken");
    }

    private void restoreLocalData() {
        String oldData = MmkvStorage2.openStore("crgecent_data").getString("trainData");
        LogUtils2.debug(TAG, "restoreDatas local data");
        // Each of the three lists below is restored on its own: a missing or empty string, or JSON
        // that parses to null, leaves that list empty without touching the others.
        if (!TextUtils.isEmpty(oldData)) {
            ArrayList<CrgecentTrainBean> oldDatas = JsonUtils2.fromJsonType(oldData, new TypeToken<ArrayList<CrgecentTrainBean>>() {
            }.getType());

            if (null != oldDatas) {
                LogUtils2.debug(TAG, "oldData is not null");
                trainBeans.addAll(oldDatas);
            }
        }

        String deleteData = MmkvStorage2.openStore("crgecent_data").getString("deleteTrainCardData");
        LogUtils2.debug(TAG, "restoreDatas deleteData: " + deleteData);
        if (!TextUtils.isEmpty(deleteData)) {
            ArrayList<String> oldDeleteDatas = JsonUtils2.fromJsonType(deleteData, new TypeToken<ArrayList<String>>() {
            }.getType());
            LogUtils2.debug(TAG, "restoreDatas oldDeleteDatas: " + oldDeleteDatas);
            if (null != oldDeleteDatas) {
                deletedCardIds.addAll(oldDeleteDatas);
            }
        }

        String oldSuperXDeleteData = MmkvStorage2.openStore("crgecent_data").getString("deletesuperxtrainData");
        if (!TextUtils.isEmpty(oldSuperXDeleteData)) {
            ArrayList<String> oldDeleteSuperXData = JsonUtils2.fromJsonType(oldSuperXDeleteData, new TypeToken<ArrayList<String>>() {
            }.getType());
            LogUtils2.debug(TAG, "restoreDatas oldDeleteSuperXData: " + oldDeleteSuperXData);
            if (null != oldDeleteSuperXData) {
                superXDeletedCardIds.addAll(oldDeleteSuperXData);
            }
        }
    }

    /**
     * 比较已有数据和传进来的数据是否有修改
     */
    public synchronized boolean isDataUnchanged(List<CrgecentTrainBean> beans) {
        LogUtils2.debug(TAG, "checkDatasAdd");
        // Null or empty input always counts as changed (false), as does an empty stored list.
        if (beans == null || beans.size() <= 0) {
            LogUtils2.debug(TAG, "checkDatasAdd beans == null || beans.size() <= 0");
            return false;
        }

        // With nothing stored yet, any non-empty input is reported as changed.
        if (trainBeans == null || trainBeans.size() <= 0) {
            LogUtils2.debug(TAG, "trainBeans == null || trainBeans.size() <= 0");
            return false;
        }
        try {
            //和之前请求的数据包括数量一致才为true
            if (trainBeans.size() == beans.size() && trainBeans.containsAll(beans)) {
                return true;
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "checkDatasAdd err : " + e);
        }

        return false;
    }

    /**
     * 清除数据
     */
    public synchronized void clearTrainData() {
        if (null != trainBeans) {
            trainBeans.clear();
        }
        // The emptied list is persisted so that a later queryAllDatas or restore does not bring
        // the old cards back.
        String jsonResult = JsonUtils2.toJson4(trainBeans);
        MmkvStorage2.openStore("crgecent_data").putString("trainData", jsonResult);
    }

    /**
     * 用户删除card更新数据
     */
    public synchronized void deleteData(String id) {
        LogUtils2.debug(TAG, "deleteData id: " + id);
        // With no stored cards the id is not recorded at all; otherwise it is recorded below even
        // if no bean matches it.
        if (null == trainBeans || 0 == trainBeans.size() || TextUtils.isEmpty(id)) {
            LogUtils2.warn(TAG, "deleteData trainBeans is empty");
            return;
        }

        // The id is persisted before the lookup so that updateAllDatas filters it out of future
        // data. Repeated calls append the same id again.
        deletedCardIds.add(id);
        String jsonResult = JsonUtils2.toJson4(deletedCardIds);
        MmkvStorage2.openStore("crgecent_data").putString("deleteTrainCardData", jsonResult);

        CrgecentTrainBean deletedTrainBean = null;
        for (CrgecentTrainBean trainBean : trainBeans) {
            if (TextUtils.equals(trainBean.recognizeId, id)) {
                deletedTrainBean = trainBean;
                break;
            }
        }

        if (deletedTrainBean == null) {
            LogUtils2.warn(TAG, "deleteData target is null");
            return;
        }

        trainBeans.remove(deletedTrainBean);
        String jsonData = JsonUtils2.toJson4(trainBeans);
        MmkvStorage2.openStore("crgecent_data").putString("trainData", jsonData);

        // After the stored copy is updated, the removed bean is passed to the send logic.
        RailwayDataSendLogic.deleteTrainData(deletedTrainBean);

        BaseBusinessWrapper wrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
        if (wrapper == null) {
            LogUtils2.warn(TAG, "deleteData businessWrapper is null");
            return;
        }
        List<Map<String, CardParams>> viewMaps = new ArrayList<>();
        // The view refresh runs later on the main thread, after this method has returned and
        // released the lock, so it sorts and renders whatever trainBeans holds at that time.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                wrapper.sortData(trainBeans);
                if (trainBeans.size() > 0) {
                    for (CrgecentTrainBean trainBean : trainBeans) {
                        Map<String, CardParams> viewMap = wrapper.toViewMap(trainBean);
                        viewMaps.add(viewMap);
                    }
                }
                // An empty list still reaches notifyViews, so removing the last card clears the
                // views.
                wrapper.notifyViews(viewMaps);
            }
        });
    }

    /**
     * Reads the persisted bind flag on every call; the field railwayBound caches it.
     */
    public boolean isCrgtBound() {
        return BindResultStorage.getBindResult(context, "crgt_bind_result");
    }

    public synchronized String getCrgToken() {
        // A deadline of 0 or an empty token means the fields were never set, so they are loaded
        // lazily from the store.
        if (trainTokenDeadline == 0) {
            trainTokenDeadline = loadTrainTokenDeadline();
        }
        if (TextUtils.isEmpty(trainToken)) {
            trainToken = loadTrainToken();
        }

        // The token is returned only while the deadline is in the future. For example, a deadline
        // of now+60,000 ms returns it, and an expired or still-zero deadline returns null.
        String finalToken = trainTokenDeadline > System.currentTimeMillis() ? trainToken : null;
        LogUtils2.debug(TAG, "getCrgToken");
        return finalToken;
    }

    /**
     * Not synchronized; it scans a copy-on-write snapshot and returns the first bean whose
     * recognizeId equals id. Two null ids also compare equal here.
     */
    public CrgecentTrainBean getTrainBean(String id) {
        if (trainBeans != null && trainBeans.size() > 0) {
            for (CrgecentTrainBean bean : trainBeans) {
                if (TextUtils.equals(id, bean.recognizeId)) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * A single stored type shared by all dismissed SuperX cards; updateSuperXDeleteData overwrites
     * it on each dismissal.
     */
    public String getSuperXDeleteNotificationType() {
        LogUtils2.debug(TAG, "getSuperXDeleteDataNotificationType");
        return MmkvStorage2.openStore("crgecent_data").getString("deletesuperxtrainDataNotificationType");
    }

    public boolean isPauseCoreLogic() {
        return MmkvStorage2.openStore("crgecent_data").getBoolean("hasPauseCoreLogic");
    }

    /**
     * Re-reads the bind flag each time, then requires the assistant, train, enabled, logged-in and
     * bound flags all to be true; the two core switches are not consulted.
     */
    public boolean isAssistantOn() {
        railwayBound = isCrgtBound();
        LogUtils2.debug(TAG, "isAssistantOn：" + assistantSwitchOn + "isAssistantOn：" + assistantSwitchOn + "isAssistantTrainOn：" + trainSwitchOn + "isCrgtEnabled：" + railwayEnabled
                + "isAccountLogin：" + accountLoggedIn + "crgtHasBind：" + railwayBound);
        return assistantSwitchOn && trainSwitchOn && railwayEnabled && accountLoggedIn && railwayBound;
    }

    /**
     * Storage is read again only while the cached flag is false, so once true it stays true until
     * updateRailwayBound(false).
     */
    public synchronized boolean isRailwayBound() {
        LogUtils2.debug(TAG, "isRailwayBound : " + railwayBound);

        if (!railwayBound) {
            railwayBound = isCrgtBound();
        }
        return railwayBound;
    }

    public synchronized boolean isRailwayEnabled() {
        LogUtils2.debug(TAG, "isRailwayEnabled : " + railwayEnabled);
        return railwayEnabled;
    }

    /**
     * Linear search of the dismissed-SuperX ids by the bean's recognizeId.
     */
    public synchronized boolean isSuperXNotificationDelete(CrgecentTrainBean bean) {
        LogUtils2.debug(TAG, "isSuperXNotificationDelete");
        if (bean == null) {
            LogUtils2.debug(TAG, "isSuperXNotificationDelete:bean == null");
            return false;
        }
        if (null == superXDeletedCardIds || 0 == superXDeletedCardIds.size()) {
            LogUtils2.debug(TAG, "isSuperXNotificationDelete:mSuperXDeleteTrainCardIds == null");
            return false;
        }

        for (String deleteId : superXDeletedCardIds) {
            LogUtils2.debug(TAG, "isSuperXNotificationDelete bean.recognizeId" + bean.recognizeId);
            LogUtils2.debug(TAG, "isSuperXNotificationDelete cardId" + deleteId);
            if (TextUtils.equals(deleteId, bean.recognizeId)) {
                LogUtils2.debug(TAG, "isSuperXNotificationDelete equal");
                return true;
            }
        }
        return false;
    }


    /**
     * 获取本地存储中所有数据
     */
    public synchronized List<CrgecentTrainBean> queryAllDatas() {
        LogUtils2.debug(TAG, "queryAllDatas");
        String oldData = MmkvStorage2.openStore("crgecent_data").getString("trainData");
        BaseBusinessWrapper wrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
        // -1 means there is no wrapper, so stored versions are left as they are.
        int currentVersion = -1;
        if (null != wrapper) {
            currentVersion = wrapper.getCallback().queryUIVersion();
        }

        LogUtils2.debug(TAG, "queryAllDatas,uiVersion is:" + currentVersion);
        // If the store is empty or unparsable, the current in-memory list is returned unchanged.
        if (!TextUtils.isEmpty(oldData)) {
            ArrayList<CrgecentTrainBean> oldDatas = JsonUtils2.fromJsonType(oldData, new TypeToken<ArrayList<CrgecentTrainBean>>() {
            }.getType());

            if (null != oldDatas) {
                if (currentVersion != -1) {
                    for (int index = 0; index < oldDatas.size(); index++) {
                        CrgecentTrainBean crgecentTrainBean = oldDatas.get(index);
                        if (null != crgecentTrainBean) {
                            if (crgecentTrainBean.version != currentVersion) {
                                crgecentTrainBean.version = currentVersion;
                            }
                        }
                    }
                }
                LogUtils2.debug(TAG, "queryAllDatas is not null");
                // The in-memory list is replaced with the stored one. The returned object is the
                // live field, so later edits here are visible to the caller.
                trainBeans.clear();
                trainBeans.addAll(oldDatas);
            }
        }
        return trainBeans;
    }

    /**
     * Writes only to storage; the cached railwayBound field is not touched. isAssistantOn re-reads
     * storage, and isRailwayBound does so only while its cache is false.
     */
    public void setBindState(boolean isBound) {
        LogUtils2.debug(TAG, "bindState : " + isBound);
        BindResultStorage.putBindResult(context, "crgt_bind_result", isBound);
    }

    public synchronized List<CrgecentTrainBean> updateAllDatas(List<CrgecentTrainBean> beans) {

        LogUtils2.debug(TAG, "updateAllDatas");

        // Generation times are captured before clearing so that a card seen before keeps its first
        // timestamp across refreshes; zero times are not kept.
        Map<String, Long> oldGenerateTime = new HashMap<>();
        for (int index = 0; index < trainBeans.size(); index++) {
            if (trainBeans.get(index).generateTime != 0) {
                oldGenerateTime.put(trainBeans.get(index).recognizeId, trainBeans.get(index).generateTime);
            }
        }

        // The old contents are dropped before filtering, so null or empty input leaves and
        // persists an empty list.
        trainBeans.clear();

        if (beans != null && beans.size() > 0) {
            for (CrgecentTrainBean trainBean : beans) {
                LogUtils2.debug(TAG, "updateAllDatas bean size ");
                if (!TrainBeanUtils.isValidTrain(trainBean)) {
                    LogUtils2.debug(TAG, "not valid trainBean ");
                    continue;
                }

                if (deletedCardIds.contains(trainBean.recognizeId)) {
                    LogUtils2.debug(TAG, "has deleted, not add: " + trainBean.recognizeId);
                    continue;
                }

                long trainCardRemoveTime = TrainTicketHelper.getTrainCardRemoveTime(trainBean);
                LogUtils2.debug(TAG, "disappearTime: " + trainCardRemoveTime);
                // Cards whose computed removal time is now or already past are dropped rather than
                // stored.
                if (trainCardRemoveTime <= System.currentTimeMillis()) {
                    LogUtils2.debug(TAG, "overdue card, not add: " + trainBean.recognizeId);
                    continue;
                }

                updateNotificationType(trainBean);//处理通知状态
                BaseBusinessWrapper baseWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
                // Every accepted bean is stamped with the current UI version reported by the
                // callback.
                trainBean.version = baseWrapper.getCallback().queryUIVersion();
                Long oldTime = oldGenerateTime.get(trainBean.recognizeId);//获取之前的生成时间
                // When an earlier generateTime was found, it is copied over to the incoming bean.
                if (oldTime == null || oldTime == 0) {
                    trainBean.generateTime = System.currentTimeMillis();
                } else {
                    trainBean.generateTime = oldTime;
                }
                trainBeans.add(trainBean);
                LogUtils2.debug(TAG, "updateAllDatas add data: " + trainBean.recognizeId + " generateTime = " + trainBean.generateTime);
            }
        }

        LogUtils2.debug(TAG, "updateAllDatas trainBeans size: " + trainBeans.size());
        String jsonResult = JsonUtils2.toJson4(trainBeans);
        MmkvStorage2.openStore("crgecent_data").putString("trainData", jsonResult);

        return trainBeans;
    }

    /**
     * Only changes the in-memory flags; unknown keys are ignored, and a null key throws
     * NullPointerException from the string switch.
     */
    public void updateBusinessState(String key, boolean state) {
        LogUtils2.debug(TAG, "updateBusinessState businessName : " + key + " value : " + state);

        switch (key) {
            case "event_core_switch":
                coreSwitchOn = state;
                break;
            case "event_core_train_switch":
                coreTrainSwitchOn = state;
                break;
            case "event_assistant_switch":
                assistantSwitchOn = state;
                break;
            case "event_train_switch":
                trainSwitchOn = state;
                break;
            case "event_crgt_enabled":
                railwayEnabled = state;
                break;
            case "event_vivo_account_state":
                accountLoggedIn = state;
                break;
            default:
                break;
        }
    }

    /**
     * Both token setters update memory only; the stored values read by getCrgToken are left
     * unchanged.
     */
    public synchronized void updateCrgToken(String token) {
        LogUtils2.debug(TAG, "updateCrgToken");
        trainToken = token;
    }

    public synchronized void updateCrgTokenDeadline(long updateDeadline) {
        LogUtils2.debug(TAG, "updateCrgTokenDeadline updateDeadline:" + updateDeadline);
        trainTokenDeadline = updateDeadline;
    }

    /**
     * Replaces the stored bean that has the same recognizeId and moves the new one to the end of
     * the list. An id not already present is ignored, not added.
     */
    public synchronized void updateTrainBean(CrgecentTrainBean bean) {
        if (bean == null) {
            return;
        }
        CrgecentTrainBean trainBean = null;
        for (CrgecentTrainBean trainBean1 : trainBeans) {
            if (TextUtils.equals(trainBean1.recognizeId, bean.recognizeId)) {
                trainBean = trainBean1;
                break;
            }
        }

        if (trainBean == null) {
            return;
        }

        trainBeans.remove(trainBean);
        trainBeans.add(bean);
        String jsonData = JsonUtils2.toJson4(trainBeans);
        MmkvStorage2.openStore("crgecent_data").putString("trainData", jsonData);
    }

    public synchronized void updateRailwayBound(boolean isBound) {
        LogUtils2.debug(TAG, "updateRailwayBound" + isBound);
        this.railwayBound = isBound;
    }

    /**
     * Ids are appended without a duplicate check and persisted at once.
     */
    public synchronized void updateSuperXDeleteData(String cardId) {
        LogUtils2.debug(TAG, "updateSuperXDeleteData");
        if (TextUtils.isEmpty(cardId)) {
            LogUtils2.debug(TAG, "updateSuperXDeleteData cardId is empty");
            return;
        }
        superXDeletedCardIds.add(cardId);
        CrgecentTrainBean currentTrainBean = getTrainBean(cardId);
        String jsonData = JsonUtils2.toJson4(superXDeletedCardIds);
        MmkvStorage2.openStore("crgecent_data").putString("deletesuperxtrainData", jsonData);
        // The card's notification type at dismissal time is saved so that updateNotificationType
        // can mute only that stage; an id with no stored card leaves the previous saved type in
        // place.
        if (currentTrainBean != null) {
            MmkvStorage2.openStore("crgecent_data").putString("deletesuperxtrainDataNotificationType", currentTrainBean.notificationType);
        }
    }
}
