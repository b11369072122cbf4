/*
 * Process-wide controller for the train-trip service. It gates each server request on network,
 * switch, pause and login state, then posts it to one background handler thread so requests run
 * one after another. The business wrapper turns replies into train beans, which are filtered and
 * stored through RailwayDataManager, used to re-arm TrainAlarmScheduler alarms and pushed to
 * clients as view maps. Bind state flows from query or unbind replies into the store and to every
 * registered BindStateCallback. Each request type keeps its own volatile retry counter, so a 14001
 * failure triggers at most one token refresh until the next success.
 */
package app.railway3;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.data.DataReportBean;
import com.dorrelix.trainsdk.business.data.ProtocolBean;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.connect.RailwayServiceContract;

import app.business.BaseBusinessWrapper;
import app.business.BusinessWrapperFactory2;

import app.railway2.ComponentRegistry;
import app.railway2.RailwayNetHelper;
import app.railway2.TrainAlarmScheduler;

import app.railway.manager.RailwaySdk;

import util.NetworkUtils2;

import app.logging.JsonUtils2;
import app.logging.LogUtils2;

import card.widget.RailwayDataSendLogic;

import card.CardParams;

import app.device.BaseServiceInterface;
import app.device.BindStateCallback;
import app.device.RailwayBindingController;
import app.device.RailwayHost;
import app.device.RequestCallback2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用此类的API,先检查车次管家是否开启
 * 车次服务
 */
public class RailwayController implements RailwayBindingController {

    private static final String TAG = "RailwayController";

    /**
     * Shared with QueryBindStateCallback, which increments it on a 14001 failure and clears it
     * after any success reply. It is volatile, so a write from one thread is seen by reads on
     * other threads.
     */
    volatile int bindStateRetryCount = 0;
    // 获取用户车次queryAllTrainInfo接口重试次数
    private volatile int railwayRetryCount = 0;
    // 获取用户车次Unbind接口重试次数
    private volatile int unbindRetryCount = 0;
    /**
     * Retry counter for queryRailwayDataByPoll2. Like the others, it permits one token refresh per
     * run of failures and is cleared on success.
     */
    private volatile int pollRetryCount = 0;
    // 获取用户车次QueryRealTime接口重试次数
    private volatile int realTimeRetryCount = 0;
    /**
     * Package-private so that QueryMinCallback, its only user, can read and update it.
     */
    volatile int minRetryCount = 0;
    Context context;
    /**
     * Store behind the token, the switches, the bind state and the train data used by the gates
     * and reads below.
     */
    RailwayDataManager dataStore;
    /**
     * Bound to the looper of the thread started in the constructor. Each query and unbind request
     * below is posted here, so they run in order on that single thread.
     */
    private Handler handler;
    /**
     * Taken once from BusinessWrapperFactory2 in the constructor and may be null. Some methods
     * check it, while methods that use it without a check require it to be set.
     */
    BaseBusinessWrapper businessWrapper;
    private final int apiVersion = 1;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * controller.
     */
    private static volatile RailwayController instance;
    private TrainAlarmScheduler dataCache;
    /**
     * Copy-on-write, so setBindState iterates a snapshot and a registration during notification
     * causes no ConcurrentModificationException. Entries are only ever added.
     */
    private final List<BindStateCallback> bindCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Starts the handler thread before anything can be posted, then builds the store and alarm
     * scheduler. It registers this controller with the service component only when the registry
     * returns a RailwayServiceContract.
     */
    private RailwayController(Context context) {
        this.context = context;
        LogUtils2.debug(TAG, "RailwayController");
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        dataStore = new RailwayDataManager(context);
        businessWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
        dataCache = new TrainAlarmScheduler(context);
        BaseServiceInterface baseServiceInterface = ComponentRegistry.getComponent(RailwayServiceContract.class);
        if (baseServiceInterface instanceof RailwayServiceContract) {
            RailwayServiceContract serverService = (RailwayServiceContract) baseServiceInterface;
            serverService.registerController(RailwayController.this);
        }
    }

