package reporthelper;

import com.quadedor.vv.baselibrary.utils.KxkConcurrentHashMap;
import com.quadedor.vv.netlibrary.JsonUtils;

import java.util.Map;

/** Turns a report bean into the parameter map a play report is sent with (null values left out). */
public class ReportParamsBuilder {

    public static KxkConcurrentHashMap<String, String> build(Object reportBean) {
        KxkConcurrentHashMap<String, String> map = new KxkConcurrentHashMap<>();
        if (reportBean == null) {
            return map;
        }
        Map<String, String> values = JsonUtils.toMap(reportBean);
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return map;
    }
}
