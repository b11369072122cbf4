/*
 * Turns a host name into addresses through VivoHttpDns when the shared config selects provider 1,
 * converting each returned string with InetAddress.getByName.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.httpdns.provider.VivoHttpDns;
import com.vivo.network.okhttp3.vivo.monitor.DnsMonitorDataInfoManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class VivoHttpDnsResolverHelper {
    private static final String TAG = "VivoHttpDnsResolverHelper";

    /**
     * Throws UnknownHostException when the config is not loaded or the lookup returns null; for
     * any provider value other than 1 it returns null instead of a list.
     */
    public List<InetAddress> getHttpDnsResult(String host, DnsMonitorDataInfoManager dnsMonitorDataInfoManager) throws UnknownHostException {
        Config config = NetworkSDKConfig.getInstance().getConfig();
        if (config == null) {
            throw new UnknownHostException("config is null " + host);
        }
        ArrayList<InetAddress> arrayList = new ArrayList<>();
        if (config.httpDnsProvider == 1) {
            VivoHttpDns vivoHttpDns = new VivoHttpDns();
            String[] lookUp = vivoHttpDns.lookUp(host, dnsMonitorDataInfoManager);
            if (lookUp == null) {
                throw new UnknownHostException("httpDns unable to resolve host " + host);
            }
            int i = 0;
            // Empty entries are skipped, but a single entry that fails to convert aborts the whole
            // result with UnknownHostException.
            while (i < lookUp.length) {
                try {
                    if (!TextUtils.isEmpty(lookUp[i])) {
                        arrayList.add(InetAddress.getByName(lookUp[i]));
                    }
                    i++;
                } catch (UnknownHostException unused) {
                    throw new UnknownHostException("httpDns unable to reslove host " + host);
                }
            }
            return arrayList;
        }
        return null;
    }
}
