/*
 * Returns value, or defaultVal when value is null. defaultVal must not be null.
 */
package app.host;

import java.util.Objects;

public final class ObjectDefaults {

    public static <T> T orDefault(T value, T defaultVal) {
        return value != null ? value : (T) Objects.requireNonNull(defaultVal, "defaultObj");
    }

}
