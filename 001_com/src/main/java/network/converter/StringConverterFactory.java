/*
 * Supplies a StringConverter only when the requested type is exactly String, and returns null for
 * every other type.
 */
package network.converter;

import java.lang.reflect.Type;

import net.jalvovia.BodyConverter;

public class StringConverterFactory extends BodyConverter.BodyConverterAdapter {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public BodyConverter findConverter(Type type) {
        // Compares Class identity, so CharSequence or Object gets null, not a converter.
        if (type == String.class) {
            return new StringConverter();
        }
        return null;
    }
}
