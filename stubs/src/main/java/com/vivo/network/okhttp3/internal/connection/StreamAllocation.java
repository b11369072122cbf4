// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): the call and connection of one exchange (the SDK's connection-reuse predictor reads them).
package com.vivo.network.okhttp3.internal.connection;

import com.vivo.network.okhttp3.Connection;
import com.vivo.network.okhttp3.RealCall;

public final class StreamAllocation {
    public final RealCall call;
    private volatile Connection connection;

    public StreamAllocation(RealCall call, Connection connection) {
        this.call = call;
        this.connection = connection;
    }

    public Connection connection() { return connection; }
}
