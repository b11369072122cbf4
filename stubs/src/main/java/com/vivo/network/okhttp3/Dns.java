// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): host name lookup; SYSTEM uses InetAddress.getAllByName.
package com.vivo.network.okhttp3;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public interface Dns {
    Dns SYSTEM = hostname -> {
        if (hostname == null) throw new UnknownHostException("hostname == null");
        try {
            return Arrays.asList(InetAddress.getAllByName(hostname));
        } catch (NullPointerException e) {
            UnknownHostException u = new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
            u.initCause(e);
            throw u;
        }
    };

    List<InetAddress> lookup(String hostname) throws UnknownHostException;
}
