/*
 * Third link of the event chain, handling on/off switch events. After parsing the raw JSON as
 * switch data, it stores the setting with the railway controller when a context is known, then
 * reacts per switch type. Turning a switch off mostly clears cached railway data, sends a protocol
 * message to the service and notifies the assistant views with an empty list. Turning the account
 * switch on re-queries the bind state. Events of any other type are forwarded to the default
 * handler, which ends the chain.
 */
package app.railway.event;

import android.content.Context;
import android.provider.Settings;

import app.business.BaseBusinessWrapper;
import app.business.BusinessWrapperFactory2;
import app.device.BaseServiceInterface;
import app.device.BindStateCallback;
import app.logging.JsonUtils2;
import app.logging.LogUtils2;
import app.railway.manager.RailwaySdk;
import app.railway2.ComponentRegistry;
import app.railway3.RailwayController;
import app.storage.MmkvStorage2;

import com.dorrelix.trainsdk.business.data.ProtocolBean;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.EventType;
import com.dorrelix.trainsdk.connect.RailwayServiceContract;
import com.vivo.railwaysdk.event.data.EventData;
import com.vivo.railwaysdk.event.data.SwitchEventData;

import java.util.ArrayList;
import java.util.Objects;

public class SwitchEvent extends AbstractEvent {
    /**
     * Holds the context taken from the assistant business wrapper on each switch event, and keeps
     * its last value when the wrapper is missing. The handleEvent parameter of the same name
     * shadows it, so only code written as this.context reads this field.
     */
    Context context;

    /**
     * Shared teardown for a switch turned off; the type string becomes the protocol message sent
     * to the service. Nothing happens without an assistant wrapper. The cache is cleared only when
     * the wrapper has a context. The service is called only when the registry returns a
     * RailwayServiceContract, so a null result skips the call.
     */
    private void clearService(String type) {
        LogUtils2.debug("DevAbstractEvent", "clearCrgtService action : " + type);
        BaseBusinessWrapper businessWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
        if (businessWrapper != null) {
            Context context = businessWrapper.getContext();
            LogUtils2.debug("DevAbstractEvent", "clearCrgtService businessWrapper != null");
            if (context != null) {
                LogUtils2.debug("DevAbstractEvent", "clearCrgtService context != null");
                RailwayController.getInstance(context).clearCache();
                RailwayController.getInstance(context).clearCacheData();
            }
            BaseServiceInterface serviceInterface = ComponentRegistry.getComponent(RailwayServiceContract.class);
            if (serviceInterface instanceof RailwayServiceContract) {
                ProtocolBean protocolBean = new ProtocolBean(type, "");
                ((RailwayServiceContract) serviceInterface).callbackData(JsonUtils2.toJson4(protocolBean));
            }
            // Views are notified with an empty list even when the cache or service steps above
            // were skipped.
            businessWrapper.notifyViews(new ArrayList<>());
        }
    }

    @Override
    public void handleEvent(String dataParam, Context context) {
        if (!isSwitchEvent(dataParam)) {
            LogUtils2.debug("DevAbstractEvent", "switchEvent intercept");
            setNext(EventFactory.getEvent(EventType.DEFAULT));
            super.handleEvent(dataParam, context);
            return;
        }
        BaseBusinessWrapper businessWrapper = BusinessWrapperFactory2.get(BusinessType.ASSISTANT);
        if (businessWrapper != null) {
            this.context = businessWrapper.getContext();
        }

        LogUtils2.debug("DevAbstractEvent", "switchEvent handle");

        SwitchEventData switchEventData = (SwitchEventData) this.data;
        RailwaySdk.isRailwayAvailable();

        // The setting is stored only when a context is known, whether from this event or an
        // earlier one.
        if (this.context != null) {
            RailwayController.getInstance(this.context).updateUserSetting(
                    switchEventData.getSwitchType(), switchEventData.isOn());
        }

        RailwaySdk.isRailwayAvailable();

        boolean newState = switchEventData.isOn();
        LogUtils2.debug("DevAbstractEvent", "SwitchType : " + switchEventData.getSwitchType() + "---newState : " + newState);


        // A null switch type becomes an empty string and matches no case.
        switch (Objects.toString(switchEventData.getSwitchType(), "")) {
            case "event_crgt_enabled":
                if (!newState) {
                    clearService("disableRailway");
                }
                break;
            case "event_vivo_account_state":
                if (newState) {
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
                } else {
                    // Account turned off: besides the shared teardown, this resets the stored open
                    // id, the last update time, and the train token with its deadline, in that
                    // order. The two controller calls use the context parameter, not the field.
                    clearService("disableVivoAccount");
                    RailwayController.getInstance(context).setOpenId(null);
                    RailwayController.getInstance(context).setLastUpdateTime(0L);
                    MmkvStorage2.openStore("crgecent_data").putString("trainToken", null);
                    MmkvStorage2.openStore("crgecent_data").putLong("trainTokenDeadlineTime", 0L);
                }
                break;
            case "event_assistant_switch":
            case "event_train_switch":
                if (!newState) {
                    clearService("disableAssistantRailway");
                }
                break;
            case "event_core_switch":
            case "event_core_train_switch":
                // Here context is the method parameter. The global setting, read with a default of
                // 1 when absent, is written only when it differs from the new state mapped to 1 or
                // 0. For example, an absent setting with the switch off reads 1, which differs
                // from 0, so 0 is written.
                if (context != null) {
                    LogUtils2.debug("DevAbstractEvent", "onEvent, context is not null");
                    int superxValue = Settings.Global.getInt(context.getContentResolver(), "event_core_train_switch", 1);
                    if (superxValue != (newState ? 1 : 0)) {
                        Settings.Global.putInt(context.getContentResolver(), "event_core_train_switch", newState ? 1 : 0);
                    }
                }
                LogUtils2.debug("DevAbstractEvent", "superxValue is : " + (newState ? 1 : 0));

                // Turning the core switch off sends a protocol message to the service without
                // clearing caches or views.
                if (!newState) {
                    BaseServiceInterface serviceInterface = ComponentRegistry.getComponent(RailwayServiceContract.class);
                    if (serviceInterface instanceof RailwayServiceContract) {
                        ProtocolBean protocolBean = new ProtocolBean("disableSuperxRailway", "");
                        ((RailwayServiceContract) serviceInterface).callbackData(JsonUtils2.toJson4(protocolBean));
                    }
                }
                break;
        }


    }

    protected EventData parseData(String dataParam) {
        data = JsonUtils2.fromJson3(dataParam, SwitchEventData.class);
        return data;
    }

    /**
     * Parses into the shared data field first. A null parse result or another event type forwards
     * to the default handler.
     */
    protected boolean isSwitchEvent(String dataParam) {
        parseData(dataParam);
        if (data == null) {
            return false;
        }
        return Objects.equals(data.getEventType(), EventType.EVENT_SWITCH.toString());
    }
}
