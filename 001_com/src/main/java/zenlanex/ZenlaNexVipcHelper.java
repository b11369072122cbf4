/*
 * Sends bus data requests over the vipc data bus and hands the string data of each successful
 * response to one registered listener. A single shared instance owns a subscriber, built in the
 * constructor and attached to every request; on success it forwards the data, and on failure it
 * only logs. registerListener stores the listener and then at once sends a default request with
 * action 3, so registering both sets the destination and starts the first fetch.
 * buildRequestParams makes the JSON body that sendRequest carries.
 */
package zenlanex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.log.AppLog;

import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.card.cardimpl.customcard.zenlanex.bean.BusRequestParams;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.request.Request;
import com.vivo.vipc.databus.request.Response;

import org.json.JSONObject;

public class ZenlaNexVipcHelper {

    private static final String TAG = "ZenlaNexVipcHelper";

    /**
     * Holds only one listener: a new registration replaces the old one, and responses that arrive
     * while it is null are dropped.
     */
    private ResponseListener listener;
    /**
     * One subscriber is shared by all requests, so every response goes through the same success
     * check.
     */
    private Subscriber responseSubscriber;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private ZenlaNexVipcHelper() {
        responseSubscriber = new Subscriber() {
            @Override
            public void onResponse(Response response) {
                // Failed responses never reach the listener; they show up only in the log.
                if (response.isSuccess()) {
                    String dataStr = response.getStringData();
                    AppLog.debugLegacy(TAG, "onResponse: original response dataStr: " + dataStr);
                    dispatchResponse(dataStr);
                } else {
                    AppLog.error(TAG, "response error msg: " + response.toString());
                }
            }
        };
    }

    /**
     * Null params give the defaults schema biz_hb_bus, an empty stationID and requestType 1, as in
     * {"schema":"biz_hb_bus","stationID":"","requestType":1}. If put throws, the error is logged
     * and the keys added so far are still returned, possibly just {}.
     */
    public static String buildRequestParams(BusRequestParams params) {
        JSONObject j = new JSONObject();
        try {
            if (params != null) {
                j.put("schema", params.getSchema());
                j.put("stationID", params.getStationID());
                j.put("requestType", params.getRequestType());
                //correct request params.
            } else {
                j.put("schema", "biz_hb_bus");
                j.put("stationID", "");
                j.put("requestType", 1);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "build realtime bus params error", e);
        }

        return j.toString();
    }

    public static ZenlaNexVipcHelper getInstance() {
        return InstanceHolder.instance;
    }

    private void dispatchResponse(final String dataStr) {
        if (listener != null) {
            listener.onDataReceived(dataStr);
        }
    }

    /**
     * flag becomes the request action, and registerListener passes 3. The reply arrives later at
     * responseSubscriber, not through this method.
     */
    public void sendRequest(final String params, final int flag) {
        Request.obtain("com.vivo.assistant", "biz_hb_bus")
                // mode
                .action(flag)
                //请求参数
                .body(params)
                //发送请求后就返回,不等待消息回来
                .asyncCall()
                /*
                 * 监听返回
                 * 然后回调回来在Response里面进行数据处理
                 * */
                .onSubscribe(this.responseSubscriber);
    }

    /**
     * Receives the raw string data of each successful response, without parsing it.
     */
    public interface ResponseListener {
        void onDataReceived(String data);
    }

    public int getAuthorizationState(Context mContext) {
        // Reads the stored authorization state from the "mirafen_setting_prefs" preferences.
        return SharedPreferenceUtils.getIntPreference(mContext, "mirafen_setting_prefs", "jovi_authorization_state");
    }

    /**
     * The listener is set before the request goes out, so the reply already has a destination.
     */
    public void registerListener(ResponseListener responseListener) {
        listener = responseListener;
        sendRequest(ZenlaNexVipcHelper.buildRequestParams(null), 3);

    }

    /**
     * The holder class creates the instance once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static ZenlaNexVipcHelper instance = new ZenlaNexVipcHelper();
    }
}
