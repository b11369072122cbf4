/*
 * Extends the platform AppWidgetHost so that host lifecycle events reach an optional
 * WidgetHostCallback and so that extra host methods can be called by reflection. The constructor
 * looks up five reflected methods once. When it is given a non-empty package set, it pushes that
 * set to both the customer list and the upgrade list. Each public wrapper checks its handle for
 * null and logs instead of failing. Lifecycle overrides call the superclass first and notify the
 * callback afterwards. createView and onCreateView work together through a private context
 * wrapper, so a caller-supplied WidgetCardHostView is returned instead of a new one.
 */
package com.vivo.card.engine.sdk.widget;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.TransactionTooLargeException;

import com.vivo.card.engine.core.Util.Utils;
import com.vivo.card.engine.core.Util.VivoLog;
import com.vivo.card.engine.core.exception.CardException;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public final class VivoWidgetHost extends AppWidgetHost {

    private static String TAG = "VivoWidgetHost";

    /**
     * These reflected handles are resolved once in the constructor and may each be null when the
     * lookup finds nothing; every wrapper that uses one tests it first.
     */
    private Method exchangeHostIdmethod;

    /**
     * Holds the same set object the caller passed in, not a copy.
     */
    private HashSet<String> mWidgetPkgWhiteList;

    private Method mUpdateWidgetPkgWhiteListMethod = null;

    private Method mUpdateWidgetPkgUpgradeWhiteListMethod = null;

    private Method mNotifyAppWidgetUpdateMethod = null;

    private Method mPauseWidgetUpdate = null;

    /**
     * Null when a constructor without a callback is used; every notification below checks it
     * before calling.
     */
    private WidgetHostCallback mCallback;

    /**
     * Application context kept so that deleteHost(int) can build a temporary host without holding
     * the caller's context.
     */
    private Context mApplicationContext;

    /**
     * this is the constructs of VivoWidgetHost
     *
     * @param context
     * @param hostId
     * @param callback
     * @param widgetPkgWhiteList
     */
    public VivoWidgetHost(Context context, int hostId, WidgetHostCallback callback,
            HashSet<String> widgetPkgWhiteList) {
        // The superclass and the field both get the application context, so this host only holds
        // that context and not, for example, an Activity passed in.
        super(context.getApplicationContext(), hostId);
        mApplicationContext = context.getApplicationContext();
        mCallback = callback;
        mWidgetPkgWhiteList = widgetPkgWhiteList;
        // The handles must be assigned before the whitelist push at the end, because the push
        // wrappers return early when their handle is null.
        mUpdateWidgetPkgWhiteListMethod = Utils.reflectVivoAppWidgetHost(
                "onUpdateVivoWidgetCustomerWhiteList",
                Set.class, boolean.class);
        mUpdateWidgetPkgUpgradeWhiteListMethod = Utils.reflectVivoAppWidgetHost(
                "onUpdateVivoWidgetCustomerUpgradeWhiteList",
                Set.class, boolean.class);
        mNotifyAppWidgetUpdateMethod = Utils.reflectVivoAppWidgetHost(
                "notifyAppWidgetUpdate",
                ComponentName.class, int[].class, Bundle.class);
        mPauseWidgetUpdate = Utils.reflectVivoAppWidgetHost("pauseWidgetUpdate", boolean.class);
        exchangeHostIdmethod = Utils.reflectVivoAppWidgetHost(
                "exchangeAppWidgetHostId",
                String.class, int[].class);
        // A null or empty set skips both pushes; otherwise the same set goes to both lists with
        // shouldCache true.
        if (mWidgetPkgWhiteList != null && !mWidgetPkgWhiteList.isEmpty()) {
            onUpdateCustomerWhiteList(mWidgetPkgWhiteList, true);
            onUpdateCustomerUpgradeWhiteList(mWidgetPkgWhiteList, true);
        }
    }

    /**
     * Passes a null package set, so nothing is pushed during construction.
     */
    public VivoWidgetHost(Context context, int hostId, WidgetHostCallback callback) {
        this(context, hostId, callback, null);
    }

    /**
     * Also passes a null callback, so every lifecycle notification is skipped.
     */
    public VivoWidgetHost(Context context, int hostId) {
        this(context, hostId, null, null);
    }

    /**
     * Lets a pre-built host view travel through super.createView to onCreateView, which only
     * receives the Context argument.
     */
    private static class WidgetHostViewContextWrapper extends ContextWrapper {

        /**
         * Set by createView right after the wrapper is built, and read only by onCreateView.
         */
        private WidgetCardHostView mHostView;

        public WidgetHostViewContextWrapper(Context base) {
            super(base);
        }
    }

    @Override
    public int allocateAppWidgetId() {
        return super.allocateAppWidgetId();
    }

    @Override
    public void clearViews() {
        // The superclass runs first, so the callback sees the views already cleared; the other
        // lifecycle overrides keep the same order.
        super.clearViews();
        if (null != mCallback) {
            VivoLog.d(TAG, "clearViewsCalled");
            mCallback.clearViewsCalled();
        }
    }

    /**
     * Wrapping the context lets onCreateView, which the superclass calls during createView,
     * recognise this path and return hostView as it is. The inherited three-argument createView
     * instead leads to a fresh WidgetCardHostView.
     */
    public final AppWidgetHostView createView(Context context, int appWidgetId,
            AppWidgetProviderInfo appWidget,
            WidgetCardHostView hostView) {
        Context wrapperContext = new WidgetHostViewContextWrapper(context);
        ((WidgetHostViewContextWrapper) wrapperContext).mHostView = hostView;
        return super.createView(wrapperContext, appWidgetId, appWidget);
    }

    @Override
    public void deleteAppWidgetId(int appWidgetId) {
        super.deleteAppWidgetId(appWidgetId);
        if (null != mCallback) {
            VivoLog.d(TAG, "deleteAppWidgetIdCalled");
            mCallback.deleteAppWidgetIdCalled(appWidgetId);
        }
    }

    @Override
    public void deleteHost() {
        super.deleteHost();
        if (null != mCallback) {
            VivoLog.d(TAG, "deleteHostCalled");
            mCallback.deleteHostCalled();
        }
    }

    /**
     * Builds a temporary AppWidgetHost for the given id and deletes that host. This host's own
     * state and callback are not touched.
     */
    public void deleteHost(int hostId) {
        AppWidgetHost appHost = new AppWidgetHost(mApplicationContext, hostId);
        appHost.deleteHost();
    }

    @Override
    public int[] getAppWidgetIds() {
        return super.getAppWidgetIds();
    }

    /**
     * Invokes the reflected whitelist method on this host. It returns after logging when the
     * handle is missing or the set is null or empty. Any exception from invoke is logged and not
     * rethrown, so the caller gets no sign of failure.
     */
    public void onUpdateCustomerWhiteList(HashSet<String> list, boolean shouldCache) {
        try {
            if (mUpdateWidgetPkgWhiteListMethod == null || list == null || list.isEmpty()) {
                VivoLog.d(TAG,
                        "updateCustomerWhiteList failed " + mUpdateWidgetPkgWhiteListMethod);
                return;
            }
            mUpdateWidgetPkgWhiteListMethod.invoke(this, list, shouldCache);
            VivoLog.d(TAG, "onUpdateCustomerWhiteList success");
        } catch (Exception e) {
            VivoLog.d(TAG, "onUpdateCustomerWhiteList error ", e);
        }
    }

    /**
     * Same contract as onUpdateCustomerWhiteList, but the set goes to the upgrade list.
     */
    public void onUpdateCustomerUpgradeWhiteList(HashSet<String> list, boolean shouldCache) {
        try {
            if (mUpdateWidgetPkgUpgradeWhiteListMethod == null || list == null || list.isEmpty()) {
                VivoLog.d(TAG, "updateCustomerUpgradeWhiteList failed, "
                        + mUpdateWidgetPkgUpgradeWhiteListMethod);
                return;
            }
            mUpdateWidgetPkgUpgradeWhiteListMethod.invoke(this, list, shouldCache);
            VivoLog.d(TAG, "onUpdateCustomerUpgradeWhiteList success");
        } catch (Exception e) {
            VivoLog.d(TAG, "onUpdateCustomerUpgradeWhiteList error " + e.getMessage(), e);
        }
    }

    /**
     * isTrue is passed through as the only argument of the reflected pause method; name appears
     * only in the log lines.
     */
    public void notifyWidgetHostPauseUpdate(boolean isTrue, String name) {
        if (mPauseWidgetUpdate != null) {
            try {
                mPauseWidgetUpdate.invoke(this, isTrue);
                VivoLog.d(TAG, "notifyWidgetHostPauseUpdate success");
            } catch (Exception e) {
                VivoLog.d(TAG,
                        "notifyWidgetHostPauseUpdate error, " + e.getMessage() + "," + name, e);
            }
        } else {
            VivoLog.d(TAG, "notifyWidgetHostPauseUpdate not found method, " + name);
        }
    }

    /**
     * 通过反射交换指定 widget 的 host id
     *
     * @param pkg
     * @param widgetId
     * @return 是否成功，找不到方法或出错时为 false
     */
    public boolean notifyWidgetHostReplace(String pkg, int[] widgetId) {
        // Stays false when the handle is missing or invoke throws.
        boolean isTrue = false;
        try {
            if (exchangeHostIdmethod != null) {
                // A null result from invoke fails when it is unboxed; that exception is caught
                // below, so false is returned.
                isTrue = (Boolean) exchangeHostIdmethod.invoke(this, pkg, widgetId);
            }
            VivoLog.d(TAG, "notifyWidgetHostReplace isSuccess " + isTrue);
        } catch (Exception e) {
            VivoLog.d(TAG, "notifyWidgetHostReplace error " + e.getMessage());
        }
        return isTrue;
    }

    @Override
    public void onAppWidgetRemoved(int appWidgetId) {
        super.onAppWidgetRemoved(appWidgetId);
        if (null != mCallback) {
            VivoLog.d(TAG, "onAppWidgetRemovedCalled");
            mCallback.onAppWidgetRemovedCalled(appWidgetId);
        }
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId,
            AppWidgetProviderInfo appWidget) {
        // Only contexts built by createView carry a view to reuse.
        if (context instanceof WidgetHostViewContextWrapper) {
            return ((WidgetHostViewContextWrapper) context).mHostView;
        } else {
            return new WidgetCardHostView(context);
        }
    }

    @Override
    protected void onProviderChanged(int appWidgetId, AppWidgetProviderInfo appWidget) {
        super.onProviderChanged(appWidgetId, appWidget);
        if (null != mCallback) {
            VivoLog.d(TAG, "onProviderChangedCalled");
            mCallback.onProviderChangedCalled(appWidgetId, appWidget);
        }
    }

    @Override
    protected void onProvidersChanged() {
        super.onProvidersChanged();
        if (null != mCallback) {
            VivoLog.d(TAG, "onProvidersChangedCalled");
            mCallback.onProvidersChangedCalled();
        }
    }

    /**
     * Passes the component, the widget ids and the bundle unchanged to the reflected
     * notifyAppWidgetUpdate. A missing handle or any exception is only logged.
     */
    public void onUpdateAppWidgetActiveState(ComponentName componentName, int[] appWidgetIds,
            Bundle boundle) {
        try {
            if (mNotifyAppWidgetUpdateMethod != null) {
                mNotifyAppWidgetUpdateMethod.invoke(this, componentName, appWidgetIds, boundle);
                VivoLog.d(TAG, "onUpdateAppWidgetActiveUpdate success");
            } else {
                VivoLog.d(TAG,
                        "onUpdateAppWidgetActiveUpdate failed,  notifyAppWidgetUpdate not found");
            }
        } catch (Exception e) {
            VivoLog.d(TAG, "onUpdateAppWidgetActiveUpdate error " + e.getMessage(), e);
        }
    }

    public void startAppWidgetConfigureActivitySafely(
            Activity activity,
            int appWidgetId,
            int indexInFilled,
            int requestCode,
            Bundle options) {
        // Exceptions from the framework call are not caught here, so they reach the caller and the
        // log line below is skipped.
        startAppWidgetConfigureActivityForResult(
                activity, appWidgetId, indexInFilled, requestCode, options);
        VivoLog.d(TAG, "startAppWidgetConfigureActivitySafely");
    }

    /**
     * @param appWidgetManager
     * @throws CardException
     */
    public void startListening(AppWidgetManager appWidgetManager) throws CardException {
        // Only the exception's cause is tested. A cause of TransactionTooLargeException or
        // DeadObjectException is logged and dropped. Anything else, including an exception with no
        // cause, is rethrown wrapped in CardException.
        try {
            VivoLog.d(TAG, "startListening");
            startListening();
        } catch (Exception e) {
            VivoLog.d(TAG, "startListening error " + e.getMessage());
            // TransactionTooLargeException 和 DeadObjectException 忽略，其他异常抛出
            if (!(e.getCause() instanceof TransactionTooLargeException)
                    && !(e.getCause() instanceof DeadObjectException)) {
                throw new CardException(e);
            }
        }
    }

    /**
     * Returns true only when startListening and the callback notification both finish. An
     * exception from either one yields false, even one thrown by the callback after listening has
     * already started.
     */
    public boolean startWidgetListening() {
        try {
            startListening();
            if (null != mCallback) {
                VivoLog.d(TAG, "startListening startListeningCalled");
                mCallback.startListeningCalled();
            } else {
                VivoLog.d(TAG, "startListening mCallback is null ");
            }
            return true;
        } catch (Exception e) {
            VivoLog.d(TAG, "startListening occur failed " + e.getMessage());
            return false;
        }
    }

    @Override
    public void startListening() {
        // Both startListening(AppWidgetManager) and startWidgetListening reach the superclass
        // through this override.
        super.startListening();
    }

    @Override
    public void stopListening() {
        // If super.stopListening throws, the callback is skipped. Any exception, including one
        // from the callback, is logged and swallowed.
        try {
            super.stopListening();
            if (null != mCallback) {
                VivoLog.d(TAG, "stopListening stopListeningCalled");
                mCallback.stopListeningCalled();
            }
        } catch (Exception e) {
            VivoLog.d(TAG, "stopListening occur failed " + e.getMessage());
        }
    }
}
