/*
 * Keeps train cards in an in-memory list that is mirrored as JSON under the "train_12306_data"
 * preference store. Two id lists sit beside it: deleted card ids, which updateAllDatas refuses to
 * re-add, and keys that suppress one notification type of a card. updateAllDatas is the main entry
 * point: it filters, drops or merges an incoming bean, picks its notification type from status and
 * time left, and rewrites the cache. Switch flags come from initSwitches and updateBusinessState,
 * bind flags come from OpenIdCache, and isServiceEnabled combines them. Changes to the card and id
 * lists are written back to the store at once.
 */
package com.vivo.railwaysdk.controller;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.gson.reflect.TypeToken;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.common.BusinessType;

import util.TrainBeanUtils;
import util.TrainTicketHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import app.util2.GsonTool2;
import app.util2.Logger;

import storage.OpenIdCache;
import storage.PreferenceStore;

import card.data.CardInfo2;

import railway3.RailwayScheduleHost;

import assistant.business.BusinessWrapper;
import assistant.business.BusinessWrapperFactory2;

class RailwayDataManager {
    private Context mContext;
    private boolean mIsAssistantOn = false;
    private boolean mIsAssistantTrainOn = false;
    private boolean mIsCoreOn = false;
    private boolean mIsCoreTrainOn = false;
    /**
     * Defaults to true, so the service counts as enabled when initSwitches finds no wrapper or
     * callback. The other switches default to off.
     */
    private boolean mIsChinaRailwayEnabled = true;
    private boolean mIsVivoLogin = false;
    private boolean mRailwayHasBind = false;
    private List<String> mDeleteTrainCardIds;
    private List<String> mSuperXDeleteTrainCardIds;
    /**
     * Matched by recognizeId throughout. As a CopyOnWriteArrayList it lets the unsynchronized
     * getData and findTrainBean iterate while synchronized methods change it, without
     * ConcurrentModificationException.
     */
    private List<ChinaRailwayBean> mTrainBeans;
    private RailwayDataSender mRailwayDataSender;
    private ConcurrentHashMap<String, Long> mCardTimestamps = new ConcurrentHashMap<>();


    /**
     * The lists must exist before restoreDatas adds to them, and PreferenceStore.init must run
     * before restoreDatas reads the store. initSwitches reads only the wrapper callback and
     * OpenIdCache, so it can run first.
     */
    public RailwayDataManager(Context context) {
        mContext = context;
        initSwitches();
        PreferenceStore.init(context);
        mTrainBeans = new CopyOnWriteArrayList<>();
        mDeleteTrainCardIds = new CopyOnWriteArrayList<>();
        mRailwayDataSender = new RailwayDataSender();
        mSuperXDeleteTrainCardIds = new CopyOnWriteArrayList<>();
        restoreDatas();
    }

    /**
     * Serializes the given list whole and overwrites "trainData". Every caller passes mTrainBeans,
     * so the store holds the full list rather than a change.
     */
    private synchronized void updateCacheData(List<ChinaRailwayBean> trainBeans) {
        String cacheData = GsonTool2.toJson3(trainBeans);
        Logger.debug("RailwayDataManager", "updateCacheData: " + cacheData);
        PreferenceStore.get("train_12306_data").putString("trainData", cacheData);
    }

