/*
 * Contract for turning an OkHttp ResponseBody into a T; the nested adapter's default findConverter
 * returns null for every type.
 */
package net.jalvovia;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public interface BodyConverter<T> {
    T convert(ResponseBody responseBody, Listener listener) throws IOException;

    public static abstract class BodyConverterAdapter {
        public BodyConverter findConverter(Type type) {
            return null;
        }
    }
}
