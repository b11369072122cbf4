/*
 * Asks a health app, over a data bus, for its list of connected devices and hands the parsed
 * result to a WatchListener. requestWatchData first runs isSupport, which reads an integer
 * meta-data version from that app's manifest and requires it to be at least 1. If that passes,
 * doRequest sends an asynchronous request whose JSON body names ACTION_DEVICE_LIST. The reply is
 * parsed with Gson into WatchResponseData, and either its data field goes to onScucess or a short
 * message goes to onFail. The class keeps no state between calls.
 */
package com.vivo.hiboard.card.recommandcard.iotCard;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardApplication;
import com.vivo.hiboard.common.log.Logger;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.request.Request;
import com.vivo.vipc.databus.request.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WatchPresenter
 * 智能穿戴卡片数据通路类
 */
public class WatchPresenter {

    public interface WatchListener {
        void onScucess(WatchListData data);
        void onFail(String msg);
    }

    private static final String TAG = "WatchPresenter";
    public static final String PACKAGE = "com.vivo.health";
    public static final String SCHEMA = "biz_device_schema";
    public static final String ACTION = "action";
    /**
     * 获取设备列表
     */
    public static final String ACTION_DEVICE_LIST = "ACTION_DEVICE_LIST";
    public static final String MEAT_DATA_VERSION = "health.device.manager.version";

    /**
     * Returns false if the package is not installed (NameNotFoundException) or has no meta-data;
     * Bundle.getInt gives 0 for a missing key, so a package without the version entry is also
     * rejected.
     */
    private boolean isSupport() {
        try {
            boolean success = false;
            PackageManager packageManager = JoviCardApplication.getApplication().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(PACKAGE, PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                int version = applicationInfo.metaData.getInt(MEAT_DATA_VERSION);
                Logger.info(TAG, "[isSupport] = " + version);
                success = version >= 1;
            }
            return success;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn(TAG, "[isSupport] e = " + e);
            return false;
        }
    }

    /**
     * 通过数据总线向health请求设备列表
     */
    public void requestWatchData(WatchListener watchListener) {
        // In this case onFail runs at once on the caller's thread, before any bus traffic; the
        // listener must not be null.
        if (!isSupport()) {
            Logger.warn(TAG, "[requestWatchData] not support");
            watchListener.onFail("[requestWatchData] not support");
            return;
        }
        doRequest(watchListener);
    }

    private void doRequest(final WatchListener watchListener) {
        JSONObject request = new JSONObject();
        try {
            // The body sent is {"action":"ACTION_DEVICE_LIST"}.
            request.put(ACTION, ACTION_DEVICE_LIST);
        } catch (JSONException e) {
            Logger.error(TAG, "[doRequest] JSONException = ", e);
        }
        // The call returns immediately, and the listener is invoked later from the subscriber's
        // onResponse.
        Request.obtain(PACKAGE, SCHEMA).action(1).body(request.toString()).asyncCall().onSubscribe(new Subscriber() {
            @Override
            public void onResponse(Response response) {
                Logger.info(TAG, "[doRequest] response = " + response.isSuccess() + ", data = " + response.getStringData());

                // A parse failure is reported through onFail, and so is a successful parse of an
                // empty body, which yields null.
                if (response.isSuccess()) {
                    try {
                        WatchResponseData watchResponseData = new Gson().fromJson(response.getStringData(), WatchResponseData.class);
                        if (watchResponseData == null) {
                            watchListener.onFail("[doRequest] empty data");
                            return;
                        }
                        // This can pass null when the JSON parses but has no "data" field.
                        watchListener.onScucess(watchResponseData.data);
                    } catch (JsonSyntaxException e) {
                        Logger.info(TAG, "[doRequest] JsonSyntaxException = " + e.getMessage());
                        watchListener.onFail("[doRequest] JSONException");
                    }
                } else {
                    watchListener.onFail("[doRequest] response fail");
                }
            }
        });
    }
}