    /**
     * The first matching branch wins: pre-sale status with over 72 h left comes first, then the
     * listed status codes, then the countdown windows. Thresholds in ms are 259,200,000 = 72 h,
     * 86,400,000 = 24 h, 10,800,000 = 3 h and 900,000 = 15 min. For example, a bean with no listed
     * status that leaves in 30 h has 108,000,000 ms left. That falls in (24 h, 72 h], so it gets
     * the 72h type and start72Time is stamped.
     */
    private void updateTrainBeanNotificationType(ChinaRailwayBean trainBean) {
        Logger.debug("RailwayDataManager", "updateTrainBeanNotificationType ");
        long remainingTime = trainBean.depTime - System.currentTimeMillis();
        long currentTime = System.currentTimeMillis();
        // The type is cleared first, so a bean that fits no branch ends with no type. One example
        // is a train that has departed but not yet arrived.
        trainBean.notificationType = null;
        if (isPreSaleStatus(trainBean) && remainingTime > 259200000L) {
            trainBean.notificationType = "china_railway_buy_ticket_notification";
        } else if (TextUtils.equals(trainBean.statusCode, "Train_05_00")) {
            trainBean.notificationType = "china_railway_3h_notification";
        } else if (TextUtils.equals(trainBean.statusCode, "Train_10_00")) {
            trainBean.notificationType = "china_railway_start_train_notification";
        } else if (TextUtils.equals(trainBean.statusCode, "Train_11_00")) {
            trainBean.notificationType = "china_railway_end_train_notification";
        } else if (TextUtils.equals(trainBean.statusCode, "Train_04_00")) {
            trainBean.notificationType = "china_railway_refund_notification";
        } else if (TextUtils.equals(trainBean.statusCode, "Train_06_00")) {
            trainBean.notificationType = "china_railway_delay_notification";
        } else if (TextUtils.equals(trainBean.statusCode, "Train_07_00")) {
            trainBean.notificationType = "china_railway_checkpoint_change";
        } else if (remainingTime > 86400000L && remainingTime <= 259200000L) {
            trainBean.notificationType = "china_railway_72h_notification";
            trainBean.start72Time = System.currentTimeMillis();
        } else if (remainingTime > 10800000L && remainingTime <= 86400000L) {
            trainBean.notificationType = "china_railway_24h_notification";
            trainBean.start24Time = System.currentTimeMillis();
        } else if (remainingTime > 900000L && remainingTime <= 10800000L) {
            trainBean.notificationType = "china_railway_3h_notification";
        } else if (remainingTime > 0 && remainingTime <= 900000L) {
            trainBean.notificationType = "china_railway_check_in_overdue_notification";
        } else if (currentTime > trainBean.arrTime) {
            trainBean.notificationType = null;
        }
        // This check runs after the type is chosen because its key is built from that type. A type
        // recorded by addSuperXDeleteData therefore stays null each time the bean is merged again.
        if(isSuperXNotificationDelete(trainBean))
        {
            Logger.debug("RailwayDataManager", "updateTrainBeanNotificationType isSuperXNotificationDelete");
            trainBean.notificationType=null;
        }else {
            Logger.debug("RailwayDataManager", "updateTrainBeanNotificationType notificationType:" + trainBean.notificationType);
        }
    }

    /**
     * Without a wrapper or callback, every field keeps its default. The bound flag is read from
     * OpenIdCache only when the account state is on; otherwise it stays false until isRailwayBound
     * or isServiceEnabled reads it.
     */
    private void initSwitches() {
        BusinessWrapper businessWrapper = BusinessWrapperFactory2
                .get(BusinessType.ASSISTANT);
        if (businessWrapper == null) {
            Logger.debug("RailwayDataManager", "init businessWrapper is null");
            return;
        }
        RailwayScheduleHost callback = businessWrapper.getCallback2();
        if (callback != null) {
            mIsAssistantOn = callback.getState("event_assistant_switch");
            mIsAssistantTrainOn = callback.getState("event_train_switch");
            mIsCoreOn = callback.getState("event_core_switch");
            mIsCoreTrainOn = callback.getState("event_core_train_switch");
            mIsChinaRailwayEnabled = callback.getState("event_12306_enabled");
            mIsVivoLogin = callback.getState("event_vivo_account_state");
            if (mIsVivoLogin) {
                mRailwayHasBind = isRailwayBoundInStore();
                Logger.debug("RailwayDataManager", "railwayHasBind : " + mRailwayHasBind);
            }
        }
    }

