package app.track;

import java.util.Map;

/**
 * Adds parameters to a tracking event; both methods return a RequestBuilder so calls can be
 * chained.
 */
public interface TrackParamsBuilder {

    /**
     * 通过key-value的方式，为事件添加参数
     *
     * @param value 参数值
     */
    RequestBuilder putParam(String key, Object value);

    /**
     * 将map中的所有key-value传入到事件中
     *
     * @param map 参数map
     */
    RequestBuilder putAllParams(Map<String, Object> map);
}
