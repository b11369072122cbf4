/*
 * A client-side wrapper that queries and binds the railway service through the connector the base
 * class creates for client types. isEnabled, isBound, connect and refreshUI each check the
 * connector for null first. They report exceptions as code 5 through callbackException instead of
 * throwing. refreshUI pulls all data as one string and posts it to the handler thread.
 */
package app.business;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import app.device.RailwayHost;
import app.device.RailwayListener;
import app.logging.LogUtils2;
import app.railway.manager.RailwaySdk;
import com.dorrelix.trainsdk.common.BusinessType;

public class ClientBusinessWrapper extends BaseBusinessWrapper {
    public ClientBusinessWrapper(BusinessType businessType, RailwayListener listener, Context context, RailwayHost callback) {
        super(businessType, listener, context, callback);
    }

    @Override
    public boolean isAvailable() {
        // Returns false whatever the connection state.
        return false;
    }

    @Override
    public boolean isEnabled() {
        // The fallbacks differ: a missing connector or a failure reads as enabled here, but as not
        // bound in isBound.
        if (null == connection) {
            LogUtils2.warn("ClientBusinessWrapper", "isRailwayEnabled connect is null");
            return true;
        }
        try {
            return connection.isRailwayEnabled();
        } catch (Exception e) {
            LogUtils2.debug("ClientBusinessWrapper", "isRailwayEnabled:" + e);
            callbackException(5, e);
        }
        return true;
    }

    @Override
    public boolean isBound() {
        if (null == connection) {
            LogUtils2.warn("ClientBusinessWrapper", "isRailwayBind connect is null");
            return false;
        }
        try {
            return connection.isRailwayBound();
        } catch (Exception e) {
            callbackException(5, e);
        }
        return false;
    }

    @Override
    public void connect() {
        LogUtils2.debug("ClientBusinessWrapper", "connect : " + businessType);
        if (null == connection) {
            LogUtils2.warn("ClientBusinessWrapper", "connect is null");
            return;
        }
        try {

            connection.bindService(context);
        } catch (Exception e) {
            callbackException(5, e);

        }
    }

    @Override
    public void refreshUI() {
        // Both the connector and the static bound flag in RailwaySdk must hold before querying.
        if (connection == null || !RailwaySdk.isRailwayBound()) {
            LogUtils2.warn("ClientBusinessWrapper", "refreshUI connect is null or not bind");
            return;
        }
        try {
            String allData = connection.queryAllData();
            // A null or empty result posts nothing.
            if (TextUtils.isEmpty(allData)) {
                LogUtils2.debug("ClientBusinessWrapper", "queryAllData no data, type: " + businessType);
                return;
            }
            Message message1 = Message.obtain();
            // Uses what 5, the same code as sendDataMessage.
            message1.what = 5;
            message1.obj = allData;
            sendMessage(message1);
        } catch (Exception e) {
            LogUtils2.warn("ClientBusinessWrapper", "refreshUI exception: " + e.getMessage());
            callbackException(5, e);
        }
    }

    @Override
    public void removeByIds(String... str) {
        dataProcessor.removeByIds(str);
    }


}
