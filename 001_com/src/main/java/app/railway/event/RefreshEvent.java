/*
 * First link of the event chain. It parses the raw JSON as refresh data and, when the event type
 * matches, triggers a UI refresh for certain refresh types. Otherwise it sets the cached request
 * handler as its successor and forwards the same raw string.
 */
package app.railway.event;

import android.content.Context;

import app.logging.JsonUtils2;
import app.logging.LogUtils2;
import app.railway.manager.RailwaySdk;

import com.dorrelix.trainsdk.common.EventType;
import com.vivo.railwaysdk.event.data.EventData;
import com.vivo.railwaysdk.event.data.RefreshEventData;

import java.util.Objects;

public class RefreshEvent extends AbstractEvent {

    @Override
    public void handleEvent(String dataParam, Context context) {
        if (!isRefreshEvent(dataParam)) {
            LogUtils2.debug("DevAbstractEvent","refreshEvent intercept");
            setNext(EventFactory.getEvent(EventType.EVENT_REQUEST));
            super.handleEvent(dataParam,context);
            return;
        }
        RefreshEventData data = (RefreshEventData) this.data;
        LogUtils2.debug("DevAbstractEvent","refreshEvent handle,requestType:" + data.getRefreshType());
        // Refresh types 1, 2 and 4 to 7 refresh the UI; 3 and any other value do nothing.
        switch (data.getRefreshType()) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
                RailwaySdk.refreshUI();
                break;

        }
    }

    protected EventData parseData(String dataParam) {
        data = JsonUtils2.fromJson3(dataParam, RefreshEventData.class);
        return data;
    }

    /**
     * Parsing happens as a side effect and leaves its result in the shared data field, which
     * handleEvent then casts. A null parse result means this is not a refresh event.
     */
    protected boolean isRefreshEvent(String dataParam) {
        parseData(dataParam);
        if (data == null) {
            return false;
        }
        return Objects.equals(data.getEventType(), EventType.EVENT_REFRESH.toString());
    }
}
