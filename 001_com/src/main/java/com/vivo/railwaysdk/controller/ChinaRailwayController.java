/*
 * Coordinates the 12306 train-ticket feature from one lazily created instance that owns a
 * background handler thread, a local data manager, an alarm helper and an assistant business
 * wrapper. Pull requests arrive as Bundles keyed by eventId and are queued in mTokenMap with a
 * timestamp. On every pull, entries older than three hours are dropped and each remaining entry is
 * queried over the network. A successful query removes the entry, looks up the ticket through the
 * wrapper and merges it into the stored list. updateTrainDate then reschedules alarms and pushes
 * cards to clients. Bind-state queries and unbinding run on the same handler thread, and bind
 * changes are sent as ProtocolBean JSON through RailwayServiceApi when one is registered.
 */
package com.vivo.railwaysdk.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.ProtocolBean;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.connect.RailwayServiceApi;
import com.vivo.railwaysdk.network.dto.UserBindStateDto;
import com.vivo.railwaysdk.network.request_body.EncryptOpenIdBody;
import com.vivo.railwaysdk.network.request_body.NotifyServer12306StateBody;
import com.vivo.railwaysdk.network.request_body.UserBindStateBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import railway3.RailwayBindingQuery;
import railway3.RailwayEventRecorder;
import railway3.RailwayScheduleHost;
import railway3.RailwayTag;
import railway3.RailwayStateCallback;

import assistant.business.BusinessWrapper;
import assistant.business.BusinessWrapperFactory2;

import railway.helper.ComponentRegistry;
import railway.helper.RailwayAlarmHelper;
import railway.helper.RailwayNetHelper;

import app.util2.GsonTool2;
import app.util2.Logger;

import card.data.CardInfo2;

import util.DateFormatUtils;
import util.NetworkUtils2;
import util.RailwayComparators;

import feature.RailwaySdk;

import railway.remote.RailwayApi;
import storage.OpenIdCache;

@Keep
public class ChinaRailwayController implements RailwayBindingQuery {

    private static final String TAG = "ChinaRailwayController";

    /**
     * Three hours in milliseconds is 3 * 3,600,000 = 10,800,000. A queued pull request older than
     * this is discarded by pullRailwayData instead of being sent again.
     */
    private static final long TOKEN_VALID_THRESHOLD = 3 * 60 * 60 * 1000L;
    /**
     * Bundle key for the time a request was queued. pullRailwayData writes it and compares it with
     * the current time.
     */
    private static final String UPDATE_TIME = "updateTime";
    /**
     * Bundle key for the ticket event id. It keys mTokenMap and is read back from success
     * callbacks to decide which entry to remove.
     */
    private static final String EVENT_ID = "eventId";

    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile ChinaRailwayController sManager;

    /**
     * The Context passed to the first getInstance call; it is kept for the life of the singleton.
     */
    private Context mContext;

    private RailwayDataManager mDataManager;

    /**
     * Seven days in milliseconds, 7 * 86,400,000 = 604,800,000. unbindRailway adds it to the
     * current time to form the timestamp it sends to the server.
     */
    private static long delayedBy7Days = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Handler on a dedicated thread. Queue updates, bind queries, unbinding and ticket processing
     * are all posted here, so they run one at a time in posting order.
     */
    private Handler mHandler;

    /**
     * May be null. Every method that reaches the wrapper checks it first, except
     * sendToXiaoVTrainInfo.
     */
    private BusinessWrapper mAssistantWrapper;

    private RailwayAlarmHelper mRailwayAlarmHelper;

    /**
     * Maps eventId to the queued request Bundle, which carries UPDATE_TIME. As a ConcurrentHashMap
     * it lets query callbacks remove entries while the handler loop iterates over the map, without
     * ConcurrentModificationException.
     */
    private Map<String, Bundle> mTokenMap = new ConcurrentHashMap<>();

    /**
     * The thread must be started before getLooper is called, because a HandlerThread only has a
     * Looper once it runs. The instanceof check also covers a null result from the registry, in
     * which case the controller simply is not registered with the service.
     */
    private ChinaRailwayController(Context context) {
        mContext = context;
        Logger.debug(TAG,"ChinaRailwayController");
        HandlerThread handlerThread = new HandlerThread("ChinaRailway12306Controller");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        mDataManager = new RailwayDataManager(mContext);
        mAssistantWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
        mRailwayAlarmHelper = new RailwayAlarmHelper(mContext);
        RailwayTag serverService = ComponentRegistry.getInstance(RailwayServiceApi.class);
        if (serverService instanceof RailwayServiceApi) {
            ((RailwayServiceApi)serverService).registerController(ChinaRailwayController.this);
        }
    }

