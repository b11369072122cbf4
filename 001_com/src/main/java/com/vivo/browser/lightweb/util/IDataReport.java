package com.vivo.browser.lightweb.util;

import java.util.HashMap;

/**
 * The host app's reporter, set through LightWebConfig.Builder.dataReport: the light web sdk hands
 * its delayed single events (event id and parameters) to it.
 */
public interface IDataReport {
    void reportSingleDelayEvent(String eventId, HashMap<String, String> params);
}