    private static boolean isDifferentRecognizeId(ChinaRailwayBean trainBean, ChinaRailwayBean bean) {
        return !TextUtils.equals(bean.recognizeId, trainBean.recognizeId);
    }

    /**
     * Reads the three JSON entries into the new lists. An empty entry, or a parse that yields
     * null, leaves that list empty. Unlike queryAllDatas, this does not filter cards by their
     * remove time.
     */
    private void restoreDatas() {
        String oldTrainDatas = PreferenceStore.get("train_12306_data").getString("trainData");
        Logger.debug("RailwayDataManager", "restoreDatas local data");
        if (!TextUtils.isEmpty(oldTrainDatas)) {
            ArrayList<ChinaRailwayBean> oldDatas = (ArrayList<ChinaRailwayBean>) GsonTool2.fromJsonType(oldTrainDatas,
                    new TypeToken<ArrayList<ChinaRailwayBean>>() {
                    }.getType());
            if (oldDatas != null) {
                Logger.debug("RailwayDataManager", "oldData is not null");
                mTrainBeans.addAll(oldDatas);
            }
        }
        String deleteTrainDatas = PreferenceStore.get("train_12306_data").getString("deleteTrainCardData");
        Logger.debug("RailwayDataManager", "restoreDatas deleteData: " + deleteTrainDatas);
        if (!TextUtils.isEmpty(deleteTrainDatas)) {
            ArrayList<String> oldDeleteDatas = (ArrayList<String>) GsonTool2.fromJsonType(deleteTrainDatas,
                    new TypeToken<ArrayList<String>>() {
                    }.getType());
            Logger.debug("RailwayDataManager", "restoreDatas oldDeleteDatas: " + oldDeleteDatas);
            if (oldDeleteDatas != null) {
                mDeleteTrainCardIds.addAll(oldDeleteDatas);
            }
        }

        String deletesuperxDeleteTrainDatas = PreferenceStore.get("train_12306_data").getString("deletesuperxtrainData");
        if (!TextUtils.isEmpty(deletesuperxDeleteTrainDatas)) {
            ArrayList<String> oldDeleteDatas = (ArrayList<String>) GsonTool2.fromJsonType(deletesuperxDeleteTrainDatas,
                    new TypeToken<ArrayList<String>>() {
                    }.getType());
            Logger.debug("RailwayDataManager", "restoreDatas oldDeleteSuperXData: " + oldDeleteDatas);
            if (oldDeleteDatas != null) {
                mSuperXDeleteTrainCardIds.addAll(oldDeleteDatas);
            }
        }
    }

    /**
     * Swaps the first stored bean with the same recognizeId for the given one, which moves it to
     * the end of the list. A bean with no stored match is not added.
     */
    public synchronized void updateTrainData(ChinaRailwayBean trainBean) {
        if (trainBean == null) {
            return;
        }
        ChinaRailwayBean newTrainBean = null;
        for (ChinaRailwayBean bean : mTrainBeans) {
            if (TextUtils.equals(bean.recognizeId, trainBean.recognizeId)) {
                newTrainBean = bean;
                break;
            }
        }
        if (newTrainBean == null) {
            return;
        }
        mTrainBeans.remove(newTrainBean);
        mTrainBeans.add(trainBean);
        String cacheData = GsonTool2.toJson3(mTrainBeans);
        PreferenceStore.get("train_12306_data").putString("trainData", cacheData);
    }

    /**
     * Sets the cached flag only; the OpenIdCache value written by saveBindState is untouched.
     */
    public synchronized void updateRailwayBound(boolean railwayHasBind) {
        Logger.debug("RailwayDataManager", "updateRailwayBound" + railwayHasBind);
        mRailwayHasBind = railwayHasBind;
    }

