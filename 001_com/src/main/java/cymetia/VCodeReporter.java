/*
 * Contract EventReporter uses: init is called once before reporting, then single and trace events
 * are reported by ID.
 */
package cymetia;

import java.util.Map;

public interface VCodeReporter {

    /**
     * 初始化
     */
    void init();

    /**
     * 单次事件
     */
    void reportSingleEvent(String eventId, Map<String, String> params);

    /**
     * 链路事件
     */
    void reportTraceEvent(String eventId, Map<String, String> params);
}
