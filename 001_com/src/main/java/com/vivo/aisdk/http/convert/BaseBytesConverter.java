/*
 * Turns an OkHttp response into the raw body bytes. A missing response or body, or any HTTP status
 * other than 200, is rejected with ServerErrorException before anything is read.
 */
package com.vivo.aisdk.http.convert;

import com.vivo.aisdk.exception.ServerErrorException;
import com.vivo.aisdk.support.LogUtils;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @Description: base byte[] convert
 */
public class BaseBytesConverter implements IConverter<byte[]>{

    @Override
    public byte[] convert(Response origin) throws ServerErrorException, IOException{

        if(origin == null || origin.body() == null) {
            LogUtils.i("server response is null!");
            throw new ServerErrorException("server response null!!!");
        }

        //server response code not equals 200
        int retcode = origin.code();
        LogUtils.i("server response is " + retcode);
        // Only exactly 200 passes, so other success codes such as 204 are rejected too.
        if(retcode != 200) {
            throw new ServerErrorException("something wrong happened in server.");
        }

        ResponseBody body = origin.body();
        if(body == null) {
            LogUtils.i("Http server error! plz check server!");
            throw new ServerErrorException("something wrong happened in server.");
        }

        // bytes() reads the whole body into memory in one call.
        return body.bytes();
    }

}
