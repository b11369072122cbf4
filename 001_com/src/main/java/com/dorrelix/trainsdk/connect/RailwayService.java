/*
 * Bound service that serves railway data over binder to a fixed set of client packages and pushes
 * updates to their registered callbacks. onBind gives the stub only to callers holding
 * RAILWAY_ACCESS. onTransact checks the permission, the package name and the system uid again on
 * every call before dispatching. Queries go to a RailwayBindingController, which is set at field
 * init or later through registerController. onCreate registers this instance in ComponentRegistry
 * and onDestroy removes it. Other code looks it up there and calls callbackData to broadcast a
 * string to all registered callbacks under a lock.
 */
package com.dorrelix.trainsdk.connect;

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

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.data.ProtocolBean;
import com.dorrelix.trainsdk.common.BusinessType;

import app.business.BaseBusinessWrapper;
import app.business.BusinessWrapperFactory2;
import app.device.BaseServiceInterface;
import app.device.BindStateCallback;
import app.device.RailwayBindingController;
import app.logging.JsonUtils2;
import app.logging.LogUtils2;
import app.railway2.ComponentRegistry;
import app.railway3.RailwayController;
import util.CommonUtils2;
import app.railway.ipc.RailwayCallback;
import app.railway.ipc.RailwayServiceApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class RailwayService extends Service implements RailwayServiceContract {
    /**
     * Makes callbackData run one broadcast at a time, because RemoteCallbackList does not allow a
     * beginBroadcast while another broadcast is still open.
     */
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Compared exactly against the caller's process name in onTransact. The entry containing a
     * colon matches only a process with exactly that name.
     */
    private List<String> allowedPackages = new ArrayList<String>() {{
        add("com.android.systemui");
        add("com.vivo.privotia");
        add("com.vivo.doubletimezoneclock");
        add("com.vivo.widget");
        add("com.vivo.gamecube");
        add("android.uid.system:1000");
        add("com.vivo.mirafen");
        add("com.vivo.garvemex");
        add("com.vivo.ai.copilot");
        add("com.vivo.health.deviceConn");
    }};
    /**
     * Holds the client callbacks added through registerCallback and used by callbackData.
     * RemoteCallbackList drops a callback when its process dies.
     */
    private RemoteCallbackList<RailwayCallback> callbackList = new RemoteCallbackList<>();
    /**
     * Source of the binder's query results. registerController can replace it, and the binder
     * methods that use it check it for null.
     */
    private RailwayBindingController controller = RailwayController.getInstance(getApplication());

    /**
     * Returned from onBind. Each of its methods runs only after the checks in onTransact pass.
     */
    private RailwayServiceApi.RailwayServiceStub binder = new RailwayServiceApi.RailwayServiceStub() {
        @Override
        public void unregisterCallback(RailwayCallback callback) {
            LogUtils2.debug("RailwayService", "unregisterCallback: " + callback);
            callbackList.unregister(callback);
        }

        @Override
        public boolean isConnected() {
            // With no controller the service reports enabled (true), while isBound reports
            // false in the same situation.
            if (null == controller) {
                LogUtils2.debug("RailwayService", "isRailwayEnabled mController is null");
                return true;
            }
            return controller.isEnabled();
        }

        @Override
        public boolean isBound() {
            LogUtils2.debug("RailwayService", "isRailwayBind: " + controller);
            if (controller != null) {
                return controller.isRailwayBound();
            }

            return false;
        }

        @Override
        public void disconnect() {
            if (controller != null) {
                controller.registerBindCallback(new BindStateCallback() {
                    @Override
                    public void callbackFailure(String error) {

                    }

                    @Override
                    public void callbackState(boolean isBindSuccess, String message) {

                    }
                });
            }
        }

        // Every incoming binder call passes through here. A call is refused (returns false) unless
        // the caller holds RAILWAY_ACCESS, its process name resolves to an allowed package and its
        // calling uid belongs to a system app.
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 安全校验， 调用方必须申请权限 RAILWAY_ACCESS
            int granted = checkCallingOrSelfPermission(RailwayMarker.RAILWAY_ACCESS);
            if (granted == PackageManager.PERMISSION_DENIED) {
                LogUtils2.debug("RailwayService", "onTransact: " + granted);
                return false;
            }
            // The caller is identified by the process name of its pid. The uid-based name is only
            // logged.
            String packageName = CommonUtils2.getProcessName(getApplicationContext(), Binder.getCallingPid());
            LogUtils2.debug("RailwayService", "packageName:" + packageName + " ,getNameForUid: " + getPackageManager().getNameForUid(Binder.getCallingUid()));
            // 安全校验2，只有部分包名可以绑定通信
            if (TextUtils.isEmpty(packageName)) {
                LogUtils2.debug("RailwayService", "packageName is null");
                return false;
            }
            if (!allowedPackages.contains(packageName)) {
                LogUtils2.debug("RailwayService", "packagename not allowed:" + packageName);
                return false;
            }
            // Any app may name its process freely, so the name alone does not prove the caller.
            if (!isSystemUid(Binder.getCallingUid())) {
                LogUtils2.debug("RailwayService", "caller not allowed:" + packageName);
                return false;
            }
            // Only after all checks pass is the call handed to the stub, which dispatches to the
            // methods below.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public String queryAllData() {
            // Serialises the controller's list to JSON and uses that string as the param of an
            // allData ProtocolBean. The bean is then serialised too, so the client gets JSON
            // nested inside JSON.
            LogUtils2.debug("RailwayService", "queryAllData:" + controller);
            if (controller != null) {
                List<CrgecentTrainBean> value = controller.queryAllDatas();
                LogUtils2.debug("RailwayService", "queryAllData mController is not null");

                String jsonResponse = JsonUtils2.toJson4(value);
                ProtocolBean protocol = new ProtocolBean("allData", jsonResponse);
                return JsonUtils2.toJson4(protocol);
            }
            return null;
        }

        @Override
        public String sendRequest(String request) {
            LogUtils2.debug("RailwayService", "sendRequest: " + request);
            // Requests are JSON ProtocolBeans. Every path returns null: an unparsable request, an
            // empty action, an unknown action, and a handled one alike.
            ProtocolBean protocol = JsonUtils2.fromJson3(request, ProtocolBean.class);
            if (protocol == null) {
                LogUtils2.warn("RailwayService", "protocol is null");
                return null;
            }
            String action = protocol.getAction();
            LogUtils2.debug("RailwayService", "action: " + action);
            if (TextUtils.isEmpty(action)) {
                return null;
            }
            String value = protocol.getParam();
            switch (action) {
                // Sends every client a deleteNotification message with an empty param through the
                // registered service's callbackData. Only after that does it delete the SuperX
                // data named by param, and only when param is non-empty.
                case "deleteNotification": {
                    BaseServiceInterface service = ComponentRegistry.getComponent(RailwayServiceContract.class);
                    // The registered service comes from ComponentRegistry, where onCreate puts
                    // this instance. The instanceof test also skips the case where nothing is
                    // registered.
                    if (service instanceof RailwayServiceContract) {
                        ProtocolBean data = new ProtocolBean("deleteNotification", "");
                        String responseJson = JsonUtils2.toJson4(data);
                        ((RailwayServiceContract) service).callbackData(responseJson);
                    }
                    if (!TextUtils.isEmpty(value)) {
                        RailwayController.getInstance(getApplicationContext()).deleteSuperXData(value);
                    }
                    break;
                }
                default:
                    break;
            }
            return null;
        }

        @Override
        public void registerCallback(RailwayCallback cb) {
            // Each registration asks the ASSISTANT wrapper, if one exists, to refresh its UI, so a
            // new client sets off a refresh.
            LogUtils2.debug("RailwayService", "registerCallback: " + cb);
            callbackList.register(cb);
            BaseBusinessWrapper wrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
            if (wrapper != null) {
                LogUtils2.debug("RailwayService", "registerCallback refresh ui");
                wrapper.refreshUI();
            }
        }

    };

    /**
     * A uid counts as system when any package sharing it has FLAG_SYSTEM set. A uid with no
     * packages, or whose packages cannot be looked up, counts as non-system.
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
                // A package that cannot be found is logged, and the next package is tried.
                LogUtils2.debug("RailwayService", "isSystemUid: " + e.getMessage());
            }
        }
        return false;
    }

    @Override
    public void registerController(RailwayBindingController controller) {
        LogUtils2.debug("RailwayService", "registerController");
        this.controller = controller;
    }

    @Override
    public String callbackData(String data) {
        lock.lock();
        int num = -1;
        try {
            // beginBroadcast takes a snapshot that getBroadcastItem indexes into. The finally
            // block makes finishBroadcast and the unlock run even after an exception.
            num = callbackList.beginBroadcast();
            LogUtils2.debug("RailwayService", "callbackData number: " + num);
            // A failing callback is logged and skipped, so the callbacks after it in this round
            // still get the data.
            for (int i = 0; i < num; i++) {
                RailwayCallback item = callbackList.getBroadcastItem(i);
                if (item != null) {
                    try {
                        item.callbackData(data);
                    } catch (Exception e) {
                        LogUtils2.warn("RailwayService", "callbackData item exception: " + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.warn("RailwayService", "callbackData exception: " + e.getMessage());
        } finally {
            callbackList.finishBroadcast();
            lock.unlock();
        }
        // The return value carries nothing and is always null.
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A denied caller gets a null binder, so its ServiceConnection never receives
        // onServiceConnected. A permitted caller gets the shared stub, whose onTransact checks
        // again on every call.
        int granted = checkCallingOrSelfPermission(RailwayMarker.RAILWAY_ACCESS);
        LogUtils2.debug("RailwayService", "onBind: " + granted);
        if (granted == PackageManager.PERMISSION_DENIED) {
            return null;
        }
        return binder;
    }

    @Override
    public void onCreate() {
        LogUtils2.debug("RailwayService", "onCreate");
        super.onCreate();
        // Makes this instance reachable, for example from sendRequest, so data can be broadcast
        // through callbackData.
        ComponentRegistry.registerComponent(RailwayServiceContract.class, this);
    }

    @Override
    public void onDestroy() {
        LogUtils2.debug("RailwayService", "onDestroy");
        super.onDestroy();
        // Removed after super.onDestroy, so lookups after destruction find nothing.
        ComponentRegistry.unregisterComponent(RailwayServiceContract.class);
    }
}
