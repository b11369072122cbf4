/*
 * Turns any network-call failure into one exception with an int code and keeps the original as the
 * cause. handleException passes Retrofit HTTP errors through with their status code. Other
 * failures get fixed codes from 1000 to 1006, according to the throwable's type.
 */
package com.vivo.railwaysdk.network.exception;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;

import java.io.NotSerializableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public class NetworkCallFailedException extends Exception {

    private int code;

    /**
     * This field backs the getMessage override, which hides the cause's toString text that
     * super(throwable) would otherwise report.
     */
    private String message = "";

    public NetworkCallFailedException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        // Can be null when the cause has no message, despite the "" initializer.
        this.message = throwable.getMessage();
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * The branches are tested in order and the first match wins. An UnknownHostException gives
     * 1001, an HTTP 500 gives 500, and an unlisted IOException falls through to 1000.
     */
    public static NetworkCallFailedException handleException(Throwable e) {
        NetworkCallFailedException exception;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            exception = new NetworkCallFailedException(e, httpException.code());
            exception.message = httpException.getMessage();
        } else if (e instanceof SocketTimeoutException
                || e instanceof ConnectException
                || e instanceof ConnectTimeoutException
                || e instanceof UnknownHostException) {
            exception = new NetworkCallFailedException(e, 1001);
        } else if (e instanceof NullPointerException) {
            exception = new NetworkCallFailedException(e, 1002);
        } else if (e instanceof SSLHandshakeException) {
            exception = new NetworkCallFailedException(e, 1003);
        } else if (e instanceof ClassCastException) {
            exception = new NetworkCallFailedException(e, 1004);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof JsonSerializer
                || e instanceof NotSerializableException
                || e instanceof ParseException) {
            exception = new NetworkCallFailedException(e, 1005);
        } else if (e instanceof IllegalStateException) {
            exception = new NetworkCallFailedException(e, 1006);
            exception.message = e.getMessage();
        } else {
            exception = new NetworkCallFailedException(e, 1000);
        }
        // Runs after every branch, so the message always ends up as the original throwable's
        // message.
        exception.message = e.getMessage();
        return exception;
    }
}
