// Stand-in for the vivo network SDK (com.vivo.network.okhttp3.vivo: vivo additions to a relocated OkHttp 3; not served
// by any registry): the vivo HTTP DNS provider. No HTTP DNS service is reachable here: lookUp answers null
// (the caller then reports the failure and falls back to local DNS).
package com.vivo.network.okhttp3.vivo.httpdns.provider;

import com.vivo.network.okhttp3.vivo.monitor.DnsMonitorDataInfoManager;

public class VivoHttpDns {
    public String[] lookUp(String host, DnsMonitorDataInfoManager monitor) { return null; }
}
