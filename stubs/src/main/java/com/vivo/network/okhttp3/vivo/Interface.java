// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): the vivo per-call extension interface that every Call carries.
package com.vivo.network.okhttp3.vivo;

public final class Interface {
    private Interface() { }

    public interface ICallExtension {
        void cancel();

        /** The key the speed estimate is kept under; empty when none was set. */
        String getRequestUniqueKey();

        boolean needEvaluateNetworkSpeed();

        void setKeepAliveEnable(boolean keepAlive);
    }
}
