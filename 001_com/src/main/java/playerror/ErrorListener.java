package playerror;

import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerCallback;
import com.quadedor.vv.player.PlayerController;
import com.vivo.playengine.engine.listener.ErrorInfo;

/** Hears a player controller's play errors: tells the page and reports them. */
public interface ErrorListener {

    void onError(ErrorInfo errorInfo, PlayerController controller, PlayerCallback callback);

    void onReport(PlayerBean bean, String errorMsg, PlayerController controller, int errorCode,
            String downloadSpeed, String reserve, String pageTag, int retry, int retryMax,
            Boolean isFlowControl);
}
