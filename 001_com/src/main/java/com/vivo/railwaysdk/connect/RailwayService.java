/*
 * Server end of the binder link: a bound Service that answers status and data queries from a
 * railway controller and pushes strings to every registered client callback. Each incoming
 * transaction must pass three gates in onTransact before the generated stub dispatches it: the
 * access permission, a process name listed in allowedPackages, and a calling uid that owns a
 * system app. onCreate fetches the controller and publishes this service in ComponentRegistry
 * under RailwayServiceApi, which is how sendRequest and other code reach callbackData; onDestroy
 * removes it. registerController may swap the controller later, and the queries fall back to fixed
 * values while it is null.
 */
package com.vivo.railwaysdk.connect;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.ProtocolBean;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.controller.ChinaRailwayController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import railway.ipc.IRailwayCallback;
import aidl.IRailwayService;
import assistant.business.BusinessWrapper;
import assistant.business.BusinessWrapperFactory2;
import util.CommonUtils2;
import railway3.RailwayBindingQuery;
import railway3.RailwayStateCallback;
import railway3.RailwayTag;
import railway.helper.ComponentRegistry;
import com.norsabex.flightsdk.common.GsonTool;
import app.util2.Logger;

public class RailwayService extends Service implements RailwayServiceApi {

    private static final String TAG = "RailwayService";

    /**
     * Serialises callbackData, because RemoteCallbackList allows only one open broadcast at a time
     * and beginBroadcast throws if another is still in progress.
     */
    private ReentrantLock broadcastLock = new ReentrantLock();
    // processes allowed to talk to the binder
    private List<String> allowedPackages = new ArrayList<String>() {{
        add("com.android.systemui");
        add("com.vivo.privotia");
        add("com.vivo.doubletimezoneclock");
        add("com.vivo.widget");
        add("com.vivo.gamecube:assistantui");
        add("android.uid.system:1000");
        add("com.vivo.mirafen");
        add("com.vivo.garvemex");
        add("com.vivo.ai.copilot");
        add("com.vivo.health.deviceConn");
    }};
    /**
     * Set in onCreate and replaceable through registerController. Each binder method checks it for
     * null.
     */
    private RailwayBindingQuery controller;
    /**
     * RemoteCallbackList holds callbacks by their binder and drops an entry when the client's
     * process dies, so dead clients need no manual removal.
     */
    private RemoteCallbackList<IRailwayCallback> callbacks = new RemoteCallbackList<>();