    /**
     * Asks ActivityManager for one running task and returns its top activity's class name. An
     * empty list or any exception gives null, which queryBindState treats as no match.
     */
    public static String getCurrentActivityName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
            if (!runningTasks.isEmpty()) {
                LogUtils2.debug(TAG, "getCurrentActivityName:"+runningTasks.get(0).topActivity.getClassName());
                return runningTasks.get(0).topActivity.getClassName();
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getCurrentActivityName error", e);
        }
        return null;
    }

    /**
     * Only the first caller's Context is kept; contexts passed in later calls are ignored.
     */
    public static RailwayController getInstance(Context context) {
        if (instance == null) {
            synchronized (RailwayController.class) {
                if (instance == null) {
                    instance = new RailwayController(context);
                }
            }
        }
        return instance;
    }

    /**
     * 发送车次数据
     *
     * @param trainBeans 车次数据
     */
    private void sendTrainNotification(List<CrgecentTrainBean> trainBeans) {
        // An empty list sends nothing, and any exception, including one from a null list, is
        // caught and logged, so notifyAllClient goes on to build views.
        LogUtils2.debug(TAG, "sendTrainNotification");
        try {
            if (trainBeans.size() > 0) {
                RailwayDataSendLogic dataSendLogic = new RailwayDataSendLogic();
                dataSendLogic.sendTrainDatas(trainBeans);
            } else {
                LogUtils2.debug(TAG, "sendTrainNotification，trainBeans.size() <= 0");
            }
        } catch (Exception e) {
            LogUtils2.debug(TAG, "sendTrainNotification e:" + e.getMessage());
        }
    }

    /**
     * True when the store reports the given list as matching what it holds.
     * queryRailwayDataByRealTime calls it before filterTrains writes the new list.
     */
    public boolean validateTrains(List<CrgecentTrainBean> trainBeans) {
        return dataStore.isDataUnchanged(trainBeans);
    }

    public void clearCache() {
        dataStore.clearTrainData();
    }

    /**
     * Removes one trip, cancels the scheduled alarms and re-arms them from the data still stored,
     * so the removed trip no longer drives an alarm.
     */
    public void refreshData(String tripId) {
        dataStore.deleteData(tripId);
        dataCache.cancelMultiAlarm();
        List<CrgecentTrainBean> beans = queryAllDatas();
        dataCache.setMultiAlarm(beans);
    }

    /**
     * Deletes the stored trip only; the caller resets the alarms.
     */
    public void deleteTrainData(String tripId) {
        dataStore.deleteData(tripId);
    }

    public void deleteSuperXData(String tripId) {
        LogUtils2.debug(TAG, "deleteSuperXData");
        dataStore.updateSuperXDeleteData(tripId);
    }

    public boolean isTrainServiceEnabled() {
        return dataStore.isCrgtBound();
    }

    public CrgecentTrainBean getTrainBean(String siginId) {
        return dataStore.getTrainBean(siginId);
    }


    /**
     * 获取 OpenId
     */
    public String getOpenId() {
        // Returns null when the wrapper or its host callback is missing, and the request methods
        // pass that null on as the open id.
        if (businessWrapper == null) {
            LogUtils2.debug(TAG, "getOpenId businessWrapper == null");
            return null;
        }
        RailwayHost railwayHost = businessWrapper.getCallback();
        if (railwayHost == null) {
            LogUtils2.debug(TAG, "getOpenId devAbility == null");
            return null;
        }
        return railwayHost.getPageName();
    }

    /**
     * 获取Token
     */
    public String getUserToken() {
        return dataStore.getSuperXDeleteNotificationType();
    }

    /**
     * 判断API是不可以用
     */
    public boolean isApiUnavailable() {
        // businessWrapper and its callback are not null-checked here, so a null value throws. The
        // method returns true when binding, the feature switch or login is false, and callers then
        // skip the request.
        RailwayHost railwayHost = businessWrapper.getCallback();
        boolean crgTrain = isTrainServiceEnabled();
        boolean railwayFeatureEnable = railwayHost.isRailwayEnabled();
        boolean promptUserWhenFlightStop = railwayHost.isLoggedIn();
        return !(crgTrain && railwayFeatureEnable && promptUserWhenFlightStop);
    }

    /**
     * 车次开关状态
     */
    public boolean isCrgtAvailable() {
        return dataStore.isAssistantOn();
    }

    /**
     * 能力开关是否已开启
     */
    public boolean isAbilityEnabled() {
        return businessWrapper.getCallback().isRailwayEnabled();
    }

    /**
     * 车次数据是否处于已删除的状态
     */
    public boolean isSuperXDataDeleted(CrgecentTrainBean bean) {
        LogUtils2.debug(TAG,"isSuperXDataDelete");
        return dataStore.isSuperXNotificationDelete(bean);
    }

    public void notifyAllClient(List<CrgecentTrainBean> trainBeans) {
        LogUtils2.debug(TAG, "notifyAllClient");
        // Nothing is sent when the wrapper is missing or the SDK reports no binding.
        if (businessWrapper == null || !RailwaySdk.isRailwayBound()) {
            LogUtils2.warn(TAG, "notifyAllClient businesswrapper is null or is not bind");
            return;
        }

        // A null or empty list still clears the clients: the wrapper gets an empty view list, and
        // the service component gets an "allData" message with empty data.
        if (trainBeans == null || trainBeans.size() == 0 ){
            LogUtils2.debug(TAG, "notifyAllClient no train data");
            ArrayList<Map<String, CardParams>> views = new ArrayList<>();
            businessWrapper.notifyViews(views);
            BaseServiceInterface baseServiceInterface = ComponentRegistry.getComponent(RailwayServiceContract.class);
            LogUtils2.debug(TAG,"serverService : " + baseServiceInterface);
            if (baseServiceInterface instanceof RailwayServiceContract) {
                ProtocolBean protocolBean = new ProtocolBean("allData", "");
                ((RailwayServiceContract) baseServiceInterface).callbackData(JsonUtils2.toJson4(protocolBean));
            }
            return;
        }
        // A non-empty list is handled on a new single-thread executor created for this call. The
        // steps are: send notifications, let the wrapper sort the list, convert each bean to a
        // view map in the resulting order, then hand the list to callbackViews.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                sendTrainNotification(trainBeans);
                List<Map<String, CardParams>> views = new ArrayList<>();
                businessWrapper.sortData(trainBeans);
                for (CrgecentTrainBean trainBean : trainBeans) {
                    LogUtils2.debug(TAG, "notifyAllClient bean count");
                    views.add(businessWrapper.toViewMap(trainBean));
                }
                businessWrapper.callbackViews(views);
            }
        });


    }

    public void pullRailwayData() {
        // Each gate returns without any callback, checking in turn the network, the assistant
        // switch and the pause flag.
        if (!NetworkUtils2.isNetworkConnected()) {
            LogUtils2.warn(TAG, "pullRailwayData network not connected");
            return;
        }
        if (!dataStore.isAssistantOn()) {
            LogUtils2.debug(TAG, "isCrgtAvailable false");
            return;
        }

        if (dataStore.isPauseCoreLogic()) {
            LogUtils2.debug(TAG, "pullRailwayData pauseCoreLogic true");
            return;
        }
        // Registration happens before the API check, so the receiver is registered even when the
        // request below is skipped.
        if (!dataCache.registered) {
            dataCache.registerBroadcast(context);
        }
        if (isApiUnavailable()) {
            LogUtils2.debug(TAG, "pullRailwayData,api unavailable");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                RailwayNetHelper.queryAllTrains(context, dataStore.getCrgToken(), getOpenId(), new RequestCallback2() {
                    @Override
                    public void onSuccess(int responseCode, String responseStr) {
                        LogUtils2.debug(TAG, "pullRailwayData success code=" + responseCode + "---content : " + responseStr);
                        // Only response code 0 is handled. Any other code reaching onSuccess is
                        // logged and dropped, and railwayRetryCount stays unchanged.
                        switch (responseCode) {
                            case 0: {
                                if (businessWrapper == null) {
                                    LogUtils2.debug(TAG, "pullRailwayData businessWrapper is null");
                                    return;
                                }

                                // Checked again because the pause flag can change between posting
                                // the request and receiving the reply.
                                if (dataStore.isPauseCoreLogic()) {
                                    LogUtils2.debug(TAG, "pullRailwayData pauseCoreLogic true");
                                    return;
                                }

                                List<CrgecentTrainBean> trainBeans = businessWrapper.queryDatas(responseStr);
                                LogUtils2.debug(TAG, "pullRailwayData trainBeans : " + trainBeans);
                                // filterTrains writes the reply into the store, and its result,
                                // not the raw reply, drives both the alarms and the client
                                // notification.
                                List<CrgecentTrainBean> beans = filterTrains(trainBeans);
                                dataCache.cancelMultiAlarm();
                                dataCache.setMultiAlarm(beans);
                                notifyAllClient(beans);
                                railwayRetryCount = 0;

                            }

                        }
                    }

                    @Override
                    public void onFailed(int responseCode, String msg) {
                        LogUtils2.warn(TAG, "pullRailwayData failure code=" + responseCode + ", content=" + msg);
                        // Only the first 14001 since the last success asks queryToken to refresh
                        // under the name "queryAllTrainInfo". No user or callback is passed, so
                        // nothing is reported back from here.
                        if (responseCode == 14001) {
                            if (railwayRetryCount < 1) {
                                railwayRetryCount += 1;
                                RailwayNetHelper.queryToken(context, "queryAllTrainInfo", null, null);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 查询绑定状态
     */
    public void queryBindState(String reg,BindStateCallback bindStateCallback) {
        // The query is skipped while the railway ability is on, unless the foreground activity is
        // one of the two settings activities named here; with the ability off, it is always
        // posted. getCurrentActivityName is called once per comparison, so the foreground is read
        // up to twice.
        if (isAbilityEnabled() && !TextUtils.equals(getCurrentActivityName(context), "com.vivo.assistant.settings.BaseBizSettingActivity") && !TextUtils.equals(getCurrentActivityName(context), "com.vivo.assistant.securitypermiss.AuthorizationManagementActivity")) {
            LogUtils2.debug(TAG, "queryBindState,api unavailable");
            return;
        }

        // reg becomes the task's user id, which is sent with the query and reused if a 14001
        // triggers a token refresh.
        handler.post(new QueryBindStateTask(this,reg,bindStateCallback));
    }




    /**
     * 按分钟查询车次数据
     */
    public void queryRailwayDataByMin(int min, String code, String extra) {
        if (!NetworkUtils2.isNetworkConnected()) {
            LogUtils2.warn(TAG, "queryRailwayDataByMin network not connected");
            return;
        }

        if (!dataStore.isAssistantOn()) {
            LogUtils2.debug(TAG, "queryRailwayDataByMin isCrgtAvailable false");
            return;
        }

        if (dataStore.isPauseCoreLogic()) {
            LogUtils2.debug(TAG, "queryRailwayDataByMin pauseCoreLogic true");
            return;
        }

        if (isApiUnavailable()) {
            LogUtils2.debug(TAG, "queryRailwayDataByMin,api unavailable");
            return;
        }

        // The gates match pullRailwayData, except that no alarm receiver is registered. The task
        // reads the token only when it runs on the handler thread.
        handler.post(new QueryMinTask(this,min,code,extra));
    }


    public void queryRailwayDataByPoll2() {
        if (!NetworkUtils2.isNetworkConnected()) {
            LogUtils2.warn(TAG, "queryRailwayDataByPoll2 network not connected");
            return;
        }

        if (!dataStore.isAssistantOn()) {
            LogUtils2.debug(TAG, "queryRailwayDataByPoll2 isCrgtAvailable false");
            return;
        }

        if (dataStore.isPauseCoreLogic()) {
            LogUtils2.debug(TAG, "queryRailwayDataByPoll2 pauseCoreLogic true");
            return;
        }

        if (isApiUnavailable()) {
            LogUtils2.debug(TAG, "queryRailwayDataByPoll2,api unavailable");
            return;
        }

            // A success only resets pollRetryCount, and the reply body is logged, not parsed.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    RailwayNetHelper.queryTrainInfoByPoll2(context, dataStore.getCrgToken(), getOpenId(), new RequestCallback2() {
                        @Override
                        public void onSuccess(int responseCode, String responseString) {
                            LogUtils2.debug(TAG, "queryRailwayDataByPoll2 success code=" + responseCode + " content:" + responseString);
                            pollRetryCount = 0;
                        }

                        @Override
                        public void onFailed(int responseCode, String msg) {
                            LogUtils2.warn(TAG, "queryRailwayDataByPoll2 failure code=" + responseCode + ", content=" + msg);
                            if (responseCode == 14001) {
                                if (pollRetryCount < 1) {
                                    pollRetryCount += 1;
                                    // Refreshes the token under the name "queryTrainInfoByPoll2"
                                    // with no callback, at most once until a success.
                                    RailwayNetHelper.queryToken(context, "queryTrainInfoByPoll2", null, null);
                                }
                            }
                        }
                    });
                }
            });

    }

    public void queryRailwayDataByRealTime(String delayTime) {
        if (!NetworkUtils2.isNetworkConnected()) {
            LogUtils2.warn(TAG, "queryRailwayDataByRealTime network not connected");
            return;
        }

        if (!dataStore.isAssistantOn()) {
            LogUtils2.debug(TAG, "queryRailwayDataByRealTime isCrgtAvailable false");
            return;
        }

        if (dataStore.isPauseCoreLogic()) {
            LogUtils2.debug(TAG, "queryRailwayDataByRealTime pauseCoreLogic true");
            return;
        }

        if (isApiUnavailable()) {
            LogUtils2.debug(TAG, "queryRailwayDataByRealTime,api unavailable");
            return;
        }
        // A wrapper is fetched from the factory here, separately from the field, and both the
        // success and failure paths use it for event reports. A null one skips the request.
        final BaseBusinessWrapper wrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
        if (wrapper == null) {
            LogUtils2.debug(TAG, "pullRailwayData businessWrapper is null");
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                RailwayNetHelper.queryRailwayDataByRealTime(context, dataStore.getCrgToken(), getOpenId(), new RequestCallback2() {
                    @Override
                    public void onSuccess(int responseCode, String responseStr) {
                        LogUtils2.debug(TAG, "queryRailwayDataByRealTime success code=" + responseCode + " content:" + responseStr);
                        switch (responseCode) {
                            case 0: {
                                if (businessWrapper == null) {
                                    LogUtils2.debug(TAG, "pullRailwayData businessWrapper is null");
                                    return;
                                }
                                List<CrgecentTrainBean> trainBeans = businessWrapper.queryDatas(responseStr);
                                String params = String.valueOf(responseCode);
                                // validateTrains runs before filterTrains stores the new list, so
                                // it compares the reply with the previous data. For example,
                                // delayTime "5" with unchanged data reports "0;delayTime=5", while
                                // changed data or an empty delayTime reports just "0".
                                if (!TextUtils.isEmpty(delayTime) && validateTrains(trainBeans)) {
                                    params = String.valueOf(responseCode) + ";delayTime=" + delayTime;
                                }
                                List<CrgecentTrainBean> beans = filterTrains(trainBeans);
                                dataCache.cancelMultiAlarm();
                                dataCache.setMultiAlarm(beans);
                                notifyAllClient(beans);
                                wrapper.reportData(new DataReportBean("event_ai_accurate", "", params));
                                realTimeRetryCount = 0;

                            }

                        }
                    }

                    @Override
                    public void onFailed(int responseCode, String msg) {
                        LogUtils2.warn(TAG, "queryRailwayDataByRealTime failure code=" + responseCode + ", content=" + msg);
                        // Each failure is reported with its code, including the 14001 that
                        // triggers the single token refresh below.
                        wrapper.reportData(new DataReportBean("event_ai_accurate", "", String.valueOf(responseCode)));
                        if (responseCode == 14001) {
                            if (realTimeRetryCount < 1) {
                                realTimeRetryCount += 1;
                                RailwayNetHelper.queryToken(context, "queryRailwayDataByRealTime", null, null);
                            }
                        }
                    }
                });
            }
        });

    }

    public void sendToXiaoVTrainInfo(List<CrgecentTrainBean> trainBeans) {
        LogUtils2.debug(TAG, "sendToXiaoVTrainInfo trainBeans :" + trainBeans);
        // Performs the same sort and view conversion as notifyAllClient, but without its bound
        // check, empty-list branch or sendTrainNotification.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<Map<String, CardParams>> views = new ArrayList<>();
                businessWrapper.sortData(trainBeans);
                for (CrgecentTrainBean trainBean : trainBeans) {
                    LogUtils2.debug(TAG, "notifyAllClient bean count");
                    views.add(businessWrapper.toViewMap(trainBean));
                }
                businessWrapper.callbackViews(views);
            }
        });
    }

    /**
     * Arms alarms for the given list without first cancelling earlier ones, unlike pullRailwayData
     * and refreshData.
     */
    public void updateCache(List<CrgecentTrainBean> trainBeans) {
        dataCache.setMultiAlarm(trainBeans);
    }

    public List<CrgecentTrainBean> filterTrains(List<CrgecentTrainBean> trainBeans) {
        return dataStore.updateAllDatas(trainBeans);
    }

    /**
     * Writes the flag to both store entries, then tells each registered callback with an empty
     * message. The bind-query and unbind paths notify their own caller separately afterwards.
     */
    public void setBindState(boolean isBind) {
        dataStore.updateRailwayBound(isBind);
        dataStore.setBindState(isBind);
        for (BindStateCallback callback : bindCallbacks) {
            callback.callbackState(isBind, "");
        }
    }

    /**
     * The callback is told every later change of the bind state; registering it twice has no
     * further effect.
     */
    @Override
    public void registerBindCallback(BindStateCallback callback) {
        if (callback != null && !bindCallbacks.contains(callback)) {
            bindCallbacks.add(callback);
        }
    }

    public void updateUserSetting(String key, boolean value) {
        dataStore.updateBusinessState(key, value);
    }

    @Override
    public boolean isEnabled() {
        return dataStore.isRailwayEnabled();
    }


    public void setOpenId(String token) {
        dataStore.updateCrgToken(token);
    }

    public void setLastUpdateTime(long time) {
        dataStore.updateCrgTokenDeadline(time);
    }

    public void saveTrainBean(CrgecentTrainBean trainBean) {
        dataStore.updateTrainBean(trainBean);
    }

    /**
     * 解绑车次
     *
     * @param callback 返回解绑的结果,是否绑定
     */
    public void unbindRailway(BindStateCallback callback) {
        // Unlike the query methods, this checks only the network. With no network, it returns
        // without calling callback.
        if (!NetworkUtils2.isNetworkConnected()) {
            LogUtils2.warn(TAG, "unbindRailway network not connected");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                RailwayNetHelper.unbindUser(context, dataStore.getCrgToken(), getOpenId(), new RequestCallback2() {
                    @Override
                    public void onSuccess(int responseCode, String responseStr) {
                        LogUtils2.debug(TAG, "unbindRailway success code=" + responseCode);
                        try {
                            JSONObject jsonObject = new JSONObject(responseStr);
                            int code = jsonObject.optInt("code");
                            boolean success = jsonObject.optBoolean("success");
                            String errmsg = jsonObject.optString("errmsg");
                            boolean data = jsonObject.optBoolean("data");
                            // Only code 0 with success true is accepted, and data is inverted into
                            // the bind state. For example, data false gives isBind true, which
                            // re-arms alarms from stored data below.
                            if (code == 0 && success) {
                                final boolean isBind = !data;
                                LogUtils2.debug(TAG, "unbindRailway isBind" + isBind);
                                setBindState(isBind);
                                callback.callbackState(isBind, responseStr);
                                // The "unbind" message goes to the service component whether or
                                // not the reply left the user bound.
                                BaseServiceInterface baseServiceInterface = ComponentRegistry.getComponent(RailwayServiceContract.class);
                                if (baseServiceInterface instanceof RailwayServiceContract) {
                                    ProtocolBean protocolBean = new ProtocolBean("unbind", "0");
                                    ((RailwayServiceContract) baseServiceInterface).callbackData(JsonUtils2.toJson4(protocolBean));
                                }

                                if (isBind) {
                                    dataCache.setMultiAlarm(queryAllDatas());
                                }
                            } else {
                                callback.callbackFailure(errmsg);
                            }

                        } catch (JSONException e) {
                            // An unparsable body is only logged, and callback gets neither a state
                            // nor a failure.
                            LogUtils2.error(TAG, "unbindRailway err:" + e);
                        }

                        unbindRetryCount = 0;

                    }

                    @Override
                    public void onFailed(int responseCode, String msg) {
                        LogUtils2.warn(TAG, "unbindRailway failure code=" + responseCode + ", content=" + msg);
                        // The first 14001 refreshes the token under "doUserUnbind" and passes
                        // callback along. A repeat 14001 or any other code goes straight to
                        // callbackFailure.
                        if (responseCode == 14001 && unbindRetryCount < 1) {
                            unbindRetryCount += 1;
                            RailwayNetHelper.queryToken(context, "doUserUnbind", null, callback);
                        } else {
                            callback.callbackFailure(msg);
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean isRailwayBound() {
        return dataStore.isRailwayBound();
    }

    @Override
    public List<CrgecentTrainBean> queryAllDatas() {
        LogUtils2.debug(TAG, "queryAllDatas");
      return dataStore.queryAllDatas();
    }

    public void clearCacheData() {
        // Cancels alarms only and keeps stored trains, the reverse of clearCache, which clears
        // stored trains and leaves alarms.
        dataCache.cancelMultiAlarm();
    }


}
