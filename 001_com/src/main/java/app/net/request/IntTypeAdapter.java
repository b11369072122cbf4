/*
 * Gson deserializer for Integer values that clamps numbers above Integer.MAX_VALUE to that
 * maximum.
 */
package app.net.request;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.quadedor.news.base.utils.DebugLogUtils;

import java.lang.reflect.Type;

/**
 * Gson把超过 Integer.MAX_VALUE 的数值转换成 Int 时会溢出为负数，此处将其截断为 Integer.MAX_VALUE
 */
public class IntTypeAdapter implements JsonDeserializer<Integer> {
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // If getAsInt throws NumberFormatException, the result stays 0.
        int intValue = 0;
        try {
            intValue = json.getAsInt();
            // A negative int is rechecked as a long. A genuine -5 therefore stays -5, while an
            // input such as 3000000000 is clamped to 2147483647.
            if (intValue < 0) {
                if (json.getAsLong() > Integer.MAX_VALUE) {
                    intValue = Integer.MAX_VALUE;
                    DebugLogUtils.logDebug("IntTypeAdapter deserialize() NumberFormatException,int result > Integer.MAX_VALUE");
                }
            }
        } catch (NumberFormatException e) {
            DebugLogUtils.logDebug(e.getMessage());
        }
        return intValue;
    }
}
