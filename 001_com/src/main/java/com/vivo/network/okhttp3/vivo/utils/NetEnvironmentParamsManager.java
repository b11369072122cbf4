/*
 * Singleton that tracks the current network type and, when the client allows private-info capture,
 * asks a remote endpoint for the device's public IP, location and ISP. init stores the context and
 * client on every call, but only the first call sends the lookup and registers with
 * NetworkChangeReceiver. Network change callbacks clear the cached values and re-arm a one-shot
 * flag, so the next requestForNetEnvironmentParams call fetches again. The asynchronous reply
 * writes the static fields that the getters read.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Callback;
import com.vivo.network.okhttp3.MediaType;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.RequestBody;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.vivo.networkdiagnosis.NetworkDiagnosis;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class NetEnvironmentParamsManager implements NetworkChangeObserver {
    private static final String TAG = "NetEnvironmentParamsManager";
    private static final int REQUEST_FROM_NETWORK_SDK = 1;
    private static final int DEFAULT_INT_VALUE = -1;
    private static final int DEFAULT_INT = -1;
    private static String mOperatorName = "";
    private static String mClientIp = "";
    private static String mLocation = "";
    private String mRequestUrl = "https://location-api.example/location.do";
    private boolean hasInit = false;
    private int mNetworkId = DEFAULT_INT_VALUE;
    private int mWifiHashId = DEFAULT_INT_VALUE;
    private Context mContext;
    private String mPackageName = "";
    /**
     * One-shot gate: init and every reset set it, and it is cleared just before a request is sent,
     * so repeated calls between network changes send only once.
     */
    private static boolean mShouldSendRequest = false;
    private OkHttpClient mClient;

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call through holder-class initialization, which the JVM
         * performs once even under concurrent calls.
         */
        private static final NetEnvironmentParamsManager mInstance = new NetEnvironmentParamsManager();
    }

    public static NetEnvironmentParamsManager getInstance() {
        return SingletonHolder.mInstance;
    }

    private void parseResponseData(Response response) {
        try {
            if (response != null && response.body() != null) {
                JSONObject jsonObject = new JSONObject(response.body().string());
                // A missing or non-numeric code parses as -1, so only an explicit 0 updates the
                // fields.
                int code = JsonParserUtils.getInt("code", jsonObject);
                if (code == 0) {
                    JSONObject dataObject = JsonParserUtils.getObject("data", jsonObject);
                    if (dataObject != null) {
                        // A key absent from data yields null, so a field can become null; the
                        // isEmpty checks in netEnvironmentParamsAreEmpty treat that as empty.
                        mClientIp = JsonParserUtils.getRawString("clientIP", dataObject);
                        mLocation = JsonParserUtils.getRawString("location", dataObject);
                        mOperatorName = JsonParserUtils.getRawString("isp", dataObject);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 重置网络环境参数和缓存字段
     * 场景:网络切换等
     */
    private void resetNetEnvironmentParamsAndCaches() {
        NetworkDiagnosis.clearDiagnosisStatesCaches();
        // Resetting the hash makes getNetworkId recompute it from the SSID of the new network.
        mWifiHashId = DEFAULT_INT_VALUE;
        mShouldSendRequest = true;
        mClientIp = "";
        mLocation = "";
        mOperatorName = "";
    }

    /**
     * 销毁时调用
     */
    public void destroy() {
        NetworkChangeReceiver.getInstance().unregisterObserver(this);
    }

    /**
     * 获取clientIp
     *
     * @return
     */
    public String getClientIp() {
        return mClientIp;
    }

    /**
     * 获取当前所属位置
     *
     * @return
     */
    public String getLocation() {
        return mLocation;
    }

    /**
     * 获取网络环境参数：ISP，位置信息，出口IP
     */
    public JSONObject getNetEnvironmentParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put removes the key when the value is null, so a field nulled by a reply
            // is left out.
            jsonObject.put("operatorName", mOperatorName);
            jsonObject.put("location", mLocation);
            jsonObject.put("clientIP", mClientIp);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        return jsonObject;
    }

    /**
     * 获取当前上次Wifi信号变化时检测到的NetworkId
     *
     * 说明：当前网络为wifi并且捕获隐私功能有开启时，则网络名称的hash结果替代返回
     *
     * @return
     * 2:Wifi
     * -1:网络未初始化
     */
    public synchronized int getNetworkId() {
        if (mNetworkId == 2 && mClient != null && mClient.capturePrivateInfoEnable() && mContext != null) {
            if (mWifiHashId == DEFAULT_INT_VALUE) {
                // Cached until a network change resets it to -1; the SSID hash is returned in
                // place of the plain Wi-Fi id 2.
                mWifiHashId = NetworkUtils.getWifiSSID(mContext).hashCode();
            }
            return mWifiHashId;
        }
        return mNetworkId;
    }

    public String getOperatorName() {
        return mOperatorName;
    }

    public void init(Context context, OkHttpClient client) {
        mPackageName = context == null ? "" : context.getPackageName();
        mClient = client;
        mContext = context;

        if (!hasInit) {
            mShouldSendRequest = true;
            requestForNetEnvironmentParams();
            NetworkChangeReceiver.getInstance().init(context);
            NetworkChangeReceiver.getInstance().registerObserver(this);
            hasInit = true;
        }
    }

    /**
     * @return true if current network is Wi-Fi
     */
    public boolean isInWifi() {
        return mNetworkId == 2;
    }

    /**
     * 判断网络环境参数(ISP，位置信息，出口IP)是否全部为空
     *
     * @return 全部为空时返回true，否则返回false
     */
    public boolean netEnvironmentParamsAreEmpty() {
        return (TextUtils.isEmpty(mClientIp)) &&
                (TextUtils.isEmpty(mLocation)) &&
                TextUtils.isEmpty(mOperatorName);
    }

    @Override
    public void onNetConnectTypeChanged(int newNetConnectType) {
        // Only a type change updates mNetworkId; a disconnect keeps the last type.
        mNetworkId = newNetConnectType;
        resetNetEnvironmentParamsAndCaches();
    }

    @Override
    public void onNetDisconnected() {
        resetNetEnvironmentParamsAndCaches();
    }

    public void requestForNetEnvironmentParams() {
        // A null client, disabled capture or null package name returns without consuming the
        // one-shot flag.
        if (mClient == null || !mClient.capturePrivateInfoEnable() || mPackageName == null) {
            return;
        }

        if (!mShouldSendRequest) {
            return;
        }
        // The flag is cleared before the asynchronous call, so a second call made while the first
        // is in flight does not send again. A failed request also leaves it consumed until the
        // next reset.
        mShouldSendRequest = false;

        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("source", REQUEST_FROM_NETWORK_SDK);
            paramsJson.put("strAppPackage", mPackageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is {"source":1,"strAppPackage":<package>}.
        RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), paramsJson.toString());

        // Sent with the client from NetworkSDKInnerClient.getOkhttpClient, not with mClient;
        // enqueue returns at once, and a callback later sets or clears the static fields.
        Call call = NetworkSDKInnerClient.getOkhttpClient().newCall(
                new Request.Builder().url(mRequestUrl).post(requestBody).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mClientIp = "";
                mLocation = "";
                mOperatorName = "";
            }

            @Override
            public void onResponse(Call call, Response response) {
                parseResponseData(response);
            }
        });
    }
}
