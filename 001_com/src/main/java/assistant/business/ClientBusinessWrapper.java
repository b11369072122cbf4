/*
 * Client-side wrapper whose checks and commands go through the RailwayConnect link the base
 * constructor creates for client types. Each call logs and returns a fixed fallback when that link
 * is null, and reports exceptions as error code 5 through the base handler. disconnect queries all
 * stored data and posts it to the handler as what 5.
 */
package assistant.business;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.railwaysdk.common.BusinessType;

import app.util2.Logger;
import feature.RailwaySdk;
import railway3.RailwayScheduleHost;
import railway3.RailwayStateListener;

public class ClientBusinessWrapper extends BusinessWrapper {
    private static final String TAG = "ClientBusinessWrapper";

    @Override
    public boolean isSupported() {
        // Both a missing link and a failed call give false.
        if (connection == null) {
            Logger.warn(TAG, "isChinaRailwayBind connect is null");
            return false;
        }

        try {
            return connection.isChinaRailwayBind();
        } catch (Exception e) {
            callbackException(5, e);
        }
        return false;
    }

    @Override
    public boolean isServiceBound() {
        return false;
    }

    @Override
    public boolean isChinaRailwayEnabled() {
        // The fallback here is the opposite of isSupported: a null link or a failed call returns
        // true.
        if (connection == null) {
            Logger.warn(TAG, "isChinaRailwayEnabled connect is null");
            return true;
        }

        try {
            return connection.isChinaRailwayEnabled();
        } catch (Exception e) {
            Logger.debug(TAG, "isChinaRailwayEnabled:" + e);
            callbackException(5, e);
        }
        return true;
    }

    @Override
    public void removeData(String... trainId) {
        dataProcessor.removeData(trainId);
    }

    @Override
    public void disconnect() {
        // Needs both a link and a bound service, as RailwaySdk reports it; otherwise nothing is
        // queried.
        if (connection == null || !RailwaySdk.isBound()) {
            Logger.warn(TAG, "refreshChinaRailwayUI connect is null or not bind");
            return;
        }
        try {
            String message = connection.queryAllData();
            // A null or empty reply posts nothing, so the handler only ever receives non-empty
            // data.
            if (TextUtils.isEmpty(message)) {
                Logger.debug(TAG, "queryAllData no data, type: " + type);
                return;
            }
            android.os.Message msg = android.os.Message.obtain();
            msg.what = 5;
            msg.obj = message;
            sendMessage(msg);
        } catch (Exception e) {
            Logger.warn(TAG, "refreshChinaRailwayUI exception: " + e.getMessage());
            callbackException(5, e);
        }
    }

    @Override
    public void connect() {
        Logger.debug(TAG, "connect : " + type);
        if (connection == null) {
            Logger.warn(TAG, "connect is null");
            return;
        }

        try {
            // Binds with the context given at construction. Exceptions are reported through the
            // handler, not thrown.
            connection.bindService(context);
        } catch (Exception e) {
            callbackException(5, e);
        }
    }
    /**
     * Only forwards to BusinessWrapper, so connection is non-null only when type.isClient()
     * returns true.
     */
    public ClientBusinessWrapper(BusinessType type, RailwayStateListener hostProvider, Context context, RailwayScheduleHost callback) {
        super(type, hostProvider, context, callback);
    }

}
