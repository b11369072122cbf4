/*
 * Keeps the bind state and the on/off switch in memory and in the "norsabex" key-value storage,
 * and hands all stored flight data to NorsabexDataManager. Bind and unbind calls are posted to one
 * background HandlerThread and then run as chains of network callbacks. Each outcome goes to three
 * places: the caller's IBindCallback, the registered INorsabexServerService as ProtocolBean JSON,
 * and the ASSISTANT business wrapper as DataReportBean reports. updateCustomField compares freshly
 * fetched flight beans with the previous list and marks changes to the terminal, boarding gate and
 * carousel before they are stored or shown.
 */
package com.norsabex.flightsdk.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.norsabex.android.sdk.net.UmeRequestListener;
import com.norsabex.android.sdk.net.entity.s2c.MobileUnbindingResult;
import com.norsabex.android.sdk.net.entity.s2c.S2cUserBind;
import com.norsabex.android.sdk.net.utils.AuthCodeCallBack;
import com.norsabex.flightsdk.business.api.IBindCallback;
import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.api.IServerController;
import com.norsabex.flightsdk.business.api.INorsabexBaseService;
import com.norsabex.flightsdk.business.data.DataReportBean;
import com.norsabex.flightsdk.business.data.ProtocolBean;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.impl.ServiceManager;
import com.norsabex.flightsdk.business.utils.CommonUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.GsonTool;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.connect.INorsabexServerService;
import com.norsabex.flightsdk.connect.NorsabexWrapper;
import com.norsabex.flightsdk.controller.policy.NorsabexPolicy;
import com.norsabex.flightsdk.controller.policy.common.PolicyType;
import com.norsabex.flightsdk.controller.storage.KVStorageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A process-wide singleton reached through getInstance. The constructor hands the instance to the
 * INorsabexServerService when ServiceManager has one registered.
 */
public class NorsabexController implements IServerController {

    private static final String TAG = "NorsabexController";

    /**
     * Holds the context of the first getInstance call only; contexts passed to later calls are
     * ignored.
     */
    private Context mContext;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built instance.
     */
    private static volatile NorsabexController sManager;

    /**
     * Owns the stored flight beans; clear, deleteSingle, getData, queryAllDatas, updateAllDatas
     * and updateData all pass straight through to it.
     */
    private NorsabexDataManager mDataManager;

    /**
     * Created lazily by getHandler; it runs on a dedicated thread, so bind and unbind runnables
     * run one at a time in the order they are posted.
     */
    private Handler mHandler;

    /**
     * Mirrors the "2023UmetripSwitch" storage key; the constructor overwrites this initial value
     * with the stored one, which defaults to true when absent.
     */
    private AtomicBoolean isNorsabexEnabled = new AtomicBoolean(true);

    /**
     * Mirrors the "norsabexBindState" storage key (default false); only updateNorsabexBound
     * changes both the field and the stored value together.
     */
    private AtomicBoolean isNorsabexBound = new AtomicBoolean(false);

    /**
     * Not persisted, so it is false again after every process start until setNorsabexTest is
     * called.
     */
    private AtomicBoolean isNorsabexTest = new AtomicBoolean(false);

    /**
     * A plain int with no synchronization; the only code here that touches it is the getter and
     * the setter.
     */
    private int mAlarmCount = 0;


    /**
     * Reads both persisted flags once at construction, so a fresh install starts as enabled and
     * unbound.
     */
    private NorsabexController(Context context) {
        mContext = context;
        mDataManager = new NorsabexDataManager(context);
        // The instanceof test is also false for a null result, so registration is simply skipped
        // when no server service exists yet.
        INorsabexBaseService service = ServiceManager.getService(INorsabexServerService.class);
        if (service instanceof INorsabexServerService) {
            ((INorsabexServerService) service).registerController(this);
        }
        boolean norsabexSwitch =
            KVStorageManager.getKVStorage("norsabex").getBoolean("2023UmetripSwitch", Boolean.TRUE);
        isNorsabexEnabled.set(norsabexSwitch);
        boolean norsabexBindState = KVStorageManager.getKVStorage("norsabex").getBoolean("norsabexBindState", Boolean.FALSE);
        isNorsabexBound.set(norsabexBindState);
        LogTool.d(TAG, "isNorsabexEnabled: " + isNorsabexEnabled + " ,isNorsabexBound: " + isNorsabexBound);
    }

