/*
 * Reports to a PlayListeners, for one app id, how many milliseconds have passed since callStart at
 * each stage of an okhttp call. callStart also records the request's Range header text. Each stage
 * callback forwards to one fixed listener method (for example connectStart to markCancel and
 * dnsStart to markTimeout), so changing this mapping changes which metric each stage feeds. With a
 * null listener every callback only calls super, and the secure-connect callbacks never report
 * anything.
 */
package player.http;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Connection;
import com.vivo.network.okhttp3.EventListener;
import com.vivo.network.okhttp3.Handshake;
import com.vivo.network.okhttp3.Protocol;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;

import events.PlayListeners;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

/**
 * Receives the event callbacks of the stages of an http call and passes the elapsed time of each to the listener.
 */
class ConnectionEventListener extends EventListener {

    private final String appId;
    private final PlayListeners listener;
    /**
     * Set in callStart and read by every later stage callback through milNs.
     */
    private long callStartNs;

    public ConnectionEventListener(String appId, PlayListeners listener) {
        this.appId = appId;
        this.listener = listener;
    }

    /**
     * Integer division truncates to whole milliseconds: 2999999 ns elapsed gives 2.
     */
    private long milNs() {
        return (System.nanoTime() - callStartNs) / (1000 * 1000);
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        if (listener != null) {
            // Reports the total call time as a success.
            listener.markSuccess(appId, milNs());
        }
    }

    @Override
    public void callFailed(Call call, IOException ioException) {
        super.callFailed(call, ioException);
        if (listener != null) {
            // Reports the total time up to the failure together with its exception.
            listener.recordError(appId, milNs(), ioException);
        }
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        // The Range text is recorded only when it is non-empty, and before the start time is
        // taken.
        String range = call.request().header("Range");
        if (!TextUtils.isEmpty(range) && listener != null) {
            listener.recordText(appId, range);
        }
        // Taken after super and the Range record, so later stage times are measured from this
        // point.
        callStartNs = System.nanoTime();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        if (listener != null) {
            listener.markCompleted(appId, milNs());
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioException) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioException);
        if (listener != null) {
            // Connect failures go to recordDurationError, separate from recordError used for
            // whole-call failures.
            listener.recordDurationError(appId, milNs(), ioException);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        if (listener != null) {
            listener.markCancel(appId, milNs());
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        if (listener != null) {
            listener.markQueued(appId, milNs());
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        if (listener != null) {
            listener.markPause(appId, milNs());
        }
    }

    @Override
    public void dnsEnd(Call call, String s, List<InetAddress> list) {
        super.dnsEnd(call, s, list);
        if (listener != null) {
            listener.markResume(appId, milNs());
        }
    }

    @Override
    public void dnsStart(Call call, String s) {
        super.dnsStart(call, s);
        if (listener != null) {
            listener.markTimeout(appId, milNs());
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        if (listener != null) {
            listener.markSkip(appId, milNs());
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        if (listener != null) {
            // requestHeadersEnd feeds recordDuration, while requestHeadersStart feeds markSkip.
            listener.recordDuration(appId, milNs());
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        if (listener != null) {
            listener.markAborted(appId, milNs());
        }
    }

    @Override
    public void requestBodyEnd(Call call, long l) {
        super.requestBodyEnd(call, l);
        if (listener != null) {
            listener.markRetry(appId, milNs());
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        if (listener != null) {
            listener.markFailure(appId, milNs());
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        if (listener != null) {
            listener.markEnd(appId, milNs());
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        if (listener != null) {
            listener.markDispatched(appId, milNs());
        }
    }

    @Override
    public void responseBodyEnd(Call call, long l) {
        super.responseBodyEnd(call, l);
        if (listener != null) {
            // The end of the response body is reported through markStart with the full elapsed
            // time.
            listener.markStart(appId, milNs());
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
    }
}
