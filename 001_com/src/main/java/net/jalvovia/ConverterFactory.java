/*
 * Holds only a nested abstract adapter, which must build a ConverterFactory for a given type and
 * ServiceClient.
 */
package net.jalvovia;

import java.lang.reflect.Type;

import com.vivo.hiboard.network.ServiceClient;

public interface ConverterFactory<T> {
    public static abstract class ConverterFactoryAdapter {
        public abstract ConverterFactory<?> createConverter(Type type, ServiceClient serviceClient);
    }
}