    /**
     * Returns null when there is no ASSISTANT wrapper or the wrapper has no device ability;
     * callers test the result with TextUtils.isEmpty, so null and "" are handled the same way.
     */
    private String getDevId() {
        DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(
            BusinessType.ASSISTANT);
        if (businessWrapper == null) {
            return null;
        }

        IDevAbility devAbility = businessWrapper.getDevAbility();
        if (devAbility == null) {
            return null;
        }

        String devId = devAbility.queryDevId();
        return devId;
    }

    /**
     * Only the first call constructs the instance, under the class lock; every later call returns
     * it without locking.
     */
    public static NorsabexController getInstance(Context context) {
        if (sManager == null) {
            synchronized (NorsabexController.class) {
                if (sManager == null) {
                    sManager = new NorsabexController(context);
                }
            }
        }
        return sManager;
    }

    /**
     * Bind flow: report beginRequest, check the app auth, start the auth flow for an auth code,
     * read the device id, then send the bind request with both. Every step after the post runs off
     * the caller's thread, so results reach the callback asynchronously.
     */
    @Override
    public void bindNorsabexByCallback(final IBindCallback callback, final String source) {

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Captured as final so the nested callbacks reuse this same wrapper for their
                // reports. When it is null, the begin report and the auth check are skipped, but
                // binding still goes ahead.
                final DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                if (businessWrapper != null) {
                    DataReportBean beginDataReportBean = new DataReportBean("api_request","", "beginRequest");
                    beginDataReportBean.setScene(source);
                    beginDataReportBean.setApi("startUmeAuth");
                    businessWrapper.callbackDataReport(beginDataReportBean);
                    IDevAbility devAbility = businessWrapper.getDevAbility();
                    // Only an explicit false from isAppAuth stops the flow; a null device ability
                    // does not. After the early return the callback is never invoked, so the
                    // caller gets no answer.
                    if (devAbility != null && !devAbility.isAppAuth()) {
                        LogTool.d(TAG, "bindNorsabexByCallback assistant isn't auth");
                        return;
                    }
                }

                // The auth code arrives later through onResult; nothing after this call runs on
                // the handler thread unless the SDK calls back there.
                NorsabexWrapper.startUmeAuthByCallback(mContext, "YOUR_NORSABEX_APP_ID",
                    new AuthCodeCallBack() {
                        @Override
                        public void onResult(final String authCode) {
                            // The device id is read when the auth code arrives, not when the
                            // request was posted.
                            final String devId = getDevId();
                            LogTool.d(TAG, "bindNorsabexByCallback onResult authCode=" + authCode + ", devId=" + devId);
                            // With no device id the bind request is never sent. The failure report
                            // to the wrapper sits inside the callback check, so a null callback
                            // also means no report.
                            if (TextUtils.isEmpty(devId)) {
                                if (callback != null) {
                                    callback.callbackFailure("bindNorsabexByCallback devId is empty.");

                                    if (businessWrapper != null) {
                                        DataReportBean dataCallback = new DataReportBean("api_response", "", "startUmeAuth devId is empty.");
                                        dataCallback.setScene(source);
                                        dataCallback.setCode(authCode);
                                        dataCallback.setApi("startUmeAuth");
                                        businessWrapper.callbackDataReport(dataCallback);
                                    }
                                }
                            } else {
                                // Sends the auth code and device id for binding. Both the
                                // transport-error path and the success path below report to all
                                // three sinks.
                                NorsabexWrapper.doUserBind(authCode, "YOUR_NORSABEX_APP_ID", devId, "YOUR_NORSABEX_CHANNEL",
                                    new UmeRequestListener<S2cUserBind>() {

                                        @Override
                                        public void onRequestError(String msg, long code) {
                                            LogTool.e(TAG, "bindNorsabexByCallback onRequestError msg=" + msg
                                                + ", code=" + code);
                                            if (callback != null) {
                                                callback.callbackFailure("bindNorsabexByCallback onRequestError: msg="
                                                        + msg + ", code=" + code);
                                            }
                                            INorsabexBaseService service =
                                                ServiceManager.getService(INorsabexServerService.class);
                                            if (service instanceof INorsabexServerService) {
                                                // A transport error goes to the server service as
                                                // type "bindException", with the message and code
                                                // joined as text, for example "msg=timeout,
                                                // code=500".
                                                ProtocolBean protocolBean = new ProtocolBean("bindException",
                                                    "bindNorsabexByCallback onRequestError: msg="
                                                        + msg + ", code=" + code);
                                                ((INorsabexServerService) service).callbackData(GsonTool.toJson(
                                                    protocolBean));
                                            }
                                            if (businessWrapper != null) {
                                                DataReportBean dataCallback = new DataReportBean("api_response", "", "bindNorsabexByCallback onRequestError: msg="+msg);
                                                dataCallback.setScene(source);
                                                dataCallback.setCode(String.valueOf(code));
                                                dataCallback.setApi("startUmeAuth");
                                                businessWrapper.callbackDataReport(dataCallback);
                                            }
                                        }

                                        @Override
                                        public void onRequestSuccess(S2cUserBind s2cUserBind) {
                                            LogTool.d(TAG, "bindNorsabexByCallback onRequestSuccess s2cUserBind="
                                                + s2cUserBind);
                                            INorsabexBaseService service =
                                                ServiceManager.getService(INorsabexServerService.class);
                                            if (s2cUserBind != null) {
                                                long resultCode = s2cUserBind.getResultCode();
                                                String bindMsg = s2cUserBind.getBindMsg();
                                                LogTool.d(TAG, "bindNorsabexByCallback resultCode=" + resultCode
                                                    + ", bindMsg=" + bindMsg + ", bindResult: " + s2cUserBind.isBindResult());

                                                // resultCode 0 marks success. Setting the bound
                                                // state, sending the "bind"/"1" protocol message and
                                                // starting the sync all sit inside the callback
                                                // check, so with a null callback none of them run.
                                                // Any other code, for example 3, sends "bindMsg,
                                                // code=3" as a failure instead.
                                                if (resultCode == 0) {
                                                    if (callback != null) {
                                                        callback.callbackState(true, bindMsg);
                                                        // 修改为已绑定状态
                                                        NorsabexController.getInstance(mContext).updateNorsabexBound(true);

                                                        if (service instanceof INorsabexServerService) {
                                                            ProtocolBean protocolBean = new ProtocolBean("bind", "1");
                                                            ((INorsabexServerService) service).callbackData(GsonTool.toJson(protocolBean));
                                                        }

                                                        // 绑定成功，同步飞行数据。
                                                        DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                                                        // This wrapper is looked up again and hides the
                                                        // captured one. The sync is tagged "bingSucc" so the
                                                        // wrapper can tell it was started by a bind.
                                                        if (businessWrapper != null) {
                                                            LogTool.d(TAG, "bindNorsabexByCallback sync data");
                                                            businessWrapper.syncNorsabexNetData("bingSucc");
                                                        }
                                                    }
                                                } else {
                                                    if (callback != null) {
                                                        callback.callbackFailure(bindMsg + ", code=" + resultCode);
                                                    }
                                                    if (service instanceof INorsabexServerService) {
                                                        ProtocolBean protocolBean =
                                                            new ProtocolBean("bindException",
                                                                bindMsg + ", code=" + resultCode);
                                                        ((INorsabexServerService) service).callbackData(GsonTool.toJson(
                                                            protocolBean));
                                                    }
                                                }

                                                // Sent for zero and non-zero result codes alike,
                                                // with the code as a string, so every bind response
                                                // that has a body is reported.
                                                if (businessWrapper != null) {
                                                    DataReportBean dataCallback = new DataReportBean("api_response", "", "startUmeAuth onRequestSuccess ,msg:" + bindMsg);
                                                    dataCallback.setScene(source);
                                                    dataCallback.setCode(String.valueOf(resultCode));
                                                    dataCallback.setApi("startUmeAuth");
                                                    businessWrapper.callbackDataReport(dataCallback);
                                                }
                                            } else {
                                                // A null body produces a fixed failure message. Its
                                                // report has no code because no result code exists.
                                                if (callback != null) {
                                                    callback.callbackFailure("bindNorsabexByCallback onRequestSuccess s2cUserBind is empty.");
                                                }
                                                if (service instanceof INorsabexServerService) {
                                                    ProtocolBean protocolBean = new ProtocolBean("bindException",
                                                        "bindNorsabexByCallback onRequestSuccess s2cUserBind is empty.");
                                                    ((INorsabexServerService) service).callbackData(GsonTool.toJson(
                                                        protocolBean));
                                                }

                                                if (businessWrapper != null) {
                                                    DataReportBean dataCallback = new DataReportBean("api_response", "", "bindNorsabexByCallback onRequestSuccess s2cUserBind is empty.");
                                                    dataCallback.setScene(source);
                                                    dataCallback.setApi("startUmeAuth");
                                                    businessWrapper.callbackDataReport(dataCallback);
                                                }
                                            }

                                        }
                                    });
                            }
                        }
                    });
            }
        });
    }

    /**
     * Deletes every stored flight bean; the unbind success path calls this right after marking the
     * device unbound.
     */
    public void clear() {
        mDataManager.clear();
    }

    @Override
    public void deleteSingle(String id, String i) {
        mDataManager.deleteSingle(id, i);
    }

    public int getAlarmCount() {
        return mAlarmCount;
    }

    public NorsabexFlightBean getData(String fKey) {
        return mDataManager.getData(fKey);
    }

    /**
     * Thread start must come before getLooper, because HandlerThread.getLooper returns null for a
     * thread that is not alive. No method here quits this thread, so it lasts as long as the
     * process.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            LogTool.i(TAG, "first init handler");
            HandlerThread thread = new HandlerThread(TAG);
            thread.start();
            mHandler = new Handler(thread.getLooper());
        }

        return mHandler;
    }

    /**
     * Takes the mobile number from the first stored bean only. Returns null when nothing is stored
     * or its jump parameter is empty, and "" when the JSON has no "mobile" key.
     */
    public String getMobile() throws JSONException {
        String mobile = null;
        List<NorsabexFlightBean> allDatas = mDataManager.queryAllDatas();
        if(allDatas != null && allDatas.size() > 0){
            NorsabexFlightBean norsabexFlightBean = allDatas.get(0);
            String buttonJumpParam = norsabexFlightBean.getButtonJumpParameter();
            if (!TextUtils.isEmpty(buttonJumpParam)) {
                // The regex "\\\\" matches one literal backslash, so escaped text such as
                // {\"mobile\":\"123\"} becomes {"mobile":"123"} before parsing. Text that is still
                // not valid JSON after this throws JSONException to the caller.
                buttonJumpParam = buttonJumpParam.replaceAll("\\\\", "");
                LogTool.d(TAG, "getMobile buttonJumpParam");
                JSONObject mbjp = new JSONObject(buttonJumpParam);
                mobile = mbjp.optString("mobile");
            }
        }


        return mobile;
    }

    @Override
    public synchronized boolean isNorsabexBound() {
        return isNorsabexBound.get();
    }

    @Override
    public boolean isNorsabexEnabled() {
        return isNorsabexEnabled.get();
    }

    public synchronized boolean isNorsabexTest() {
        return isNorsabexTest.get();
    }

    @Override
    public List<NorsabexFlightBean> queryAllDatas() {
        return mDataManager.queryAllDatas();
    }

    public void setAlarmCount(int alarmCount) {

        this.mAlarmCount = alarmCount;
    }

    /**
     * Updates the in-memory flag first and then persists it under the key the constructor reads,
     * so the choice survives a restart.
     */
    public synchronized void setNorsabexEnabled(boolean isEnabled) {
        LogTool.d(TAG, "setNorsabexEnabled isEnabled:" + isEnabled);
        isNorsabexEnabled.set(isEnabled);
        KVStorageManager.getKVStorage("norsabex").putBoolean("2023UmetripSwitch", isEnabled);
    }

    /**
     * Memory only; this flag is not written to storage.
     */
    public synchronized void setNorsabexTest(boolean norsabexTest) {
        isNorsabexTest.set(norsabexTest);
    }

    /**
     * The device id is checked on the caller's thread before anything is posted. When it is empty,
     * the failure callback runs synchronously, with no begin report and no network call.
     */
    @Override
    public void unbindNorsabex(final IBindCallback callback , final String source) {
        String devId = getDevId();
        if (TextUtils.isEmpty(devId)) {
            if (callback != null) {
                callback.callbackFailure("unbindNorsabex devId is empty.");
            }
        } else {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    final DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                    // Same pattern as binding: the begin report is sent, and an explicit false
                    // from isAppAuth ends the flow without invoking the callback.
                    if (businessWrapper != null) {
                        DataReportBean beginDataReportBean = new DataReportBean("api_request","", "beginRequest");
                        beginDataReportBean.setScene(source);
                        beginDataReportBean.setApi("doUserUnbind");

                        businessWrapper.callbackDataReport(beginDataReportBean);
                        IDevAbility devAbility = businessWrapper.getDevAbility();
                        if (devAbility != null && !devAbility.isAppAuth()) {
                            LogTool.d(TAG, "unbindNorsabex assistant isn't auth");
                            return;
                        }
                    }

                    // Sends the unbind request with the device id captured on the caller's thread,
                    // not one re-read on the handler thread.
                    NorsabexWrapper.doUserUnbind(devId, "YOUR_NORSABEX_CHANNEL", new UmeRequestListener<MobileUnbindingResult>() {
                        @Override
                        public void onRequestError(String content, long code) {
                            LogTool.e(TAG, "unbindNorsabex onFailed code=" + code + ", content=" + content);
                            if (callback != null) {
                                callback.callbackFailure("unbindNorsabex onFailed code=" + code + ", content=" + content);
                            }
                            // A transport error is sent as type "unbindException" with the code
                            // and content text, for example "code=500, content=timeout".
                            INorsabexBaseService service = ServiceManager.getService(INorsabexServerService.class);
                            if (service instanceof INorsabexServerService) {
                                ProtocolBean protocolBean = new ProtocolBean("unbindException", "unbindNorsabex onFailed code=" + code + ", content=" + content);
                                ((INorsabexServerService) service).callbackData(GsonTool.toJson(protocolBean));
                            }

                            // Looked up again here because the wrapper captured in run() is not in
                            // scope inside this listener.
                            DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                            if (businessWrapper != null) {
                                DataReportBean dataCallback = new DataReportBean("api_response", "", "unbindNorsabex onRequestError:"+content);
                                dataCallback.setScene(source);
                                dataCallback.setCode(String.valueOf(code));
                                dataCallback.setApi("doUserUnbind");
                                businessWrapper.callbackDataReport(dataCallback);
                            }
                        }

                        @Override
                        public void onRequestSuccess(MobileUnbindingResult mobileUnbindingResult) {
                            LogTool.d(TAG, "doUserUnbind mobileUnbindingResult: " + mobileUnbindingResult);
                            // A null result matches no branch, so the callback, the server service
                            // and the report all receive nothing.
                            if (mobileUnbindingResult != null) {
                                final int result = mobileUnbindingResult.getResult();
                                LogTool.d(TAG, "doUserUnbind result: " + result);
                                // Result 0 means unbound. The order matters: tell the caller,
                                // persist unbound, wipe stored flights, then notify the wrapper
                                // and the server service, so listeners only see the cleared state.
                                if (result == 0)  {

                                    if (callback != null) {
                                        callback.callbackState(false, "");
                                    }
                                    NorsabexController.getInstance(mContext).updateNorsabexBound(false);
                                    // 解绑成功，清空现有数据
                                    NorsabexController.getInstance(mContext).clear();
                                    DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                                    if (businessWrapper != null) {
                                        businessWrapper.getCallback().callbackAuthState(false);
                                        // An empty list goes to processViews to match the flight
                                        // data just cleared.
                                        businessWrapper.processViews(new ArrayList<>());
                                        // Only the delete_multi report is guarded. An exception
                                        // there is logged, and the protocol message and response
                                        // report still follow.
                                        try {
                                            DataReportBean dataReportBean = new DataReportBean("delete_multi","","");
                                            dataReportBean.setScene(source);
                                            dataReportBean.setApi("unbindNorsabex");
                                            businessWrapper.callbackDataReport(dataReportBean);
                                        }catch (Exception e){
                                            LogTool.e(TAG,"notifyAllClient delete error:"+e.getMessage());
                                        }
                                    }
                                    INorsabexBaseService service = ServiceManager.getService(INorsabexServerService.class);
                                    if (service instanceof INorsabexServerService) {
                                        ProtocolBean protocolBean = new ProtocolBean("unbind", "0");
                                        ((INorsabexServerService) service).callbackData(GsonTool.toJson(protocolBean));
                                    }

                                    if (businessWrapper != null) {
                                        DataReportBean dataCallback = new DataReportBean("api_response", "", "onRequestSuccess");
                                        dataCallback.setScene(source);
                                        dataCallback.setCode(String.valueOf(result));
                                        dataCallback.setApi("doUserUnbind");
                                        businessWrapper.callbackDataReport(dataCallback);
                                    }
                                }else {
                                    // A non-zero result reports the body's errCode and errMsg, not
                                    // the result value itself.
                                    if (callback != null) {
                                        callback.callbackFailure("unbindNorsabex onFailed code=" + mobileUnbindingResult.getErrCode() + ", content=" + mobileUnbindingResult.getErrMsg());
                                    }

                                    INorsabexBaseService service = ServiceManager.getService(INorsabexServerService.class);
                                    if (service instanceof INorsabexServerService) {
                                        ProtocolBean protocolBean = new ProtocolBean("unbindException", "unbindNorsabex onFailed code=" + mobileUnbindingResult.getErrCode() + ", content=" + mobileUnbindingResult.getErrMsg());
                                        ((INorsabexServerService) service).callbackData(GsonTool.toJson(protocolBean));
                                    }
                                    if (businessWrapper != null) {
                                        DataReportBean dataCallback = new DataReportBean("api_response", "", "unbindNorsabex onFailed");
                                        dataCallback.setScene(source);
                                        dataCallback.setCode(String.valueOf(mobileUnbindingResult.getErrCode()));
                                        dataCallback.setApi("doUserUnbind");
                                        businessWrapper.callbackDataReport(dataCallback);
                                    }
                                }
                            }
                        }
                    });
                }
            });

        }
    }

    public void updateAllDatas(List<NorsabexFlightBean> datas) {
        mDataManager.updateAllDatas(datas);
    }

    /**
     * Changes the new beans in place. For each one it sets bookOpen, uiStatus and the UI version,
     * then compares it with the old bean that has the same cardId to flag changed terminals, gate
     * and carousel. With no old list, only those first three fields are set.
     */
    public void updateCustomField(List<NorsabexFlightBean> mOldNorsabexBeans,
        List<NorsabexFlightBean> norsabexFlightBeans) {
        if (norsabexFlightBeans != null && norsabexFlightBeans.size() > 0) {

            for (NorsabexFlightBean norsabexFlightBean : norsabexFlightBeans) {
                // bookOpen is true only when check-in is supported, the check-in status equals
                // that fixed string, and the user has not checked in yet.
                boolean enableBookIn = norsabexFlightBean.isSupportCheckin()
                    && TextUtils.equals(norsabexFlightBean.getCheckinStatus(), "\u672a\u5f00\u653e")
                    && !norsabexFlightBean.isUserCheckinStatus();
                norsabexFlightBean.setBookOpen(enableBookIn);

                // When the policy returns null, the bean keeps whatever uiStatus it already had.
                PolicyType policyType = NorsabexPolicy.onPolicyChoose(mContext, 1,
                    norsabexFlightBean.getCardId(), Bundle.EMPTY);
                if(policyType != null){
                    norsabexFlightBean.setUiStatus(policyType.name());
                }
                DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
                if (businessWrapper != null) {
                    // The version is stored only when the ASSISTANT wrapper exists; otherwise the
                    // bean's version is left unchanged.
                    int version = businessWrapper.getDevAbility().queryUIVersion();
                    norsabexFlightBean.setVersion(version);
                }

                if (mOldNorsabexBeans != null && mOldNorsabexBeans.size() > 0) {
                    for (NorsabexFlightBean oldNorsabexFlightBean : mOldNorsabexBeans) {
                        // The break stops at the first old bean with the same cardId. A new bean
                        // with no match gets no change flags.
                        if (TextUtils.equals(oldNorsabexFlightBean.getCardId(), norsabexFlightBean.getCardId())) {
                            // Departure in 3 hours: 10,800,000 ms ≤ 18,000,000, so true; in 6
                            // hours: 21,600,000, so false. A departure already in the past gives a
                            // negative difference and is also true.
                            boolean isTimeLessThan5h = FlightBeanUtils.getDepartTimeInMillis(norsabexFlightBean)
                                - System.currentTimeMillis() <= 18000000L; // 5小时

                            // 非新 UI 时始终视为 5 小时内
                            if (!CommonUtils.isSupportNewUI()) {
                                isTimeLessThan5h = true;
                            }

                            String oldDeptTerminal = oldNorsabexFlightBean.getDeptTerminal();
                            String deptTerminal = norsabexFlightBean.getDeptTerminal();
                            // TextUtils.equals treats two nulls as equal, but null and "T2" as
                            // different. Old "T1" and new "T2" inside the window gives
                            // oldDeptTerminal "T1" and the change flag true; the terminal itself
                            // keeps its new value.
                            if (!TextUtils.equals(deptTerminal, oldDeptTerminal) && isTimeLessThan5h) {
                                LogTool.d(TAG, "deptTerminal is different ,isTimeLessThan5h : " + isTimeLessThan5h);
                                norsabexFlightBean.setOldDeptTerminal(oldDeptTerminal);
                                norsabexFlightBean.setDeptTerminal(deptTerminal);
                                norsabexFlightBean.setDeptTerminalChange(true);
                            }

                            String oldDestTerminal = oldNorsabexFlightBean.getDestTerminal();
                            String destTerminal = norsabexFlightBean.getDestTerminal();
                            // Same rule as the departure terminal, applied to the arrival
                            // terminal.
                            if (!TextUtils.equals(destTerminal, oldDestTerminal) && isTimeLessThan5h) {
                                LogTool.d(TAG, "destTerminal is different isTimeLessThan5h : " + isTimeLessThan5h);
                                norsabexFlightBean.setOldDestTerminal(oldDestTerminal);
                                norsabexFlightBean.setDestTerminal(destTerminal);
                                norsabexFlightBean.setDestTerminalChange(true);
                            }

                            String oldBoardingGate = oldNorsabexFlightBean.getBoardingGate();
                            String boardingGate = norsabexFlightBean.getBoardingGate();
                            // Same rule for the boarding gate. Outside the window the flags keep
                            // whatever values the bean already had.
                            if (!TextUtils.equals(boardingGate, oldBoardingGate) && isTimeLessThan5h) {
                                LogTool.d(TAG, "boardingGate is different ,isTimeLessThan5h : " + isTimeLessThan5h);
                                norsabexFlightBean.setOldBoardingGate(oldBoardingGate);
                                norsabexFlightBean.setBoardingGate(boardingGate);
                                norsabexFlightBean.setBoardingGateChange(true);
                            }

                            String oldCarousel = oldNorsabexFlightBean.getCarousel();
                            String carousel = norsabexFlightBean.getCarousel();
                            // Same rule for the baggage carousel.
                            if (!TextUtils.equals(carousel, oldCarousel) && isTimeLessThan5h) {
                                LogTool.d(TAG, "carousel is different ,isTimeLessThan5h : " + isTimeLessThan5h);
                                norsabexFlightBean.setOldCarousel(oldCarousel);
                                norsabexFlightBean.setCarousel(carousel);
                                norsabexFlightBean.setCarouselChange(true);
                            }

                            break;
                        }
                    }
                } else {
                    LogTool.w(TAG, "updateCustomField oldFlightBeans is null");
                }
            }
        } else {
            LogTool.w(TAG, "updateCustomField norsabexFlightBeans is null");
        }
    }

    public void updateData(NorsabexFlightBean data) {
        mDataManager.updateData(data);
    }

    /**
     * Updates the in-memory flag, the persisted bind state and a separate "guide_info" preference.
     * apply() writes that preference asynchronously.
     */
    public synchronized void updateNorsabexBound(boolean isBound) {
        isNorsabexBound.set(isBound);
        KVStorageManager.getKVStorage("norsabex").putBoolean("norsabexBindState", isBound);

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("guide_info", Context.MODE_PRIVATE);
        // Bound stores the current value from CommonUtils.queryVaidString(). Unbound stores an
        // empty string instead of removing the key, so readers find "" rather than a missing key.
        if(isBound){

            LogTool.d(TAG, "updateNorsabexBound true Write Vaid!");
            sharedPreferences.edit().putString("umertrip_auth_vaid",CommonUtils.queryVaidString()).apply();
        }else {

            LogTool.d(TAG, "updateNorsabexBound true Clear Vaid is NULL");
            sharedPreferences.edit().putString("umertrip_auth_vaid","").apply();
        }

    }
}
