/*
 * Parses a message as request data and, for two request types, asks the SDK for the bind state and
 * stores the answer; messages of other event types go on to the cached switch handler.
 */
package event.dispatch;

import android.content.Context;

import com.vivo.railwaysdk.common.EventType;
import com.vivo.railwaysdk.event.data.EventData;
import com.vivo.railwaysdk.event.data.RequestEventData;

import app.util2.GsonTool2;
import app.util2.Logger;
import feature.RailwaySdk;
import railway3.RailwayStateCallback;

import java.util.Objects;

public class RequestEventHandler extends AbstractEventHandler {

    @Override
    public void handle(String message, Context context) {
        if (!isRequestEvent(message)) {
            Logger.debug("DevAbstractEvent", "requestEvent intercept data:" + message);
            // Rejected messages continue to the switch handler; eventData still holds this
            // handler's parse of them.
            setNext(EventHandlerFactory.getHandler(EventType.EVENT_SWITCH));
            super.handle(message, context);
            return;
        }
        Logger.debug("DevAbstractEvent", "requestEvent handle data:" + message);
        try {
            ((RequestEventData) eventData).getDelayTime();
        }catch (Exception e) {
            Logger.error("DevAbstractEvent","getDelayTime err:" + e);
        }
        // Only the two move-in request types act; every other request type is accepted as a
        // request event but does nothing.
        switch (((RequestEventData) eventData).getRequestType()) {
            case "event_movein_assistant":
            case "event_movein_mirafen":
                queryBindState();
                break;
        }
    }

    /**
     * Asynchronous query: on success the SDK's stored bind state is updated from isBind; on
     * failure only a warning is logged and the state is left as it is.
     */
    private void queryBindState() {
        RailwaySdk.queryBindState(new RailwayStateCallback() {

            @Override
            public void callbackFailure(String error) {
                Logger.warn("DevAbstractEvent", "callbackFailure : " + error);
            }

            @Override
            public void callbackState(boolean isBind, String message) {
                Logger.debug("DevAbstractEvent", "isBind : " + isBind + "--msg : " + message);
                RailwaySdk.updateBindState(isBind);
            }
        });
    }

    protected EventData parseData(String message) {
        eventData = GsonTool2.fromJson2(message, RequestEventData.class);
        return eventData;
    }

    /**
     * Parses as a side effect and returns false when parsing yields null, so handle reaches its
     * cast only with non-null data of the matching event type.
     */
    protected boolean isRequestEvent(String message) {
        parseData(message);
        if (eventData == null) {
            return false;
        }
        return Objects.equals(eventData.getEventType(), EventType.EVENT_REQUEST.toString());

    }


}
