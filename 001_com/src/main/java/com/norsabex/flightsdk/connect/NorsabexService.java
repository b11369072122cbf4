/*
 * Bound service exposing an AIDL interface to a fixed set of callers and relaying between them and
 * a controller. Each transaction must pass three checks in onTransact: the caller holds the access
 * permission, the calling process name is in the allowlist, and at least one package of the
 * calling uid is a system app. Admitted calls go to the controller for bind state, flight data,
 * and bind or unbind requests; queryAllData encrypts the controller's flights and wraps them in a
 * ProtocolBean. Client callbacks live in a RemoteCallbackList, and callbackData broadcasts a
 * string to all of them under a lock. onCreate and onDestroy add and remove this instance in
 * ServiceManager, which is how other code, including the deleteNotification action, reaches
 * callbackData.
 */
package com.norsabex.flightsdk.connect;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.norsabex.flightsdk.INorsabexCallback;
import com.norsabex.flightsdk.INorsabexConnect;
import com.norsabex.flightsdk.business.api.IBindCallback;
import com.norsabex.flightsdk.business.api.IServerController;
import com.norsabex.flightsdk.business.api.INorsabexBaseService;
import com.norsabex.flightsdk.business.data.ProtocolBean;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.impl.ServiceManager;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.GsonTool;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.controller.NorsabexController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class NorsabexService extends Service implements INorsabexServerService {
    private static final String TAG = "NorsabexService";

    public static final String GARVEMEX_PACKAGE = "com.vivo.garvemex";
    public static final String SYSTEMUI_PACKAGE = "com.android.systemui";
    public static final String PRIVOTIA_PACKAGE = "com.vivo.privotia";
    public static final String DOUBLETIMEZONECLOCK_PACKAGE = "com.vivo.doubletimezoneclock";
    public static final String DOUBLETIMEZONE_SHARE_UID = "com.vivo.widget";
    public static final String GAMECUBE_PACKAGE = "com.vivo.gamecube";
    public static final String VIVO_PROCESS_NAME = "com.vivo.health.deviceConn";
    private static final String COM_VIVO_MIRAFEN = "com.vivo.mirafen";
    private static final String COM_VIVO_AI_COPILOT = "com.vivo.ai.copilot";
    private static final String SYSTEMUI_UID = "android.uid.system:1000";
    /**
     * Serializes callbackData, because a RemoteCallbackList allows only one broadcast at a time
     * and callbackData can be called from several threads.
     */
    private ReentrantLock mLock = new ReentrantLock();
    /**
     * Matched by exact string equality against the calling process name from getAppName; the uid
     * name from getNameForUid is never compared with this list.
     */
    private List<String> packageNames = new ArrayList<String>() {{
        add(GARVEMEX_PACKAGE);
        add(SYSTEMUI_PACKAGE);
        add(PRIVOTIA_PACKAGE);
        add(DOUBLETIMEZONECLOCK_PACKAGE);
        add(DOUBLETIMEZONE_SHARE_UID);
        add(GAMECUBE_PACKAGE);
        add(SYSTEMUI_UID);
        add(COM_VIVO_MIRAFEN);
        add(COM_VIVO_AI_COPILOT);
        add(VIVO_PROCESS_NAME);
    }};

    private static final String HLZH_ACCESS_PERMISSION = "com.vivo.assistant.permission.HLZH_ACCESS";

    /**
     * Holds the clients' callbacks, added and removed through the binder; RemoteCallbackList also
     * drops an entry when its process dies.
     */
    private RemoteCallbackList<INorsabexCallback> mRemoteCallbackList = new RemoteCallbackList<>();
    /**
     * Replaced by registerController and cleared by unRegisterController; each binder method
     * checks it for null before use.
     */
    private IServerController mController = NorsabexController.getInstance(getApplication());

    /**
     * Scans running processes for the given pid and returns the last matching name, or an empty
     * string when the list is null or nothing matches, which onTransact treats as a refusal.
     */
    private String getAppName(int pid) {
        String processName = "";
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        if (l == null) {
            return processName;
        }
        Iterator i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (
                (ActivityManager.RunningAppProcessInfo) (i.next()));
            try {
                if (info.pid == pid) {
                    processName = info.processName;
                }
            } catch (Exception e) {
                LogTool.w(TAG, "getAppName exception: " + e.getMessage() );
            }
        }
        return processName;
    }

    /**
     * Returns true as soon as any package sharing the uid has FLAG_SYSTEM; false when the uid has
     * no packages or none of them can be found.
     */
    private boolean isSystemUid(int uid) {
        String[] pkgs = getPackageManager().getPackagesForUid(uid);
        if (pkgs == null) {
            return false;
        }
        for (String pkg : pkgs) {
            try {
                ApplicationInfo ai = getPackageManager().getApplicationInfo(pkg, 0);
                if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogTool.w(TAG, "isSystemUid exception: " + e.getMessage());
            }
        }
        return false;
    }

    private INorsabexConnect.Stub mBinder = new INorsabexConnect.Stub() {

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
            // Returning false from onTransact rejects the transaction without running the method,
            // so every AIDL method below sits behind these checks, including calls from clients
            // already bound.
            int result = checkCallingOrSelfPermission(HLZH_ACCESS_PERMISSION);
            if (result == PackageManager.PERMISSION_DENIED) {
                LogTool.d(TAG, "onTransact: " + result);
                return false;
            }

            // The process name and a system-app calling uid decide access; the uid name is only logged.
            String packageName = getAppName(Binder.getCallingPid());
            int calling_uid = Binder.getCallingUid();
            String packageName2 = getPackageManager().getNameForUid(calling_uid);
            LogTool.d(TAG, "packageName:" + packageName + " ,getNameForUid: " + packageName2);
            // An empty name means the pid was not found among the running processes.
            if (TextUtils.isEmpty(packageName)) {
                LogTool.d(TAG, "packageName is null");
                return false;
            }
            if (!packageNames.contains(packageName)) {
                LogTool.d(TAG, "packagename not allowed:" + packageName);
                return false;
            }
            if (!isSystemUid(calling_uid)) {
                LogTool.d(TAG, "caller not allowed:" + packageName2);
                return false;
            }
            // Reached only after the permission, process-name and system-uid checks all pass.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public void registerCallback(INorsabexCallback norsabexCallback) {
            LogTool.d(TAG, "registerCallback: " + norsabexCallback);
            mRemoteCallbackList.register(norsabexCallback);

            // 主动触发刷新UI
            DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory
                .getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
            // The wrapper lookup can return null, in which case the callback is registered without
            // a UI refresh.
            if (businessWrapper != null) {
                LogTool.d(TAG, "registerCallback refresh ui");
                businessWrapper.refreshUI();
            }

        }

        @Override
        public void unregisterCallback(INorsabexCallback norsabexCallback) {
            LogTool.d(TAG, "unregisterCallback: " + norsabexCallback);
            mRemoteCallbackList.unregister(norsabexCallback);

        }

        @Override
        public boolean isNorsabexBind() {
            LogTool.d(TAG, "isNorsabexBind: " + mController);
            if (null != mController) {
                // Without a controller this reports false.
                return mController.isNorsabexBound();
            }
            return false;
        }

        @Override
        public boolean isNorsabexEnabled() {
            // With no controller this reports enabled, while isNorsabexBind reports false.
            if (null == mController) {
                LogTool.d(TAG, "isNorsabexEnabled mController is null");
                return true;
            }
            return mController.isNorsabexEnabled();
        }

        @Override
        public String queryAllData() {
            LogTool.d(TAG, "queryAllData:" + mController);
            // Stays null without a controller; otherwise the flight list is serialized to JSON,
            // passed to NorsabexWrapper.encrypt, and the result wrapped with "allData" in a
            // ProtocolBean. If encrypt refuses or fails it yields an empty string, which is still
            // wrapped and returned.
            String allDataJson = null;
            if (null != mController) {
                List<NorsabexFlightBean> allData = mController.queryAllDatas();
                LogTool.d(TAG, "queryAllData mController is not null");
                //数据加密
                String encryptData = NorsabexWrapper
                    .encrypt(GsonTool.toJson(allData), BusinessType.ASSISTANT);

                allDataJson = GsonTool.toJson(
                    new ProtocolBean("allData", encryptData));
            }
            return allDataJson;
        }

        @Override
        public String sendRequest(String request) {
            LogTool.d(TAG, "sendRequest: " + request);
            // Always returns null: requests are dispatched only for their side effects, and an
            // unparsable or actionless request is ignored.
            String responseStr = null;
            ProtocolBean protocol = GsonTool.fromJson(request, ProtocolBean.class);
            if (protocol == null) {
                LogTool.w(TAG, "protocol is null");
                return responseStr;
            }

            String action = protocol.getAction();
            LogTool.d(TAG, "action: " + action);
            if (TextUtils.isEmpty(action)) {
                return responseStr;
            }
            // The emptiness check above keeps null out of this String switch, which would
            // otherwise throw; unknown actions fall to default and do nothing.
            switch (action) {
                case "bind":
                    if (null != mController) {
                        // The source defaults to "sendRequest" when the request carries none; both
                        // result callbacks are no-ops, so the bind outcome never reaches the
                        // caller.
                        String source = "sendRequest";
                        if (!TextUtils.isEmpty(protocol.getSource())) {
                            source = protocol.getSource();
                        }
                        mController.bindNorsabexByCallback(new IBindCallback() {
                            @Override
                            public void callbackState(boolean isBindSuccess,
                                String infoCodeStr) {
                                //Ignore
                            }

                            @Override
                            public void callbackFailure(String infoCodeStr) {
                                //Ignore
                            }
                        }, source);
                    }
                    break;
                case "unbind":
                    if (null != mController) {
                        // Same source default as bind; unbind results are likewise discarded.
                        String source = "sendRequest";
                        if (!TextUtils.isEmpty(protocol.getSource())) {
                            source = protocol.getSource();
                        }
                        mController.unbindNorsabex(new IBindCallback() {
                            @Override
                            public void callbackState(boolean isBindSuccess,
                                String infoCodeStr) {
                                //Ignore
                            }

                            @Override
                            public void callbackFailure(String infoCodeStr) {
                                //Ignore
                            }
                        }, source);
                    }
                    break;
                case "deleteNotification":
                    // Broadcasts a ProtocolBean built from "deleteNotification" and an empty
                    // string to every registered client, through the instance ServiceManager
                    // holds; if none is registered, nothing is sent.
                    INorsabexBaseService service = ServiceManager.getService(
                        INorsabexServerService.class);
                    if (service instanceof INorsabexServerService) {
                        ProtocolBean deleteNotification = new ProtocolBean(
                            "deleteNotification", "");
                        ((INorsabexServerService) service).callbackData(
                            GsonTool.toJson(deleteNotification));
                    }
                    break;
                default:
                    break;
            }
            return responseStr;
        }
    };

    @Override
    public String callbackData(String data) {

        mLock.lock();
        try {
            // beginBroadcast takes a snapshot of the callbacks and must be paired with
            // finishBroadcast, which the finally block runs even when the loop throws.
            int N = mRemoteCallbackList.beginBroadcast();
            LogTool.d(TAG, "callbackData number: " + N);
            for (int i = 0; i < N; i++) {
                INorsabexCallback callback = mRemoteCallbackList.getBroadcastItem(i);
                // A failing client is logged and skipped, so later clients still get this message.
                if (callback != null) {
                    try {
                        callback.callbackData(data);
                    } catch (Exception e) {
                        LogTool.w(TAG, "callbackData item exception: " + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            LogTool.w(TAG, "callbackData exception: " + e.getMessage() );
        } finally {
            mRemoteCallbackList.finishBroadcast();
            mLock.unlock();
        }
        // Always null; the return value carries nothing.
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // First gate: a caller without the permission gets a null binder and no connection;
        // callers that do hold it still face the per-call checks in onTransact.
        int result = checkCallingOrSelfPermission(HLZH_ACCESS_PERMISSION);
        LogTool.d(TAG, "onBind: " + result);
        if (result == PackageManager.PERMISSION_DENIED) {
            return null;
        }
        return mBinder;
    }

    @Override
    public void onCreate() {
        LogTool.d(TAG, "onCreate");
        super.onCreate();
        // Registered under the interface class so other components, and sendRequest's
        // deleteNotification branch, find this instance through ServiceManager.getService.
        ServiceManager.registerService(INorsabexServerService.class, this);
    }

    @Override
    public void onDestroy() {
        LogTool.d(TAG, "onDestroy");
        super.onDestroy();
        ServiceManager.unregisterService(INorsabexServerService.class);
    }

    @Override
    public void registerController(IServerController controller) {
        LogTool.d(TAG, "registerController");
        // Takes effect on the next binder call, since each method reads mController afresh.
        mController = controller;
    }

    @Override
    public void unRegisterController() {
        LogTool.d(TAG, "unRegisterController");
        mController = null;
    }
}
