package events;

import org.json.JSONObject;

/**
 * Every method is keyed by eventId. For recordDuration, recordDurationError and recordError,
 * durationMs is in milliseconds. The mark methods take a timestamp whose unit this interface does
 * not fix, so implementations and callers must agree on it. recordDurationError and recordError
 * share the same parameters, and implementations tell them apart only by the method called.
 */
public interface PlayListeners {

    /**
     * 记录时长（毫秒） 。
     *
     * @param eventId     事件ID。
     */
    void recordDuration(String eventId, long durationMs);

    /**
     * 记录时长（毫秒）并携带异常信息。
     *
     * @param eventId     事件ID。
     * @param throwable   异常。
     */
    void recordDurationError(String eventId, long durationMs, Exception throwable);

    /**
     * 记录文本信息。
     *
     * @param eventId     事件ID。
     * @param text        文本内容。
     */
    void recordText(String eventId, String text);

    /**
     * 记录JSON信息。
     *
     * @param eventId     事件ID。
     * @param json        JSON对象。
     */
    void recordJson(String eventId, JSONObject json);

    /**
     * 记录异常信息。
     *
     * @param eventId     事件ID。
     * @param throwable   异常。
     */
    void recordError(String eventId, long durationMs, Exception throwable);

    /**
     * 标记事件开始。
     *
     * @param eventId     事件ID。
     */
    void markStart(String eventId, long timestamp);

    /**
     * 标记事件结束。
     *
     * @param eventId     事件ID。
     */
    void markEnd(String eventId, long timestamp);

    /**
     * 标记事件暂停。
     *
     * @param eventId     事件ID。
     */
    void markPause(String eventId, long timestamp);

    /**
     * 标记事件恢复。
     *
     * @param eventId     事件ID。
     */
    void markResume(String eventId, long timestamp);

    /**
     * 标记事件成功。
     *
     * @param eventId     事件ID。
     */
    void markSuccess(String eventId, long timestamp);

    /**
     * 标记事件失败。
     *
     * @param eventId     事件ID。
     */
    void markFailure(String eventId, long timestamp);

    /**
     * 标记事件超时。
     *
     * @param eventId     事件ID。
     */
    void markTimeout(String eventId, long timestamp);

    /**
     * 标记事件取消。
     *
     * @param eventId     事件ID。
     */
    void markCancel(String eventId, long timestamp);

    /**
     * 标记事件重试。
     *
     * @param eventId     事件ID。
     */
    void markRetry(String eventId, long timestamp);

    /**
     * 标记事件跳过。
     *
     * @param eventId     事件ID。
     */
    void markSkip(String eventId, long timestamp);

    /**
     * 标记事件队列。
     *
     * @param eventId     事件ID。
     */
    void markQueued(String eventId, long timestamp);

    /**
     * 标记事件分发。
     *
     * @param eventId     事件ID。
     */
    void markDispatched(String eventId, long timestamp);

    /**
     * 标记事件完成。
     *
     * @param eventId     事件ID。
     */
    void markCompleted(String eventId, long timestamp);

    /**
     * 标记事件中止。
     *
     * @param eventId     事件ID。
     */
    void markAborted(String eventId, long timestamp);

}
