/*
 * Turns a play engine error into a PlayerError for the page and a delayed single report event.
 * onError tells the callback first and then, only when a controller is given, gathers the download
 * speed, page tag, retry state and flow-control flag from that controller and passes them to
 * onReport, which builds the parameter map. toType picks the error type, checking network
 * connectivity before the main code, and parseCode turns the same main code into the report's
 * numeric error code.
 */
package playerror;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerCallback;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.player.PlayerError;
import com.quadedor.vv.player.PlayerErrorType;
import com.quadedor.vv.report.ReportFacade;
import com.vivo.playengine.engine.listener.ErrorInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The plain error listener: the page gets the error as a PlayerError (no network, bad address,
 * missing resource, else a play error) and the error is reported with the player's figures.
 */
public class ErrorListenerAdapter implements ErrorListener {

    static final String EVENT_PLAY_ERROR = "00408|203";
    /** The controller gives up on an address after more than this many retries. */
    static final int RETRY_MAX = 2;

    @Override
    public void onError(ErrorInfo errorInfo, PlayerController controller, PlayerCallback callback) {
        // A null error info does nothing: the callback is not told and nothing is reported.
        if (errorInfo == null) {
            return;
        }
        // The callback is told before any report, so the page still hears of the error when no
        // controller is given and nothing gets reported.
        if (callback != null) {
            callback.onError(new PlayerError(toType(errorInfo.main)));
        }
        if (controller != null) {
            // With no real player the speed stays null, so the report's download_speed entry holds
            // null instead of a figure.
            String downloadSpeed = controller.getRealPlayer() == null ? null
                    : String.valueOf(controller.getDownloadSpeed());
            // retry is RETRY_MAX + 1 (3) once the controller's retries are exceeded, else 0, and
            // retry_max is always 2. The sub code goes in as reserve.
            onReport(controller.getBean(), errorInfo.errorMsg, controller, parseCode(errorInfo.main),
                    downloadSpeed, String.valueOf(errorInfo.sub), controller.getPageTag(),
                    controller.isRetryExceeded() ? RETRY_MAX + 1 : 0, RETRY_MAX, controller.isFlowControl());
        }
    }

    @Override
    public void onReport(PlayerBean bean, String errorMsg, PlayerController controller, int errorCode,
            String downloadSpeed, String reserve, String pageTag, int retry, int retryMax,
            Boolean isFlowControl) {
        Map<String, String> params = new HashMap<>();
        // HashMap allows null values, so a null bean still puts the content_id key, with a null
        // value.
        params.put("content_id", bean == null ? null : bean.videoId);
        params.put("error_msg", errorMsg);
        params.put("error_code", String.valueOf(errorCode));
        params.put("download_speed", downloadSpeed);
        params.put("reserve", reserve);
        params.put("page_tag", pageTag);
        params.put("retry", String.valueOf(retry));
        params.put("retry_max", String.valueOf(retryMax));
        // flow_control is left out of the map when the flag is null; otherwise it is "1" or "0".
        if (isFlowControl != null) {
            params.put("flow_control", isFlowControl ? "1" : "0");
        }
        ReportFacade.onSingleDelayEvent(EVENT_PLAY_ERROR, params);
    }

    private static PlayerErrorType toType(String main) {
        // Connectivity is checked first, so with no network every main code, even 20000 or 203404,
        // becomes ERROR_NETWORK_UNAVAILABLE.
        if (!NetworkUtils.isNetworkConnected()) {
            return PlayerErrorType.ERROR_NETWORK_UNAVAILABLE;
        }
        if ("20000".equals(main)) {
            return PlayerErrorType.ERROR_URL_INVALID;
        }
        if ("203404".equals(main)) {
            return PlayerErrorType.ERROR_RESOURCE_NOT_FOUND;
        }
        return PlayerErrorType.ERROR_PLAY;
    }

    private static int parseCode(String main) {
        // TextUtils.isEmpty also covers null. For example, "203404" gives 203404, while "abc" or
        // an empty code gives 0.
        if (TextUtils.isEmpty(main)) {
            return 0;
        }
        try {
            return Integer.parseInt(main);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
