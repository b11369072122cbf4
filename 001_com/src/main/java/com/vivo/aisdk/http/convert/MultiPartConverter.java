/*
 * Decodes a multipart OkHttp response into a field map, using the boundary taken from the
 * Content-Type header. The map goes to the subclass's doConvert only when its code field equals
 * the string "0". An empty or undecodable body yields null and a missing or nonzero code throws
 * ServerErrorException. A JSONException from doConvert is rethrown as ServerErrorException.
 */
package com.vivo.aisdk.http.convert;

import com.vivo.aisdk.exception.AISdkInnerException;
import com.vivo.aisdk.exception.ServerErrorException;
import com.vivo.aisdk.http.decoder.ContentTypeParser;
import com.vivo.aisdk.http.decoder.MultiPartDecoder;
import com.vivo.aisdk.support.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

/**
 * @Description: multi-part convert
 */
public abstract class MultiPartConverter<T> implements IConverter<T> {


    private static final String KEY_CODE = "code";


    @Override
    public T convert(Response origin) throws IOException, ServerErrorException, AISdkInnerException {

        LogUtils.i("response convert ");
        if(origin == null || origin.body() == null) {
            LogUtils.i("server response is null!");
            throw new ServerErrorException("server response null!!!");
        }

        ResponseBody body = origin.body();
        if(body == null) {
            LogUtils.i("Http server error! plz check server!");
            throw new ServerErrorException("something wrong happened in server.");
        }

        T t = null;
        Map<String, Object> map = null;

        try {
            InputStream input = origin.body().byteStream();
            String contentType = origin.headers().get("Content-Type");

            String boundary = ContentTypeParser.extractBoundary(contentType);
            // Without a boundary the map stays null, and the method returns null rather than
            // throwing.
            if(boundary != null){
                map = MultiPartDecoder.decode(input, boundary.getBytes());
            }

            if(map == null || map.size() == 0) {
                return null;
            }

            Object code = map.get(KEY_CODE);
            if(code == null) {
                //response no code, server error.
                throw new ServerErrorException("Http server error! code is null!");
            }

            // The code value must be a String. Any other type fails the cast, and that
            // ClassCastException falls into the generic catch below.
            String value = (String)code;
            if(!"0".equals(value)) {
                LogUtils.i("Http server error! code == " + value);
                throw new ServerErrorException("Http server error! code not equals 0");
            }

            t = this.doConvert(map);

        } catch (AISdkInnerException | ServerErrorException | IOException e) {
            LogUtils.e("MultiPart Convert error! " + e.getMessage());
            throw e;
        } catch (JSONException e) {
            LogUtils.e("MultiPart Convert error! " + e.getMessage());
            throw new ServerErrorException("json parse error");
        } catch (Exception e) {
            LogUtils.e("MultiPart Convert error! " + e.getMessage());
        }

        return t;
    }

    protected abstract T doConvert(Map<String, Object> map) throws Exception;


}
