package app.http2;

import java.io.Closeable;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import app.util2.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Retries a request when the response is unsuccessful or the call throws a retryable IOException.
 * At most five calls are made in total.
 */
public class RetryInterceptor2 implements Interceptor {

    private static final String TAG = "RetryConnectInterceptor";

    public static void closeQuietly(Closeable close) {
        if (close != null) {
            try {
                close.close();
            } catch (Exception ignored) {
            }
        }
    }

    private Response proceed(Chain chain, Request request) throws IOException {
        return chain.proceed(request);
    }

    /**
     * Protocol errors, non-timeout interrupts, handshakes failed by a certificate error, and
     * unverified peers end the retry loop. Other IOExceptions are retried.
     */
    private boolean shouldRetry(IOException e) {
        if (e instanceof ProtocolException) {
            return false;
        }
        if (e instanceof InterruptedIOException) {
            return e instanceof SocketTimeoutException;
        }
        if (e instanceof SSLHandshakeException) {
            if (e.getCause() instanceof CertificateException) return false;
        }
        return !(e instanceof SSLPeerUnverifiedException);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = proceed(chain, request);
        // A successful first response returns at once and never enters the loop.
        if (response.isSuccessful()) return response;

        int tries = 0;

        // up to four more attempts after the first unsuccessful response
        do {
            if (tries != 0) Logger.warn(TAG, "do retry count:" + tries);
            tries++;
            try {
                // Each unsuccessful response is closed before the next attempt, so connections are
                // not held. If the last attempt throws, the response returned is one that is
                // already closed.
                closeQuietly(response); // pre-close last response
                response = proceed(chain, request);
                if (response.isSuccessful()) return response;
            } catch (IOException e) {
                if (!shouldRetry(e)) throw e;
            }
        } while (tries <= 3);

        return response;
    }
}
