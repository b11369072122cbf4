/*
 * Runs an OkHttp request through Cronet's HttpURLConnection and turns the result back into an
 * OkHttp Response. intercept() stores the call, its event listener and a CronetInfoReport in
 * fields, then starts a Timer that fires after the client's connect timeout. proceedWithCronet()
 * configures the connection, writes any body, connects and builds the Response from the
 * connection's status, headers and body stream. Cronet callbacks forward finish and download data
 * to the report. cancel(String) disconnects and closes the streams held in the shared fields. Each
 * intercept() call overwrites these fields, so an instance holds the state of its most recent
 * request.
 */
package com.vivo.network.okhttp3.vivo.cronet;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Headers;
import com.vivo.network.okhttp3.Interceptor;
import com.vivo.network.okhttp3.MediaType;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Protocol;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.RequestBody;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.ResponseBody;
import com.vivo.network.okhttp3.internal.Util;
import com.vivo.network.okhttp3.internal.http.RealInterceptorChain;
import com.vivo.network.okhttp3.vivo.Interface.ICallExtension;
import com.vivo.network.okhttp3.vivo.monitor.MonitorEventListener;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okio.Buffer;

import org.chromium.net.CronetEngine;
import org.chromium.net.RequestFinishedInfo;
import org.chromium.net.urlconnection.CronetHttpURLConnection;
import org.chromium.vivo.CronetDataReceivedCallback;

public class CronetInterceptor implements Interceptor {

    private static final String TAG = "CronetInterceptor";
    /**
     * Value stored in mErrorMessage by the timer task; both the catch in proceedWithCronet and
     * cancel() compare against it to tell a timeout apart from other failures.
     */
    private static final String CONNECT_TIMEOUT_ERROR = "socketTimeOut";
    private final OkHttpClient mClient;
    private Call mCall;
    private MonitorEventListener mEventListener;
    /**
     * Read by the Cronet report callback when it fires, so the callback sees whichever response
     * was last assigned here: the placeholder or the built one.
     */
    private Response mResponse;
    private CronetInfoReport mCronetInfoReport;
    /**
     * Connection and streams are kept in fields so that cancel() can close them from outside
     * proceedWithCronet while a request is in flight.
     */
    private CronetHttpURLConnection mCronetHttpURLConnection;
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    /**
     * Starts empty and becomes CONNECT_TIMEOUT_ERROR only when the timer task runs.
     */
    private String mErrorMessage = "";

    public CronetInterceptor(OkHttpClient client) {
        mClient = client;
    }

    /**
     * Copies the Cronet header map into OkHttp Headers and adds one header line per value of a
     * multi-valued entry.
     */
    private Headers headersFromCronetResponse(Map<String, List<String>> headerFields) {
        Headers.Builder headers = new Headers.Builder();

        for (Map.Entry<String, List<String>> header : headerFields.entrySet()) {

            // An exception on one entry, such as a null key or a name or value the builder
            // rejects, only logs and drops that entry; the remaining headers are still copied.
            try {
                //跳过content-encoding字段
                if (header.getKey().equalsIgnoreCase("content-encoding")) {
                    continue;
                }

                String headerValue = header.getValue().toString().trim();
                // List.toString wraps the values in brackets, so ["a", "b"] becomes "[a, b]"; each
                // value is then added as its own header line.
                if (headerValue.startsWith("[") && headerValue.endsWith("]")) {
                    for (String value : header.getValue()) {
                        headers.add(header.getKey(), value.trim());
                    }
                } else {
                    headers.add(header.getKey(), header.getValue().toString());
                }
            } catch (Exception e) {
                LogUtils.i(TAG, "Invalid HTTP header/value: " + header.getKey() + header.getValue());
            }
        }
        return headers.build();
    }

