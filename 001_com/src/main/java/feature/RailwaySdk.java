/*
 * Static entry point that forwards railway calls to one shared RailwayManager, which init3 builds
 * through BusinessWrapperFactory2 and then initializes. init3 has to succeed before connect,
 * isAvailable, isBound, queryBindState, refreshUI and updateBindState do anything; until then they
 * log and return, with false for the boolean ones. Once the shared initialized flag is set, later
 * init3 calls are no-ops. queryBindState, refreshUI and updateBindState also require isEnabled to
 * report true before they reach the manager.
 */
package feature;

import android.app.Application;
import android.content.Context;

import app.util2.Logger;

import com.vivo.railwaysdk.common.BusinessType;

import util.Train12306SupportUtils;

import assistant.business.BusinessWrapperFactory2;

import java.util.concurrent.atomic.AtomicBoolean;

import railway3.RailwayManager;
import railway3.RailwayScheduleHost;
import railway3.RailwayStateCallback;
import railway3.RailwayStateListener;

public class RailwaySdk {

    private static final String TAG = "ChinaRailwaySdk";

    /**
     * Set only by init3 and null before that, which is why each forwarder also checks it for null.
     */
    private static RailwayManager businessWrapper;

    /**
     * Turns true only after the manager's init returns, so an exception from create or init leaves
     * the SDK uninitialized and a later init3 call may retry.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    public static void connect() {
        debug("connect");
        if (!initialized.get()) {
            debug("connect sdk has not init.");
            return;
        }
        if (businessWrapper != null) {
            businessWrapper.connect();
        }
    }

    public static boolean isAvailable() {
        if (!initialized.get()) {
            debug("isChinaRailwayAvaiable sdk has not init.");
            return false;
        }
        debug("isChinaRailwayAvaiable");
        // Gives the same answer as isEnabled once the SDK is initialized; the only difference is
        // that this method reports false before init3.
        if (businessWrapper != null) {
            return businessWrapper.isChinaRailwayEnabled();
        }
        return false;
    }

    public static boolean isBound() {
        if (!initialized.get()) {
            debug("isChinaRailwayBind sdk has not init.");
            return false;
        }
        if (businessWrapper != null) {
            // Bound state comes from the manager's isSupported, not from the enabled setting that
            // updateBindState writes.
            return businessWrapper.isSupported();
        }
        return false;
    }

    /**
     * Skips the initialized check, so before init3 it returns false only because the manager is
     * still null.
     */
    public static boolean isEnabled() {
        debug("isChinaRailwayEnabled businessWrapper : " + businessWrapper);
        if (businessWrapper != null) {
            return businessWrapper.isChinaRailwayEnabled();
        }
        return false;
    }

    public static void init3(Application application, BusinessType businessType, RailwayStateListener listener, RailwayScheduleHost host) {
        if (application == null || businessType == null) {
            debug("init exception application=" + application + ", type=" + businessType);
            return;
        }

        debug("hasInited: " + initialized.get());
        if (initialized.get()) {
            warn("already init");
            return;
        }


        // The factory receives the application context, while init receives the Application
        // itself.
        businessWrapper = BusinessWrapperFactory2.create(businessType, listener, application.getApplicationContext(), host);
        businessWrapper.init(application);
        initialized.set(true);
    }

    public static void queryBindState(RailwayStateCallback callback) {
        if (!initialized.get()) {
            debug("queryChinaRailwayBindState sdk has not init.");
            return;
        }

        if(!isEnabled()) {
            debug("railway sdk is disabled.");
            return;
        }

        if(callback == null) {
            debug("callback is null.");
            return;
        }

        if (businessWrapper != null) {
            debug("queryChinaRailwayBindState");
            // Nothing is returned here; the callback is only registered with the manager, and any
            // answer arrives through it.
            businessWrapper.registerCallback(callback);
        }
    }

    public static void refreshUI() {
        if (!initialized.get()) {
            debug("refreshChinaRailwayUI sdk has not init.");
            return;
        }
        if(!isEnabled()) {
            debug("railway sdk is disabled.");
            return;
        }

        if (businessWrapper != null) {
            // Refreshing is carried out as a disconnect on the manager.
            businessWrapper.disconnect();
        }
    }

    public static void updateBindState(boolean bind) {
        if (!initialized.get()) {
            debug("updateChinaRailwayBindState sdk has not init.");
            return;
        }

        if(!isEnabled()) {
            debug("railway sdk is disabled.");
            return;
        }

        if (businessWrapper != null) {
            // The bind flag is passed on as the manager's railway-enabled setting.
            businessWrapper.setRailwayEnabled(bind);
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Returns whatever Train12306SupportUtils.getSupport12306Level yields for this context and
        // dp value; no conversion is done in this method.
        return Train12306SupportUtils.getSupport12306Level(context, dp);
    }

    private static void debug(String msg) {
        Logger.debug(TAG, msg);
    }

    private static void warn(String msg) {
        Logger.warn(TAG, msg);
    }
}
