/*
 * Turns an HTTP response body into a BaseResult<T> with Gson. convert reads the whole body as
 * text, hands it to an optional listener, and first parses it as a raw BaseResult to check the
 * code. An invalid code becomes an ApiException carrying the code, the message and the redirect.
 * Otherwise the same text is parsed again through the typed adapter, which must use up the whole
 * document.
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

import net.jalvovia.BodyConverter;
import net.jalvovia.Listener;

/**
 * 类名称: BaseResultConverter
 * 功能: 对应网络层，Gson转换器
 */
public class BaseResultConverter<T> implements BodyConverter<BaseResult<T>> {
    /**
     * Used when the response has no Content-Type, and as OkHttp's fallback when the type has no
     * charset parameter.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<BaseResult<T>> adapter;

    public BaseResultConverter(Gson gson, TypeAdapter<BaseResult<T>> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public BaseResult<T> convert(ResponseBody body, Listener l) throws IOException {
        // Reads the body into memory once, so the text can be parsed twice and also passed to the
        // listener.
        String text = body.string();
        if (l != null) {
            l.onMessage(text);
        }
        // Parsed untyped, so only the envelope fields are read and data is not bound to T yet.
        BaseResult br = gson.fromJson(text, BaseResult.class);
        if (br.isCodeInvalid()) {
            body.close();
            // msg is preferred; TextUtils.isEmpty treats null and "" alike, and either case falls
            // back to getMessage.
            throw new ApiException(br.getCode(), TextUtils.isEmpty(br.getMsg()) ? br.getMessage() : br.getMsg(), br.getRedirect());
        }

        MediaType contentType = body.contentType();
        Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
        InputStream inputStream = new ByteArrayInputStream(text.getBytes());
        Reader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);

        try {
            BaseResult<T> result = adapter.read(jsonReader);
            // Extra content after the top-level value, such as a second object, raises
            // JsonParseException.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonParseException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // The body is closed whether the adapter returns or throws.
            body.close();
        }
    }
}
