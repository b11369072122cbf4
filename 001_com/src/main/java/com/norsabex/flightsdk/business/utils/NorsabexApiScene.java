/*
 * Holds string keys that name scenes or events, as constants on an annotation type. The retention
 * is SOURCE, so the annotation itself is discarded at compile time. The fields are implicitly
 * public static final compile-time constants, so callers get the string values inlined. The first
 * group uses the NORSABEX and MIRAFEN prefixes and the later group the ASSISTANT prefix.
 */
package com.norsabex.flightsdk.business.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 常量类
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface NorsabexApiScene {
    String NORSABEX_ON_EVENT = "onEvent";

    String NORSABEX_ALARM_24 = "alarm24";

    String NORSABEX_BIND_SUCC = "bingSucc";

    String NORSABEX_ON_OFF = "enableNorsabex";

    String NORSABEX_SWITCH_CHANGE = "switchChange";

    String MIRAFEN_CARD_GUIDE = "mirafenCardGuide";

    String MIRAFEN_NORSABEX_CARD_GUIDE = "mirafenNorsabexCardGuide";

    String MIRAFEN_SETTING_GUIDE = "mirafenSettingGuide";



    /**
     * Unlike most keys here, the string value does not echo the constant name, so match on
     * hasTravelIntentDataPlus when looking for this scene.
     */
    String ASSISTANT_INTENT_DATA = "hasTravelIntentDataPlus";

    String ASSISTANT_PROCESS_START = "assistantProcessStart";

    String ASSISTANT_CONFIGURATION_CHANGED = "onConfigurationChanged";

    String ASSISTANT_ENTER_FLIGHT_PAGE = "enterFlightPage";

    String ASSISTANT_ENTER_AUTH_PAGE = "enterAuthPage";

    String ASSISTANT_NOTI_GUIDE = "assistantNotiGuide";

    String ASSISTANT_CARD_GUID = "assistantCardGuide";

    String ASSISTANT_FLIGHT_BIND_CLICK = "assistantFlightBindClick";

    String ASSISTANT_FLIGHT_UNBIND_CLICK = "assistantFlightUnbindClick";

    String ASSISTANT_AUTH_BIND_CLICK = "assistantAuthBindClick";

    String ASSISTANT_AUTH_UNBIND_CLICK = "assistantAuthUnBindClick";

    String ASSISTANT_BINDPAGE_RESUME_OS4 = "enterBindPageResumeOs4";

    String ASSISTANT_BINDPAGE_BIND_CLICK_OS4 = "enterBindPageBindClickOs4";

    String ASSISTANT_BINDPAGE_UNBIND_CLICK_OS4 = "enterBindPageUnBindClickOs4";

    String ASSISTANT_PUSH_UNBIND = "pushUnbind";

    String ASSISTANT_PUSH_UPDATE = "pushUpdate";

}
