/*
 * Handles switch events that carry a switchType and an on flag. One type turns the whole SDK on or
 * off. The other mirrors the flag into a global system setting, then either syncs data or tells
 * the server side the feature is off. Events of any other type go on to the default handler, which
 * ends the chain.
 */
package com.norsabex.flightsdk.event.factory;

import android.content.Context;
import android.provider.Settings;

import com.norsabex.flightsdk.business.api.INorsabexBaseService;
import com.norsabex.flightsdk.business.data.ProtocolBean;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.impl.ServiceManager;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.EventType;
import com.norsabex.flightsdk.common.GsonTool;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.connect.INorsabexServerService;
import com.norsabex.flightsdk.event.data.EventData;
import com.norsabex.flightsdk.event.data.SwitchEventData;
import com.norsabex.flightsdk.init.NorsabexSdk;

import java.util.Objects;

public class DevSwitchEvent extends DevAbstractEvent {

    /**
     * This value is both a switchType in the payload and the key of the Settings.Global entry
     * written below.
     */
    public static final String SWITCH_SUPERX_FLIGHT = "switch_superx_flight";
    public static final String SWITCH_ASSISTANT_FLIGHT = "switch_assistant_flight";

    @Override
    protected EventData jsonToBean(String eventData) {
        return (mEventData = GsonTool.fromJson(eventData, SwitchEventData.class));
    }

    @Override
    protected boolean onIntercept(String eventData) {
        EventData data = jsonToBean(eventData);
        return Objects.equals(data.getEventType(), EventType.EVENT_SWITCH.toString());
    }

    @Override
    public void onEvent(String eventData) {
        if (!onIntercept(eventData)) {
            LogTool.d(TAG, "switchEvent intercept eventData:" + eventData);
            // This is the last typed handler in the chain, so unmatched events end at
            // DefaultDevEvent.
            setNext(DevEventFactory.getDevEventByEventType(EventType.DEFAULT));
            super.onEvent(eventData);
            return;
        }
        LogTool.d(TAG, "switchEvent handle eventData:" + eventData);
        SwitchEventData switchEventData = (SwitchEventData) mEventData;
        String switchType = switchEventData.getSwitchType();
        // A payload with no switchType falls through to the default case.
        switch (Objects.toString(switchType, "")) {
            case (SWITCH_ASSISTANT_FLIGHT):
                // Disabling through enableNorsabex can clear the SDK init flag, so later NorsabexSdk
                // calls are ignored until init runs again.
                NorsabexSdk.enableNorsabex(switchEventData.isOn());
                break;
            case (SWITCH_SUPERX_FLIGHT):
                // Wrapper of the ASSISTANT business. When it or its context is missing, the
                // setting write is skipped but the on/off handling below still runs.
                DefaultBusinessWrapper wrapper =
                        BusinessWrapperFactory.getBusinessWrapperByBusinessType(
                                BusinessType.ASSISTANT);
                int superxValue = switchEventData.isOn() ? 1 : 0;
                Context context = wrapper != null ? wrapper.getContext() : null;
                if (null != context) {
                    LogTool.d(TAG, "switchEvent, context is not null");
                    // An absent key reads as 1. So turning on with no stored value writes nothing,
                    // while turning off writes 0; the write happens only when the stored value
                    // differs. Writing Settings.Global needs the WRITE_SECURE_SETTINGS permission.
                    int flight = Settings.Global.getInt(context.getContentResolver(),
                            SWITCH_SUPERX_FLIGHT,
                            1);
                    if (flight != superxValue)  {
                        Settings.Global.putInt(context.getContentResolver(),
                                SWITCH_SUPERX_FLIGHT,
                                superxValue);
                    }
                }
                LogTool.d(TAG, "switchEvent superxValue is : " + superxValue);
                // The setting is already written at this point, so an unbound account still keeps
                // the new value; isNorsabexBind also returns false before init, which skips the
                // sync.
                if (switchEventData.isOn()) {
                    if (!NorsabexSdk.isNorsabexBind()) {
                        LogTool.d(TAG, "switchEvent enableSuperxNorsabex don't bind");
                        return;
                    }
                    if (null != wrapper) {
                        // 调用同步
                        wrapper.syncNorsabexNetData("switchChange");
                    }
                } else {
                    // Turning off notifies the server side with a "disableSuperxNorsabex" protocol
                    // message whose payload is empty.
                    INorsabexBaseService service = ServiceManager.getService(INorsabexServerService.class);
                    // The instanceof test also covers a null result from the service lookup.
                    if (service instanceof INorsabexServerService) {
                        INorsabexServerService serverService = (INorsabexServerService) service;
                        ProtocolBean protocolBean = new ProtocolBean("disableSuperxNorsabex", "");
                        serverService.callbackData(GsonTool.toJson(protocolBean));
                    }
                }
                break;
            default:
                break;
        }
    }
}