    /**
     * Drops every key that contains the bean's recognizeId, so the keys for all of its types go at
     * once, then persists the rest. The field is replaced by a new ArrayList rather than edited in
     * place.
     */
    public synchronized void removeSuperXDeleteEntries(ChinaRailwayBean trainBean) {
        if (trainBean == null) {
            Logger.debug("RailwayDataManager", "updateSuperXDeleteData bean is null");
            return;
        }
        List<String> filteredList = new ArrayList<>();
        for (String cardId : mSuperXDeleteTrainCardIds) {
            if (!cardId.contains(trainBean.recognizeId)) {
                filteredList.add(cardId);
            }
        }
        mSuperXDeleteTrainCardIds = filteredList;
        String superxDeleteData = GsonTool2.toJson3(mSuperXDeleteTrainCardIds);
        PreferenceStore.get("train_12306_data").putString("deletesuperxtrainData", superxDeleteData);

    }

    /**
     * The key is built from the card id and the bean's current type before that type is cleared.
     * isSuperXNotificationDelete can then match it when the same type is assigned again. The bean
     * comes from the list through getData, so removing matches and adding it moves it to the end
     * before the list is re-cached.
     */
    public synchronized void addSuperXDeleteData(String cardId) {
        Logger.debug("RailwayDataManager", "updateSuperXDeleteData");
        if (TextUtils.isEmpty(cardId)) {
            Logger.debug("RailwayDataManager", "updateSuperXDeleteData cardId is empty");
            return;
        }
        ChinaRailwayBean trainBean = getData(cardId);
        if (trainBean == null) {
            Logger.debug("RailwayDataManager", "updateSuperXDeleteData trainBean is null");
            return;
        }
        String deleteSuperKey = TrainTicketHelper.buildDeleteSuperKey(cardId, trainBean.notificationType);
        if (TextUtils.isEmpty(deleteSuperKey)) {
            Logger.debug("RailwayDataManager", "deleteSuperKey is null");
            return;
        }
        mSuperXDeleteTrainCardIds.add(deleteSuperKey);
        String superxDeleteData = GsonTool2.toJson3(mSuperXDeleteTrainCardIds);
        PreferenceStore.get("train_12306_data").putString("deletesuperxtrainData", superxDeleteData);
        trainBean.notificationType = null;
        List<ChinaRailwayBean> tempList = new ArrayList<>();
        for (ChinaRailwayBean compareTrainBean : mTrainBeans) {
            if (TextUtils.equals(trainBean.recognizeId, compareTrainBean.recognizeId)) {
                tempList.add(compareTrainBean);
            }
        }
        mTrainBeans.removeAll(tempList);
        mTrainBeans.add(trainBean);
        updateCacheData(mTrainBeans);
    }

    /**
     * Returns true only when both lists are non-empty, equal in size, and every incoming bean is
     * contained in the stored list by the bean's equals. Order is ignored. Counts are not
     * compared, so incoming [a, a, b] against stored [a, b, b] also gives true.
     */
    public synchronized boolean isSameDatas(List<ChinaRailwayBean> beans) {
        Logger.debug("RailwayDataManager", "checkDatasAdd");
        if (beans == null || beans.size() <= 0) {
            Logger.debug("RailwayDataManager", "checkDatasAdd beans == null || beans.size() <= 0");
            return false;
        } else if (mTrainBeans == null || mTrainBeans.size() <= 0) {
            Logger.debug("RailwayDataManager", "trainBeans == null || trainBeans.size() <= 0");
            return false;
        } else {
            try {
                if (mTrainBeans.size() == beans.size() && mTrainBeans.containsAll(beans)) {
                    return true;
                }
            } catch (Exception e) {
                Logger.error("RailwayDataManager", "checkDatasAdd err : " + e);
            }
        }
        return false;
    }

    /**
     * Writes the emptied list to "trainData" but keeps both id lists, so deleted and suppressed
     * cards stay blocked.
     */
    public synchronized void clearAllDatas() {
        if (mTrainBeans != null) {
            mTrainBeans.clear();
        }

        String cacheData = GsonTool2.toJson3(mTrainBeans);
        PreferenceStore.get("train_12306_data").putString("trainData", cacheData);
    }

