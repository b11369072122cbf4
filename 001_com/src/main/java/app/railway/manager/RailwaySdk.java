/*
 * Static facade over a single RailwayService built by BusinessWrapperFactory2 on the first
 * successful init4 call. init4 must come first; until then the queries return false and the
 * actions log an error and return. refreshUI, queryBindState and setRailwayEnabled also require
 * isRailwayEnabled to be true, while connectSdk does not. Only isRailwayEnabled skips the
 * initialization check; it returns false while no service exists.
 */
package app.railway.manager;

import android.app.Application;

import com.dorrelix.trainsdk.common.BusinessType;

import java.util.concurrent.atomic.AtomicBoolean;

import app.business.BusinessWrapperFactory2;
import app.device.BindStateCallback;
import app.device.RailwayHost;
import app.device.RailwayListener;
import app.device.RailwayService;
import app.logging.LogUtils2;

public class RailwaySdk {

    /**
     * Assigned by init4 and read by every other method. It stays null until init4 succeeds.
     */
    private static RailwayService business;

    /**
     * Set only after the service's init returns. If init throws, the flag stays false and a later
     * init4 call builds a new service.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * 连接SDK中的Service，需在init之后调用。
     */
    public static void connectSdk() {
        LogUtils2.debug("RailwaySdk", "connect");
        if (!initialized.get()) {
            LogUtils2.error("RailwaySdk", "connect sdk has not init.");
            return;
        }
        // Unlike refreshUI, there is no enabled check here, so connecting is attempted even while
        // the railway side is switched off.
        if (business != null) {
            business.connect();
        }
    }


    /**
     * 调用此接口进行SDK本身的初始化。
     *
     * @param application 应用
     * @param businessType 业务类型
     */
    public static void init4(Application application, BusinessType businessType, RailwayListener callback, RailwayHost host) {
        if (application == null || businessType == null) {
            LogUtils2.error("RailwaySdk", "init exception application=" + application + ", type=" + businessType);
            return;
        }
        LogUtils2.debug("RailwaySdk", "hasInited: " + initialized.get());
        // A second call is ignored, including its listener and host, and the service from the
        // first call stays in place.
        if (initialized.get()) {
            LogUtils2.warn("RailwaySdk", "already init");
            return;
        }
        // The factory gets the application context, while init gets the Application itself.
        business = BusinessWrapperFactory2.create(businessType, callback, application.getApplicationContext(), host);
        business.init(application);
        initialized.set(true);
    }

    /**
     * 查询铁路侧的控件是否可用，SDK未初始化时返回false
     *
     * @return boolean
     */
    public static boolean isRailwayAvailable() {
        if (!initialized.get()) {
            LogUtils2.error("RailwaySdk", "isRailwayAvaiable sdk has not init.");
            return false;
        }
        LogUtils2.debug("RailwaySdk", "isRailwayAvaiable");
        if (business != null) {
            return business.isAvailable();
        }
        return false;
    }

    /**
     * 查询铁路侧是否已经被绑定，SDK未初始化时返回false
     *
     * @return boolean
     */
    public static boolean isRailwayBound() {
        if (!initialized.get()) {
            LogUtils2.error("RailwaySdk", "isRailwayBind sdk has not init.");
            return false;
        }
        if (business != null) {
            return business.isBound();
        }
        return false;
    }

    /**
     * 查询铁路侧的开关状态
     */
    public static boolean isRailwayEnabled() {
        // There is no initialized check here. Before init4 the service is null, so the result is
        // false.
        LogUtils2.debug("RailwaySdk", "isRailwayEnabled businessWrapper : " + business);
        if (business != null) {
            return business.isEnabled();
        }
        return false;
    }


    /**
     * 查询绑定状态
     *
     * @param callback 回调
     */
    public static void queryBindState(BindStateCallback callback) {
        if (!initialized.get()) {
            LogUtils2.error("RailwaySdk", "queryBindState sdk has not init.");
            return;
        }
        // When any guard fails, the callback is never invoked, so a caller waiting on it receives
        // neither a state nor a failure.
        if (!isRailwayEnabled()) {
            LogUtils2.error("RailwaySdk", "railway sdk is disabled.");
            return;
        }
        if (callback == null) {
            LogUtils2.error("RailwaySdk", "callback is null.");
            return;
        }
        if (business != null) {
            LogUtils2.debug("RailwaySdk", "queryBindState");
            business.queryBindState(callback);
        }
    }


    /**
     * 刷新界面
     */
    public static void refreshUI() {
        if (!initialized.get()) {
            LogUtils2.error("RailwaySdk", "refreshUI sdk has not init.");
            return;
        }
        if (!isRailwayEnabled()) {
            LogUtils2.error("RailwaySdk", "railway sdk is disabled.");
            return;
        }
        if (business != null) {
            business.refreshUI();
        }
    }

    /**
     * 设置铁路侧开关状态
     *
     * @param enable 开关状态
     */
    public static void setRailwayEnabled(boolean enable) {
        if (!initialized.get()) {
            LogUtils2.error("RailwaySdk", "queryBindState sdk has not init.");
            return;
        }
        // As in the queries above, nothing is passed on while the railway side is disabled. The
        // callers pass the bind state from a queryBindState callback, which needs it enabled too.
        if (!isRailwayEnabled()) {
            LogUtils2.error("RailwaySdk", "railway sdk is disabled.");
            return;
        }
        if (business != null) {
            business.setEnabledState(enable);
        }
    }


}
