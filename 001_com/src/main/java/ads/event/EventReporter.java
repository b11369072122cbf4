/*
 * Declares two callbacks that send single or trace events with string-keyed attributes.
 */
package ads.event;

import java.util.Map;

public interface EventReporter {
    void reportSingleEvent(int i, String str, Map<String, String> map);

    void reportTraceEvent(int i, int i2, String str, Map<String, String> map);
}
