/*
 * Reads only the data field of a response and binds it to T with Gson. Like BaseResultConverter,
 * it reads the body once, notifies the listener, and throws ApiException when the raw BaseResult
 * code is invalid, here without a redirect. org.json then takes the data member as a string, which
 * the typed adapter reads again and must use up completely.
 */
package network.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.vivo.mirafen.network.exception.ApiException;
import com.vivo.hiboard.network.response.BaseResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import net.jalvovia.BodyConverter;
import net.jalvovia.Listener;

/**
 * 类名称: DataConverter
 * 功能: 对应网络层，解析响应中的data字段
 */

public class DataConverter<T> implements BodyConverter<T> {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public DataConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody body, Listener l) throws IOException {
        String text = body.string();
        if (l != null) {
            l.onMessage(text);
        }
        BaseResult br = gson.fromJson(text, BaseResult.class);
        if (br.isCodeInvalid()) {
            body.close();
            // The message falls back to getMessage when msg is null or empty.
            throw new ApiException(br.getCode(), TextUtils.isEmpty(br.getMsg()) ? br.getMessage() : br.getMsg());
        }


        MediaType contentType = body.contentType();
        Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(text);
        } catch (JSONException e) {
            // sneakyThrow rethrows the checked JSONException as it is, without wrapping; the throw
            // keyword only satisfies the compiler, since the call never returns.
            throw sneakyThrow(e);
        }
        // optString gives "" when data is missing; an object value comes back as its JSON text, so
        // {"code":0,"data":{"id":1}} yields {"id":1} for the adapter.
        String dataString = jsonObject.optString("data");

        InputStream inputStream = new ByteArrayInputStream(dataString.getBytes());
        Reader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);

        try {
            T result = adapter.read(jsonReader);
            // Trailing content after the data value raises JsonParseException.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonParseException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            body.close();
        }
    }

    // 将受检异常原样抛出，不做包装
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