    /**
     * Performs the Cronet exchange and returns a Response whose body streams from the connection.
     * It cancels the timer on each normal return and on non-timeout errors. If the timer has
     * fired, any IOException is rethrown as one with the message socketTimeOut. The placeholder
     * response (code 0, HTTP_1_0) gives the report callback and later newBuilder() calls a
     * non-null base before any real response exists.
     */
    private Response proceedWithCronet(Request request, CronetEngine cronetEngine, Timer timer) throws IOException {

        //可被覆盖
        mResponse = new Response.Builder().sentRequestAtMillis(System.currentTimeMillis())
                .request(request)
                .protocol(Protocol.HTTP_1_0)
                .code(0)
                .message("")
                .build();

        try {
            URL url = new URL(request.url().toString());

            CronetDataReceivedCallback cronetDataReceivedCallback =
                    new CronetDataReceivedCallback() {
                        // Runs on Cronet's side once the request finishes and passes the current
                        // mResponse together with the timing info to the report.
                        @Override
                        public void onCronetReportData(RequestFinishedInfo requestFinishedInfo) {
                            mCronetInfoReport.parseDataReport(request, mResponse, requestFinishedInfo);
                        }

                        @Override
                        public void onCronetDownloadData(long downloadDataLength, long benchMark, long downloadElapsedTime, long speed, IOException ecpIO) {
                            mCronetInfoReport.parseDownloadData(downloadDataLength, benchMark, downloadElapsedTime, speed, ecpIO);
                        }
                    };

            mCronetHttpURLConnection = new CronetHttpURLConnection(url, cronetEngine, cronetDataReceivedCallback);
            mCronetHttpURLConnection.setInstanceFollowRedirects(mClient.followRedirects());
            mCronetHttpURLConnection.setReadTimeout(mClient.readTimeoutMillis());
            mCronetHttpURLConnection.setRequestMethod(request.method());

            // The cast happens before the null check, so a null mCall gives a null iCallExtension
            // and the unique key is skipped.
            ICallExtension iCallExtension = (ICallExtension) mCall;
            if (iCallExtension != null && iCallExtension.needEvaluateNetworkSpeed()) {
                // An empty key falls back to the call's hash code, so Cronet always receives a
                // non-empty key when speed evaluation is on.
                String requestUniqueKey =
                        iCallExtension.getRequestUniqueKey().isEmpty()
                                ? String.valueOf(iCallExtension.hashCode())
                                : iCallExtension.getRequestUniqueKey();
                mCronetHttpURLConnection.setRequestUniqueKey(requestUniqueKey);
            }

            // Set headers in Cronet Objects
            setRequestHeadersToCronet(request);

            RequestBody body = request.body();

            // Output is enabled for any non-null body, and bytes are written unless
            // contentLength() is 0. A body of unknown length (-1) is buffered like any other.
            mCronetHttpURLConnection.setDoOutput(body != null);

            if (body != null && body.contentLength() != 0) {
                // The whole body is read into memory first so that its exact length is known
                // before connect(), which fixed-length streaming mode requires.
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                byte[] postBodyBytes = buffer.readByteArray();
                // set the length of the post data
                mCronetHttpURLConnection.setFixedLengthStreamingMode(postBodyBytes.length);
                mCronetHttpURLConnection.connect();
                mOutputStream = mCronetHttpURLConnection.getOutputStream();
                mOutputStream.write(postBodyBytes);
                mOutputStream.flush();
                mOutputStream.close();
            } else {
                mCronetHttpURLConnection.connect();
            }

            // Build a response object out of the Cronet connection
            mResponse = responseFromCronetResponse(mResponse, mCronetHttpURLConnection);

            // Only the Content-Type header is parsed; a missing header leaves mediaType null for
            // the body.
            String contentType = mCronetHttpURLConnection.getHeaderField("content-type");
            MediaType mediaType = null;
            if (contentType != null) {
                mediaType = MediaType.parse(contentType);
            }

            int responseCode = mCronetHttpURLConnection.getResponseCode();
            int contentLength = mCronetHttpURLConnection.getContentLength();
            mEventListener.responseCode(responseCode);
            // For 300, 301, 302 and 303 the body is an empty byte array and no stream is opened,
            // so no redirect body is read from the connection.
            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                    || responseCode == HttpURLConnection.HTTP_MULT_CHOICE) {

                mResponse = mResponse.newBuilder().body(ResponseBody.create(mediaType,
                        contentLength,
                        Util.EMPTY_BYTE_ARRAY,
                        null))
                        .build();
                timer.cancel();
                return mResponse;

            } else if (responseCode < 400) {
                // HttpURLConnection gives the body through getInputStream only for non-error
                // codes; from 400 up the body comes from getErrorStream.
                mInputStream = mCronetHttpURLConnection.getInputStream();
            } else {
                mInputStream = mCronetHttpURLConnection.getErrorStream();
            }

            // The stream is handed to the body unread, so the caller reads the payload from the
            // connection after this method returns.
            mResponse =
                    mResponse.newBuilder()
                            .body(
                                    ResponseBody.create(
                                            mediaType,
                                            contentLength,
                                            Util.EMPTY_BYTE_ARRAY,
                                            mInputStream))
                            .build();
        } catch (IOException e) {
            // Cleanup runs before the cause is checked, so the connection and both streams are
            // released on either error path.
            if (mCronetHttpURLConnection != null) {
                mCronetHttpURLConnection.disconnect();
            }
            if (mInputStream != null) {
                mInputStream.close();
            }
            if (mOutputStream != null) {
                mOutputStream.close();
            }
            // When the timer has fired, the original exception is replaced by a new IOException
            // whose message is socketTimeOut, and the listener gets the same text. The timer task
            // has already cancelled itself on this path.
            if (CONNECT_TIMEOUT_ERROR.equals(mErrorMessage)) {
                mEventListener.requestExceptionInfo(CONNECT_TIMEOUT_ERROR);
                throw new IOException(CONNECT_TIMEOUT_ERROR);
            } else {
                timer.cancel();
                mEventListener.requestExceptionInfo(e.toString());
                throw e;
            }
        }
        // Because the timer is cancelled only here and on the redirect path, the connect timeout
        // covers connecting, uploading the body and reading the status and headers, but not the
        // caller's later reading of the body.
        timer.cancel();
        return mResponse;
    }

    /**
     * Maps Cronet's negotiated protocol string by substring and checks in order quic, spdy, h2,
     * 1.1: "h2" gives HTTP_2, "http/1.1" gives HTTP_1_1, and an unmatched string gives HTTP_1_0.
     */
    private Protocol protocolFromCronetProtocol(CronetHttpURLConnection cronetHttpURLConnection) {
        String negotiatedProtocol = cronetHttpURLConnection.getNegotiatedProtocol().toLowerCase();

        if (negotiatedProtocol.contains("quic")) {
            return Protocol.QUIC;
        } else if (negotiatedProtocol.contains("spdy")) {
            return Protocol.SPDY_3;
        } else if (negotiatedProtocol.contains("h2")) {
            return Protocol.HTTP_2;
        } else if (negotiatedProtocol.contains("1.1")) {
            return Protocol.HTTP_1_1;
        } else {
            return Protocol.HTTP_1_0;
        }
    }

    /**
     * Builds on the given response, so its request and sent time are kept, and adds the received
     * time, protocol, status code, message and converted headers.
     */
    private Response responseFromCronetResponse(
            Response response, CronetHttpURLConnection cronetHttpURLConnection) throws IOException {
        Protocol protocol = protocolFromCronetProtocol(cronetHttpURLConnection);
        Headers headers = headersFromCronetResponse(cronetHttpURLConnection.getHeaderFields());
        mEventListener.protocolName(protocol.toString());
        return response
                .newBuilder()
                .receivedResponseAtMillis(System.currentTimeMillis())
                .protocol(protocol)
                .code(cronetHttpURLConnection.getResponseCode())
                .message(cronetHttpURLConnection.getResponseMessage())
                .headers(headers)
                .build();
    }

    /**
     * Copies each request header in order. The body's content type is then added as a separate
     * Content-Type property on top of any Content-Type already in the headers.
     */
    private void setRequestHeadersToCronet(Request request) {
        Headers headers = request.headers();
        for (int i = 0; i < headers.size(); i++) {
            mCronetHttpURLConnection.addRequestProperty(headers.name(i), headers.value(i));
        }

        RequestBody body = request.body();
        if (body != null && body.contentType() != null) {
            mCronetHttpURLConnection.addRequestProperty("Content-Type", body.contentType().toString());
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // The cast requires the chain to be a RealInterceptorChain; the call and event listener
        // come from it.
        RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;
        mCall = realInterceptorChain.call();
        mEventListener = realInterceptorChain.eventListener();
        mCronetInfoReport = new CronetInfoReport(mClient, mCall, mEventListener);
        LogUtils.i(TAG, "the request has enter cronet intercept");
        // The Timer is created anew for each request and is handed to proceedWithCronet, which
        // cancels it.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The flag is set before the call is cancelled, so any IOException caused by that
                // cancellation is reported as socketTimeOut.
                mErrorMessage = CONNECT_TIMEOUT_ERROR;
                chain.call().cancel();
                this.cancel();
            }
        }, mClient.connectTimeoutMillis());

        return proceedWithCronet(chain.request(), mClient.getCronetEngine(), timer);
    }

    /**
     * If the timer has fired, the logged reason is replaced with socketTimeOut. Close failures on
     * the streams are printed and never thrown to the caller.
     */
    public void cancel(String message) {
        if (CONNECT_TIMEOUT_ERROR.equals(mErrorMessage)) {
            message = CONNECT_TIMEOUT_ERROR;
        }
        if (mCronetHttpURLConnection != null) {
            LogUtils.i(TAG, "the reason of cancel = " + message);
            mCronetHttpURLConnection.disconnect();
        }
        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mOutputStream != null) {
            try {
                mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
