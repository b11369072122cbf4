/*
 * Picks a Gson-based converter for a declared response type. findConverter builds a Gson adapter
 * for the full type. A parameterized type whose raw class can hold a BaseResult gets a
 * BaseResultConverter, which parses the whole envelope; any other type gets a DataConverter, which
 * parses only the data field.
 */
package network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.vivo.hiboard.network.response.BaseResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import net.jalvovia.BodyConverter;

/**
 * 类名称: GsonConverterFactory2
 * 功能: 对应网络层，Gson转换工厂
 */
public class GsonConverterFactory2 extends BodyConverter.BodyConverterAdapter {
    private final Gson gson;

    public GsonConverterFactory2(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory2 createDefault() {
        return create(new Gson());
    }

    public static GsonConverterFactory2 create(Gson gson) {
        if (gson == null) {
            // Fails at creation time rather than at the first response.
            throw new NullPointerException("gson == null");
        }
        return new GsonConverterFactory2(gson);
    }

    @Override
    public BodyConverter findConverter(Type type) {
        // The adapter is built for the full generic type before the branch, so either converter
        // gets it.
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        if (type instanceof ParameterizedType) {
            Type rawType = ((ParameterizedType)type).getRawType();
            // True when the raw type is BaseResult or one of its supertypes, for example
            // BaseResult<User>. A plain BaseResult is a Class, not a ParameterizedType, so it gets
            // a DataConverter.
            if (((Class)rawType).isAssignableFrom(BaseResult.class)) {
                return new BaseResultConverter<>(gson, adapter);
            }
        }
        return new DataConverter<>(gson, adapter);
    }
}