    /**
     * The id is recorded as deleted before the lookup, so updateAllDatas refuses it even when no
     * stored bean matches. With an empty card list or an empty id, nothing is recorded.
     */
    public synchronized void deleteData(String id) {
        Logger.debug("RailwayDataManager", "deleteData id: " + id);
        if (mTrainBeans == null || mTrainBeans.size() == 0 || TextUtils.isEmpty(id)) {
            Logger.debug("RailwayDataManager", "deleteData trainBeans is empty");
            return;
        }
        mDeleteTrainCardIds.add(id);
        String deleteData = GsonTool2.toJson3(mDeleteTrainCardIds);
        PreferenceStore.get("train_12306_data").putString("deleteTrainCardData", deleteData);

        ChinaRailwayBean trainBean = null;
        for (ChinaRailwayBean bean : mTrainBeans) {
            if (TextUtils.equals(bean.recognizeId, id)) {
                trainBean = bean;
                break;
            }
        }
        if (trainBean == null) {
            Logger.debug("RailwayDataManager", "deleteData target is null");
            return;
        }
        // After removal the cache is rewritten, the bean goes to cancelTrainData, and its
        // suppression keys are cleared. The remaining list is sent only when the assistant wrapper
        // exists.
        mTrainBeans.remove(trainBean);
        updateCacheData(mTrainBeans);
        RailwayDataSender.cancelTrainData(trainBean);

        removeSuperXDeleteEntries(trainBean);

        BusinessWrapper businessWrapper = BusinessWrapperFactory2
                .get(BusinessType.ASSISTANT);
        if (businessWrapper == null) {
            Logger.debug("RailwayDataManager", "deleteData businessWrapper is null");
            return;
        }
        RailwayDataSender.sendTrainDataList(mTrainBeans);

        List<Map<String, CardInfo2>> cardList = new ArrayList<>();
        // Sorting, building one card view map per remaining bean, and notifyViews all run later on
        // the main looper. They read mTrainBeans as it is at that time, not as it was when posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                businessWrapper.sortData(mTrainBeans);
                if (mTrainBeans.size() > 0) {
                    for (ChinaRailwayBean bean : mTrainBeans) {
                        Map<String, CardInfo2> cardInfo2 = businessWrapper.getCardViewMap(bean);
                        cardList.add(cardInfo2);
                    }
                }
                businessWrapper.notifyViews(cardList);
            }
        });
    }

    /**
     * Auth codes are keyed per open id as "key_auth_code_" plus the id. An empty id returns null
     * without reading the store.
     */
    public synchronized String getAuthCode(String openId) {
        if (TextUtils.isEmpty(openId)) {
            Logger.debug("updateAuthCode", "openid is empty");
            return null;
        }
        String key = "key_auth_code_" + openId;
        return PreferenceStore.get("train_12306_data").getString(key);
    }

    public boolean isRailwayBoundInStore() {
        return OpenIdCache.getBoolean(mContext, "railway_12306_bind_result");
    }

    /**
     * Linear scan that returns the first bean whose recognizeId equals id. TextUtils.equals treats
     * two nulls as equal, so a null id matches a bean with a null recognizeId.
     */
    public ChinaRailwayBean getData(String id) {
        ChinaRailwayBean data = null;
        if (mTrainBeans == null || mTrainBeans.size() <= 0) {
            return null;
        }
        for (ChinaRailwayBean bean : mTrainBeans) {
            if (TextUtils.equals(id, bean.recognizeId)) {
                data = bean;
                break;
            }
        }
        return data;
    }

    /**
     * Matches all five fields exactly, including both times in ms, and returns the first match.
     */
    public ChinaRailwayBean findTrainBean(String trainNo, String depStation, String arrStation,
                                          long depTime, long arrTime) {
        if (mTrainBeans == null || mTrainBeans.size() <= 0) {
            return null;
        }
        for (ChinaRailwayBean bean : mTrainBeans) {
            if (TextUtils.equals(trainNo, bean.trainNo)
                    && TextUtils.equals(depStation, bean.depStation)
                    && TextUtils.equals(arrStation, bean.arrStation)
                    && depTime == bean.depTime && arrTime == bean.arrTime) {
                return bean;
            }
        }
        return null;
    }

    public boolean readBoundOnceFlag() {
        return OpenIdCache.getBoolean(mContext, "railway_12306_is_has_been_bound_once_before");
    }

    /**
     * Tells whether a bind result was ever written, whatever its value; isRailwayBoundInStore
     * reads the value itself.
     */
    public boolean isBindResultStored() {
        return OpenIdCache.contains(mContext, "railway_12306_bind_result");
    }

    public synchronized boolean isBoundOnceBefore() {
        return readBoundOnceFlag();
    }

    /**
     * Pre-sale means one of the three codes Train_01_00, Train_02_00 or Train_03_00. A null
     * statusCode matches none of them.
     */
    public boolean isPreSaleStatus(ChinaRailwayBean trainBean) {
        return TextUtils.equals(trainBean.statusCode, "Train_01_00")
                || TextUtils.equals(trainBean.statusCode, "Train_02_00")
                || TextUtils.equals(trainBean.statusCode, "Train_03_00");
    }

    /**
     * Re-reads the bind flag from OpenIdCache on every call. When every other condition holds but
     * the account flag is off, the account state is fetched again from the callback before the
     * final check, so a change since the last read is picked up. The core switches are not
     * consulted.
     */
    public boolean isServiceEnabled() {
        mRailwayHasBind = isRailwayBoundInStore();
        Logger.debug("RailwayDataManager",
                "isAssistantOn：" + mIsAssistantOn + "isAssistantOn：" + mIsAssistantOn
                        + "isAssistantTrainOn：" + mIsAssistantTrainOn
                        + "is12306Enabled：" + mIsChinaRailwayEnabled + "isVivoLogin：" + mIsVivoLogin + "railwayHasBind：" + mRailwayHasBind);

        if (mIsChinaRailwayEnabled && mIsAssistantOn && mIsAssistantTrainOn && mRailwayHasBind && !mIsVivoLogin) {
            BusinessWrapper businessWrapper = BusinessWrapperFactory2
                    .get(BusinessType.ASSISTANT);
            if (businessWrapper != null) {
                RailwayScheduleHost callback = businessWrapper.getCallback2();
                if (callback != null) {
                    mIsVivoLogin = callback.getState("event_vivo_account_state");
                }
            }
        }
        return mIsAssistantOn && mIsAssistantTrainOn
                && mIsChinaRailwayEnabled && mIsVivoLogin && mRailwayHasBind;
    }

    /**
     * Reads OpenIdCache only while the cached flag is false. Once true, it stays true until
     * updateRailwayBound(false) is called or isServiceEnabled re-reads the store.
     */
    public synchronized boolean isRailwayBound() {
        Logger.debug("RailwayDataManager", "isRailwayBound : " + mRailwayHasBind);
        if (!mRailwayHasBind) {
            mRailwayHasBind = isRailwayBoundInStore();
        }
        return mRailwayHasBind;
    }

    public synchronized boolean isChinaRailwayEnabled() {
        Logger.debug("RailwayDataManager", "isChinaRailwayEnabled : " + mIsChinaRailwayEnabled);
        return mIsChinaRailwayEnabled;
    }

    /**
     * Builds the key from the bean's recognizeId and current type and looks for an exact match. An
     * empty key list returns false.
     */
    public synchronized boolean isSuperXNotificationDelete(ChinaRailwayBean trainBean) {
        Logger.debug("RailwayDataManager", "isSuperXNotificationDelete bean.recognizeId" + trainBean.recognizeId);
        if (mSuperXDeleteTrainCardIds == null || mSuperXDeleteTrainCardIds.size() == 0) {
            Logger.debug("RailwayDataManager", "isSuperXNotificationDelete:mSuperXDeleteTrainCardIds == null");
            return false;
        }
        for (String cardId : mSuperXDeleteTrainCardIds) {
            Logger.debug("RailwayDataManager", "isSuperXNotificationDelete cardId" + cardId);
            if (TextUtils.equals(cardId, TrainTicketHelper.buildDeleteSuperKey(trainBean.recognizeId, trainBean.notificationType))) {
                Logger.debug("RailwayDataManager", "isSuperXNotificationDelete equal");
                return true;
            }
        }
        return false;
    }

    /**
     * A non-empty list is returned as the live field, not a copy. Only an empty list triggers a
     * re-read of the store, which keeps just the cards whose remove time is still ahead. An
     * expired card is dropped from memory here but stays in "trainData" until the next cache
     * write.
     */
    public synchronized List<ChinaRailwayBean> queryAllDatas() {
        Logger.debug("RailwayDataManager", "queryAllDatas");
        if (mTrainBeans == null) {
            mTrainBeans = new CopyOnWriteArrayList<>();
        }
        if (!mTrainBeans.isEmpty()) {
            Logger.debug("RailwayDataManager", "queryAllDatas cache data");
            return mTrainBeans;
        }

        String oldTrainDatas = PreferenceStore.get("train_12306_data").getString("trainData");
        if (!TextUtils.isEmpty(oldTrainDatas)) {
            ArrayList<ChinaRailwayBean> oldDatas = (ArrayList<ChinaRailwayBean>) GsonTool2.fromJsonType(oldTrainDatas,
                    new TypeToken<ArrayList<ChinaRailwayBean>>() {
                    }.getType());
            if (oldDatas != null) {
                Logger.debug("RailwayDataManager", "queryAllDatas is not null");
                ArrayList<ChinaRailwayBean> trainBeans = new ArrayList<>();
                for (ChinaRailwayBean oldBean : oldDatas) {
                    long disappearTime = TrainTicketHelper.getTrainCardRemoveTime(oldBean);
                    if (disappearTime > System.currentTimeMillis()) {
                        trainBeans.add(oldBean);
                    }
                }
                mTrainBeans.clear();
                mTrainBeans.addAll(trainBeans);
            }
        }

        return mTrainBeans;
    }

    /**
     * Removes the stored bind result, so isBindResultStored turns false; the once-bound flag is
     * kept.
     */
    public void removeBindValue() {
        Logger.debug("RailwayDataManager", "removeBindValue");
        OpenIdCache.remove(mContext, "railway_12306_bind_result");
    }

    /**
     * A successful bind also sets the once-bound flag, which nothing in this class clears. A
     * failed bind stores false and leaves that flag as it is.
     */
    public void saveBindState(boolean bindSuccess) {
        Logger.debug("RailwayDataManager", "bindState : " + bindSuccess);
        OpenIdCache.putBoolean(mContext, "railway_12306_bind_result", bindSuccess);
        if (bindSuccess) {
            if (!OpenIdCache.getBoolean(mContext, "railway_12306_is_has_been_bound_once_before")) {
                OpenIdCache.putBoolean(mContext, "railway_12306_is_has_been_bound_once_before", true);
            }
        }
    }

    /**
     * Returns the live list in every case. A null bean only re-caches the list. A bean is ignored
     * when its status is empty, when it fails isValidTrain, or when its id was deleted.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public synchronized List<ChinaRailwayBean> updateAllDatas(ChinaRailwayBean trainBean) {
        if (trainBean == null) {
            updateCacheData(mTrainBeans);
            return mTrainBeans;
        }
        if (TextUtils.isEmpty(trainBean.statusCode)) {
            return mTrainBeans;
        }
        if (!TrainBeanUtils.isValidTrain(trainBean)) {
            Logger.debug("RailwayDataManager", "not valid trainBean ");
            return mTrainBeans;
        }
        if (mDeleteTrainCardIds.contains(trainBean.recognizeId)) {
            Logger.debug("RailwayDataManager", "has deleted, not add: " + trainBean.recognizeId);
            return mTrainBeans;
        }
        Logger.debug("RailwayDataManager", "updateAllDatas statusId:" + trainBean.statusCode);
        // Status Train_09_00 does not add the bean. Instead it removes every stored bean with this
        // recognizeId, along with that id's suppression keys.
        if (trainBean.statusCode.equals("Train_09_00")) {
            List<ChinaRailwayBean> filteredBeans = mTrainBeans.stream()
                    .filter(bean -> isDifferentRecognizeId(trainBean, bean))
                    .collect(Collectors.toList());

            mTrainBeans.clear();
            mTrainBeans.addAll(filteredBeans);
            Logger.debug("RailwayDataManager", "Filtered trainBeans: " + mTrainBeans.size() + " items remaining.");
            updateCacheData(mTrainBeans);
            removeSuperXDeleteEntries(trainBean);
            return mTrainBeans;
        }

        // A bean whose remove time is not after now is not added, and stored beans with its id
        // stay as they are.
        long disappearTime = TrainTicketHelper.getTrainCardRemoveTime(trainBean);
        Logger.debug("RailwayDataManager", "disappearTime: " + disappearTime);
        if (disappearTime <= System.currentTimeMillis()) {
            Logger.debug("RailwayDataManager", "overdue card, not add: ");
            return mTrainBeans;
        }
        updateTrainBeanNotificationType(trainBean);

        // Every stored entry with the same recognizeId is replaced by the incoming bean. A gate
        // from any of them carries over when the incoming bean has none: a stored gate "A1" and an
        // empty incoming gate leave the new bean with "A1".
        List<ChinaRailwayBean> tempList = new ArrayList<>();
        for (ChinaRailwayBean bean : mTrainBeans) {
            if (TextUtils.equals(trainBean.recognizeId, bean.recognizeId)) {
                tempList.add(bean);
                if (TextUtils.isEmpty(trainBean.gate) && !TextUtils.isEmpty(bean.gate)) {
                    trainBean.gate = bean.gate;
                }
            }
        }
        mTrainBeans.removeAll(tempList);
        mTrainBeans.add(trainBean);
        updateCacheData(mTrainBeans);
        return mTrainBeans;
    }

    /**
     * Uses the same key as getAuthCode. An empty open id is ignored, and authCode is stored as
     * given.
     */
    public synchronized void saveAuthCode(String openId, String authCode) {
        if (TextUtils.isEmpty(openId)) {
            Logger.debug("updateAuthCode", "openid is empty");
            return;
        }
        String key = "key_auth_code_" + openId;
        PreferenceStore.get("train_12306_data").putString(key, authCode);
    }

    /**
     * Updates one cached switch by event name and ignores unknown names. Nothing is persisted, so
     * a new instance gets the values again through initSwitches.
     */
    public void updateBusinessState(String type, boolean state) {
        Logger.debug("RailwayDataManager", "updateBusinessState " +
                "businessName : " + type + " value : " + state);
        switch (type) {
            case "event_assistant_switch":
                mIsAssistantOn = state;
                break;
            case "event_12306_enabled":
                mIsChinaRailwayEnabled = state;
                break;
            case "event_train_switch":
                mIsAssistantTrainOn = state;
                break;
            case "event_core_switch":
                mIsCoreOn = state;
                break;
            case "event_core_train_switch":
                mIsCoreTrainOn = state;
                break;
            case "event_vivo_account_state":
                mIsVivoLogin = state;
                break;
            default:
                break;
        }
    }
}
