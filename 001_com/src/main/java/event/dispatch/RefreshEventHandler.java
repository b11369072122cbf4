/*
 * Parses a message as refresh data and reloads the UI for certain refresh types. Any other message
 * is passed on to the cached request handler, which continues the chain.
 */
package event.dispatch;

import android.content.Context;

import com.vivo.railwaysdk.common.EventType;
import com.vivo.railwaysdk.event.data.EventData;
import com.vivo.railwaysdk.event.data.RefreshEventData;

import app.util2.GsonTool2;
import app.util2.Logger;
import feature.RailwaySdk;

import java.util.Objects;

public class RefreshEventHandler extends AbstractEventHandler {

    @Override
    public void handle(String message, Context context) {
        if (!isRefreshEvent(message)) {
            Logger.debug("DevAbstractEvent", "refreshEvent intercept");
            // Links the cached request handler on each rejection; since the factory returns the
            // same instance, repeated calls just reset the same link before super.handle forwards
            // to it.
            setNext(EventHandlerFactory.getHandler(EventType.EVENT_REQUEST));
            super.handle(message, context);
            return;
        }
        RefreshEventData data = (RefreshEventData) eventData;
        Logger.debug("DevAbstractEvent", "refreshEvent handle,requestType:" + data.getRefreshType());
        // Types 1, 2 and 4 to 7 trigger a refresh; 3 or any other value is accepted as a refresh
        // event but does nothing.
        switch (data.getRefreshType()) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
                //重新加载数据
                RailwaySdk.refreshUI();
                break;
        }
    }

    protected EventData parseData(String message) {
        eventData = GsonTool2.fromJson2(message, RefreshEventData.class);
        return eventData;
    }

    protected boolean isRefreshEvent(String message) {
        parseData(message);
        if (eventData == null) {
            return false;
        }
        return Objects.equals(eventData.getEventType(), EventType.EVENT_REFRESH.toString());
    }


}
