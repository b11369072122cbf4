/*
 * Supplies a converter only for okhttp3.Call. createConverter compares the type by identity and
 * returns null for any other type; for Call it returns an anonymous ConverterFactory with no
 * overrides.
 */
package net.fenbedor;

import com.vivo.hiboard.network.ServiceClient;

import net.jalvovia.ConverterFactory;

import java.lang.reflect.Type;

import okhttp3.Call;

public class CallAdapterFactory extends ConverterFactory.ConverterFactoryAdapter {
    public static CallAdapterFactory create() {
        return new CallAdapterFactory();
    }

    @Override
    public ConverterFactory<?> createConverter(Type type, ServiceClient serviceClient) {
        if (type != Call.class) {
            return null;
        }
        return new ConverterFactory<Call>() {
        };
    }
}