    private IRailwayService.Stub binder = new IRailwayService.Stub() {

        @Override
        public boolean isBoundItOnceBefore() {
            Logger.debug(TAG, "isBoundItOnceBefore: " + controller);
            if (controller != null) {
                return controller.isBoundItOnceBefore();
            }
            return false;
        }

        @Override
        public boolean isChinaRailwayEnabled() {
            // With no controller this reports true, while isChinaRailwayBind and
            // isBoundItOnceBefore report false.
            if (controller == null) {
                Logger.debug(TAG, "isChinaRailwayEnabled mController is null");
                return true;
            }
            return controller.isChinaRailwayEnabled();
        }
        @Override
        public String queryAllData() {
            Logger.debug(TAG, "queryAllData:" + controller);
            if (controller != null) {
                List<ChinaRailwayBean> chinaRailwayBeans = controller.queryAllDatas();
                Logger.debug(TAG, "queryAllData mController is not null");
                String allData = GsonTool.toJson(chinaRailwayBeans);
                ProtocolBean protocolBean = new ProtocolBean("allData_12306", allData);
                return GsonTool.toJson(protocolBean);
            }
            return null;
        }

        @Override
        public void unregisterCallback(IRailwayCallback callback) {
            Logger.debug(TAG, "unregisterCallback: " + callback);
            callbacks.unregister(callback);
        }

        // Both result callbacks are empty, so the outcome of the unbind never reaches the binder
        // caller. Nothing happens when there is no controller.
        @Override
        public void unbindRailway() {
            if (controller != null) {
                controller.unbindRailway(new RailwayStateCallback() {
                    @Override
                    public void callbackState(boolean state, String reason) {

                    }

                    @Override
                    public void callbackFailure(String from) {

                    }
                });
            }
        }

        @Override
        public boolean isChinaRailwayBind() {
            Logger.debug(TAG, "isChinaRailwayBind: " + controller);
            if (controller != null) {
                return controller.isRailwayBound();
            }
            return false;
        }

        // Every registration also asks the ASSISTANT wrapper from BusinessWrapperFactory2 to
        // refreshUi. If no such wrapper exists, the callback is still registered.
        @Override
        public void registerCallback(IRailwayCallback callback) {
            Logger.debug(TAG, "registerCallback: " + callback);
            callbacks.register(callback);
            BusinessWrapper businessWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
            if (businessWrapper != null) {
                Logger.debug(TAG, "registerCallback refresh ui");
                businessWrapper.refreshUi();
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int checkPerm = checkCallingOrSelfPermission("com.vivo.assistant.permission.CHINA_RAILWAY_ACCESS");
            if (checkPerm == PackageManager.PERMISSION_DENIED) {
                Logger.debug(TAG, "onTransact: " + checkPerm);
                return false;
            }
            String pkgName = CommonUtils2.getProcessName(getApplicationContext(),Binder.getCallingPid());
            // getNameForUid is only logged; the decision rests on the process name and
            // isSystemUid.
            Logger.debug(TAG, "packageName:" + pkgName + " ,getNameForUid: " + getPackageManager().getNameForUid(Binder.getCallingUid()));
            if (TextUtils.isEmpty(pkgName)) {
                Logger.debug(TAG, "packageName is null");
                return false;
            }
            if (!allowedPackages.contains(pkgName)) {
                Logger.debug(TAG, "packagename not allowed:" + pkgName);
                return false;
            }
            // Any app may name its process freely, so the name alone does not prove the caller.
            if (!isSystemUid(Binder.getCallingUid())) {
                Logger.debug(TAG, "caller not allowed:" + pkgName);
                return false;
            }
            // Only after every check passes does the generated stub unmarshal the call and run the
            // matching method below.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public String sendRequest(String request) {
            Logger.debug(TAG, "sendRequest: " + request);
            ProtocolBean protocolBean = GsonTool.fromJson(request, ProtocolBean.class);
            if (protocolBean == null) {
                Logger.warn(TAG, "protocol is null");
                return null;
            }
            String action = protocolBean.getAction();
            Logger.debug(TAG, "action: " + action);
            if (TextUtils.isEmpty(action)) {
                return null;
            }
            String orderId = protocolBean.getParam();
            switch (action) {
                case "deleteNotification_12306":
                    // Finds this service through ComponentRegistry rather than calling
                    // callbackData directly. If nothing is registered, the broadcast is skipped
                    // but the deletion below still runs.
                    RailwayTag serviceApi = ComponentRegistry.getInstance(RailwayServiceApi.class);
                    if (serviceApi instanceof RailwayServiceApi) {
                        // Echoes the same action with an empty second argument to every registered
                        // client, before the data for orderId is removed.
                        ProtocolBean backBean = new ProtocolBean("deleteNotification_12306", "");
                        ((RailwayServiceApi) serviceApi).callbackData(GsonTool.toJson(backBean));
                    }
                    // The param is used as an order id; an empty one skips deleteSuperXData.
                    if (!TextUtils.isEmpty(orderId)) {
                        ChinaRailwayController.getInstance(getApplicationContext()).deleteSuperXData(orderId);
                    }
                    break;
            }
            return null;
        }
    };

    /**
     * Returns true if any package under the uid has FLAG_SYSTEM set. A uid with no packages, or
     * whose packages are all not found, gives false. For example, a uid whose first package is not
     * a system app but whose second one is still passes on the second pass of the loop.
     */
    private boolean isSystemUid(int uid) {
        String[] packages = getPackageManager().getPackagesForUid(uid);
        if (packages == null) {
            return false;
        }
        for (String name : packages) {
            try {
                if ((getPackageManager().getApplicationInfo(name, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.debug(TAG, "isSystemUid: " + e.getMessage());
            }
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        int checkPerm = checkCallingOrSelfPermission("com.vivo.assistant.permission.CHINA_RAILWAY_ACCESS");
        Logger.debug(TAG, "onBind: " + checkPerm);
        if (checkPerm == PackageManager.PERMISSION_DENIED) {
            return null;
        }
        return binder;
    }

    @Override
    public void onCreate() {
        Logger.debug(TAG, "onCreate");
        super.onCreate();
        controller = ChinaRailwayController.getInstance(getApplication());
        // Registration makes callbackData reachable through ComponentRegistry for as long as the
        // service lives; onDestroy undoes it.
        ComponentRegistry.putInstance(RailwayServiceApi.class, this);
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        super.onDestroy();
        ComponentRegistry.removeInstance(RailwayServiceApi.class);
    }

    @Override
    public void registerController(RailwayBindingQuery controller) {
        Logger.debug(TAG, "registerController");
        this.controller = controller;
    }

    @Override
    public String callbackData(String data) {
        broadcastLock.lock();
        try {
            // A failing callback is logged and skipped, so the callbacks after it still get the
            // data; finally ends the broadcast and releases the lock.
            int N = callbacks.beginBroadcast();
            Logger.debug(TAG, "callbackData number: " + N);
            for (int i = 0; i < N; i++) {
                IRailwayCallback broadcastItem = callbacks.getBroadcastItem(i);
                if (broadcastItem != null) {
                    try {
                        broadcastItem.callbackData(data);
                    } catch (Exception e) {
                        Logger.warn(TAG, "callbackData item exception: " + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, "callbackData exception: " + e.getMessage());
        } finally {
            callbacks.finishBroadcast();
            broadcastLock.unlock();
        }
        return null;
    }
}