    /**
     * Returns "" when there is no openId. Otherwise it returns the encoded value cached for that
     * openId, or requests one from RailwayApi and caches it. It is only called from runnables on
     * mHandler, so the synchronous request runs on the handler thread.
     */
    private String getEncodeOpenId() {
        String openId = getOpenId();
        if (TextUtils.isEmpty(openId)) {
            Logger.debug(TAG,"getOpenId openId is null");
            return "";
        }
        String encodedOpenId = OpenIdCache.getEncodedOpenId(mContext, openId);
        if (TextUtils.isEmpty(encodedOpenId)) {
            EncryptOpenIdBody bindEntity = new EncryptOpenIdBody(
                openId,
                "YOUR_TRAIN_APP_ID",
                "false",
                getVivoToken()
            );
            // The request combines the raw openId with the token from getVivoToken. The returned
            // value is stored under the raw openId, so later calls for the same openId skip the
            // request.
            encodedOpenId = RailwayApi.encryptOpenId(bindEntity);
            Logger.warn(TAG,"getEncodeOpenId encodeOpenId = " + encodedOpenId);
            OpenIdCache.putEncodedOpenId(mContext, openId, encodedOpenId);
        }
        return encodedOpenId;
    }

    /**
     * Double-checked locking: only the first call creates the instance and uses its context, and
     * later calls ignore the argument. Locking happens only while the instance is still null.
     */
    public static ChinaRailwayController getInstance(Context context) {
        if (sManager == null) {
            synchronized (ChinaRailwayController.class) {
                if (sManager == null) {
                    sManager = new ChinaRailwayController(context);
                }
            }
        }
        return sManager;
    }

    /**
     * 向superX发送与当前车票匹配的卡片数据
     */
    private void notifySupperXData(ChinaRailwayBean trainBean, List<ChinaRailwayBean> currentTrainBeans){
        // Returns early when there is no new ticket or the current list is empty. Otherwise it
        // sends the first stored bean whose recognizeId matches the new ticket, so the stored copy
        // is sent rather than the incoming one. If no bean matches, beanFilter stays null and null
        // is passed to sendTrainData.
        if (trainBean == null || currentTrainBeans.isEmpty()) {
            Logger.debug(TAG,"notifySupperXData trainBean or currentTrainBeans is empty,return!!!");
            return;
        }
        ChinaRailwayBean beanFilter = null;

        for (ChinaRailwayBean chinaRailwayBean : currentTrainBeans) {
            if (TextUtils.equals(trainBean.recognizeId, chinaRailwayBean.recognizeId)) {
                beanFilter = chinaRailwayBean;
                break;
            }
        }
        Logger.debug(TAG,"notifySupperXData jumpLink:" + trainBean.jumpLink
                + " actionButton:" + trainBean.actionButton + " buttons:" + trainBean.buttons);
        RailwayDataSender.sendTrainData(mContext, beanFilter);
    }

