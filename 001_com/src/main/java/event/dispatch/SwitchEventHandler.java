/*
 * Applies on/off switch events. It parses the message as switch data, records the switch state
 * with the railway controller, and then acts per switch type: it syncs a global setting,
 * re-queries the bind state, or tears the assistant's railway service down when a switch turns
 * off. Messages of other event types go to the cached default handler. The context field comes
 * from the assistant business wrapper and persists across calls, because the factory reuses one
 * instance of this handler.
 */
package event.dispatch;

import android.content.Context;
import android.provider.Settings;

import com.vivo.railwaysdk.business.data.ProtocolBean;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.EventType;
import com.vivo.railwaysdk.connect.RailwayServiceApi;
import com.vivo.railwaysdk.controller.ChinaRailwayController;
import com.vivo.railwaysdk.event.data.EventData;
import com.vivo.railwaysdk.event.data.SwitchEventData;

import app.util2.GsonTool2;
import app.util2.Logger;
import assistant.business.BusinessWrapper;
import assistant.business.BusinessWrapperFactory2;
import feature.RailwaySdk;
import railway.helper.ComponentRegistry;
import railway3.RailwayStateCallback;
import railway3.RailwayTag;

import java.util.ArrayList;
import java.util.Objects;

public class SwitchEventHandler extends AbstractEventHandler {
    /**
     * Set only when the assistant wrapper exists; otherwise the value from an earlier event stays
     * in use, and it is null before any event.
     */
    Context context;

    /**
     * Does nothing when no assistant wrapper exists. Otherwise it stops scheduled work and the
     * train alarm, but only when the wrapper has a context. It then sends the registered service
     * API a ProtocolBean as JSON, carrying the disable function name and an empty second field,
     * and refreshes the wrapper's views with an empty list.
     */
    private void clearService(String funcName) {
        Logger.debug("DevAbstractEvent", "clear12306Service action : " + funcName);
        BusinessWrapper wrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
        if (wrapper != null) {
            Context context = wrapper.getContext();
            Logger.debug("DevAbstractEvent", "clear12306Service businessWrapper != null");
            if (context != null) {
                Logger.debug("DevAbstractEvent", "clear12306Service context != null");
                //停止定时任务
                ChinaRailwayController.getInstance(context).clear();
                //取消定时闹钟
                ChinaRailwayController.getInstance(context).cancelTrainAlarm();
            }
            RailwayTag tag = ComponentRegistry.getInstance(RailwayServiceApi.class);
            if (tag instanceof RailwayServiceApi) {
                ProtocolBean protocolBean = new ProtocolBean(funcName, "");
                ((RailwayServiceApi) tag).callbackData(GsonTool2.toJson3(protocolBean));
            }
            wrapper.notifyViews(new ArrayList<>());
        }
    }

    @Override
    public void handle(String message, Context context) {
        if (!isSwitchEvent(message)) {
            Logger.debug("DevAbstractEvent", "switchEvent intercept");
            setNext(EventHandlerFactory.getHandler(EventType.DEFAULT));
            super.handle(message, context);
            return;
        }
        BusinessWrapper wrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
        if (wrapper != null) {
            this.context = wrapper.getContext();
        }
        Logger.debug("DevAbstractEvent", "switchEvent handle");
        SwitchEventData switchEventData = (SwitchEventData) eventData;
        RailwaySdk.isAvailable();
        if (this.context != null) {
            // Receives the raw switch type and flag for every switch event, unknown types
            // included, before the per-type handling below.
            ChinaRailwayController.getInstance(this.context).updateBusinessState(switchEventData.getSwitchType(), switchEventData.isOn());
        }
        RailwaySdk.isAvailable();
        // Maps the flag to the 1/0 form that the global setting stores.
        int newValue = switchEventData.isOn() ? 1 : 0;
        Logger.debug("DevAbstractEvent", "SwitchType : " + switchEventData.getSwitchType() + "---newState : " + (newValue != 0));
        switch (switchEventData.getSwitchType()) {
            case "event_core_train_switch":
            case "event_core_switch":
                // Here context is the method parameter, not the field filled from the wrapper; the
                // same holds in the account-state branch.
                if (context != null) {
                    Logger.debug("DevAbstractEvent", "onEvent, context is not null");
                    // Both core switch types write the same global key. A missing key reads as 1,
                    // and the value is written only when it differs: old 1 and new 0 writes 0,
                    // while old 0 and new 0 writes nothing.
                    int oldValue = Settings.Global.getInt(context.getContentResolver(), "event_core_train_switch", 1);
                    Logger.debug("DevAbstractEvent", "onEvent, currentValue is : " + oldValue);
                    if (oldValue != newValue) {
                        Settings.Global.putInt(context.getContentResolver(), "event_core_train_switch", newValue);
                    }
                }
                Logger.debug("DevAbstractEvent", "superxValue is : " + newValue);
                // The disable message is sent on every off event, even when the setting already
                // held 0.
                if (newValue == 0) {
                    RailwayTag railwayTag = ComponentRegistry.getInstance(RailwayServiceApi.class);
                    if (railwayTag instanceof RailwayServiceApi) {
                        ProtocolBean protocolBean = new ProtocolBean("disableSuperxRailway_12306", "");
                        ((RailwayServiceApi) railwayTag).callbackData(GsonTool2.toJson3(protocolBean));
                    }
                }
                break;
            case "event_vivo_account_state":
                // On: re-query and store the bind state. Off: clear the service, then remove the
                // stored bind value through the parameter context.
                if (newValue != 0) {
                    queryBindState();
                } else {
                    clearService("disableVivoAccount_12306");
                    ChinaRailwayController.getInstance(context).removeBindValue();
                }
                break;
            case "event_train_switch":
            case "event_assistant_switch":
                // These switches act only when turned off; turning them on does nothing here.
                if (newValue == 0) {
                    clearService("disableAssistantRailway_12306");
                }
                break;
            case "event_12306_enabled":
                if (newValue == 0) {
                    clearService("disableRailway_12306");
                }
                break;
            default:
                break;
        }
    }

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
        eventData = GsonTool2.fromJson2(message, SwitchEventData.class);
        return eventData;
    }

    protected boolean isSwitchEvent(String message) {
        parseData(message);
        if (eventData == null) {
            return false;
        }
        return Objects.equals(eventData.getEventType(), EventType.EVENT_SWITCH.toString());
    }

}
