/*
 * Second link of the event chain. It parses the raw JSON as request data and, when the event type
 * matches, dispatches on the request type. The outcomes are real-time, polling or type-based
 * railway queries, or a bind-state check that sets the railway enabled flag. A mismatch forwards
 * the raw string to the cached switch handler.
 */
package app.railway.event;

import android.content.Context;

import app.device.BindStateCallback;
import app.logging.JsonUtils2;
import app.logging.LogUtils2;
import app.railway.manager.RailwaySdk;
import app.railway3.RailwayController;

import com.dorrelix.trainsdk.common.EventType;
import com.vivo.railwaysdk.event.data.EventData;
import com.vivo.railwaysdk.event.data.RequestEventData;

import java.util.Objects;

public class RequestEvent extends AbstractEvent {

    @Override
    public void handleEvent(String dataParam, Context context) {
        if (!isRequestEvent(dataParam)) {
            LogUtils2.debug("DevAbstractEvent", "requestEvent intercept data:" + dataParam);
            setNext(EventFactory.getEvent(EventType.EVENT_SWITCH));
            super.handleEvent(dataParam, context);
            return;
        }
        LogUtils2.debug("DevAbstractEvent", "requestEvent handle data:" + dataParam);
        // Any exception while reading the delay is logged and leaves delayTime null, and handling
        // still goes on to the dispatch below.
        String delayTime = null;
        try {
            delayTime = ((RequestEventData)this.data).getDelayTime();
        } catch (Exception e) {
            LogUtils2.error("DevAbstractEvent", "getDelayTime err:" + e);
        }
        // A null requestType is treated as an empty string and matches no case.
        switch (Objects.toString(((RequestEventData)this.data).getRequestType(), "")) {
            case "event_ai_accurate_immediately":
            case "event_ai_accurate":
                // Both accurate variants share one path, and delayTime may be null here.
                RailwayController.getInstance(context).queryRailwayDataByRealTime(delayTime);
                break;
            case "event_movein_assistant":
            case "event_movein_mirafen":
                // The query answers asynchronously. A failure is only logged, and a reply sets the
                // railway enabled flag to the bind state, so an unbound result disables it.
                RailwaySdk.queryBindState(new BindStateCallback() {
                    @Override
                    public void callbackFailure(String msg) {
                        LogUtils2.warn("DevAbstractEvent", "callbackFailure : " + msg);
                    }

                    @Override
                    public void callbackState(boolean isBind, String msg) {
                        LogUtils2.debug("DevAbstractEvent", "isBind : " + isBind + "--msg : " + msg);
                        RailwaySdk.setRailwayEnabled(isBind);
                    }
                });
                break;
            case "event_poll_2":
                RailwayController.getInstance(context).queryRailwayDataByPoll2();
                break;
            case "event_ai_vague":
                RailwayController.getInstance(context).queryRailwayDataByType(
                        3, "", context.getPackageName());
                break;
        }
    }

    protected EventData parseData(String dataParam) {
        data = JsonUtils2.fromJson3(dataParam, RequestEventData.class);
        return data;
    }

    /**
     * Parses into the shared data field first. A null parse result or a different event type sends
     * the event on down the chain.
     */
    protected boolean isRequestEvent(String dataParam) {
        parseData(dataParam);
        if (data == null) {
            return false;
        }
        return Objects.equals(data.getEventType(), EventType.EVENT_REQUEST.toString());
    }
}
