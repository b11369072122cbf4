/*
 * Turns any throwable from a network call into a ResponseThrowable that carries a numeric code
 * string and a readable message. The first matching branch wins, and the chain runs from specific
 * exception types to general ones.
 */
package network.error;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.vivo.mirafen.network.exception.ApiException;
import com.vivo.mirafen.network.exception.ResponseThrowable;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class NetworkExceptionMapper {

    public static ResponseThrowable toResponseThrowable(Throwable throwable) {
        ResponseThrowable ex;
        // Server errors keep their own code, message and redirect. An empty code becomes 100000,
        // and any exception while copying falls back to 100008 with server_error.
        if (throwable instanceof ApiException) {
            ApiException httpException = (ApiException) throwable;
            try {
                String statusCode = httpException.mCode;
                ex = !TextUtils.isEmpty(statusCode) ? new ResponseThrowable(throwable, statusCode) :
                        new ResponseThrowable(throwable, "100000");
                ex.message = httpException.mMessage;
                ex.redirect = httpException.mRedirect;
            } catch (Exception e) {
                ex = new ResponseThrowable(throwable, "100008");
                ex.message = "server_error";
            }
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            ex = new ResponseThrowable(throwable, "100001");
            ex.message = "parse_error illegal json";
        } else if (throwable instanceof ConnectException) {
            ex = new ResponseThrowable(throwable, "100003");
            ex.message = "No network connection. Please connect to the network and try again.";
        } else if (throwable instanceof UnknownHostException) {
            ex = new ResponseThrowable(throwable, "100007");
            ex.message = "Could not find the mainframe, please check your host";
        } else if (throwable instanceof SSLHandshakeException) {
            ex = new ResponseThrowable(throwable, "100005");
            ex.message = "Certificate verification failure";
        } else if (throwable instanceof ConnectTimeoutException) {
            ex = new ResponseThrowable(throwable, "100006");
            ex.message = "Network timeout. Try again later";
        } else if (throwable instanceof SocketTimeoutException) {
            ex = new ResponseThrowable(throwable, "100006");
            ex.message = "Network timeout. Try again later";
        } else if (throwable instanceof SocketException) {
            ex = new ResponseThrowable(throwable, "100002");
            ex.message = "Network outages.";
        } else if (throwable instanceof IOException) {
            ex = new ResponseThrowable(throwable, "100009");
            ex.message = "IO exception";
        } else {
            ex = new ResponseThrowable(throwable, "100000");
            ex.message = "Unknown error: " + throwable.getMessage();
        }
        return ex;
    }
}