    /**
     * 重新拉取单个token的车票数据, 成功后从Map中移除该token
     */
    private void retrySingleTrainPullData(Bundle dateBundle) {
        // Sends one more query for a single request that failed in pullRailwayData. The request is
        // not re-queued, and failure here only logs, so each failed pull gets this immediate retry
        // once. On success it follows the same path as pullRailwayData: code "0", wrapper present,
        // non-empty eventId and statusId, then token removal and processing on mHandler.
        Logger.debug(TAG, "retrySingleTrainPullData data:" + dateBundle);
        try {
            RailwayNetHelper.queryAllTrainInfo(mContext, dateBundle, new RailwayEventRecorder() {
                @Override
                public void recordEvent(String code, String errMsg) {
                    Logger.warn(TAG, "retrySingleTrainPullData onFailed code:" + code);
                }

                @Override
                public void recordEventWithExtras(String code, Bundle data, String openId) {
                    try {
                        Logger.warn(TAG, "retrySingleTrainPullData onSuccess code:" + code + "date:" + data);
                        // Any code other than "0" stops here, with no alarm and no further retry.
                        if (!TextUtils.equals(code, "0")) {
                            return;
                        }
                        if (mAssistantWrapper == null) {
                            Logger.debug(TAG,"retrySingleTrainPullData businessWrapper is null");
                            return;
                        }
                        String eventId = data.getString(EVENT_ID);
                        String statusId = data.getString("statusId");
                        if (TextUtils.isEmpty(eventId)) {
                            Logger.debug(TAG,"retrySingleTrainPullData eventId is null eventId:"
                                    + eventId + ",statusId:" + statusId);
                            return;
                        }
                        if (TextUtils.isEmpty(statusId)) {
                            Logger.debug(TAG,"retrySingleTrainPullData statusId is null");
                            return;
                        }
                        //移除token
                        mTokenMap.remove(eventId);
                        Logger.debug(TAG, "retrySingleTrainPullData onSuccess mTokenMap'size:" + mTokenMap.size());
                        //异步处理车票数据
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ChinaRailwayBean trainBeans = mAssistantWrapper.findData(
                                        openId, eventId, statusId, mContext);
                                Logger.debug(TAG, "retrySingleTrainPullData trainBeans : " + trainBeans);
                                List<ChinaRailwayBean> currentTrainBeans = updateAllDatas(trainBeans);
                                updateTrainDate(trainBeans, currentTrainBeans);
                            }
                        });
                    } catch (Exception e) {
                        Logger.error(TAG, "retrySingleTrainPullData:" + e.getMessage());
                    }
                }

            });
        } catch (Exception e) {
            Logger.error(TAG, "retrySingleTrainPullData e:" +e.getMessage());
        }
    }

    /**
     * With a wrapper, the wrapper's saveBindState takes full responsibility. Only without one does
     * this controller compare and broadcast the change itself through
     * saveBindStateAndNotifyClient.
     */
    private void saveBindStateAndNotify(boolean newState) {
        if (mAssistantWrapper != null) {
            mAssistantWrapper.saveBindState(newState);
        } else {
            Logger.debug(TAG,"mAssistantWrapper is null");
            saveBindStateAndNotifyClient(newState);
        }
    }

    /**
     * 发送列车推送
     */
    private void sendTrainNotification(List<ChinaRailwayBean> trainBeans) {
        // Called only by notifyAllClient after its empty check. Exceptions are caught here so a
        // failed push does not stop the card views from being built.
        Logger.debug(TAG,"sendTrainNotification");
        try {
            if (!trainBeans.isEmpty()) {
                RailwayDataSender.sendTrainDataList(trainBeans);
            } else {
                Logger.debug(TAG,"sendTrainNotification，trainBeans.size() <= 0");
            }
        } catch (Exception e) {
            Logger.error(TAG,"sendTrainNotification e:" +e.getMessage());
        }
    }

    public void callbackNotSupported12306AppVersion(){
        Logger.info(TAG,"callbackNotSupported12306AppVersion mAssistantWrapper=" + mAssistantWrapper);
        if (mAssistantWrapper != null) {
            mAssistantWrapper.notifyNotSupported12306AppVersion();
        }
    }

    public void cancelTrainAlarm(){
        mRailwayAlarmHelper.cancelAll();
    }

    public boolean checkDatasAdd(List<ChinaRailwayBean> newTrainBeans) {
        return mDataManager.isSameDatas(newTrainBeans);
    }

    public void clear(){
        mDataManager.clearAllDatas();
    }

    /**
     * Alarms are cancelled and then rebuilt from the remaining stored tickets, so no alarm for the
     * deleted ticket is left behind.
     */
    public void deleteData(String id){
        mDataManager.deleteData(id);
        mRailwayAlarmHelper.cancelAll();
        mRailwayAlarmHelper.setMultiAlarm(queryAllDatas());
    }

    /**
     * Records the eventId as deleted; isSuperXDataDelete later checks tickets against these
     * records.
     */
    public void deleteSuperXData(String eventId){
        Logger.debug(TAG,"deleteSuperXData");
        mDataManager.addSuperXDeleteData(eventId);
    }

    /**
     * Clears stored tickets, sends a "disableRailway_12306" message with empty content, then
     * clears the card views, unregisters the alarm receiver and cancels alarms. Without a wrapper
     * it returns after the message, so views and alarms are left as they are.
     */
    public void disableRailway() {
        RailwayTag serverService = ComponentRegistry.getInstance(RailwayServiceApi.class);
        // getInstance(mContext) returns this same instance, so this clears this controller's own
        // data.
        getInstance(mContext).clear();
        if (serverService instanceof RailwayServiceApi) {
            ProtocolBean protocolBean = new ProtocolBean("disableRailway_12306","");
            String protocolStr = GsonTool2.toJson3(protocolBean);
            ((RailwayServiceApi)serverService).callbackData(protocolStr);
        }
        if (mAssistantWrapper == null) {
            return;
        }
        List<Map<String, CardInfo2>> viewData = new ArrayList<>();
        // An empty view list tells the wrapper to show no cards.
        mAssistantWrapper.notifyViews(viewData);
        mRailwayAlarmHelper.unregisterBroadcast();
        mRailwayAlarmHelper.cancelAll();
    }

    public boolean getBindValue() {
        return mDataManager.isRailwayBoundInStore();
    }

    public ChinaRailwayBean getData(String eventId){
        return mDataManager.getData(eventId);
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * The openId is the getTitle value of the wrapper's getCallback2 host. It is null when either
     * the wrapper or the host is missing. getVaId and getVivoToken follow the same pattern with
     * other accessors.
     */
    public String getOpenId() {
        if (mAssistantWrapper == null) {
            Logger.debug(TAG,"getOpenId businessWrapper == null");
            return null;
        }
        RailwayScheduleHost devAbility = mAssistantWrapper.getCallback2();
        if (devAbility == null) {
            Logger.debug(TAG,"getOpenId devAbility == null");
            return null;
        }
        String openId = devAbility.getTitle();
        return openId;
    }

    public boolean getRailway12306IsHasBeenBoundOnceBefore() {
        return mDataManager.readBoundOnceFlag();
    }

    public String getVaId() {
        if (mAssistantWrapper == null) {
            Logger.debug(TAG,"getVaId businessWrapper == null");
            return null;
        }
        RailwayScheduleHost devAbility = mAssistantWrapper.getCallback2();
        if (devAbility == null) {
            Logger.debug(TAG,"getVaId devAbility == null");
            return null;
        }
        return devAbility.getStartStation();
    }

    public String getVivoToken() {
        if (mAssistantWrapper == null) {
            Logger.debug(TAG,"getVivoToken businessWrapper == null");
            return null;
        }
        RailwayScheduleHost devAbility = mAssistantWrapper.getCallback2();
        if (devAbility == null) {
            Logger.debug(TAG,"getVivoToken devAbility == null");
            return null;
        }
        return devAbility.getRouteName();
    }

    public boolean hasBindCache(){
        return mDataManager.isBindResultStored();
    }

    @Override
    public boolean isBoundItOnceBefore() {
        return mDataManager.isBoundOnceBefore();
    }

    public boolean isChinaRailwayAvaiable(){
        return mDataManager.isServiceEnabled();
    }

    @Override
    public boolean isChinaRailwayEnabled() {
        return mDataManager.isChinaRailwayEnabled();
    }

    @Override
    public boolean isRailwayBound() {
        return mDataManager.isRailwayBound();
    }

    /**
     * 判断是否显示过时的火车卡片: 按出发时间排序后与最早的出发时间比较
     */
    public boolean isShowOldTrainCard(long startTimeMillis, List<ChinaRailwayBean> trainBeans) {
        if (trainBeans == null || trainBeans.size() == 0) {
            Logger.debug(TAG,"isShowOldTrainCard trainBeans == null");
            return true;
        }
        Collections.sort(trainBeans, RailwayComparators.getDepTimeComparator());
        for (ChinaRailwayBean chinaRailwayBean : trainBeans) {
            Logger.debug(TAG,"isShowOldTrainCard trainBean:" + chinaRailwayBean.depTime);
        }
        if (startTimeMillis < trainBeans.get(0).depTime) {
            Logger.debug(TAG,"isShowOldTrainCard startTimeMillis :" + startTimeMillis
                    + "trainBeans.get(0).departureTime :" + trainBeans.get(0).depTime);
            return true;
        } else {
            return false;
        }
    }

    public boolean isSuperXDataDelete(ChinaRailwayBean trainBean){
        Logger.debug(TAG,"isSuperXDataDelete");
        return mDataManager.isSuperXNotificationDelete(trainBean);
    }

    /**
     * 加载本地缓存, 并且刷新UI
     */
    public void loadLocalData() {
        // Runs on mHandler and passes null as the new ticket, so only alarms and client cards are
        // refreshed and nothing is sent through notifySupperXData.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<ChinaRailwayBean> trainBeans = queryAllDatas();
                Logger.debug(TAG,"loadLocalData trainBeans : " + trainBeans);
                updateTrainDate(null, trainBeans);
            }
        });
    }

    /**
     * Does nothing unless a wrapper exists and RailwaySdk reports bound. An empty or null list
     * clears views through notifyViews and sends an "allData_12306" message with empty content. A
     * non-empty list is pushed as notifications and then delivered as cards through callbackViews.
     */
    public void notifyAllClient(List<ChinaRailwayBean> trainBeans) {
        Logger.debug(TAG,"notifyAllClient");
        if (mAssistantWrapper == null || !RailwaySdk.isBound()) {
            Logger.warn(TAG,"notifyAllClient businesswrapper is null or is not bind");
            return;
        }

        if(trainBeans == null || trainBeans.isEmpty()){
            Logger.debug(TAG,"notifyAllClient no train data");
            List<Map<String, CardInfo2>> viewData = new ArrayList<>();
            mAssistantWrapper.notifyViews(viewData);
            RailwayTag serverService = ComponentRegistry.getInstance(RailwayServiceApi.class);
            Logger.debug(TAG, "serverService : " + serverService);
            if (serverService instanceof RailwayServiceApi) {
                ProtocolBean protocolBean = new ProtocolBean("allData_12306","");
                String protocolStr = GsonTool2.toJson3(protocolBean);
                ((RailwayServiceApi)serverService).callbackData(protocolStr);
            }
            return;
        }
        sendTrainNotification(trainBeans);
        List<Map<String, CardInfo2>> viewData = new ArrayList<>();
        // Card maps are built after sortData, one per bean in the list's iteration order, and
        // callbackViews receives them in that order.
        mAssistantWrapper.sortData(trainBeans);
        for (ChinaRailwayBean bean : trainBeans) {
            Logger.debug(TAG,"notifyAllClient bean count");
            viewData.add(mAssistantWrapper.getCardViewMap(bean));
        }
        mAssistantWrapper.callbackViews(viewData);

    }


    public void notifyNoInstall12306App() {
        Logger.info(TAG,"notifyNoInstall12306App mAssistantWrapper=" + mAssistantWrapper);
        if (mAssistantWrapper != null) {
            mAssistantWrapper.notifyNoInstall12306App();
        }
    }

    /**
     * 拉取12306数据
     */
    public void pullRailwayData(final Bundle dateBundle){
        // A null bundle is ignored. All queue work then happens on mHandler, so the map update and
        // expiry checks are serialized with ticket processing.
        Logger.debug(TAG,"pullRailwayData bundle:" + dateBundle + ",mTokenMap:" + mTokenMap);
        if (dateBundle == null) {
            Logger.debug(TAG,"pullRailwayData data is null");
            return;
        }

        //添加数据到Map队列
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Iterator<Map.Entry<String, Bundle>> iterator;
                long currentTimeMillis;
                try {
                    // A bundle without an eventId is not queued, but the loop below still re-sends
                    // every request already in the map.
                    String tokenId = dateBundle.getString(EVENT_ID, "");
                    if (!TextUtils.isEmpty(tokenId)) {
                        // Stamps the caller's bundle with the queue time. Queuing the same eventId
                        // again replaces the older entry and refreshes its timestamp.
                        dateBundle.putLong(UPDATE_TIME, System.currentTimeMillis());
                        mTokenMap.put(tokenId, dateBundle);
                    }
                    Logger.debug(TAG, "pullRailwayData mTokenMap'size:" + mTokenMap.size());

                    // Walks every queued request, not just the new one. Requests that have not yet
                    // succeeded are therefore sent again on each call until they succeed or
                    // expire.
                    iterator = mTokenMap.entrySet().iterator();
                    //校验token的有效性, token "有效期3小时"
                    while (iterator.hasNext()) {
                        Map.Entry<String, Bundle> entry = iterator.next();
                        Bundle data = entry.getValue();
                        // Entries with no data cannot be queried, so they are removed.
                        if (data == null || data.isEmpty()) {
                            Logger.debug(TAG, "pullRailwayData data is empty");
                            iterator.remove();
                            continue;
                        }
                        long updateTime = data.getLong(UPDATE_TIME, 0L);
                        currentTimeMillis = System.currentTimeMillis();
                        // An entry stamped 10,000,000 ms ago is kept, and one stamped 11,000,000
                        // ms ago passes the 10,800,000 threshold and is removed. An entry without
                        // UPDATE_TIME reads 0 and is removed at once.
                        if (Math.abs(currentTimeMillis) - updateTime > TOKEN_VALID_THRESHOLD) {
                            iterator.remove();
                            continue;
                        }
                        Logger.debug(TAG, "pullRailwayData data:" + data);
                        // Both checks return from the whole runnable, not just this entry, leaving
                        // the remaining requests queued for the next call.
                        if(!NetworkUtils2.isNetworkConnected()){
                            Logger.debug(TAG,"pullRailwayData network not connected");
                            return;
                        }
                        if(!mDataManager.isServiceEnabled()){
                            Logger.debug(TAG,"isChinaRailwayAvailable false");
                            return;
                        }
                        // The alarm receiver is registered once, on the first request that gets
                        // this far, and stays registered until disable or unbind.
                        if(!mRailwayAlarmHelper.registered){
                            mRailwayAlarmHelper.registerBroadcast(mContext);
                        }
                        // One query per live entry. The entry stays in the map until a valid
                        // success, so a request still in flight can be sent again by another pull.
                        RailwayNetHelper.queryAllTrainInfo(mContext, data, new RailwayEventRecorder() {
                            @Override
                            public void recordEvent(String code, String errMsg) {
                                Logger.warn(TAG, "onFailed code:" + code);
                                mRailwayAlarmHelper.setPullTrainCardAlarm();
                                retrySingleTrainPullData(data);
                            }

                            @Override
                            public void recordEventWithExtras(String code, Bundle dataSuccess, String openId) {
                                try {
                                    Logger.warn(TAG, "onSuccess code:" + code + "date:" + dataSuccess
                                            + ", mTokenMap:" + mTokenMap);
                                    // A non-zero code also schedules the alarm and retries, but
                                    // with the bundle delivered by the callback rather than the
                                    // queued one.
                                    if (!TextUtils.equals(code, "0")) {
                                        mRailwayAlarmHelper.setPullTrainCardAlarm();
                                        retrySingleTrainPullData(dataSuccess);
                                        return;
                                    }
                                    if (mAssistantWrapper == null) {
                                        Logger.debug(TAG, "pullRailwayData businessWrapper is null");
                                        return;
                                    }
                                    String eventId = dataSuccess.getString(EVENT_ID);
                                    String statusId = dataSuccess.getString("statusId");
                                    if (TextUtils.isEmpty(eventId)) {
                                        Logger.debug(TAG, "pullRailwayData eventId is null eventId:"
                                                + eventId + ",statusId:" + statusId);
                                        return;
                                    }
                                    if (TextUtils.isEmpty(statusId)) {
                                        Logger.debug(TAG, "pullRailwayData statusId is null");
                                        return;
                                    }
                                    //移除token
                                    try {
                                        // Returning null from computeIfPresent removes the
                                        // mapping; if the entry is already gone, this does
                                        // nothing.
                                        mTokenMap.computeIfPresent(eventId, (k ,v) -> null);
                                    } catch (Exception e) {
                                        Logger.error(TAG, "pullRailwayData remove token error:" + e.getMessage());
                                    }
                                    Logger.debug(TAG, "pullRailwayData onSuccess mTokenMap" + mTokenMap);
                                    //异步处理车票数据
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ChinaRailwayBean trainBeans = mAssistantWrapper.findData(
                                                    openId, eventId, statusId, mContext);
                                            Logger.debug(TAG, "pullRailwayData trainBeans : " + trainBeans);
                                            // updateAllDatas merges the new ticket into the store
                                            // and returns the full current list, which then drives
                                            // the alarms and the client cards.
                                            List<ChinaRailwayBean> currentTrainBeans = updateAllDatas(trainBeans);
                                            updateTrainDate(trainBeans, currentTrainBeans);
                                        }
                                    });
                                } catch (Exception e) {
                                    Logger.error(TAG, "pullRailwayData exception:" + e.getMessage());
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "pullRailwayData e:" + e.getMessage());
                }
            }
        });
    }


    /**
     * 获取所有车票数据
     */
    @Override
    public List<ChinaRailwayBean> queryAllDatas(){
        Logger.debug(TAG,"queryAllDatas");
        return mDataManager.queryAllDatas();
    }

    /**
     * 查询与12306的绑定状态
     */
    public void queryChinaRailwayBindState(final String openId, final RailwayStateCallback callback) {
        mHandler.post(() -> {
            String encryptOpenId = getEncodeOpenId();
            if(TextUtils.isEmpty(encryptOpenId)){
                Logger.debug(TAG,"encryptOpenId is empty");
                callback.callbackFailure("encryptOpenId is empty");
                return;
            }
            UserBindStateBody stateEntity = new UserBindStateBody(
                encryptOpenId,
                "trainService",
                getVivoToken(),
                getOpenId()
            );
            UserBindStateDto userBindStateDto = RailwayApi.queryUserBindState(stateEntity);
            if (userBindStateDto != null) {
                Logger.info(TAG,"queryChinaRailwayBindState success:" + userBindStateDto);
                updateAuthCode(userBindStateDto.getAuthCode());
                saveBindStateAndNotify(userBindStateDto.getBind());
                callback.callbackState(userBindStateDto.getBind(), "");
            } else {
                Logger.warn(TAG,"queryUserBindState userBindStateDto == null");
                callback.callbackFailure("");
            }
        });
    }

    public void removeBindValue() {
        mDataManager.removeBindValue();
    }

    /**
     * 获取最新的12306绑定状态后，根据状态信息进行判断，看是否需要通知端侧
     */
    public void saveBindStateAndNotifyClient(boolean newState) {
        // Compares the stored bound flag with the new state and acts only on a change. Example:
        // stored true and new false writes false and sends "unbind_12306" with content "0"; stored
        // true and new true sends nothing.
        ChinaRailwayController chinaRailwayController = ChinaRailwayController.getInstance(mContext);
        boolean lastState = chinaRailwayController.isRailwayBound();
        Logger.debug(TAG,"updateChinaRailwayBindState  lastTimeRailwayBindState="
                + lastState + ", bindState=" + newState);
        // 若绑定状态发生变化，更新本地状态并通知端侧
        if (lastState != newState) {
            chinaRailwayController.updateChinaRailwayBindState(newState);
            RailwayTag serverService = ComponentRegistry.getInstance(RailwayServiceApi.class);
            if (serverService instanceof RailwayServiceApi) {
                String type = "unbind_12306";
                String content = "0";
                if (newState) {
                    type = "bind_12306";
                    content = "1";
                }
                ProtocolBean protocolBean = new ProtocolBean(type,content);
                String protocolStr = GsonTool2.toJson3(protocolBean);
                ((RailwayServiceApi)serverService).callbackData(protocolStr);
            }
        }
    }

    public void saveBindValue(boolean value){
        mDataManager.saveBindState(value);
    }
    /**
     * Alarms are rebuilt from the stored tickets, not from the list passed in. The card views are
     * then built on a new single-thread executor rather than mHandler. Unlike notifyAllClient,
     * this does not check the wrapper or the bound state, and the list must be non-null because it
     * is logged first.
     */
    public void sendToXiaoVTrainInfo(List<ChinaRailwayBean> trainBeans) {
        Logger.debug(TAG,"sendToXiaoVTrainInfo trainBeans :" + trainBeans.toString());
        cancelTrainAlarm();
        setTrainAlarm();
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<Map<String, CardInfo2>> viewData = new ArrayList<>();
                mAssistantWrapper.sortData(trainBeans);
                for (ChinaRailwayBean bean : trainBeans) {
                    Logger.debug(TAG,"notifyAllClient bean count");
                    viewData.add(mAssistantWrapper.getCardViewMap(bean));
                }
                mAssistantWrapper.callbackViews(viewData);
            }
        });
    }

    /**
     * The "event_12306_enabled" flag is written before acting. Disabling tears everything down.
     * Enabling reloads cached tickets only when already bound.
     */
    public void setRailwayEnabled(boolean enabled){
        mDataManager.updateBusinessState("event_12306_enabled", enabled);
        if(!enabled){
            disableRailway();
        }else{
            if (!isRailwayBound()) {
                Logger.debug(TAG,"enableChinaRailway don't bind");
                return;
            }
            getInstance(mContext).loadLocalData();
        }
    }

    public void setTrainAlarm(){
        mRailwayAlarmHelper.setMultiAlarm(queryAllDatas());
    }

    /**
     * 解除绑定
     */
    @Override
    public void unbindRailway(final RailwayStateCallback callback) {
        if (!NetworkUtils2.isNetworkConnected()) {
            Logger.debug(TAG,"unbindRailway network not connected");
            callback.callbackFailure("unbindRailway network not connected");
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String encryptOpenId = getEncodeOpenId();
                if(TextUtils.isEmpty(encryptOpenId)){
                    Logger.debug(TAG,"encryptOpenId is empty");
                    callback.callbackFailure("encryptOpenId is empty");
                    return;
                }
                String authCode = mDataManager.getAuthCode(getOpenId());
                if (TextUtils.isEmpty(authCode)) {
                    Logger.warn(TAG,"authCode is empty");
                    callback.callbackFailure("authCode is empty");
                    return;
                }
                RailwayNetHelper.unbind(mContext, authCode, getVaId(), new RailwayEventRecorder() {
                    @Override
                    public void recordEvent(String code, String errMsg) {
                        Logger.warn(TAG,"unbindRailway failure code=" + code + ", content=" + errMsg);
                        callback.callbackFailure("unbindRailway failure code=" + code + ", content=" + errMsg);
                    }

                    @Override
                    public void recordEventWithExtras(String code, Bundle data, String openId) {
                        Logger.debug(TAG, "unbindRailway success code=" + code);
                        HashMap<String,String> exts = new HashMap<>();
                        exts.put("op","unbind");
                        RailwayApi.notifyServer12306State(
                            new NotifyServer12306StateBody(
                                "unbind",
                                "1",
                                encryptOpenId,
                                "0",
                                "YOUR_TRAIN_APP_ID",
                                "trainService",
                                "",
                                DateFormatUtils.formatTime(System.currentTimeMillis() + delayedBy7Days, "yyyyMMddHHmmssSSS"),
                                exts,
                                getVivoToken(),
                                getOpenId()
                            )
                        );
                        // The local state becomes false before the callback runs. The callback
                        // receives the openId delivered by the unbind response.
                        saveBindStateAndNotify(false);
                        callback.callbackState(false, openId);
                        if (mRailwayAlarmHelper != null) {
                            Logger.debug(TAG,"unbindRailway mRailwayAlarmHelper != null");
                            mRailwayAlarmHelper.unregisterBroadcast();
                        }
                        cancelTrainAlarm();
                    }

                });
            }
        });

    }

    /** 缓存车票信息	*/
    public List<ChinaRailwayBean> updateAllDatas(ChinaRailwayBean newData){
        return mDataManager.updateAllDatas(newData);
    }

    /**
     * The auth code is keyed by the current openId, and unbindRailway reads it with the same key.
     * A code saved under a different openId is not found there.
     */
    public void updateAuthCode(String authCode){
        mDataManager.saveAuthCode(getOpenId(),authCode);
    }

    public void updateBusinessState(String key,boolean status){
        mDataManager.updateBusinessState(key,status);
    }

    /**
     * Writes both bound records the data manager keeps, through updateRailwayBound and
     * saveBindState, so they stay in step.
     */
    public void updateChinaRailwayBindState(boolean enabled){
        mDataManager.updateRailwayBound(enabled);
        mDataManager.saveBindState(enabled);
    }

    public void updateData(ChinaRailwayBean chinaRailwayBean) {
        mDataManager.updateTrainData(chinaRailwayBean);
    }

    // 刷新车票信息UI
    public void updateTrainDate(ChinaRailwayBean trainBean, List<ChinaRailwayBean> currentTrainBeans) {
        mRailwayAlarmHelper.cancelAll();
        mRailwayAlarmHelper.setMultiAlarm(currentTrainBeans);
        if(trainBean != null) {
            notifySupperXData(trainBean, currentTrainBeans);
        }
        notifyAllClient(currentTrainBeans);
    }

    /**
     * Looks up a stored ticket by stations, train number, departure and arrival times instead of
     * by eventId.
     */
    public ChinaRailwayBean getData(String fromStationCode, String toStationCode, String trainNumber, long departureTime, long arriveTime) {
        return mDataManager.findTrainBean(fromStationCode, toStationCode, trainNumber, departureTime, arriveTime);
    }
}
