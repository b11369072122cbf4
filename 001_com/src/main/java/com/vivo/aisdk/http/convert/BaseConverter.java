/*
 * Reads an OkHttp response body as a JSON object and checks the server's status fields in a fixed
 * order. A top-level retcode of 10000 and any nonzero code become ServerErrorException, code 20000
 * becomes IllegalUseException, and malformed JSON becomes ServerErrorException. The parsed object
 * reaches the subclass's doConvert only when code is 0. The HTTP status is never read; only the
 * JSON fields decide the outcome.
 */
package com.vivo.aisdk.http.convert;

import android.text.TextUtils;

import com.vivo.aisdk.exception.AISdkInnerException;
import com.vivo.aisdk.exception.IllegalUseException;
import com.vivo.aisdk.exception.ServerErrorException;
import com.vivo.aisdk.support.LogUtils;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: base convert
 */
public abstract class BaseConverter<T> implements IConverter<T> {

    @Override
    public T convert(Response origin) throws IOException, ServerErrorException, AISdkInnerException {

        //server response is null
        if(origin == null || origin.body() == null) {
            LogUtils.i("server response is null!");
            throw new ServerErrorException("server response null!!!");
        }

        ResponseBody body = origin.body();
        if(body == null) {
            LogUtils.i("Http server error! plz check server!");
            throw new ServerErrorException("something wrong happened in server.");
        }

        // string() consumes the body, so it can be read only once per response; the text is kept
        // in result for later error messages.
        String result = body.string();
        LogUtils.d("onResponse : " + result);

        try {
            JSONObject jsonResult = new JSONObject(result);

            //最外层retcode为10000表示服务端错误
            int retcode = jsonResult.optInt("retcode");
            LogUtils.d("retcode = " + retcode);
            
            if(retcode == 10000) {
                LogUtils.i("Http server error! plz check server!");
                throw new ServerErrorException("something wrong happened in server.");
            }

            //业务错误，code != 0
            int code = jsonResult.optInt("code");
            String logId = jsonResult.optString("logId");
            if(!TextUtils.isEmpty(logId)) {
                LogUtils.i("logId = " + logId + ", server response code = " + code);
            } else {
                LogUtils.i("server response code = " + code);
            }
            
            String requestId = jsonResult.optString("requestId");
            if(!TextUtils.isEmpty(requestId)) {
                LogUtils.i("requestId = " + requestId + ", server response code = " + code);
            }

            //参数错误，抛出用户错误使用异常
            if(code == 20000) {
                throw new IllegalUseException("Plz check the input params " + result);
            }

            //非0
            if(code != 0) {
                LogUtils.i("Http onResponse code != 0, check server! " + result);
                throw new ServerErrorException("something wrong happened in server.");
            }

            //code=0
            return this.doConvert(jsonResult);

        } catch (JSONException e) {
            LogUtils.i("json parse error! plz check response data and parse rule");
            e.printStackTrace();
            throw new ServerErrorException("something wrong in json data, plz check the server");
        }

    }

    /**
     * Receives an object whose code is 0. A JSONException thrown here is caught by convert and
     * rethrown as ServerErrorException.
     */
    protected abstract T doConvert(JSONObject origin) throws JSONException;

}
